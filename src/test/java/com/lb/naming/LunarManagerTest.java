/*
 * Checks one birth chart two ways: through the screens and straight from LunarManager. In the
 * screen test, a paid user runs 测名 for 1992.08.27 7点, the 八字 tab of the detail screen that opens
 * is checked, the name is saved, and the same tab is checked again when the name is reopened from
 * 我的收藏. assertChart1992 holds the expected chart once, so both paths compare against the same
 * values. The direct test calls solar2lunar and compares the per-element counts and the favoured
 * element it picks, including the tie-break.
 */
package com.lb.naming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.naming.activity.CollectActivity;
import com.lb.naming.activity.NameDetailActivity;
import com.lb.naming.util.LunarManager;
import com.lb.naming.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The birth chart of util.LunarManager as the 八字 tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class LunarManagerTest {

    /**
     * Reads a view's shown text; the cast fails if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The 八字 tab of a detail screen, opened as a paid user. */
    private static void assertChart1992(Activity detail) {
        // radio2 switches to the 八字 tab, and the ll_bzml block must then be on screen, so the
        // values below are read from a visible chart rather than a locked one.
        Screens.click(detail.findViewById(R.id.radio2));
        assertTrue(detail.findViewById(R.id.ll_bzml).isShown());
        // The four pillars (year, month, day, hour) sit in four views and are joined with single
        // spaces so that one comparison covers them all.
        assertEquals("壬申 戊申 乙亥 庚辰", text(detail, R.id.syt_2_1) + " " + text(detail, R.id.syt_2_2)
                + " " + text(detail, R.id.syt_2_3) + " " + text(detail, R.id.syt_2_4));
        assertEquals("正印 正财 日主 正官", text(detail, R.id.syt_1_1) + " " + text(detail, R.id.syt_1_2)
                + " " + text(detail, R.id.syt_1_3) + " " + text(detail, R.id.syt_1_4));
        assertEquals("剑锋金 大驿土 山头火 白蜡金", text(detail, R.id.syt_4_1) + " " + text(detail, R.id.syt_4_2)
                + " " + text(detail, R.id.syt_4_3) + " " + text(detail, R.id.syt_4_4));
        assertEquals("庚壬戊", text(detail, R.id.syt_3_1));
        assertEquals("猴", text(detail, R.id.syt_sx));
        assertEquals("1992年8月27日7点", text(detail, R.id.syt_rq));
        // Spaces are removed because the view pads the lunar date with them (the detail test
        // expects "庚午年  二月十一  辰时"), so the check holds whatever the padding is.
        assertEquals("壬申年七月廿九辰时", text(detail, R.id.syt_lrq).replace(" ", ""));
        // Each element view shows a label with a percent, such as "木14%".
        int sum = 0;
        for (int id : new int[]{R.id.tv_mu, R.id.tv_huo, R.id.tv_tu, R.id.tv_jin, R.id.tv_shui}) {
            // Stripping every non-digit turns "木14%" into 14, so the sum works whatever the label
            // and sign are.
            sum += Integer.parseInt(text(detail, id).replaceAll("\\D", ""));
        }
        // The five percents must add up to exactly 100. For example, 14+12+37+25+12 for the 1990
        // chart in the detail test.
        assertEquals(100, sum);
    }

    @Test
    public void birthChartFromTheTestTabAndFromFavourites() throws Exception {
        MainActivity main = Screens.startMain();
        // "pro" is set after the main screen starts and before the detail screen opens, so the 八字
        // tab is unlocked when it is checked.
        PreferenceUtil.put("pro", true);
        Screens.click(main.findViewById(R.id.iv_item_2));
        Screens.click(main.findViewById(R.id.iv_ex_name));
        ((EditText) main.findViewById(R.id.et_fname)).setText("李");
        ((EditText) main.findViewById(R.id.et_name)).setText("明华");
        Screens.click(main.findViewById(R.id.radio_gg));
        ((TextView) main.findViewById(R.id.tv_date)).setText("1992.08.27 7点");
        Screens.click(main.findViewById(R.id.iv_get));
        // Screens.next launches the intent that main asked for, here the detail screen for 李明华.
        Activity detail = Screens.next(main);
        assertTrue(detail instanceof NameDetailActivity);
        assertChart1992(detail);

        // Saved as a favourite, it reopens from 我的收藏 with the same chart.
        Screens.click(detail.findViewById(R.id.iv_detail_love));
        // iv_item_3 switches the main screen to the page that holds the 我的收藏 row.
        Screens.click(main.findViewById(R.id.iv_item_3));
        Screens.click(main.findViewById(R.id.rly_l_collect));
        Activity collect = Screens.next(main);
        assertTrue(collect instanceof CollectActivity);
        // The click goes to the parent of the name text, which is the list row, because the row's
        // own click handler opens the detail screen.
        Screens.click((View) collect.findViewById(R.id.tv_collect_name).getParent());
        assertChart1992(Screens.next(collect));
    }

    @Test
    public void elementCountsAndTheFavouredElement() {
        // Each solar2lunar call takes the solar date and hour and returns a LunarCalendar.
        LunarManager m = new LunarManager();
        // 壬申 戊申 乙亥 庚辰: 木 1, 火 0, 土 2, 金 3, 水 2; 火 alone is fewest.
        LunarManager.LunarCalendar c = m.solar2lunar(1992, 8, 27, 7);
        // The counts are in 木火土金水 order, so the 0 in the second slot is 火.
        assertArrayEquals(new int[]{1, 0, 2, 3, 2}, c.getWuxingC());
        assertEquals("火", c.getXiYong());

        // Before 立春 2000 the year pillar is still 己卯 (兔).
        c = m.solar2lunar(2000, 1, 1, 12);
        // The eights are the pillars in year, month, day, hour order. 1 January is before 立春, so
        // the year pillar is the one for the year before.
        assertArrayEquals(new String[]{"己卯", "丙子", "戊午", "戊午"}, c.getEights());
        assertEquals("兔", c.getZodiac());
        // Here 金 is the only element with a count of 0.
        assertArrayEquals(new int[]{1, 3, 3, 0, 1}, c.getWuxingC());
        assertEquals("金", c.getXiYong());

        // Ties go to the first in 金木水火土 order, not in the counts' 木火土金水 order.
        c = m.solar2lunar(1990, 1, 1, 15); // 己巳 丙子 丙寅 丙申
        // 木, 土, 金 and 水 tie at 1 (火 has 4), so 金 wins because it comes first in 金木水火土 order.
        assertArrayEquals(new int[]{1, 4, 1, 1, 1}, c.getWuxingC());
        assertEquals("金", c.getXiYong());
        c = m.solar2lunar(1990, 2, 6, 1); // 庚午 戊寅 壬寅 辛丑
        // 火 and 水 tie at 1. 水 precedes 火 in 金木水火土 order, so 水 is picked, although 火 comes first in
        // the counts' order.
        assertArrayEquals(new int[]{2, 1, 2, 2, 1}, c.getWuxingC());
        assertEquals("水", c.getXiYong());
    }
}
