/*
 * Appends raw log bytes to one file named by the prefix under a base directory. When a write
 * pushes that file past 20 KB, it renames the file in the same directory to prefix_ plus the
 * current time in milliseconds, so the next write starts a new file. The constructor deletes any
 * leftover file of that name. With a null Context, every write returns at once.
 */
package com.tencent.map.tools.internal;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileWriter {
	private static final String TAG = LogFileWriter.class.getSimpleName();

	private String prefix = "d";
	private String filePrefix = prefix + "_";
	/**
	 * 20480 bytes, compared against the file length after each write.
	 */
	private long maxFileSize = 20 * 1024L;
	private Context context = null;
	private File baseDir = null;
	private File rollDir = null;
	private File logFile = null;

	public LogFileWriter( Context context, File baseDir, String prefix ) {
		if (context != null) {
			this.context = context.getApplicationContext();
			this.baseDir = baseDir;
			this.rollDir = baseDir;
			this.prefix = prefix;
			this.filePrefix = this.prefix + "_";
			maxFileSize = 20 * 1024L;
			if (this.logFile == null) {
				this.logFile = getFile(this.baseDir, prefix);
			}
			if ((this.logFile != null) && (this.logFile.exists())) {
				this.logFile.delete();
			}
		}
	}

	private static File getFile( File baseDir, String fileName ) {
		if (baseDir == null) {
			return null;
		}
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}
		// The log file's name is the bare prefix, with no separator or extension.
		return new File(baseDir, fileName);
	}

	public final void writeLog( byte[] bytes ) {
		try {
			if ((bytes == null) || (bytes.length == 0) || (this.logFile == null)) {
				return;
			}

			if (!logFile.exists()) {
				logFile.createNewFile();
			}

			BufferedOutputStream bufferedOS = null;
			try {
				// Append mode, with the stream opened and closed on each call, so this call's
				// bytes are in the file before the size check below.
				bufferedOS = new BufferedOutputStream(new FileOutputStream(this.logFile, true));
				bufferedOS.write(bytes);
				bufferedOS.flush();
			} catch (IOException ex) {
				return;
			} finally {
				if (bufferedOS != null) {
					try {
						bufferedOS.close();
					} catch (IOException ex) {}
				}
			}

			// 文件超过大小上限时重命名为带时间戳的文件
			File f = this.logFile;
			File rollDir = this.rollDir;

			if ((rollDir != null) && (f != null)) {
				long currTimeInMillis = System.currentTimeMillis();

				// Size is checked only after writing, so a rolled file can pass the limit by up to
				// one write: 20,000 bytes plus a 1,000-byte write gives 21,000, which is over
				// 20,480 and triggers the rename.
				if (f.length() > this.maxFileSize) {
					f.renameTo(new File(rollDir, this.filePrefix + currTimeInMillis));
				}
			}

		} catch (Throwable ex) {}
	}
}
