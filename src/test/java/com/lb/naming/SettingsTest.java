package com.lb.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.naming.activity.AboutActivity;
import com.lb.naming.activity.CollectActivity;
import com.lb.naming.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 设置 tab's entries and the About screen, through the BFY stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the 设置 tab and returns its view. */
    private static View settings(MainActivity main) {
        Screens.click(main.findViewById(R.id.iv_item_3));
        return main.settingFragment.getView();
    }

    /** Taps the view after the screen's double-tap guard (500 ms of the real clock) has passed. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        Screens.click(view);
    }

    /** The latest toast's text, whether plain or (ToastUtils) in its own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent tapAndGetStarted(Activity activity, View view) throws InterruptedException {
        tap(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Activity activity) {
        return String.join("|", Screens.texts(activity));
    }

    @Test
    public void settingsEntriesReachTheirScreensPagesAndLayers() throws Exception {
        MainActivity main = Screens.startMain();
        View tab = settings(main);
        assertEquals(CollectActivity.class.getName(),
                tapAndGetStarted(main, tab.findViewById(R.id.rly_l_collect)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(),
                tapAndGetStarted(main, tab.findViewById(R.id.rly_l_about)).getComponent().getClassName());
        Intent feedback = tapAndGetStarted(main, tab.findViewById(R.id.rly_feedback));
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertTrue(feedback.getDataString().contains("feedback"));
        assertEquals("market://details?id=com.lb.naming",
                tapAndGetStarted(main, tab.findViewById(R.id.rly_score)).getDataString());
        Intent share = tapAndGetStarted(main, tab.findViewById(R.id.rly_share));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(tapAndGetStarted(main, tab.findViewById(R.id.rly_moreapp)).getDataString().contains("more-app"));
        // The banner shows the stand-in's picture, which opens the same more-app page.
        View picture = ((ViewGroup) tab.findViewById(R.id.banner_more)).findViewById(R.id.iv_pro_item);
        assertNotNull(picture);
        assertTrue(tapAndGetStarted(main, (View) picture.getParent()).getDataString().contains("more-app"));
        // The policy badge: stored "1" (seeded at start) differs from the params' value.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_policy_tips).getVisibility());

        // 升级 opens the purchase layer; 购买 and 恢复购买 both leave Pro locked; back closes it.
        tap(tab.findViewById(R.id.iv_setting_getpro));
        assertTrue(screen(main), screen(main).contains("升级高级版|· 只看大吉好名"));
        tap(main.findViewById(R.id.ll_getpro_get));
        assertEquals("支付未完成", toast());
        tap(main.findViewById(R.id.iv_pop_proback));
        assertEquals("没有可恢复的购买", toast());
        assertFalse(PreferenceUtil.getBoolean("pro", false));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_setting_getpro).getVisibility());
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.ll_getpro_get) == null && !main.isFinishing());

        // The more-app close hides the banner, and it stays hidden on the next start.
        tap(tab.findViewById(R.id.iv_more_app_close));
        assertEquals(View.GONE, tab.findViewById(R.id.banner_more).getVisibility());
        assertEquals(View.GONE, settings(Screens.startMain()).findViewById(R.id.banner_more).getVisibility());

        // A paid user sees no 升级 entry.
        PreferenceUtil.put("pro", true);
        assertEquals(View.GONE, settings(Screens.startMain()).findViewById(R.id.iv_setting_getpro).getVisibility());
    }

    @Test
    public void aboutShowsVersionChecksUpdatesAndOpensPages() throws Exception {
        MainActivity main = Screens.startMain();
        View tab = settings(main);
        tap(tab.findViewById(R.id.rly_l_about));
        Activity about = Screens.next(main);
        assertTrue(screen(about), screen(about).contains("取名|Version 1.0.0 / " + BuildConfig.relyVersion + "|检查更新"));

        tap(about.findViewById(R.id.syt_update));
        assertEquals("已是最新版本", toast());
        assertFalse(screen(about).contains("发现新版本"));
        assertEquals("https://example.com/user-agreement", tapAndGetStarted(about, about.findViewById(R.id.tv_sytk)).getDataString());
        View tip = about.findViewById(R.id.iv_policy_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("https://example.com/privacy", tapAndGetStarted(about, about.findViewById(R.id.tv_yszc)).getDataString());
        assertEquals(View.INVISIBLE, tip.getVisibility());
        tap(about.findViewById(R.id.about_back));
        assertTrue(about.isFinishing());

        // A newer, forced version named in the stand-in's settings: the forced notice on opening
        // (no 暂不更新); 检查更新 then adds the optional one.
        RuntimeEnvironment.getApplication().getSharedPreferences("bfy_local_params", Context.MODE_PRIVATE).edit()
                .putString("latest_version", "9.0.0").putString("force_update", "true").commit();
        tap(tab.findViewById(R.id.rly_l_about));
        about = Screens.next(main);
        assertTrue(screen(about), screen(about).contains("发现新版本"));
        assertFalse(screen(about).contains("暂不更新"));
        tap(about.findViewById(R.id.syt_update));
        assertTrue(screen(about), screen(about).contains("暂不更新|立即更新"));
    }
}
