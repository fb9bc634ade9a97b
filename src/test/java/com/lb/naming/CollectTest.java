/*
 * Drives favourites end to end. saved opens a name's detail screen through AppStart.launch and
 * taps its heart. openCollect goes through the 设置 tab to the collect list. row and findText locate
 * views inside that list. The single test checks the preference store after each step. The
 * "collect" key lists surname_name entries, each followed by 、. Each saved name also has its own
 * key, whose value starts with the birth text and the score the list shows. The test then reopens
 * a saved name, deletes a row through its swipe menu, clears everything, and checks that a name
 * which is a prefix of another is stored apart.
 */
package com.lb.naming;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.naming.util.PreferenceUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Favourites: ♥ on the detail screen, and 我的收藏 from 设置. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectTest {

    /**
     * Returns the detail activity so callers can tap its other buttons; the toast proves this tap
     * saved the name rather than removing it.
     */
    static Activity saved(MainActivity main, String name) throws Exception {
        Activity detail = AppStart.launch(NameDetailTest.exName(main, name, NameDetailTest.DATE));
        Screens.click(detail.findViewById(R.id.iv_detail_love));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        return detail;
    }

    static Activity openCollect(MainActivity main) throws Exception {
        Thread.sleep(510); // 设置 ignores taps less than 500 ms apart, by the real clock
        // iv_item_3 switches to the 设置 tab so that rly_l_collect is on screen to be clicked.
        Screens.click(main.findViewById(R.id.iv_item_3));
        Screens.click(main.findViewById(R.id.rly_l_collect));
        return Screens.next(main);
    }

    /** The view of the row whose name text is shown, found among the list's children. */
    static View row(Activity list, String name) {
        // Only rows the list currently holds as child views are searched; a name not among them
        // gives null, and every row must contain tv_collect_name.
        ViewGroup rv = list.findViewById(R.id.rv_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_collect_name);
            if (name.equals(tv.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void heartSavesAndTheListReopensDeletesAndClears() throws Exception {
        MainActivity main = Screens.startMain();
        // 明远 is saved under the surname 王, as the stored key 王_明远 shows.
        Activity first = saved(main, "明远");
        assertEquals("王_明远、", PreferenceUtil.getString("collect", ""));
        assertEquals("1990年3月7日8点_80_0", PreferenceUtil.getString("王_明远", ""));
        Screens.click(first.findViewById(R.id.iv_detail_share));
        // Sharing starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT, not from the started intent itself.
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(first).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        saved(main, "思远");
        saved(main, "明辉");

        Activity list = openCollect(main);
        // The first saved name appears with its sex, score and birth text; the other two are
        // checked by name only.
        assertTrue(Screens.texts(list).containsAll(asList("王明远", "男", "80分", "1990年3月7日8点", "王思远", "王明辉")));
        // The row is tapped through the parent view of its name text.
        Screens.click((View) row(list, "王明远").findViewById(R.id.tv_collect_name).getParent());
        Activity again = Screens.next(list);
        assertEquals("1990年3月7日8点", again.getIntent().getStringExtra("rq"));
        // Opening from the list must rebuild the same array extras, and the same sytv_jixiong
        // text, as the first opening did.
        for (String key : new String[]{"bazi", "shishen", "canggan", "nayin"}) {
            assertArrayEquals(first.getIntent().getStringArrayExtra(key), again.getIntent().getStringArrayExtra(key));
        }
        assertEquals(NameDetailTest.text(first, R.id.sytv_jixiong), NameDetailTest.text(again, R.id.sytv_jixiong));
        // The heart on an already saved name removes it. Its entry leaves the collect list while
        // the other two keep their order, and its own key is deleted.
        Screens.click(again.findViewById(R.id.iv_detail_love));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("王_思远、王_明辉、", PreferenceUtil.getString("collect", ""));
        assertNull(PreferenceUtil.getString("王_明远", null));

        // The list is opened again so it is read afresh from the store after the removal.
        list = openCollect(main);
        assertFalse(Screens.texts(list).contains("王明远"));
        SwipeRecyclerView rv = list.findViewById(R.id.rv_list);
        // The swipe menu of row 0, which here is 王思远, is opened and the looper idled before its 删除
        // text is looked up and its parent tapped.
        rv.smoothOpenRightMenu(0);
        Screens.idle();
        Screens.click((View) findText(row(list, "王思远"), "删除").getParent());
        assertEquals("王_明辉、", PreferenceUtil.getString("collect", ""));
        assertFalse(Screens.texts(list).contains("王思远"));
        assertTrue(Screens.texts(list).contains("王明辉"));

        // syt_qk only asks for confirmation; syt_pop_del does the clearing, which drops the
        // collect key and each entry key and swaps the hidden list for the empty view.
        Screens.click(list.findViewById(R.id.syt_qk));
        assertTrue(Screens.texts(list).contains("确定清空全部收藏吗？"));
        Screens.click(list.findViewById(R.id.syt_pop_del));
        assertNull(PreferenceUtil.getString("collect", null));
        assertNull(PreferenceUtil.getString("王_明辉", null));
        assertTrue(list.findViewById(R.id.ll_no_collect).isShown());
        assertEquals(View.GONE, rv.getVisibility());
        assertTrue(Screens.texts(list).contains("还没有收藏的名字"));

        // 王明 is a name of its own beside the saved 王明远.
        saved(main, "明远");
        // 王明 is saved and then removed again with a second heart tap; 王_明远 must still be listed
        // afterwards.
        Screens.click(saved(main, "明").findViewById(R.id.iv_detail_love));
        assertEquals("王_明远、", PreferenceUtil.getString("collect", ""));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null.
     * contentEquals compares any CharSequence, so styled text also matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
