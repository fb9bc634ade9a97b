/*
 * Checks the name dictionary from three sides. The first test looks at the detail screen of a
 * tested name: character meanings, tones, score, and then the five-grid tab. The second shows the
 * error layer for a surname the dictionary lacks, on both the 测名 and 起名 paths. The third checks
 * DictionaryUtil's grid and score arithmetic on characters read from the bundled database. fill
 * and assertGrid hold the screen steps the first test shares. scored builds a MingZi from
 * looked-up characters and runs countOne on it, and the last test also queries the mingzi table
 * directly.
 */
package com.lb.naming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.naming.activity.NameDetailActivity;
import com.lb.naming.activity.NameListActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.bean.Zi;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dictionary database, the five grids and the score of util.DictionaryUtil. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the input layer of the current tab and fills surname, sex and birth. */
    private static void fill(MainActivity main, int tab, int opener, String surname) {
        // The tab is chosen before its opener is tapped. radio_gg sets the sex, and the birth is
        // written straight into tv_date, so the date picker is not used.
        Screens.click(main.findViewById(tab));
        Screens.click(main.findViewById(opener));
        ((EditText) main.findViewById(R.id.et_fname)).setText(surname);
        Screens.click(main.findViewById(R.id.radio_gg));
        ((TextView) main.findViewById(R.id.tv_date)).setText("1992.08.27 7点");
    }

    /** The grid row shows its number, label, verdict icon and colour, meaning and explanation. */
    private static void assertGrid(Activity detail, int row, int meaning, int explanation, String label,
                                   int n, int icon, int colour) {
        TextView tv = detail.findViewById(row);
        // w is the table row for grid number n, stored at index n - 1. Column 0 follows the
        // number, column 1 is the meaning, and columns 3 to 6 are joined with 。 into the
        // explanation. Icons are compared by constant state, because each getDrawable call returns
        // its own object.
        String[] w = DictionaryUtil.wuge[n - 1];
        assertEquals(label + "：" + n + " " + w[0], tv.getText().toString());
        assertEquals(detail.getDrawable(icon).getConstantState(), tv.getCompoundDrawables()[0].getConstantState());
        assertEquals(colour, tv.getCurrentTextColor());
        assertEquals("【含义】 " + w[1], text(detail, meaning));
        assertEquals("【解释】 " + w[3] + "。" + w[4] + "。" + w[5] + "。" + w[6], text(detail, explanation));
    }

    @Test
    public void testedNameShowsMeaningsAndFiveGrids() throws Exception {
        MainActivity main = Screens.startMain();
        PreferenceUtil.put("pro", true);
        fill(main, R.id.iv_item_2, R.id.iv_ex_name, "李");
        ((EditText) main.findViewById(R.id.et_name)).setText("明华");
        Screens.click(main.findViewById(R.id.iv_get));
        Activity detail = Screens.next(main);
        assertTrue(detail instanceof NameDetailActivity);

        // 字义 tab: each character's meaning, idioms, structure with radical and strokes, and tones.
        List<String> shown = Screens.texts(detail);
        // The message argument prints every shown text when the check fails.
        assertTrue(shown.toString(), shown.containsAll(List.of("【明】 光明，明亮", "【华】 光彩，繁盛",
                "【明】 光明磊落、明察秋毫", "【华】 春华秋实、荣华富贵",
                "【明】 左右结构,部首“日”,笔画8画", "【华】 上下结构,部首“十”,笔画14画",
                "李明华声调为上声、阳平、阳平，声律优美，朗朗上口。", "大 吉 / 85分")));

        // 五格 tab: 康熙 strokes (华 counts 14, from 華) and the grids with their verdicts.
        Screens.click(detail.findViewById(R.id.radio4));
        assertTrue(detail.findViewById(R.id.ll_wgsl).isShown());
        // Cell 0 holds the 1 added for a one-character surname, and each later cell pairs a
        // character with its 康熙 stroke count.
        assertEquals("1|李       7|明       8|华       14", text(detail, R.id.syt_wg_0) + "|"
                + text(detail, R.id.syt_wg_1) + "|" + text(detail, R.id.syt_wg_2) + "|" + text(detail, R.id.syt_wg_3));
        // The grids follow from the strokes: 天格 8 = 李 7 + 1, 人格 15 = 李 7 + 明 8, 地格 22 = 明 8 + 华
        // 14, 总格 29 = 7 + 8 + 14, and 外格 15 = 总格 29 - 人格 15 + 1.
        assertEquals("天格 8 人格 15 地格 22 总格 29 外格 15", text(detail, R.id.syt_tg) + " " + text(detail, R.id.syt_rg)
                + " " + text(detail, R.id.syt_dg) + " " + text(detail, R.id.syt_zg) + " " + text(detail, R.id.syt_wg));
        // Grids judged 吉 show wg_ji in the ji colour; 地格 22 is the only 凶 grid for this name.
        int ji = 0xFFE2525C, xiong = 0xFF4F6FCE;
        assertGrid(detail, R.id.syt_t_tg, R.id.tv_h_tg, R.id.tv_s_tg, "天格", 8, R.mipmap.wg_ji, ji);
        assertGrid(detail, R.id.syt_t_rg, R.id.tv_h_rg, R.id.tv_s_rg, "人格", 15, R.mipmap.wg_ji, ji);
        assertGrid(detail, R.id.syt_t_dg, R.id.tv_h_dg, R.id.tv_s_dg, "地格", 22, R.mipmap.wg_xiong, xiong);
        assertGrid(detail, R.id.syt_t_zg, R.id.tv_h_zg, R.id.tv_s_zg, "总格", 29, R.mipmap.wg_ji, ji);
        assertGrid(detail, R.id.syt_t_wg, R.id.tv_h_wg, R.id.tv_s_wg, "外格", 15, R.mipmap.wg_ji, ji);
    }

    @Test
    public void surnameOutsideTheDictionaryGetsTheErrorLayer() throws Exception {
        MainActivity main = Screens.startMain();
        // 测名: 龘 / 明华 opens no detail but the error layer, which 知道了 closes.
        fill(main, R.id.iv_item_2, R.id.iv_ex_name, "龘");
        ((EditText) main.findViewById(R.id.et_name)).setText("明华");
        Screens.click(main.findViewById(R.id.iv_get));
        assertTrue(main.findViewById(R.id.iv_error_close).isShown());
        // No activity was started, so the detail screen never opened.
        assertNull(Screens.next(main));
        Screens.click(main.findViewById(R.id.iv_error_close));
        // After 知道了 the error layer's views are gone from the window, not just hidden.
        assertNull(main.findViewById(R.id.iv_error_close));
        Screens.click(main.findViewById(R.id.iv_close));

        // 起名: the same layer for 龘; with 李 and 双 the deck of scored names opens.
        fill(main, R.id.iv_item_1, R.id.iv_getname, "龘");
        // The 单双字 dialog picks 双 and confirms it before 获取 is pressed.
        Screens.click(main.findViewById(R.id.tv_dsz));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_shuang));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_pop_yes));
        Screens.click(main.findViewById(R.id.iv_get));
        assertTrue(main.findViewById(R.id.iv_error_close).isShown());
        assertNull(Screens.next(main));
        Screens.click(main.findViewById(R.id.iv_error_close));
        ((EditText) main.findViewById(R.id.et_fname)).setText("李");
        Screens.click(main.findViewById(R.id.iv_get));
        Activity deck = Screens.next(main);
        assertTrue(deck instanceof NameListActivity);
        // Polls up to 100 times, 100 ms apart (about ten seconds), until the first scored row
        // exists; its text must then be a whole number of 分.
        for (int i = 0; i < 100 && deck.findViewById(R.id.tv_name_sorce) == null; i++) {
            Thread.sleep(100); // the deck is read on a background thread
            Screens.idle();
        }
        assertTrue(text(deck, R.id.tv_name_sorce).matches("评分：\\d+分"));
    }

    /**
     * Each character of surname and name is looked up in zis. The MingZi starts with an empty
     * five-slot grid array, which countOne fills along with the score, as getWg and getSorce show
     * below.
     */
    private static MingZi scored(Map<String, Zi> zis, String surname, String name) {
        List<Zi> fns = new ArrayList<>();
        for (char c : surname.toCharArray()) {
            fns.add(zis.get(String.valueOf(c)));
        }
        List<Zi> chars = new ArrayList<>();
        for (char c : name.toCharArray()) {
            chars.add(zis.get(String.valueOf(c)));
        }
        MingZi mz = new MingZi(0, name, 0, name.length(), new int[5]);
        mz.setZis(chars);
        DictionaryUtil.countOne(fns, mz);
        return mz;
    }

    @Test
    public void gridsAndScoreForOneAndTwoCharacterSurnamesAndNames() {
        Screens.freshDictionary();
        SQLiteDatabase db = DBManager.openDatabase(RuntimeEnvironment.getApplication());
        // The character map is read once and shared by every scored call in this test.
        Map<String, Zi> zis = DictionaryUtil.getAllZiFromDB(db);
        // Strokes: 李 7, 明 8, 华 14, 欧 15, 阳 17. Score: 40 + 天 5, 人 20, 地 15, 总 15, 外 5
        // for 吉, half (rounded down) for 半吉, nothing for 凶.
        MingZi mz = scored(zis, "李", "明华"); // 8 吉, 15 吉, 22 凶, 29 吉, 15 吉
        // Score for 李明华: 40 + 天格 8 吉 5 + 人格 15 吉 20 + 地格 22 凶 0 + 总格 29 吉 15 + 外格 15 吉 5 = 85.
        assertArrayEquals(new int[]{8, 15, 22, 29, 15}, mz.getWg());
        assertEquals(85, mz.getSorce());
        mz = scored(zis, "李", "明"); // 外格 2 (凶) and 地格 9 (凶)
        // For a one-character name, 地格 is 明 8 + 1 = 9 and 外格 is 1 + 1 = 2; 40 + 5 + 20 + 0 + 15 +
        // 0 = 80.
        assertArrayEquals(new int[]{8, 15, 9, 15, 2}, mz.getWg());
        assertEquals(80, mz.getSorce());
        mz = scored(zis, "欧阳", "明"); // 总格 40 半吉 gives 7
        // For a two-character surname, 天格 is 欧 15 + 阳 17 = 32 and 外格 is 欧 15 + 1 = 16; 40 + 5 + 20
        // + 0 + 7 + 5 = 77.
        assertArrayEquals(new int[]{32, 25, 9, 40, 16}, mz.getWg());
        assertEquals(77, mz.getSorce());
        mz = scored(zis, "欧阳", "明华"); // 外格 欧 + 华
        assertArrayEquals(new int[]{32, 25, 22, 54, 29}, mz.getWg());
        // Here 外格 29 = 欧 15 + 华 14, and 70 means 总格 54 adds nothing: 40 + 5 + 20 + 0 + 0 + 5.
        assertEquals(70, mz.getSorce());

        // Every sex, count and element finds names, some scoring above 80 and some not (surname 李).
        for (String wx : new String[]{"jin", "mu", "shui", "huo", "tu"}) {
            for (int sex = 0; sex <= 1; sex++) {
                for (int count = 1; count <= 2; count++) {
                    int high = 0, low = 0;
                    // Each query selects names of one element flag, sex and length. Scores above
                    // 80 and the rest are counted separately, and both counts must be non-zero.
                    Cursor c = db.rawQuery("select name from mingzi where count=" + count + " and " + wx + "=1 and sex=" + sex, null);
                    while (c.moveToNext()) {
                        if (scored(zis, "李", c.getString(0)).getSorce() > 80) high++; else low++;
                    }
                    c.close();
                    assertTrue(wx + sex + count, high > 0 && low > 0);
                }
            }
        }
        db.close();
    }
}
