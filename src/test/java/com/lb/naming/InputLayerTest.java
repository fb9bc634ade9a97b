/*
 * Exercises the 起名 and 测名 input layers of the main screen. The helpers press 获取 and read the
 * toast, turn the date picker's four wheels (year counted from 1901, then month, day and hour) by
 * setCurrentItem, confirm a dialog, and feed a WheelView a slow synthetic drag. The tests check
 * the order in which missing fields are reported and the preferences saved on success. They also
 * check that fields return on reopening, that the day wheel follows the year, and that the surname
 * field takes only two characters. A real drag through WheelView's touch handling and scroll
 * listeners is checked too.
 */
package com.lb.naming;

import static com.lb.naming.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lb.naming.activity.NameDetailActivity;
import com.lb.naming.activity.NameListActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.wheelview.OnWheelScrollListener;
import com.lb.naming.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 起名 and 测名 input layers and their date picker, from the app's first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InputLayerTest {

    @Test
    public void getNameLayerChecksEachFieldThenOpensTheNameList() throws Exception {
        MainActivity main = Screens.startMain();
        click(main.findViewById(R.id.iv_getname));
        EditText fname = main.findViewById(R.id.et_fname);
        TextView date = main.findViewById(R.id.tv_date);
        TextView dsz = main.findViewById(R.id.tv_dsz);

        // Fields are filled one at a time between presses, so each toast names the next missing
        // field: sex, surname, birth, then 单双字.
        toastAfterGet(main, "请选择性别");
        click(main.findViewById(R.id.radio_mm));
        toastAfterGet(main, "请输入姓氏");
        fname.setText("王");
        toastAfterGet(main, "请选择生日");
        click(date);
        // 29 February 2024 at 23点 takes the leap day and the last hour index.
        confirm(setDate(2024, 2, 29, 23));
        assertEquals("2024.02.29 23点", date.getText().toString());
        toastAfterGet(main, "请选择单双字");
        click(dsz);
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.findViewById(R.id.tv_dan));
        confirm(picker);
        assertEquals("单", dsz.getText().toString());
        // 双 picked, then cancelled: the next 确定 keeps 单, the option shown.
        click(dsz);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_shuang));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_pop_no));
        click(dsz);
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("单", dsz.getText().toString());

        // 龘 is not in the dictionary, so 获取 shows the error layer instead of the list.
        fname.setText("龘");
        click(main.findViewById(R.id.iv_get));
        assertTrue(main.findViewById(R.id.iv_error_close).isShown());
        click(main.findViewById(R.id.iv_error_close));

        fname.setText("王");
        click(main.findViewById(R.id.iv_get));
        assertTrue(Screens.next(main) instanceof NameListActivity);
        // On success, birth stores all four parts with dots and getbirth keeps the display form.
        // sex 1 is the radio_mm choice and count 1 is 单.
        assertEquals("王", PreferenceUtil.getString("fname", ""));
        assertEquals("2024.02.29.23", PreferenceUtil.getString("birth", ""));
        assertEquals("2024.02.29 23点", PreferenceUtil.getString("getbirth", ""));
        assertEquals(1, PreferenceUtil.getInt("sex", -1));
        assertEquals(1, PreferenceUtil.getInt("count", -1));

        // Two seconds of pending main-looper work run before the layer is reopened; each field
        // must then come back as saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(main.findViewById(R.id.iv_getname));
        assertEquals("王", ((EditText) main.findViewById(R.id.et_fname)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_mm)).isChecked());
        assertEquals("2024.02.29 23点", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("单", ((TextView) main.findViewById(R.id.tv_dsz)).getText().toString());
    }

    @Test
    public void exNameLayerAsksForTheNameThenOpensItsDetail() throws Exception {
        MainActivity main = Screens.startMain();
        click(main.findViewById(R.id.iv_item_2));
        click(main.findViewById(R.id.iv_ex_name));
        click(main.findViewById(R.id.radio_gg));
        ((EditText) main.findViewById(R.id.et_fname)).setText("王");
        click(main.findViewById(R.id.tv_date));
        confirm(setDate(1990, 3, 7, 8));
        // Everything but the name is filled, so only the missing name is reported.
        toastAfterGet(main, "请输入名字");

        ((EditText) main.findViewById(R.id.et_name)).setText("小明");
        click(main.findViewById(R.id.iv_get));
        Activity detail = Screens.next(main);
        assertTrue(detail instanceof NameDetailActivity);
        // The detail receives the name as a serialized MingZi under "mz". The ex-prefixed keys
        // keep this layer's input apart from the 起名 keys, and the date is kept in display form.
        assertEquals("小明", ((MingZi) detail.getIntent().getSerializableExtra("mz")).getName());
        assertEquals("王", PreferenceUtil.getString("exfname", ""));
        assertEquals("小明", PreferenceUtil.getString("exname", ""));
        assertEquals(0, PreferenceUtil.getInt("exsex", -1));
        assertEquals("1990.03.07 8点", PreferenceUtil.getString("exbirth", ""));
    }

    @Test
    public void dayFollowsTheYearAndFieldsTakeTwoChineseCharacters() throws Exception {
        MainActivity main = Screens.startMain();
        click(main.findViewById(R.id.iv_getname));
        EditText fname = main.findViewById(R.id.et_fname);
        // Characters are appended one by one, as typing would; the Latin letters must be dropped
        // and input must stop after two Chinese characters.
        for (char c : "ab王小明".toCharArray()) {
            fname.append(String.valueOf(c));
        }
        assertEquals("王小", fname.getText().toString());

        click(main.findViewById(R.id.tv_date));
        Dialog picker = setDate(2024, 2, 29, 5);
        WheelView days = picker.findViewById(R.id.wv_3);
        ((WheelView) picker.findViewById(R.id.wv_1)).setCurrentItem(2023 - 1901);
        assertEquals(28, days.getChildCount());
        assertEquals(27, days.getCurrentItem());
        assertEquals("28日", ((TextView) days.getChildAt(27)).getText().toString());

        // A drag up by two items moves the hour wheel from 5点 to 7点 and tells its listeners.
        WheelView hours = picker.findViewById(R.id.wv_4);
        List<String> told = new ArrayList<>();
        hours.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                told.add("started");
            }

            public void onScrollingFinished(WheelView wheel) {
                told.add("finished " + wheel.getCurrentItem());
            }
        });
        // A negative dy moves the finger up. Content then moves toward later items, so two item
        // heights take the hour from 5 to 7.
        drag(hours, -2 * hours.getChildAt(0).getHeight());
        assertEquals(7, hours.getCurrentItem());
        // Exactly one start and one finish are reported, and by the finish the current item is
        // already 7.
        assertEquals("[started, finished 7]", told.toString());

        confirm(picker);
        // 确定 writes the wheels back: year 2023, the clamped day 28 and hour 7.
        assertEquals("2023.02.28 7点", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
    }

    private static void toastAfterGet(Activity main, String toast) {
        click(main.findViewById(R.id.iv_get));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Turns the wheels of the date picker just opened to the date, as drags ending there would. */
    private static Dialog setDate(int year, int month, int day, int hour) {
        // Wheel indexes are year - 1901, month - 1 and day - 1; the hour index is the hour itself,
        // as 23点 shows.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_1)).setCurrentItem(year - 1901);
        ((WheelView) picker.findViewById(R.id.wv_2)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.wv_3)).setCurrentItem(day - 1);
        ((WheelView) picker.findViewById(R.id.wv_4)).setCurrentItem(hour);
        return picker;
    }

    private static void confirm(Dialog picker) {
        // The dialog must have closed after iv_pop_yes.
        click(picker.findViewById(R.id.iv_pop_yes));
        assertTrue(!picker.isShowing());
    }

    /** A slow finger drag by dy px down the middle of the wheel, then the settling glide. */
    private static void drag(WheelView wheel, int dy) {
        // Ten moves 50 ms apart each cover a tenth of dy. The distance passed before touch slop is
        // crossed is not applied, so the wheel moves somewhat less than dy and the settling glide
        // rounds to the nearest item. The up event comes 500 ms after the last move, at the same
        // y.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time outlasts the settling glide, whose duration is capped at 700
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
