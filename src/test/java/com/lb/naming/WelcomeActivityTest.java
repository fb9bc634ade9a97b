/*
 * Drives the app's first-launch path under Robolectric, starting from the launcher intent. The
 * flow runs through the privacy notice and its second, refusal notice, then the phone-state
 * permission layer and the system permission request, and ends on MainActivity. Later launches
 * skip the notice, and MainActivity's tabs and back handling are covered too. Helpers read the
 * topmost layer's views and join every on-screen text with "|", so assertions can match texts that
 * appear next to each other.
 */
package com.lb.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.lb.naming.fragment.ExNameFragment;
import com.lb.naming.fragment.GetNameFragment;
import com.lb.naming.fragment.SettingFragment;
import com.lb.naming.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The first-launch flow from the launcher to MainActivity, and MainActivity's frame. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** SPUtils keeps its instance, and the stored app_version, from one test to the next. */
    @Before
    public void firstLaunch() {
        // Without this clearing, a privacy answer stored by an earlier test would make launchApp
        // skip the notice.
        SPUtils.getInstance().clear();
        Screens.freshDictionary();
    }

    private static Activity launchApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses whichever activity the manifest marks as launcher; the first test checks that it is
        // WelcomeActivity.
        return AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The topmost layer's view with this id (layers are added last to the content view). */
    private static View onTop(Activity activity, int id) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the last child is searched, so once a layer closes this looks at the screen below
        // it, and it gives null when that child lacks the id.
        return content.getChildAt(content.getChildCount() - 1).findViewById(id);
    }

    private static String screen(Activity activity) {
        return String.join("|", Screens.texts(activity));
    }

    private static Class<?> shownTab(Activity main) {
        // Gives the class of the first visible fragment in the manager's order, or null when none
        // is visible; the assertions rely on one tab being visible at a time.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void firstLaunchAcceptsNoticeAndPermissionsThenOpensMain() throws Exception {
        Activity welcome = launchApp();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(screen(welcome), screen(welcome).contains("《用户协议》和《隐私政策》"));
        TextView notice = (TextView) onTop(welcome, R.id.tvContent);
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // links[1] is the privacy link, as the asserted address shows.
        links[1].onClick(notice);
        assertEquals("https://example.com/privacy", shadowOf(welcome).getNextStartedActivity().getDataString());

        Screens.click(onTop(welcome, R.id.btn_know));
        assertTrue(screen(welcome), screen(welcome).contains("电话状态权限"));
        assertFalse(screen(welcome).contains("《用户协议》"));

        Screens.click(onTop(welcome, R.id.btn_know));
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // The same code is passed back below, together with the result.
        assertEquals(1315, request.requestCode);
        // The system's request screen is the only thing started so far; MainActivity waits.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Robolectric does not deliver the result itself, so the permissions are granted on the
        // shadow app and the callback is called directly; a zero-filled array means
        // PERMISSION_GRANTED (0) for each permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        welcome.onRequestPermissionsResult(1315, request.requestedPermissions, granted);
        Screens.idle();

        // These stored values are what later launches read to skip the notice and the permission
        // layer.
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        assertEquals("1", PreferenceUtil.getString("PrivacyPolicy", ""));
        assertTrue(welcome.isFinishing());
        Activity main = Screens.next(welcome);
        assertTrue(main instanceof MainActivity);
        assertEquals(GetNameFragment.class, shownTab(main));
    }

    @Test
    public void refusalsAndLaterLaunches() throws Exception {
        // 不同意 on the notice: the second notice; its 同意 only closes it, its 不同意 ends the screen.
        Activity welcome = launchApp();
        // syt_feedback is 不同意: it opens the second notice over the first, and btn_know on it
        // closes it and goes back to the first notice.
        Screens.click(onTop(welcome, R.id.syt_feedback));
        assertTrue(screen(welcome), screen(welcome).contains("我们非常重视"));
        Screens.click(onTop(welcome, R.id.btn_know));
        assertFalse(screen(welcome).contains("我们非常重视"));
        assertTrue(screen(welcome).contains("《用户协议》和《隐私政策》"));
        assertFalse(welcome.isFinishing());
        // The first click reopens the second notice; the second, on that notice, ends the screen
        // without starting anything.
        Screens.click(onTop(welcome, R.id.syt_feedback));
        Screens.click(onTop(welcome, R.id.syt_feedback));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Refused before, so the notice comes back; 不同意 on the permission layer still goes on.
        welcome = launchApp();
        Screens.click(onTop(welcome, R.id.btn_know));
        // 不同意 on the permission layer: no request is made, and the default of true in the next
        // check shows that PhoneState was stored as false, not left unset.
        Screens.click(onTop(welcome, R.id.syt_feedback));
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertFalse(PreferenceUtil.getBoolean("PhoneState", true));
        assertTrue(Screens.next(welcome) instanceof MainActivity);

        // A second launch goes straight on; the skip button then opens no second MainActivity.
        welcome = launchApp();
        assertFalse(screen(welcome).contains("《用户协议》"));
        assertTrue(Screens.next(welcome) instanceof MainActivity);
        Screens.click(welcome.findViewById(R.id.skip_view));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void mainTabsAndBackClosesLayerFirst() throws Exception {
        MainActivity main = Screens.startMain();
        // iv_item_2, iv_item_3 and iv_item_1 pick the ExName, Setting and GetName tabs in turn.
        Screens.click(main.findViewById(R.id.iv_item_2));
        assertEquals(ExNameFragment.class, shownTab(main));
        Screens.click(main.findViewById(R.id.iv_item_3));
        assertEquals(SettingFragment.class, shownTab(main));
        Screens.click(main.findViewById(R.id.iv_item_1));
        assertEquals(GetNameFragment.class, shownTab(main));

        // Opens the naming layer that holds et_fname on top of MainActivity.
        Screens.click(main.findViewById(R.id.iv_getname));
        assertNotNull(main.findViewById(R.id.et_fname));
        main.onBackPressed();
        // The first back only closes the layer; the looper is moved on two seconds so that delayed
        // removal can run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.findViewById(R.id.et_fname));
        assertFalse(main.isFinishing());
        // With no layer left, back finishes MainActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
