/*
 * Serialises a named task across processes by holding an exclusive file lock on a per-task .lock
 * file under Constants2.LOCK_DIR. One shared instance keeps an open channel for each task name;
 * lock blocks until the OS grants the lock, and unlock closes the channel, which releases it. Both
 * methods are synchronized on the instance, so a thread blocked in lock also keeps other threads
 * in this process from calling unlock.
 */
package com.tencent.map.tools.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务锁，可以让指定的任务在同一机器上同一时间段内不允许执行多次
 */
public class TaskLocker {
	private static final String TAG = TaskLocker.class.getSimpleName();
	/**
	 * Shared instance, created on first use under the class lock with the first caller's Context.
	 */
	static TaskLocker instance = null;
	Context context = null;
	Map<String, FileChannel> lockChannels = null;

	private TaskLocker( Context context ) {
		this.context = context;
		lockChannels = new HashMap<String, FileChannel>(5);
	}

	public static synchronized TaskLocker getInstance( Context mContext ) {
		if (instance == null) {
			instance = new TaskLocker(mContext);
		}
		return instance;
	}

	/**
	 * try to lock certain task.
	 * 
	 * @param taskName
	 *            the task to lock
	 * @return true if lock successfully.
	 */
	public final synchronized boolean lock( String taskName ) {
		// Blank names are refused; a null name throws from trim.
		if (taskName.trim().length() <= 0) {
			return false;
		}

		boolean isLocked = false;
		File lockFile = getLockFile(taskName);
		if (lockFile == null) {
			// If the lock file cannot be created, this reports success without holding any lock.
			return true;
		}
		try {
			FileChannel channel = lockChannels.get(taskName);
			// A channel closed by unlock is replaced, so a task can be locked again after
			// unlocking. Locking a task this process already holds throws
			// OverlappingFileLockException, which is caught, and false is returned.
			if ((channel == null) || !channel.isOpen()) {
				// Opening truncates the lock file; only its lock is used, never its content.
				FileOutputStream fos = new FileOutputStream(lockFile);
				channel = fos.getChannel();
				lockChannels.put(taskName, channel);
			}
			FileLock locker = channel.lock();
			if (locker != null && locker.isValid()) {
				isLocked = true;
			} else {
				isLocked = false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return isLocked;
	}

	/**
	 * try to unlock certain task.
	 * 
	 * @param taskName
	 *            the task to unlock
	 */
	public final synchronized void unlock( String taskName ) {
		if (taskName.trim().length() <= 0) {
			return;
		}
		try {
			FileChannel channel = lockChannels.get(taskName);
			if (channel != null) {
				// Closing the channel releases its lock; the closed channel stays in the map until
				// the next lock replaces it.
				channel.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * get the underlying lock file.
	 * 
	 * @param taskName
	 *            the task whose lock file is wanted
	 * @return the lock file.
	 */
	private synchronized File getLockFile( String taskName ) {
		File lockFile = null;
		try {
			String _lockFile = Constants2.LOCK_DIR + File.separator + taskName + ".lock";
			_lockFile = CommonUtils.resolvePath(context, _lockFile);
			lockFile = new File(_lockFile);
			if (!lockFile.exists()) {
				File dir = new File(lockFile.getParent());
				if (!dir.exists()) {
					dir.mkdirs();
					// When the directory already exists, the file is left for the FileOutputStream
					// in lock to create.
					lockFile.createNewFile();
				}
			}
		} catch (IOException e) {
			lockFile = null;
		}
		return lockFile;
	}
}
