/*
 * Runs ModuleUpdater against a local HTTP server. Module bodies are served under their md5, with
 * the URL prefix in Constants2 pointed at the server. module() builds each ModuleInfo and stores
 * its gzip-then-AES bytes. update() feeds the infos to a new ModuleUpdater and returns its status.
 * installed() reads the file placed under the app's resolved directory.
 */
package com.tencent.map.tools.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleUpdaterTest {
    private static final String BAD_MD5 = "0123456789abcdef0123456789abcdef";
    private final Map<String, byte[]> served = new HashMap<>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the URL prefix.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/", ex -> {
            // The request path is "/m/" followed by the md5, and substring(3) keeps only the md5.
            // For example, "/m/abc…" becomes "abc…".
            byte[] body = served.get(ex.getRequestURI().getPath().substring(3));
            // An unknown md5 gets a 404, and -1 declares that no body follows.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        Constants2.MODULE_URL_PREFIX = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Serves content gzip-compressed and AES-encrypted (as ModuleUpdater expects) under its md5. */
    private ModuleInfo module(int type, String fileName, String content) throws Exception {
        ModuleInfo info = new ModuleInfo();
        info.type = type;
        info.fileName = fileName;
        info.size = content.length();
        // "%032x" pads the hex digest to 32 digits, so a digest with leading zero bytes still
        // gives the full md5 string.
        info.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content.getBytes())));
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(content.getBytes());
        }
        // The served bytes are the gzip output of the content, then encrypted with AesUtil under a
        // fixed 16-character key.
        served.put(info.md5, AesUtil.encryptBytes(gz.toByteArray(), "YOUR_AES_KEY_16B"));
        return info;
    }

    private int update(ModuleInfo... infos) {
        ModuleUpdater updater = new ModuleUpdater(ctx);
        updater.setModuleInfos(Arrays.asList(infos));
        updater.update();
        return updater.getStatus();
    }

    private String installed(String dir, String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(CommonUtils.resolvePath(ctx, dir + "/" + fileName)).toPath()));
    }

    @Test
    public void installsServedModulesAndANewVersion() throws Exception {
        // A module whose type equals the device's ABI index is installed under soDir in that ABI's
        // folder. Type 20 is installed under dexDir.
        int abi = CpuAbiHandler.getInstance(ctx).getAbiIndex();
        ModuleInfo so = module(abi, "libm.so", "native v1");
        assertEquals(4, update(so, module(20, "m.dex", "dex v1")));
        assertEquals("native v1", installed(CommonUtils.soDir + "/" + Constants2.CPU_ABIS[abi], "libm.so"));
        assertEquals("dex v1", installed(CommonUtils.dexDir, "m.dex"));

        // The second update repeats the same native module but brings a new dex with a new md5.
        // The installed dex must then hold the new content.
        ModuleInfo dex2 = module(20, "m.dex", "dex v2");
        assertEquals(4, update(so, dex2));
        assertEquals("dex v2", installed(CommonUtils.dexDir, "m.dex"));
        String record = CommonUtils.getString(ctx, Constants2.KEY_UPDATE_MODULES, null);
        // The stored update record is a module list that parseModuleInfos reads. For type 20, it
        // must now carry dex2's md5.
        assertEquals(dex2.md5, CommonUtils.findModuleInfo(20, CommonUtils.parseModuleInfos(record)).md5);
    }

    @Test
    public void rejectsAModuleWithABadMd5() throws Exception {
        ModuleInfo dex = module(20, "bad.dex", "dex");
        // The right bytes are served under a wrong md5, so the download succeeds and only the md5
        // check can reject the module.
        served.put(BAD_MD5, served.get(dex.md5));
        dex.md5 = BAD_MD5;
        assertEquals(3, update(dex));
        // After the rejection, the stored record reads "default" rather than a module list.
        assertEquals("default", CommonUtils.getString(ctx, Constants2.KEY_UPDATE_MODULES, null));
    }
}
