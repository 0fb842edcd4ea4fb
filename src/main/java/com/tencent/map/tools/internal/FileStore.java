/*
 * Overwrites a single file with a byte array and reads it back as a platform-default-charset
 * string, reporting I/O errors only as a false result or the caller's default.
 */
package com.tencent.map.tools.internal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写类
 */
public class FileStore {
	private String TAG = FileStore.class.getSimpleName();

	private File file = null;

	public FileStore( String srcfile ) {
		this.file = new File(srcfile);
	}

	/**
	 * 覆盖写入指定的数据至文件
	 */
	public final boolean write( byte[] data ) {
		FileOutputStream fos = null;
		try {
			// A missing parent directory is created first, because opening the stream cannot
			// create directories.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				if (!dir.exists()) {
					dir.mkdirs();
					file.createNewFile();
				}
			}
			// append=false truncates the file, so earlier content is fully replaced.
			fos = new FileOutputStream(file, false);
			fos.write(data);
			fos.close();
			return true;
		} catch (Exception e) {
		} finally {
			try {
				// Runs on every path; a second close after success does nothing, and the exception
				// thrown when the stream never opened is absorbed.
				fos.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * 读取文件内容,文件不存在或读取失败时返回传入的默认值
	 */
	public final String readFile( String defaultContent ) {
		FileInputStream in = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			if (!file.exists()) {
				// A missing file gives back the caller's default. A read failure does too, because
				// defaultContent is replaced only after the whole file is read.
				return defaultContent;
			}
			in = new FileInputStream(file.getAbsolutePath());

			// Reads in 10 KB chunks into a growing buffer, so file size is not limited by this
			// array.
			byte[] byteArray = new byte[10 * 1024];
			int size;

			while ((size = in.read(byteArray)) != -1) {
				stream.write(byteArray, 0, size);
			}
			stream.close();
			byte[] content = stream.toByteArray();
			String strs = new String(content);
			in.close();
			defaultContent = strs;
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
		return defaultContent;
	}

}
