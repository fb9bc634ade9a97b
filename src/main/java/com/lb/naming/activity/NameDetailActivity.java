/*
 * Shows the detail screen for one generated name: a score badge, a tone sentence, per-character
 * meaning, idiom and structure lists, a four-pillar chart with five-element percentages, zodiac
 * checks and five-grid numerology. initView fills everything once, from Intent extras (a MingZi
 * under "mz", a Zi list under "fns", and string and int arrays for the chart) and from
 * DictionaryUtil tables. initZHFX must run first, because it loads mz and fns and builds allName,
 * which the later steps read. A RadioGroup picks which of four panels is visible. Without the
 * "pro" preference, and when CommonUtil.isShowAd() is true, the last three panels are replaced by
 * a lock panel that opens a purchase dialog, and a successful pay or restore writes the pro flags,
 * sets isPro and re-applies the panel choice.
 */
package com.lb.naming.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.lb.naming.R;
import com.lb.naming.application.App;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.bean.Zi;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.ArcBackGroundView;
import com.lb.naming.view.PWHTextView;
import com.lb.naming.view.SYTextView;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class NameDetailActivity extends BaseActivity {

    @BindView(R.id.wv_detail)
    WebView wb;

    @BindView(R.id.sytv_jixiong)
    SYTextView sytv_jixiong;
    @BindView(R.id.pwhtv_name)
    PWHTextView pwhtv_name;
    @BindView(R.id.pwhtv_name2)
    PWHTextView pwhtv_name2;

    /**
     * Name being shown, read from the "mz" extra. It supplies the characters, the five grid
     * numbers read through getWg, the score and the sex stored with a favourite.
     */
    MingZi mz;
    /**
     * Characters from the "fns" extra. initWuGe handles one or two entries, and these characters
     * come first in allName.
     */
    List<Zi> fns;

    @BindView(R.id.ll_mzjx)
    LinearLayout ll_mzjx;
    @BindView(R.id.ll_cymj)
    LinearLayout ll_cymj;
    @BindView(R.id.ll_mzyl)
    LinearLayout ll_mzyl;
    @BindView(R.id.ll_mzzx)
    LinearLayout ll_mzzx;

    @BindView(R.id.rly_detail)
    RelativeLayout rly_detail;

    @BindView(R.id.ll_bzml)
    LinearLayout ll_bzml;
    @BindView(R.id.ll_sxxj)
    LinearLayout ll_sxxj;
    @BindView(R.id.ll_wgsl)
    LinearLayout ll_wgsl;
    @BindView(R.id.ll_zhfx)
    LinearLayout ll_zhfx;

    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;

    @BindView(R.id.iv_sx)
    ImageView iv_sx;

    @BindView(R.id.syt_sx_sx)
    SYTextView syt_sx_sx;

    @BindView(R.id.ll_sxjy)
    LinearLayout ll_sxjy;
    @BindView(R.id.ll_sxxy)
    LinearLayout ll_sxxy;
    @BindView(R.id.tv_item)
    TextView tv_item;
    @BindView(R.id.tv_sxjy)
    TextView tv_sxjy;
    @BindView(R.id.tv_sxxy)
    TextView tv_sxxy;
    @BindView(R.id.iv_detail_love)
    ImageView iv_detail_love;
    /**
     * Currently shown purchase dialog. After a successful pay or restore it is replaced by the
     * result of App.getProShow, so later dismiss checks act on that newer dialog.
     */
    AnyLayer anyLayer;

    @BindView(R.id.scroll_main)
    NestedScrollView scroll_main;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;
    @BindView(R.id.rl_group_old)
    RelativeLayout rl_group_old;
    @BindView(R.id.rg_group)
    RadioGroup rg_group;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.tv_pro_tips)
    TextView tv_pro_tips;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    /**
     * True while rg_group sits in the pinned rl_group container. The scroll listener uses it so
     * that views are moved only when the 105dp threshold is crossed, not on every scroll event.
     */
    boolean isShow = false;

    /**
     * mzjx, cymj and mzzx hold one HTML line per character of mz, in character order, so index i
     * of each list matches the i-th TextView added in initZHFX.
     */
    List<String> mzjx = new ArrayList<>();
    List<String> cymj = new ArrayList<>();
    List<String> mzzx = new ArrayList<>();

    /**
     * Favourite key: the fns characters, then "_", then mz's name. For example, fns "王" with name
     * "一二" gives "王_一二". It is built in initZHFX and read by initCollect and by the favourite
     * toggle.
     */
    String allName = "";

    /**
     * Value of the "rq" extra, set in initBaZi and saved inside a favourite entry together with
     * the score and sex.
     */
    String rq = "";

    /**
     * Read once when the activity object is created. In this class only the pay and restore
     * success callbacks change it afterwards, and every tab change branches on it.
     */
    boolean isPro = PreferenceUtil.getBoolean("pro", false);
    /**
     * toPay and isReq are both set to true when permission request 2 is granted, just before
     * payForPro runs.
     */
    boolean toPay = false;
    boolean isReq = false;
    /**
     * Base event value passed to TXMD; payForPro passes it with "_topay" appended.
     */
    String tag = "pro_lock";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pins the tab bar once the page scrolls past 105dp, and unpins it when scrolling back
        // above that point.
        scroll_main.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > CommonUtil.dpToPx(getResources(), 105)) {
                    if (!isShow) {
                        // A view can have only one parent, so rg_group is removed from its old
                        // container before it is added to rl_group. At the same moment rl_head is
                        // shown and rl_top is hidden.
                        rl_group_old.removeView(rg_group);
                        rl_group.addView(rg_group);
                        rl_group_old.setVisibility(View.INVISIBLE);
                        rl_head.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.INVISIBLE);
                        isShow = true;
                    }
                } else {
                    if (isShow) {
                        // Reverse move. The group returns to rl_group_old and the header views get
                        // their original visibility back.
                        rl_group.removeView(rg_group);
                        rl_group_old.addView(rg_group);
                        rl_group_old.setVisibility(View.VISIBLE);
                        rl_head.setVisibility(View.INVISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        isShow = false;
                    }
                }
            }
        });
        // Order matters. initZHFX loads mz and fns and builds allName; initWuGe and initBaZi
        // (through initSX) read mz and fns; initBaZi sets rq; and initCollect needs the finished
        // allName.
        initZHFX();
        initBaZi();
        initWuGe();
        setLayout();
        initCollect();
    }

    /**
     * Sets the heart icon from the saved favourites list. Prefixing the list with "、" lets the
     * first entry match too: "甲_乙、丙_丁、" becomes "、甲_乙、丙_丁、", which contains "、甲_乙、" but not a
     * partial key such as "、_乙、".
     */
    private void initCollect() {
        String collect = PreferenceUtil.getString("collect", "");
        // Favourites are kept as one "、"-joined string, and a search for the whole entry, between
        // "、"s, decides whether this name is in it.
        if (("、" + collect).indexOf("、" + allName + "、") >= 0) {
            iv_detail_love.setImageDrawable(getResources().getDrawable(R.mipmap.detail_love));
        } else {
            iv_detail_love.setImageDrawable(getResources().getDrawable(R.mipmap.detail_love_n));
        }
    }

    /**
     * Fills the five-grid panel. Four slots show each character with its stroke count. Then each
     * of the five numbers from mz.getWg() is looked up in a DictionaryUtil.wuge row, where column
     * 0 is the short label, column 1 the meaning, column 2 the verdict text, and columns 3 to 6
     * are joined with "。" into the explanation.
     */
    private void initWuGe() {
        // Slots 0 and 1 hold the fns characters. With only one character, slot 0 shows the
        // placeholder "1" and the character moves to slot 1.
        if (fns.size() == 2) {
            ((TextView) findViewById(R.id.syt_wg_0)).setText(fns.get(0).getName() + "       " + fns.get(0).getBiHua());
            ((TextView) findViewById(R.id.syt_wg_1)).setText(fns.get(1).getName() + "       " + fns.get(1).getBiHua());
        } else {
            ((TextView) findViewById(R.id.syt_wg_0)).setText(1 + "");
            ((TextView) findViewById(R.id.syt_wg_1)).setText(fns.get(0).getName() + "       " + fns.get(0).getBiHua());
        }
        // Slots 2 and 3 hold mz's characters. With only one, the outer slot 3 shows "1" and the
        // character stays in slot 2.
        if (mz.getZis().size() == 2) {
            ((TextView) findViewById(R.id.syt_wg_2)).setText(mz.getZis().get(0).getName() + "       " + mz.getZis().get(0).getBiHua());
            ((TextView) findViewById(R.id.syt_wg_3)).setText(mz.getZis().get(1).getName() + "       " + mz.getZis().get(1).getBiHua());
        } else {
            ((TextView) findViewById(R.id.syt_wg_3)).setText(1 + "");
            ((TextView) findViewById(R.id.syt_wg_2)).setText(mz.getZis().get(0).getName() + "       " + mz.getZis().get(0).getBiHua());
        }
        ((SYTextView) findViewById(R.id.syt_tg)).setText("天格 " + mz.getWg()[0]);
        ((SYTextView) findViewById(R.id.syt_rg)).setText("人格 " + mz.getWg()[1]);
        ((SYTextView) findViewById(R.id.syt_dg)).setText("地格 " + mz.getWg()[2]);
        ((SYTextView) findViewById(R.id.syt_zg)).setText("总格 " + mz.getWg()[3]);
        ((SYTextView) findViewById(R.id.syt_wg)).setText("外格 " + mz.getWg()[4]);

        SYTextView syt_t_tg = findViewById(R.id.syt_t_tg);
        SYTextView syt_t_rg = findViewById(R.id.syt_t_rg);
        SYTextView syt_t_dg = findViewById(R.id.syt_t_dg);
        SYTextView syt_t_zg = findViewById(R.id.syt_t_zg);
        SYTextView syt_t_wg = findViewById(R.id.syt_t_wg);

        // The three badge drawables are created once, sized to 24dp and shared by all five rows.
        // setCompoundDrawables uses each drawable's own bounds, so without setBounds the icons
        // would have no size.
        Drawable ji = getResources().getDrawable(R.mipmap.wg_ji);
        ji.setBounds(0, 0, CommonUtil.dpToPx(getResources(), 24), CommonUtil.dpToPx(getResources(), 24));
        Drawable ping = getResources().getDrawable(R.mipmap.wg_ping);
        ping.setBounds(0, 0, CommonUtil.dpToPx(getResources(), 24), CommonUtil.dpToPx(getResources(), 24));
        Drawable xiong = getResources().getDrawable(R.mipmap.wg_xiong);
        xiong.setBounds(0, 0, CommonUtil.dpToPx(getResources(), 24), CommonUtil.dpToPx(getResources(), 24));
        // Row index is (number − 1) % 80. So 1 maps to row 0 and 80 to row 79, while 81 wraps back
        // to row 0 and 85 to row 4.
        syt_t_tg.setText("天格：" + mz.getWg()[0] + " " + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][0]);
        // Test order matters. A verdict containing "半" gets the orange middle badge even if it
        // also contains "吉". Otherwise "吉" gives the red badge, and any other verdict gets the
        // blue one. The four rows below repeat the same rule for grid entries 1 to 4.
        if (DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][2].indexOf("半") != -1) {
            syt_t_tg.setCompoundDrawables(ping, null, null, null);
            syt_t_tg.setTextColor(0xFFF5A731);
        } else if (DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][2].indexOf("吉") != -1) {
            syt_t_tg.setCompoundDrawables(ji, null, null, null);
            syt_t_tg.setTextColor(0xFFE2525C);
        } else {
            syt_t_tg.setCompoundDrawables(xiong, null, null, null);
            syt_t_tg.setTextColor(0xFF4F6FCE);
        }
        syt_t_rg.setText("人格：" + mz.getWg()[1] + " " + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][0]);
        if (DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][2].indexOf("半") != -1) {
            syt_t_rg.setCompoundDrawables(ping, null, null, null);
            syt_t_rg.setTextColor(0xFFF5A731);
        } else if (DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][2].indexOf("吉") != -1) {
            syt_t_rg.setCompoundDrawables(ji, null, null, null);
            syt_t_rg.setTextColor(0xFFE2525C);
        } else {
            syt_t_rg.setCompoundDrawables(xiong, null, null, null);
            syt_t_rg.setTextColor(0xFF4F6FCE);
        }

        syt_t_dg.setText("地格：" + mz.getWg()[2] + " " + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][0]);
        if (DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][2].indexOf("半") != -1) {
            syt_t_dg.setCompoundDrawables(ping, null, null, null);
            syt_t_dg.setTextColor(0xFFF5A731);
        } else if (DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][2].indexOf("吉") != -1) {
            syt_t_dg.setCompoundDrawables(ji, null, null, null);
            syt_t_dg.setTextColor(0xFFE2525C);
        } else {
            syt_t_dg.setCompoundDrawables(xiong, null, null, null);
            syt_t_dg.setTextColor(0xFF4F6FCE);
        }

        syt_t_zg.setText("总格：" + mz.getWg()[3] + " " + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][0]);
        if (DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][2].indexOf("半") != -1) {
            syt_t_zg.setCompoundDrawables(ping, null, null, null);
            syt_t_zg.setTextColor(0xFFF5A731);
        } else if (DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][2].indexOf("吉") != -1) {
            syt_t_zg.setCompoundDrawables(ji, null, null, null);
            syt_t_zg.setTextColor(0xFFE2525C);
        } else {
            syt_t_zg.setCompoundDrawables(xiong, null, null, null);
            syt_t_zg.setTextColor(0xFF4F6FCE);
        }

        syt_t_wg.setText("外格：" + mz.getWg()[4] + " " + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][0]);
        if (DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][2].indexOf("半") != -1) {
            syt_t_wg.setCompoundDrawables(ping, null, null, null);
            syt_t_wg.setTextColor(0xFFF5A731);
        } else if (DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][2].indexOf("吉") != -1) {
            syt_t_wg.setCompoundDrawables(ji, null, null, null);
            syt_t_wg.setTextColor(0xFFE2525C);
        } else {
            syt_t_wg.setCompoundDrawables(xiong, null, null, null);
            syt_t_wg.setTextColor(0xFF4F6FCE);
        }

        ((TextView) findViewById(R.id.tv_h_tg)).setText(Html.fromHtml("<font color='#BA464E'>【含义】</font> " + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][1]));
        ((TextView) findViewById(R.id.tv_h_rg)).setText(Html.fromHtml("<font color='#BA464E'>【含义】</font> " + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][1]));
        ((TextView) findViewById(R.id.tv_h_dg)).setText(Html.fromHtml("<font color='#BA464E'>【含义】</font> " + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][1]));
        ((TextView) findViewById(R.id.tv_h_zg)).setText(Html.fromHtml("<font color='#BA464E'>【含义】</font> " + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][1]));
        ((TextView) findViewById(R.id.tv_h_wg)).setText(Html.fromHtml("<font color='#BA464E'>【含义】</font> " + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][1]));

        ((TextView) findViewById(R.id.tv_s_tg)).setText(Html.fromHtml("<font color='#BA464E'>【解释】</font> "
                + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][3] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][4] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][5] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[0] - 1) % 80][6]));
        ((TextView) findViewById(R.id.tv_s_rg)).setText(Html.fromHtml("<font color='#BA464E'>【解释】</font> "
                + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][3] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][4] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][5] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[1] - 1) % 80][6]));
        ((TextView) findViewById(R.id.tv_s_dg)).setText(Html.fromHtml("<font color='#BA464E'>【解释】</font> "
                + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][3] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][4] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][5] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[2] - 1) % 80][6]));
        ((TextView) findViewById(R.id.tv_s_zg)).setText(Html.fromHtml("<font color='#BA464E'>【解释】</font> "
                + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][3] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][4] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][5] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[3] - 1) % 80][6]));
        ((TextView) findViewById(R.id.tv_s_wg)).setText(Html.fromHtml("<font color='#BA464E'>【解释】</font> "
                + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][3] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][4] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][5] + "。"
                + DictionaryUtil.wuge[(mz.getWg()[4] - 1) % 80][6]));
    }

    /**
     * Reads mz and fns from the Intent and builds allName plus the tone sentence. For each of mz's
     * characters it adds one TextView to the meaning, idiom and structure containers.
     */
    private void initZHFX() {
        Intent intent = getIntent();
        mz = (MingZi) intent.getSerializableExtra("mz");
        fns = (List<Zi>) intent.getSerializableExtra("fns");
        String sds = "";
        // Each fns character is appended to allName. Its tone label, looked up in
        // DictionaryUtil.sds by the getShengDiao index, is appended to sds with a trailing "、".
        for (Zi z : fns) {
            allName += z.getName();
            sds += DictionaryUtil.sds[z.getShengDiao()] + "、";
        }
        allName += "_" + mz.getName();

        // The list panels and the tone sentence are built only when mz, fns and mz's character
        // list are all non-null.
        if (mz != null && fns != null && mz.getZis() != null) {
            setName(fns, mz);
            // The tone sentence starts with the full name without "_", followed by the fns tones.
            // The loop then adds one tone per mz character.
            String desc = allName.replace("_","") + "声调为" + sds;
            // tv_item acts as a template: every generated TextView gets this same LayoutParams
            // object and tv_item's text colours.
            ViewGroup.LayoutParams layoutParams = tv_item.getLayoutParams(); //取控件textView当前的布局参数
            for (int i = 0; i < mz.getZis().size(); i++) {
                Zi zi = mz.getZis().get(i);

                mzjx.add("<font color='#CA3B4A'>【" + zi.getName() + "】</font> " + zi.getDescription());
                cymj.add("<font color='#CA3B4A'>【" + zi.getName() + "】</font> " + zi.getChengYuArr());
                // If the structure text already starts with "笔画", the radical is put first and the
                // structure text is used as it is. Otherwise the line reads structure, then
                // radical, then a stroke count built from getBiHua.
                mzzx.add("<font color='#CA3B4A'>【" + zi.getName() + "】</font> " + (zi.getJieGou().startsWith("笔画")? "部首“" + zi.getBuShou() + "”," + zi.getJieGou() : zi.getJieGou()+",部首“" + zi.getBuShou() + "”,笔画" + zi.getBiHua() + "画"));

                desc += DictionaryUtil.sds[zi.getShengDiao()] + "、";
                TextView mzjxTV = new TextView(this);
                TextView cymjTV = new TextView(this);
                TextView mzzxTV = new TextView(this);
                mzjxTV.setLayoutParams(layoutParams);
                mzjxTV.setTextSize(13);
                mzjxTV.setTextColor(tv_item.getTextColors());
                cymjTV.setLayoutParams(layoutParams);
                cymjTV.setTextSize(13);
                cymjTV.setTextColor(tv_item.getTextColors());
                mzzxTV.setLayoutParams(layoutParams);
                mzzxTV.setTextSize(13);
                mzzxTV.setTextColor(tv_item.getTextColors());

                mzjxTV.setText(Html.fromHtml(mzjx.get(i)));
                ll_mzjx.addView(mzjxTV);
                cymjTV.setText(Html.fromHtml(cymj.get(i)));
                ll_cymj.addView(cymjTV);
                mzzxTV.setText(Html.fromHtml(mzzx.get(i)));
                ll_mzzx.addView(mzzxTV);
            }
            // Cuts the last "、" left by the loop before adding the closing phrase. For example,
            // "…A、B、" becomes "…A、B，声律优美，朗朗上口。".
            desc = desc.substring(0, desc.length() - 1) + "，声律优美，朗朗上口。";

            TextView mzylTV = new TextView(this);
            mzylTV.setLayoutParams(layoutParams);
            mzylTV.setTextSize(13);
            mzylTV.setTextColor(tv_item.getTextColors());
            mzylTV.setText(desc);
            ll_mzyl.addView(mzylTV);
        }
    }


    /**
     * Sends each tab change to setLayoutShow. Until the first change, the visible panel is
     * whatever the layout declares.
     */
    private void setLayout() {
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setLayoutShow(checkedId);
            }
        });
    }

    /**
     * Shows the panel for the given RadioButton id, or the lock panel, depending on isPro, the tab
     * and CommonUtil.isShowAd(). The pay and restore callbacks also call it with the currently
     * checked id to unlock the open tab.
     */
    private void setLayoutShow(int id) {
        // Resets scrolling so the new panel starts at its top. This also puts scrollY under the
        // 105dp threshold, so the scroll listener moves rg_group back to its original container.
        scroll_main.scrollTo(0, 0);
        // With pro, the lock is hidden and exactly the chosen panel is visible. An id other than
        // radio1 to radio4 leaves the panels as they were.
        if (isPro) {
            //解锁检查
            ll_lock.setVisibility(View.GONE);
            switch (id) {
                case R.id.radio1:
                    ll_zhfx.setVisibility(View.VISIBLE);
                    ll_bzml.setVisibility(View.GONE);
                    ll_sxxj.setVisibility(View.GONE);
                    ll_wgsl.setVisibility(View.GONE);
                    break;
                case R.id.radio2:
                    ll_zhfx.setVisibility(View.GONE);
                    ll_bzml.setVisibility(View.VISIBLE);
                    ll_sxxj.setVisibility(View.GONE);
                    ll_wgsl.setVisibility(View.GONE);
                    break;
                case R.id.radio3:
                    ll_zhfx.setVisibility(View.GONE);
                    ll_bzml.setVisibility(View.GONE);
                    ll_sxxj.setVisibility(View.VISIBLE);
                    ll_wgsl.setVisibility(View.GONE);
                    break;
                case R.id.radio4:
                    ll_zhfx.setVisibility(View.GONE);
                    ll_bzml.setVisibility(View.GONE);
                    ll_sxxj.setVisibility(View.GONE);
                    ll_wgsl.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Without pro, the first tab is never locked.
            if (id == R.id.radio1) {
                ll_zhfx.setVisibility(View.VISIBLE);
                ll_bzml.setVisibility(View.GONE);
                ll_sxxj.setVisibility(View.GONE);
                ll_wgsl.setVisibility(View.GONE);
                ll_lock.setVisibility(View.GONE);
            } else {
                // The lock is used only when CommonUtil.isShowAd() returns true. Otherwise the
                // non-pro path shows panels the same way the pro path does.
                if(CommonUtil.isShowAd()){
                    ViewGroup.LayoutParams lp = ll_lock.getLayoutParams();
                    // The lock fills the detail area below its top 392dp. On a 3x screen, 392dp is
                    // 1176px, so a measured height of 1500px gives a 324px lock. The value comes
                    // from rly_detail's last measure pass.
                    lp.height = rly_detail.getMeasuredHeight() - CommonUtil.dpToPx(getResources(), 392);
                    ll_lock.setLayoutParams(lp);
                    ll_zhfx.setVisibility(View.GONE);
                    ll_bzml.setVisibility(View.GONE);
                    ll_sxxj.setVisibility(View.GONE);
                    ll_wgsl.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    // Only the tip text differs between the locked tabs; all four content panels
                    // stay hidden.
                    switch (id) {
                        case R.id.radio2:
                            tv_pro_tips.setText("升级后即可查看八字排盘，五行旺弱");
                            break;
                        case R.id.radio3:
                            tv_pro_tips.setText("升级后即可查看生肖喜忌");
                            break;
                        case R.id.radio4:
                            tv_pro_tips.setText("升级后即可查看五格数理");
                            break;
                    }
                }else {
                    ll_lock.setVisibility(View.GONE);
                    switch (id) {
                        case R.id.radio1:
                            ll_zhfx.setVisibility(View.VISIBLE);
                            ll_bzml.setVisibility(View.GONE);
                            ll_sxxj.setVisibility(View.GONE);
                            ll_wgsl.setVisibility(View.GONE);
                            break;
                        case R.id.radio2:
                            ll_zhfx.setVisibility(View.GONE);
                            ll_bzml.setVisibility(View.VISIBLE);
                            ll_sxxj.setVisibility(View.GONE);
                            ll_wgsl.setVisibility(View.GONE);
                            break;
                        case R.id.radio3:
                            ll_zhfx.setVisibility(View.GONE);
                            ll_bzml.setVisibility(View.GONE);
                            ll_sxxj.setVisibility(View.VISIBLE);
                            ll_wgsl.setVisibility(View.GONE);
                            break;
                        case R.id.radio4:
                            ll_zhfx.setVisibility(View.GONE);
                            ll_bzml.setVisibility(View.GONE);
                            ll_sxxj.setVisibility(View.GONE);
                            ll_wgsl.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fills the chart from Intent extras. The shishen, bazi, canggan and nayin arrays are each
     * read at indexes 0 to 3, one per column. "wuxingC" is read at indexes 0 to 4, in the order
     * wood, fire, earth, metal, water shown by the labels.
     */
    private void initBaZi() {
        Intent intent = getIntent();
        rq = intent.getStringExtra("rq");
        String lrq = intent.getStringExtra("lrq");
        String sx = intent.getStringExtra("sx");
        String[] bazi = intent.getStringArrayExtra("bazi");
        String[] shishen = intent.getStringArrayExtra("shishen");
        String[] nayin = intent.getStringArrayExtra("nayin");
        String[] canggan = intent.getStringArrayExtra("canggan");
        int[] wuxing = intent.getIntArrayExtra("wuxingC");

        // A "sex" preference of 1 selects the female labels. Any other value, including the
        // default 0, selects the male ones.
        if (PreferenceUtil.getInt("sex", 0) == 1) {
            ((TextView) findViewById(R.id.syt_2_0)).setText("坤造");//乾造、坤造
            ((TextView) findViewById(R.id.syt_sex)).setText("女");
        } else {
            ((TextView) findViewById(R.id.syt_2_0)).setText("乾造");//乾造、坤造
            ((TextView) findViewById(R.id.syt_sex)).setText("男");
        }

        ((TextView) findViewById(R.id.syt_sx)).setText(sx);
        ((TextView) findViewById(R.id.syt_rq)).setText(rq);
        ((TextView) findViewById(R.id.syt_lrq)).setText(lrq);
        ((TextView) findViewById(R.id.syt_1_1)).setText(shishen[0]);
        ((TextView) findViewById(R.id.syt_1_2)).setText(shishen[1]);
        ((TextView) findViewById(R.id.syt_1_3)).setText(shishen[2]);
        ((TextView) findViewById(R.id.syt_1_4)).setText(shishen[3]);
        ((TextView) findViewById(R.id.syt_2_1)).setText(bazi[0]);
        ((TextView) findViewById(R.id.syt_2_2)).setText(bazi[1]);
        ((TextView) findViewById(R.id.syt_2_3)).setText(bazi[2]);
        ((TextView) findViewById(R.id.syt_2_4)).setText(bazi[3]);
        ((TextView) findViewById(R.id.syt_3_1)).setText(canggan[0]);
        ((TextView) findViewById(R.id.syt_3_2)).setText(canggan[1]);
        ((TextView) findViewById(R.id.syt_3_3)).setText(canggan[2]);
        ((TextView) findViewById(R.id.syt_3_4)).setText(canggan[3]);
        ((TextView) findViewById(R.id.syt_4_1)).setText(nayin[0]);
        ((TextView) findViewById(R.id.syt_4_2)).setText(nayin[1]);
        ((TextView) findViewById(R.id.syt_4_3)).setText(nayin[2]);
        ((TextView) findViewById(R.id.syt_4_4)).setText(nayin[3]);
        // Integer percentages that round down. For counts {2,3,1,1,1} the total is 8, giving 25,
        // 37, 12, 12 and 12. The received array itself is overwritten.
        int total = wuxing[0] + wuxing[1] + wuxing[2] + wuxing[3] + wuxing[4];
        for (int i = 0; i < wuxing.length; i++) {
            wuxing[i] = (wuxing[i] * 100) / total;
        }

        int wuxingSum = wuxing[0] + wuxing[1] + wuxing[2] + wuxing[3] + wuxing[4];
        // Flooring can leave the sum below 100; the shortfall goes to wood. In the example the sum
        // is 98, so wood becomes 27.
        if (wuxingSum != 100) {
            wuxing[0] += 100 - wuxingSum;
        }

        ((TextView) findViewById(R.id.tv_mu)).setText("木" + wuxing[0] + "%");
        ((TextView) findViewById(R.id.tv_huo)).setText("火" + wuxing[1] + "%");
        ((TextView) findViewById(R.id.tv_tu)).setText("土" + wuxing[2] + "%");
        ((TextView) findViewById(R.id.tv_jin)).setText("金" + wuxing[3] + "%");
        ((TextView) findViewById(R.id.tv_shui)).setText("水" + wuxing[4] + "%");

        ((ArcBackGroundView) findViewById(R.id.bg_mu)).setStyle(0xFF6CC18D, wuxing[0]);
        ((ArcBackGroundView) findViewById(R.id.bg_huo)).setStyle(0xFFE65B4C, wuxing[1]);
        ((ArcBackGroundView) findViewById(R.id.bg_tu)).setStyle(0xFF785945, wuxing[2]);
        ((ArcBackGroundView) findViewById(R.id.bg_jin)).setStyle(0xFFE9B350, wuxing[3]);
        ((ArcBackGroundView) findViewById(R.id.bg_shui)).setStyle(0xFF6C8CC1, wuxing[4]);
        // Runs last because it needs sx. It also reads mz, which initZHFX has already loaded.
        initSX(sx);
    }

    /**
     * Shows the zodiac animal, its favoured and avoided text, and a per-character verdict on
     * whether each of mz's characters, by itself or by its radical, is to be avoided or favoured.
     */
    private void initSX(String sx) {
        // index is sx's position in the twelve-animal string. It selects the
        // DictionaryUtil.shengxiao row and the image at the end of this method.
        int index = "鼠牛虎兔龙蛇马羊猴鸡狗猪".indexOf(sx);
        syt_sx_sx.setText("鼠牛虎兔龙蛇马羊猴鸡狗猪".substring(index, index + 1));
        tv_sxjy.setText(DictionaryUtil.shengxiao[index][1]);
        String sxxy = DictionaryUtil.shengxiao[index][3];
        String jy = DictionaryUtil.shengxiao[index][2];
        String jhl = "";
        // Column 2 is a string of earthly-branch characters. Each one is mapped by position to the
        // animal at the same position, so "午" (position 6) becomes "马". Both forms are then
        // checked.
        for (int i = 0; i < jy.length(); i++) {
            int branch = "子丑寅卯辰巳午未申酉戌亥".indexOf(jy.substring(i, i + 1));
            jhl += "鼠牛虎兔龙蛇马羊猴鸡狗猪".substring(branch, branch + 1);
        }

        // One verdict line per character is added to both ll_sxjy and ll_sxxy, in character order.
        if (mz != null) {
            for (int i = 0; i < mz.getZis().size(); i++) {
                TextView sxjyTV = new TextView(this);
                sxjyTV.setLayoutParams(tv_item.getLayoutParams());
                sxjyTV.setTextSize(13);
                sxjyTV.setTextColor(tv_item.getTextColors());
                // A character counts as avoided if its name or its radical appears in either the
                // branch string or the animal string built from it. For example, the branch "午"
                // yields "马", so any character with radical "马" is flagged.
                if (jy.indexOf(mz.getZis().get(i).getName()) == -1 && jy.indexOf(mz.getZis().get(i).getBuShou()) == -1 && jhl.indexOf(mz.getZis().get(i).getName()) == -1 && jhl.indexOf(mz.getZis().get(i).getBuShou()) == -1) {
                    sxjyTV.setText(Html.fromHtml("<font color='#CA3B4A'>【" + mz.getZis().get(i).getName() + "】</font>不是生肖忌用字，可放心使用"));
                    ll_sxjy.addView(sxjyTV);
                } else {
                    sxjyTV.setText(Html.fromHtml("<font color='#CA3B4A'>【" + mz.getZis().get(i).getName() + "】</font>是生肖忌用字，建议更换"));
                    ll_sxjy.addView(sxjyTV);
                }

                TextView sxxyTV = new TextView(this);
                sxxyTV.setTextSize(13);
                sxxyTV.setTextColor(tv_item.getTextColors());
                sxxyTV.setLayoutParams(tv_item.getLayoutParams()); //取控件textView当前的布局参数
                // The name is checked before the radical. A character that is listed itself gets
                // the plain message, even if its radical is also listed.
                if (sxxy.indexOf(mz.getZis().get(i).getName()) != -1) {
                    sxxyTV.setText(Html.fromHtml("<font color='#CA3B4A'>【" + mz.getZis().get(i).getName() + "】</font> 是生肖喜用字，可放心使用"));
                    ll_sxxy.addView(sxxyTV);
                } else if (sxxy.indexOf(mz.getZis().get(i).getBuShou()) != -1) {
                    sxxyTV.setText(Html.fromHtml("<font color='#CA3B4A'>【" + mz.getZis().get(i).getName() + "】</font> 部首“" + mz.getZis().get(i).getBuShou() + "”是生肖喜用部首，可放心使用"));
                    ll_sxxy.addView(sxxyTV);
                } else {
                    sxxyTV.setText(Html.fromHtml("<font color='#CA3B4A'>【" + mz.getZis().get(i).getName() + "】</font> 部首“" + mz.getZis().get(i).getBuShou() + "”不是生肖喜用部首，建议更换"));
                    ll_sxxy.addView(sxxyTV);
                }
            }
        }

        tv_sxxy.setText(sxxy);
        // Image resources are numbered from 1, so index 0 shows sx_1 and index 11 shows sx_12.
        if (index >= 0) {
            switch (index) {
                case 0:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_1));
                    break;
                case 1:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_2));
                    break;
                case 2:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_3));
                    break;
                case 3:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_4));
                    break;
                case 4:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_5));
                    break;
                case 5:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_6));
                    break;
                case 6:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_7));
                    break;
                case 7:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_8));
                    break;
                case 8:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_9));
                    break;
                case 9:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_10));
                    break;
                case 10:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_11));
                    break;
                case 11:
                    iv_sx.setImageDrawable(getResources().getDrawable(R.mipmap.sx_12));
                    break;
            }
        }
    }

    /**
     * Passes the name to both name views and builds the verdict badge from mz's score.
     */
    private void setName(List<Zi> fns, MingZi mz) {
        pwhtv_name.setName(fns, mz);
        pwhtv_name2.setName(fns, mz);
        int s = mz.getSorce();
        String sh;
        // Bands: 81 and up is 大吉, 76 to 80 is 中吉, 71 to 75 is 小吉, 65 to 70 is 末吉, and anything
        // lower is 平. For example, 76 gives "中 吉 / 76分".
        if (s > 80) {
            sh = "大 吉 / " + s + "分";
            // Only the top band changes the badge background and text colour. The other bands keep
            // the layout's look.
            sytv_jixiong.setBackgroundResource(R.mipmap.detail_ji_pro);
            sytv_jixiong.setTextColor(0xFF7A5B1C);
        } else if (s > 75) {
            sh = "中 吉 / " + s + "分";
        } else if (s > 70) {
            sh = "小 吉 / " + s + "分";
        } else if (s >= 65) {
            sh = "末 吉 / " + s + "分";
        } else {
            sh = "平 / " + s + "分";
        }
        sytv_jixiong.setText(sh);
    }

    /**
     * Handles back, the favourite toggle, sharing, and taps on the lock panel, which open the
     * purchase dialog.
     */
    @OnClick({R.id.iv_detail_back, R.id.iv_detail_love, R.id.iv_detail_share, R.id.ll_lock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_back:
                finish();
                break;
            case R.id.iv_detail_love:
                String collect = PreferenceUtil.getString("collect", "");
                // Removal: the separate allName entry is deleted, and "、name、" is replaced by "、"
                // before the added prefix is cut off. "、甲_乙、丙_丁、" without 甲_乙 becomes "丙_丁、".
                if (("、" + collect).indexOf("、" + allName + "、") >= 0) {
                    PreferenceUtil.remove(allName);
                    PreferenceUtil.put("collect", ("、" + collect).replace("、" + allName + "、", "、").substring(1));
                    iv_detail_love.setImageDrawable(getResources().getDrawable(R.mipmap.detail_love_n));
                    Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    // Appends with a trailing "、" so the list keeps its "key、" pattern, and stores
                    // rq, the score and the sex joined by "_" under allName itself.
                    collect += allName + "、";
                    PreferenceUtil.put(allName, rq + "_" + mz.getSorce() + "_" + mz.getSex());
                    PreferenceUtil.put("collect", collect);
                    iv_detail_love.setImageDrawable(getResources().getDrawable(R.mipmap.detail_love));
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_detail_share:
                BFYMethod.share(this);
                break;
            case R.id.ll_lock:
                TXMD(tag);
                // Price strings come from BFYConfig keys "money" and "original_price", with
                // defaults "18" and "66" when the keys are absent.
                anyLayer = App.getPro(BFYConfig.getOtherParamsForKey("money", "18"),
                        BFYConfig.getOtherParamsForKey("original_price", "66"),2, this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.ll_getpro_get:
                                        // Starts payment right away through checkToPay(), which
                                        // does not check any permission.
                                        checkToPay();
                                        break;
                                    case R.id.iv_pop_proback:
                                        // The restore path. Its success handler does the same work
                                        // as payForPro's.
                                        PayUtil.restorePay(NameDetailActivity.this, new PayListener.GetPayResult() {
                                            @Override
                                            public void onSuccess() {
                                                PreferenceUtil.put("pro", true);
                                                PreferenceUtil.put("newpro", true);
                                                if (anyLayer != null && anyLayer.isShow()) {
                                                    anyLayer.dismiss();
                                                }
                                                // Writing "pro" and "newpro" first means the
                                                // preference is already set before the new dialog is
                                                // created.
                                                anyLayer = App.getProShow(NameDetailActivity.this);
                                                isPro = true;

                                                // Re-applies the current tab so its panel replaces
                                                // the lock without another tab change.
                                                setLayoutShow(rg_group.getCheckedRadioButtonId());
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                anyLayer.show();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_name_detail;
    }

    /**
     * Continues a pay (request 2) or a restore (request 3) once READ_PHONE_STATE is granted. If
     * the permission is still missing, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                toPay = true;
                isReq = true;
                payForPro();
            }
        } else if (requestCode == 3) {
            // Request 3 is the code checkToPay(boolean) uses, so granting it there leads straight
            // into a restore.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PayUtil.restorePay(this, new PayListener.GetPayResult() {
                    @Override
                    public void onSuccess() {
                        PreferenceUtil.put("pro", true);
                        PreferenceUtil.put("newpro", true);
                        if (anyLayer != null && anyLayer.isShow()) {
                            anyLayer.dismiss();
                        }
                        anyLayer = App.getProShow(NameDetailActivity.this);
                        isPro = true;

                        setLayoutShow(rg_group.getCheckedRadioButtonId());
                    }
                });
            }
        }
    }

    /**
     * Starts payment and always returns true, whatever the permission state.
     */
    public boolean checkToPay() {
        payForPro();
        return true;
    }

    /**
     * Starts payment for the "money" price and, on success, records pro, swaps the dialog and
     * unlocks the current tab.
     */
    public void payForPro() {
        TXMD(tag + "_topay");
        PayUtil.pay(NameDetailActivity.this, BFYConfig.getOtherParamsForKey("money", "18"),new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                PreferenceUtil.put("pro", true);
                PreferenceUtil.put("newpro", true);
                if (anyLayer != null && anyLayer.isShow()) {
                    anyLayer.dismiss();
                }
                anyLayer = App.getProShow(NameDetailActivity.this);
                isPro = true;

                setLayoutShow(rg_group.getCheckedRadioButtonId());
            }
        });
    }

    /**
     * Returns true only if READ_PHONE_STATE is already granted. Otherwise it requests the
     * permission with code 3 and returns false, and the result arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkToPay(boolean showTip) {
        if (ActivityCompat.checkSelfPermission(NameDetailActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 3);
            return false;
        } else {
            return true;
        }
    }

    public void TXMD(String eventValue) {
    }

}
