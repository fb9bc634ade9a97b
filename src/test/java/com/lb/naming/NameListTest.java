/*
 * Drives the name deck opened from the 起名 layer of the main screen. It covers loading, the card
 * labels by score, the two-step guide shown once, the purchase layer behind 大吉 and rewind,
 * skipping with ✕ and opening with ✓, reloading after pro is bought elsewhere, refilling when ten
 * cards remain, and the empty deck's way back to the form. Names load off the UI thread, so dealt
 * and refilled poll the adapter with 50 ms sleeps and main-looper idling, up to 400 rounds, before
 * asserting. advance then runs work posted with delays of up to the given milliseconds. The
 * preferences "pro", "newpro" and "isListBack" carry state between screens, and the tests set or
 * read them.
 */
package com.lb.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lb.naming.activity.NameDetailActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.util.PreferenceUtil;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The name deck (NameListActivity), reached through the 起名 layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameListTest {

    @Test
    public void deckFromTheNamingLayer() throws Exception {
        MainActivity main = Screens.startMain();
        // The arguments are surname, sex radio, birth date and the name-length choice in the
        // picker dialog. tv_shuang picks double names.
        Activity list = openDeck(main, "李", R.id.radio_gg, "1992.08.27 7点", R.id.tv_shuang);
        // Before the adapter is set the loading text is up. After dealt it must be gone.
        assertTrue(Screens.texts(list).contains("加载中..."));
        SwipeFlingAdapterView deck = dealt(list);
        assertFalse(Screens.texts(list).contains("加载中..."));
        // The first deck holds more than ten names.
        assertTrue(deck.getAdapter().getCount() > 10);
        for (MingZi mz : names(deck)) {
            // Without pro, no name scores above 80. The name is the failure message, so a failing
            // run shows which name broke the rule.
            assertTrue(mz.getName(), mz.getSorce() <= 80);
        }
        // Each card view currently laid out is checked, not just the top one.
        for (int i = 0; i < deck.getChildCount(); i++) {
            View card = deck.getChildAt(i);
            int score = Integer.parseInt(text(card, R.id.tv_name_sorce).replaceAll("\\D", ""));
            // Band by score: above 75 is 中 吉, above 70 is 小 吉, 65 to 70 is 末 吉, and below 65 is 凶.
            // For example, 70 gives 末 吉 and 76 gives 中 吉. The score is parsed from "评分：NN分" by
            // keeping digits.
            assertEquals(score > 75 ? "中 吉" : score > 70 ? "小 吉" : score >= 65 ? "末 吉" : "凶", text(card, R.id.tv_jx));
        }
        // The selected view is the top card, and top reads adapter item 0, so the two must show
        // the same score.
        assertEquals("评分：" + top(deck).getSorce() + "分", text(deck.getSelectedView(), R.id.tv_name_sorce));

        // The two-step guide.
        assertTrue(Screens.texts(list).contains("左滑跳过"));
        // Tapping the first guide step shows the second. After tapping that and running 1 s of
        // posted work, the guide is gone.
        Screens.click(list.findViewById(R.id.rl_swipe_1));
        assertTrue(Screens.texts(list).contains("右滑查看详情"));
        Screens.click(list.findViewById(R.id.rl_swipe_2));
        advance(1000);
        assertFalse(Screens.texts(list).contains("右滑查看详情"));

        // 大吉 and rewind open the purchase layer; neither 购买 nor 恢复购买 unlocks anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The count is kept to show that the failed purchases below neither add nor remove cards.
        int count = deck.getAdapter().getCount();
        Screens.click(list.findViewById(R.id.syt_getpro_daji));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("解锁大吉好名") && texts.contains("￥18") && texts.contains("原价￥66"));
        payAndRestore(list);
        // Closing the layer by tapping its background returns to the deck before rewind is tried.
        tapOutside(list.findViewById(R.id.ll_getpro_get));
        Screens.click(list.findViewById(R.id.iv_nl_chmz));
        assertTrue(Screens.texts(list).contains("解锁名字回退"));
        payAndRestore(list);
        tapOutside(list.findViewById(R.id.ll_getpro_get));
        // After both failed purchases, pro is still off, the 大吉 button stays, and the deck is
        // unchanged.
        assertFalse(PreferenceUtil.getBoolean("pro", false));
        assertEquals(View.VISIBLE, list.findViewById(R.id.syt_getpro_daji).getVisibility());
        assertEquals(count, deck.getAdapter().getCount());
        assertTrue(names(deck).stream().allMatch(mz -> mz.getSorce() <= 80));

        // ✕ three times, then ✓ opens the fourth name's detail.
        String fourth = ((MingZi) deck.getAdapter().getItem(3)).getName();
        for (int i = 0; i < 3; i++) {
            Screens.click(list.findViewById(R.id.iv_nl_del));
            // 500 ms of posted work lets each removal finish before the next tap.
            advance(500);
        }
        assertEquals(count - 3, deck.getAdapter().getCount());
        assertEquals(fourth, top(deck).getName());
        Set<View> cards = new HashSet<>();
        for (int i = 0; i < deck.getChildCount(); i++) { // the top card is the last child
            // With four children, child 0 shows item 3 and child 3 shows item 0, the top card. The
            // set proves that no view is shown twice.
            MingZi mz = (MingZi) deck.getAdapter().getItem(deck.getChildCount() - 1 - i);
            assertTrue(cards.add(deck.getChildAt(i)));
            assertEquals("评分：" + mz.getSorce() + "分", text(deck.getChildAt(i), R.id.tv_name_sorce));
        }
        // ✓ starts the detail screen for the top name, passing it as "mz" along with "fns" and the
        // date.
        Screens.click(list.findViewById(R.id.iv_nl_check));
        advance(500);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fourth, ((MingZi) detail.getSerializableExtra("mz")).getName());
        assertNotNull(detail.getSerializableExtra("fns"));
        // The dotted date is passed on rewritten as 年/月/日/点.
        assertEquals("1992年8月27日7点", detail.getStringExtra("rq"));

        // A second deck shows no guide.
        Activity again = openDeck(main, "李", R.id.radio_gg, "1992.08.27 7点", R.id.tv_shuang);
        dealt(again);
        assertFalse(Screens.texts(again).contains("左滑跳过"));
    }

    @Test
    public void proDeckHoldsOnlyHighNamesAndRewinds() throws Exception {
        MainActivity main = Screens.startMain();
        Activity list = openDeck(main, "李", R.id.radio_gg, "1992.08.27 7点", R.id.tv_shuang);
        SwipeFlingAdapterView deck = dealt(list);
        // Pro bought on the detail screen ("newpro"): back on the deck, the names load afresh.
        PreferenceUtil.put("pro", true);
        PreferenceUtil.put("newpro", true);
        Object before = deck.getAdapter();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stopping, restarting and starting the deck acts as a return from another screen, where
        // "newpro" was just set.
        instrumentation.callActivityOnStop(list);
        instrumentation.callActivityOnRestart(list);
        instrumentation.callActivityOnStart(list);
        // The loop waits on adapter identity, so only a newly set adapter, meaning a fresh load,
        // ends it.
        for (int i = 0; i < 400 && deck.getAdapter() == before; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        advance(1000);
        assertTrue(deck.getAdapter().getCount() > 10);
        assertTrue(names(deck).stream().allMatch(mz -> mz.getSorce() > 80));
        // The number of distinct names equals the card count, so the reload deals no name twice.
        assertEquals(deck.getAdapter().getCount(), names(deck).stream().map(MingZi::getName).distinct().count());
        assertEquals("大 吉", text(deck.getSelectedView(), R.id.tv_jx));
        assertEquals(View.GONE, list.findViewById(R.id.syt_getpro_daji).getVisibility());

        Screens.click(list.findViewById(R.id.iv_nl_chmz));
        // Rewind with nothing skipped only shows this toast.
        assertEquals("只能先【X】一张名字才能回退", ShadowToast.getTextOfLatestToast());
        int count = deck.getAdapter().getCount();
        MingZi first = top(deck);
        // first and second are taken as each becomes the top card, then skipped.
        Screens.click(list.findViewById(R.id.iv_nl_del));
        advance(500);
        MingZi second = top(deck);
        Screens.click(list.findViewById(R.id.iv_nl_del));
        advance(500);
        assertEquals(count - 2, deck.getAdapter().getCount());
        // Each rewind brings back the last card skipped, so second returns before first.
        Screens.click(list.findViewById(R.id.iv_nl_chmz));
        advance(500);
        // The same MingZi must come back, not just one with the same score.
        assertEquals(second, top(deck));
        assertEquals("评分：" + second.getSorce() + "分", text(deck.getSelectedView(), R.id.tv_name_sorce));
        Screens.click(list.findViewById(R.id.iv_nl_chmz));
        advance(500);
        assertEquals(first, top(deck));
        assertEquals("评分：" + first.getSorce() + "分", text(deck.getSelectedView(), R.id.tv_name_sorce));
        assertEquals(count, deck.getAdapter().getCount());
    }

    @Test
    public void refillAtTenCardsAndBottomOfTheDeck() throws Exception {
        MainActivity main = Screens.startMain();
        // 刘, 男, 1995.12.01 23点 (喜用 土), 双: the smallest first deck of double names.
        for (MingZi mz : refilled(openDeck(main, "刘", R.id.radio_gg, "1995.12.01 23点", R.id.tv_shuang))) {
            assertTrue(mz.getName(), mz.getSorce() <= 80);
        }

        // Single names: a deck of 11 with nothing left to refill; the last card stays.
        Activity small = openDeck(main, "李", R.id.radio_mm, "1995.12.01 23点", R.id.tv_dan);
        SwipeFlingAdapterView cards = dealt(small);
        assertEquals(11, cards.getAdapter().getCount());
        // 11 taps: the first ten take the deck from 11 to 1, and the eleventh removes nothing and
        // shows the toast.
        for (int i = 0; i < 11; i++) {
            Screens.click(small.findViewById(R.id.iv_nl_del));
            advance(300);
        }
        assertEquals(1, cards.getAdapter().getCount());
        // The last card stays, and the bottom toast is the one left showing.
        assertEquals("已经到底了哦", ShadowToast.getTextOfLatestToast());

        // Pro, 司白, 男, 1995.12.01 23点, 双: the refill deals high names alone.
        PreferenceUtil.put("pro", true);
        for (MingZi mz : refilled(openDeck(main, "司白", R.id.radio_gg, "1995.12.01 23点", R.id.tv_shuang))) {
            assertTrue(mz.getName(), mz.getSorce() > 80);
        }
    }

    /** Swipes the deck down to ten cards and returns the names the refill adds, each new to it. */
    private static List<MingZi> refilled(Activity list) throws InterruptedException {
        // The set holds the first deck's names, so each refilled name can be checked as new.
        SwipeFlingAdapterView deck = dealt(list);
        Set<String> seen = new HashSet<>();
        for (MingZi mz : names(deck)) {
            seen.add(mz.getName());
        }
        // Skips until ten cards are left, checking before each tap that the count has only dropped
        // by the taps so far. For example, with 14 cards the counts 14, 13, 12 and 11 are asserted
        // and four taps are made.
        for (int left = deck.getAdapter().getCount(); left > 10; left--) {
            assertEquals(left, deck.getAdapter().getCount()); // nothing added before ten are left
            Screens.click(list.findViewById(R.id.iv_nl_del));
            advance(250);
        }
        // Waits while the count is still exactly 10, since the refill arrives off the UI thread.
        for (int i = 0; i < 400 && deck.getAdapter().getCount() == 10; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        List<MingZi> refilled = names(deck);
        assertTrue(refilled.size() > 10);
        // Items from index 10 on are the refill. A false seen.add means a name was repeated.
        for (MingZi mz : refilled.subList(10, refilled.size())) {
            assertTrue(mz.getName(), seen.add(mz.getName()));
        }
        // Returns only the added names.
        return refilled.subList(10, refilled.size());
    }

    @Test
    public void noNameFoundReturnsToTheNamingLayer() throws Exception {
        MainActivity main = Screens.startMain();
        // With pro on, the deck takes only names above 80, and for this surname and date single
        // names have none.
        PreferenceUtil.put("pro", true);
        // 司白, 男, 2000.01.01 0点 (喜用 金), 单: no single name scores above 80.
        Activity list = openDeck(main, "司白", R.id.radio_gg, "2000.01.01 0点", R.id.tv_dan);
        SwipeFlingAdapterView deck = dealt(list);
        // An empty adapter means no names were found, and the error text is shown instead of
        // cards.
        assertEquals(0, deck.getAdapter().getCount());
        assertTrue(Screens.texts(list).contains("姓氏不在字库中，或未找到名字。\n请换个字再试。"));
        // Closing the error finishes the deck and sets "isListBack" for the main screen to read.
        Screens.click(list.findViewById(R.id.iv_error_close));
        assertTrue(list.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("isListBack", false));
        // Back on the main screen (started afresh here), the 起名 layer opens by itself.
        Activity back = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("司白", ((EditText) back.findViewById(R.id.et_fname)).getText().toString());
        assertTrue(back.findViewById(R.id.et_fname).isShown());
        // The default true makes this pass only if the flag was stored as false, not merely
        // removed.
        assertFalse(PreferenceUtil.getBoolean("isListBack", true));
    }

    /** Fills the 起名 layer as a user does and returns the deck it opens. */
    private static Activity openDeck(MainActivity main, String fname, int sex, String date, int dsz) throws Exception {
        // iv_getname opens the 起名 layer, whose fields are filled below.
        Screens.click(main.findViewById(R.id.iv_getname));
        ((EditText) main.findViewById(R.id.et_fname)).setText(fname);
        Screens.click(main.findViewById(sex));
        ((TextView) main.findViewById(R.id.tv_date)).setText(date);
        // The name-length picker is a dialog, so its views are found through the latest dialog
        // rather than the activity.
        Screens.click(main.findViewById(R.id.tv_dsz));
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.click(picker.findViewById(dsz));
        Screens.click(picker.findViewById(R.id.iv_pop_yes));
        Screens.click(main.findViewById(R.id.iv_get));
        // The deck activity is launched from the intent that main started.
        return Screens.next(main);
    }

    /** Waits for the names loaded off the UI thread to be dealt, and for the loading layer to go. */
    private static SwipeFlingAdapterView dealt(Activity list) throws InterruptedException {
        SwipeFlingAdapterView deck = list.findViewById(R.id.sfav_card);
        // Up to 400 rounds of 50 ms, about 20 s, while the adapter is still null.
        for (int i = 0; i < 400 && deck.getAdapter() == null; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        assertNotNull(deck.getAdapter());
        // After the adapter arrives, 1 s of posted work lets the loading layer go.
        advance(1000);
        return deck;
    }

    /**
     * Both purchase paths fail: buying shows "支付未完成" and restoring shows "没有可恢复的购买".
     */
    private static void payAndRestore(Activity list) {
        Screens.click(list.findViewById(R.id.ll_getpro_get));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        Screens.click(list.findViewById(R.id.iv_pop_proback));
        assertEquals("没有可恢复的购买", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a layer's background, outside its content. */
    private static void tapOutside(View inLayer) {
        // Climbs to the ancestor whose parent is the activity's content frame, which is the
        // layer's root. inLayer must lie inside that frame.
        View v = inLayer;
        while (((View) v.getParent()).getId() != android.R.id.content) {
            v = (View) v.getParent();
        }
        // Clicking the layer root, rather than its content, acts as a tap on the background.
        Screens.click(v);
        advance(1000);
    }

    private static void advance(long ms) {
        // Runs main-looper tasks that become due within ms, so delayed posts of that length
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Copies the adapter items in order, so index 0 is the top card.
     */
    private static List<MingZi> names(SwipeFlingAdapterView deck) {
        List<MingZi> names = new ArrayList<>();
        for (int i = 0; i < deck.getAdapter().getCount(); i++) {
            names.add((MingZi) deck.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Item 0 is the top card, the one the selected view shows.
     */
    private static MingZi top(SwipeFlingAdapterView deck) {
        return (MingZi) deck.getAdapter().getItem(0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
