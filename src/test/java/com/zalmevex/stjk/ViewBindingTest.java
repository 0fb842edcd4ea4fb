package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zalmevex.stjk.activities.AboutActivity;
import com.zalmevex.stjk.activities.ShowActivity;
import com.zalmevex.stjk.fragments.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hand-written *_ViewBinding classes, found by the real ButterKnife runtime through
 * BaseActivity / BaseFragment: bound fields are filled and clicks reach the @OnClick handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    /** DebouncingOnClickListener blocks further clicks until its posted runnable has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activitiesBindFieldsAndBackClick() {
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("url", "about:blank");
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) show.findViewById(R.id.show_title)).getText().toString());
        click(show, R.id.show_back);
        assertTrue(show.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        click(about, R.id.about_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void fragmentBindsFieldsAndClicks() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // onResume fills the bound fields with the logged-out texts
        assertEquals("马上登录", ((TextView) host.findViewById(R.id.mine_phone)).getText().toString());

        click(host, R.id.mine_about);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        click(host, R.id.mine_privacy);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("隐私政策", next.getStringExtra("title"));
    }
}
