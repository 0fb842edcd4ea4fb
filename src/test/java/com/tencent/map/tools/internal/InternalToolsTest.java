/*
 * Exercises internal helpers directly. It covers the AES helpers, ABI lookup, FileStore,
 * HandlerUtil against a live and a quit looper, LogFileWriter's size roll-over and TaskLocker's
 * file lock. Files go under a JUnit TemporaryFolder that is created fresh for every test.
 */
package com.tencent.map.tools.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InternalToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aesRoundTrips() {
        String key = "0123456789abcdef";
        String enc = AesUtil.encrypt("module list v2", key);
        assertNotEquals("module list v2", enc);
        assertEquals("module list v2", AesUtil.decrypt(enc, key));
        // With the wrong key, decrypt must not give back the plaintext. The test does not require
        // any particular result beyond that.
        assertNotEquals("module list v2", AesUtil.decrypt(enc, "fedcba9876543210"));
        // 17 bytes is one more than a 16-byte AES block, so the round trip also covers data that
        // ends partway into a second block.
        byte[] raw = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
        assertArrayEquals(raw, AesUtil.decryptBytes(AesUtil.encryptBytes(raw, key), key));
    }

    @Test
    public void cpuAbiIndexNamesThePrimaryAbi() {
        int index = CpuAbiHandler.getInstance(ctx).getAbiIndex();
        // getAbiIndex is an index into Constants2.CPU_ABIS, and the name found there must equal
        // the device's first supported ABI.
        assertEquals(Build.SUPPORTED_ABIS[0], Constants2.CPU_ABIS[index]);
    }

    @Test
    public void fileStoreOverwritesAndReads() {
        // Neither "a" nor "b" exists yet, so write has to create the parent directories. Before
        // any write, readFile returns the given default "none".
        FileStore store = new FileStore(new File(tmp.getRoot(), "a/b/f.txt").getPath());
        assertEquals("none", store.readFile("none"));
        assertTrue(store.write("first content".getBytes()));
        assertTrue(store.write("second".getBytes()));
        // "second" is 6 bytes and "first content" is 13, so reading back exactly "second" shows
        // that a write replaces the file rather than writing over its start.
        assertEquals("second", store.readFile("none"));
    }

    @Test
    public void handlerUtilSendsOnlyToALiveLooper() throws Exception {
        HandlerThread thread = new HandlerThread("h");
        thread.start();
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + ":" + msg.obj);
            }
        };
        // The handler runs on a real HandlerThread, not the Robolectric main looper, so replies
        // are awaited with a 5-second poll.
        assertTrue(HandlerUtil.sendMessage(handler, 7, "obj"));
        assertEquals("7:obj", got.poll(5, TimeUnit.SECONDS));
        assertTrue(HandlerUtil.sendDelayedMessage(handler, 8, 0));
        // sendDelayedMessage sends no object, so msg.obj is null and the text reads "8:null".
        assertEquals("8:null", got.poll(5, TimeUnit.SECONDS));
        thread.quit();
        thread.join();
        // Once the looper has quit and its thread has ended, both senders report failure with
        // false.
        assertFalse(HandlerUtil.sendMessage(handler, 9, "late"));
        assertFalse(HandlerUtil.sendDelayedMessage(handler, 9, 0));
    }

    @Test
    public void logFileRollsPastItsSize() {
        File dir = new File(tmp.getRoot(), "logs");
        LogFileWriter writer = new LogFileWriter(ctx, dir, "log");
        File log = new File(dir, "log");
        // 12 KiB does not trigger a roll. The second 12 KiB does, and the whole 24 KiB moves into
        // a single "log_" file. So the size is checked after appending, and the limit lies above
        // 12 KiB and at most 24 KiB.
        writer.writeLog(new byte[12 * 1024]);
        assertEquals(12 * 1024, log.length());
        writer.writeLog(new byte[12 * 1024]);
        assertFalse(log.exists());
        String[] rolled = dir.list();
        assertEquals(1, rolled.length);
        assertTrue(rolled[0].startsWith("log_"));
        assertEquals(24 * 1024, new File(dir, rolled[0]).length());
        // The next write starts a new "log" file, holding just its 1 byte.
        writer.writeLog("x".getBytes());
        assertEquals(1, log.length());
    }

    @Test
    public void taskLockerHoldsTheLockUntilUnlock() throws Exception {
        TaskLocker locker = TaskLocker.getInstance(ctx);
        assertTrue(locker.lock("t"));
        File file = new File(CommonUtils.resolvePath(locker.context, Constants2.LOCK_DIR + "/t.lock"));
        try (FileChannel other = new RandomAccessFile(file, "rw").getChannel()) {
            try {
                // FileChannel locks belong to the whole JVM, so while TaskLocker holds the lock, a
                // second overlapping tryLock here throws OverlappingFileLockException instead of
                // returning null.
                other.tryLock();
                fail("lock not held");
            } catch (OverlappingFileLockException expected) {
            }
            locker.unlock("t");
            // After unlock("t"), the same region can be locked again from the other channel.
            assertNotNull(other.tryLock());
        }
    }
}
