package com.lb.naming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DictionaryUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: a fresh dictionary copy, the app started past its first-launch
 * notice, the next activity the current one starts, and the texts a user sees.
 */
public class Screens {

    /** Removes the copied database left by an earlier run, so DBManager copies the fresh one. */
    public static void freshDictionary() {
        new File(DBManager.getFileDir(RuntimeEnvironment.getApplication()), DBManager.DATABASE_FILENAME).delete();
        DictionaryUtil.zis = null;
    }

    /** Starts the launcher activity as after an earlier launch, and returns the screen it reaches. */
    public static MainActivity startMain() throws Exception {
        freshDictionary();
        SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
        Activity welcome = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        return (MainActivity) next(welcome);
    }

    /** Starts the activity that the given one asked for, or returns null when it asked for none. */
    public static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : AppStart.launch(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and lets the main looper run what it posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts shown in the activity's window, layers included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppStart.collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
