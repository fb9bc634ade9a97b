/*
 * Tests the name detail screen reached by filling the 测名 form on the main screen with surname 王
 * and a boy. Without the "pro" preference, the 八字, 生肖 and 五格 tabs show only lock texts, and a
 * failed purchase keeps them locked. With it, the tabs show the chart, the zodiac verdicts and the
 * 五格 numbers, and the tab bar moves between two parents as the page scrolls. exName returns the
 * started intent rather than an activity, so a test can launch it more than once or edit its "mz"
 * extra first. drawn reads what a custom view paints by handing it a Canvas that records each text
 * drawn.
 */
package com.lb.naming;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lb.naming.bean.MingZi;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.ArcBackGroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The name detail screen, reached from 测名, and the rules its header and 生肖 tab rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameDetailTest {

    /**
     * A birth date in the same form the date field shows, shared by the tests here.
     */
    static final String DATE = "1990.03.07 8点";

    /** Fills 测名 with surname 王, a boy, and taps 开始; returns the intent it started. */
    static Intent exName(MainActivity main, String name, String date) {
        // iv_item_2 switches to the page with the 测名 entry, and iv_ex_name opens the form.
        Screens.click(main.findViewById(R.id.iv_item_2));
        Screens.click(main.findViewById(R.id.iv_ex_name));
        ((EditText) main.findViewById(R.id.et_fname)).setText("王");
        ((EditText) main.findViewById(R.id.et_name)).setText(name);
        ((RadioButton) main.findViewById(R.id.radio_gg)).setChecked(true);
        ((TextView) main.findViewById(R.id.tv_date)).setText(date);
        Screens.click(main.findViewById(R.id.iv_get));
        // The intent is returned without being launched, so callers decide when to launch it and
        // may change its extras first.
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns every text in the window after the tab switch, including texts of other visible
     * layers, so callers check with contains rather than equality.
     */
    static List<String> tab(Activity activity, int radio) {
        Screens.click(activity.findViewById(radio));
        return Screens.texts(activity);
    }

    /** The texts a view draws on its canvas. */
    static List<String> drawn(View view) {
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is overridden, so only texts
        // drawn through it are recorded. They are recorded in draw order.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void exNameShowsTheFourTabsWithProAndTheLockWithout() throws Exception {
        MainActivity main = Screens.startMain();
        // "pro" is not set yet, so this is the free detail screen.
        Activity free = AppStart.launch(exName(main, "明远", DATE));
        // A score of 80 falls in the 中 吉 band. The header joins the band and the score.
        assertEquals("中 吉 / 80分", text(free, R.id.sytv_jixiong));
        // For each character, the view draws pinyin, then element, then the character, so three
        // characters give nine texts.
        assertEquals(asList("wáng", "「土」", "王", "míng", "「火」", "明", "yuǎn", "「土」", "远"),
                drawn(free.findViewById(R.id.pwhtv_name)));
        assertEquals(asList("王", "明", "远"), drawn(free.findViewById(R.id.pwhtv_name2)));
        assertTrue(Screens.texts(free).containsAll(asList("【明】 光明，明亮", "【远】 志存高远、任重道远",
                "王明远声调为阳平、阳平、上声，声律优美，朗朗上口。", "【远】 半包围结构,部首“辶”,笔画17画")));
        // The lock view is fetched once and checked across tab switches, since the same view is
        // shown or hidden.
        View lock = free.findViewById(R.id.ll_lock);
        assertTrue(tab(free, R.id.radio2).contains("升级后即可查看八字排盘，五行旺弱"));
        assertTrue(tab(free, R.id.radio3).contains("升级后即可查看生肖喜忌"));
        List<String> locked = tab(free, R.id.radio4);
        assertTrue(locked.contains("升级后即可查看五格数理"));
        // The lock must be visible and laid out with a real height, and the 五格 content must not be
        // among the texts.
        assertTrue(lock.isShown() && lock.getHeight() > 0 && !locked.contains("天格：5 调和之数"));
        // Tapping the lock opens the purchase layer. Its buy button only shows "支付未完成", and the
        // lock stays.
        Screens.click(lock);
        Screens.click(free.findViewById(R.id.ll_getpro_get));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShown());
        // Going back to the first tab hides the lock altogether (GONE, not just covered).
        assertTrue(tab(free, R.id.radio1).contains("【明】 光明，明亮"));
        assertEquals(View.GONE, lock.getVisibility());

        // A new 测名 run after setting "pro" opens a detail screen that reads the preference and
        // shows the unlocked tabs.
        PreferenceUtil.put("pro", true);
        Activity pro = AppStart.launch(exName(main, "明远", DATE));
        assertTrue(tab(pro, R.id.radio2).containsAll(asList("马", "1990年3月7日8点", "庚午年  二月十一  辰时", "男", "乾造",
                "庚午", "己卯", "辛未", "壬辰", "劫财", "偏印", "日主", "伤官", "丁己", "己丁乙", "戊乙癸",
                "路旁土", "城头土", "长流水", "木14%", "火12%", "土37%", "金25%", "水12%")));
        // The 土 arc's percent matches the 土37% label.
        assertEquals(37, ((ArcBackGroundView) pro.findViewById(R.id.bg_tu)).getPercent());
        assertTrue(tab(pro, R.id.radio3).containsAll(asList("马", "【明】不是生肖忌用字，可放心使用",
                "【远】 部首“辶”不是生肖喜用部首，建议更换", "艹 禾 木 米 豆 彡 金 钅 亻 衣 寅 戌")));
        List<String> wuge = tab(pro, R.id.radio4);
        assertTrue(wuge.containsAll(asList("王       4", "明       8", "远       17", "天格 5", "人格 12", "地格 25",
                "总格 29", "外格 18", "天格：5 调和之数", "【含义】 阴阳调和，福气自来", "人格：12 薄弱之数")));
        // The 天格 label carries a left compound drawable (index 0 is the left one).
        assertNotNull(((TextView) pro.findViewById(R.id.syt_t_tg)).getCompoundDrawables()[0]);
        assertEquals(View.GONE, pro.findViewById(R.id.ll_lock).getVisibility());

        // The tab bar moves into the pinned header once the page scrolls down, and back at the top.
        NestedScrollView scroll = pro.findViewById(R.id.scroll_main);
        View tabs = pro.findViewById(R.id.rg_group);
        // The same tab bar view is reparented. assertSame checks its parent object, not just which
        // tab bar is visible.
        scroll.scrollTo(0, 2000);
        assertSame(pro.findViewById(R.id.rl_group), tabs.getParent());
        assertTrue(pro.findViewById(R.id.rl_head).isShown());
        scroll.scrollTo(0, 0);
        assertSame(pro.findViewById(R.id.rl_group_old), tabs.getParent());
    }

    @Test
    public void scoreBandEdges() throws Exception {
        // One intent is built with no "pro", then reused with edited scores.
        Intent intent = exName(Screens.startMain(), "明远", DATE);
        List<String> bands = new ArrayList<>();
        // The scores sit on band edges: 81 gives 大 吉, 80 gives 中 吉, 65 gives 末 吉, 64 gives 平.
        for (int score : new int[]{80, 81, 65, 64}) {
            // The MingZi is read out, its score changed, and put back, so each launch sees the new
            // score.
            MingZi mz = (MingZi) intent.getSerializableExtra("mz");
            mz.setSorce(score);
            intent.putExtra("mz", mz);
            Activity detail = AppStart.launch(intent);
            bands.add(text(detail, R.id.sytv_jixiong));
            // The header takes the color 0xFF7A5B1C only when the score is above 80, so 81 has it
            // and 80 does not.
            assertEquals(score > 80, ((TextView) detail.findViewById(R.id.sytv_jixiong)).getCurrentTextColor() == 0xFF7A5B1C);
        }
        assertEquals(asList("中 吉 / 80分", "大 吉 / 81分", "末 吉 / 65分", "平 / 64分"), bands);
    }

    @Test
    public void zodiacVerdictsOfARatYear() throws Exception {
        // "pro" is set before the main screen starts, so both detail screens below open unlocked.
        PreferenceUtil.put("pro", true);
        MainActivity main = Screens.startMain();
        // 鼠 avoids 午未卯 (马羊兔): 美's radical 羊 is avoided; 龙 (辰, its ally) is not.
        List<String> lines = tab(AppStart.launch(exName(main, "龙美", "1996.06.01 8点")), R.id.radio3);
        // 美 is flagged as avoided, and 龙, though not avoided, has a radical outside the favoured
        // list.
        assertTrue(lines.containsAll(asList("鼠", "【龙】不是生肖忌用字，可放心使用", "【美】是生肖忌用字，建议更换",
                "【龙】 部首“龙”不是生肖喜用部首，建议更换")));
        // With 辰洋, 辰 itself is a favoured character and 洋's radical 氵 is a favoured radical, so
        // all four verdicts pass.
        lines = tab(AppStart.launch(exName(main, "辰洋", "1996.06.01 8点")), R.id.radio3);
        assertTrue(lines.containsAll(asList("【辰】不是生肖忌用字，可放心使用", "【洋】不是生肖忌用字，可放心使用",
                "【辰】 是生肖喜用字，可放心使用", "【洋】 部首“氵”是生肖喜用部首，可放心使用")));
    }
}
