/*
 * Checks that a c_2 created with "ut" and "conf" writes one commit to both the app's private
 * preferences named "conf" and a copy read through d under the external "ut" directory. It also
 * checks that a removal reaches both copies.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class c_2Test {

    @Test
    public void keepsThePrivateAndTheExternalCopyInStep() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context ctx = RuntimeEnvironment.getApplication();
        // External storage is marked mounted first, so the copy under the external "ut" directory
        // can be written and read.
        d externalDir = new d(new File(Environment.getExternalStorageDirectory(), "ut").getPath());
        c_2 conf = new c_2(ctx, "ut", "conf", true, false);
        conf.putString("id", "abc");
        assertTrue(conf.commit());
        SharedPreferences local = ctx.getSharedPreferences("conf", 0);
        assertEquals("abc", local.getString("id", null));
        assertEquals("abc", externalDir.a("conf", 0).getString("id", null));

        local.edit().remove("id").commit();
        // Clearing only the private preferences file does not change what conf answers.
        assertEquals("abc", conf.getString("id"));

        conf.remove("id");
        assertTrue(conf.commit());
        // Once removed and committed, the key reads as an empty string rather than null, and the
        // external copy drops it too.
        assertEquals("", conf.getString("id"));
        assertNull(externalDir.a("conf", 0).getString("id", null));
    }
}
