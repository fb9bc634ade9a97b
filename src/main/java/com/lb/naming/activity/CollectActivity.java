/*
 * Shows the names saved under the "collect" preference and lets the user open one in
 * NameDetailActivity, delete one by swiping, or clear them all through a confirmation layer. The
 * "collect" value is a list of name keys, each followed by "、". Each key has its own preference
 * holding three "_"-separated fields. getNameList rebuilds collectNames from both on resume and
 * after each deletion, and the adapter is then notified. A tap goes through toDetail, which looks
 * up the name's characters in DictionaryUtil.zis and converts the stored date with LunarManager
 * before starting the detail screen; canClick, shared by the tap listener, toDetail and onResume,
 * keeps repeated taps from starting more than one screen.
 */
package com.lb.naming.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lb.naming.R;
import com.lb.naming.adapter.CollectAdapter;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.bean.CollectName;
import com.lb.naming.bean.MingZi;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.LunarManager;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.SYTextView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class CollectActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    SwipeRecyclerView rv_list;

    @BindView(R.id.ll_no_collect)
    LinearLayout ll_no_collect;

    @BindView(R.id.syt_qk)
    SYTextView syt_qk;

    /**
     * Built over the collectNames list, which getNameList clears and refills in place before
     * notifyDataSetChanged is called.
     */
    CollectAdapter adapter;

    List<CollectName> collectNames = new ArrayList<>();

    /**
     * Set to false when a row is tapped. It returns to true when toDetail gives up or the activity
     * resumes, so taps made before the detail screen appears start nothing more.
     */
    private boolean canClick = true;

    /**
     * Holds the last value read from the "collect" preference. The swipe-delete handler edits this
     * cached copy, so it is only current after getNameList has run.
     */
    String collect = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new CollectAdapter(this, collectNames);
        adapter.setOnItemClickListener(new CollectAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (canClick) {
                    canClick = false;
                    toDetail(adapter.getItem(position));
                }
            }
        });

        // Each row gets a single right-side delete item, 70 by 48 dp, with white text.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu menu, int viewType) {
                SwipeMenuItem swipeDeleteItem = new SwipeMenuItem(CollectActivity.this)
                        .setText("删除")
                        .setTextColor(0xffffffff)
                        .setWidth(CommonUtil.dpToPx(getResources(), 70))
                        .setHeight(CommonUtil.dpToPx(getResources(), 48))
                        .setBackground(R.drawable.bg_gradient);//设置删除按钮背景色
                //右侧添加一个菜单
                menu.addMenuItem(swipeDeleteItem);
            }
        };

        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                CollectName name = adapter.getItem(adapterPosition);
                // The name key and its whole "、"-terminated entry in "collect" are both removed.
                // Otherwise getNameList would list the name again.
                PreferenceUtil.remove(name.getName());
                // The leading "、" lets the first entry match the same pattern as the rest, and
                // substring(1) drops it again. For example, removing A from "A、B、" gives "、A、B、",
                // then "、B、", then "B、".
                PreferenceUtil.put("collect", ("、" + collect).replace("、" + name.getName() + "、", "、").substring(1));
                // Reloading rebuilds collectNames from the updated preference, and the adapter
                // then redraws the rows.
                getNameList();
                adapter.notifyDataSetChanged();
            }
        };

        rv_list.setSwipeMenuCreator(menuCreator);
        rv_list.setOnItemMenuClickListener(menuClickListener);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    /**
     * Reads the saved list and rebuilds collectNames. An empty "collect" value instead shows the
     * empty-state layout and hides both the list and the clear button.
     */
    private void getNameList() {
        collect = PreferenceUtil.getString("collect", "");
        if (TextUtils.isEmpty(collect)) {
            rv_list.setVisibility(View.GONE);
            ll_no_collect.setVisibility(View.VISIBLE);
            syt_qk.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings, so the final "、" yields no empty key:
            // "A、B、" gives A and B.
            String[] splits = collect.split("、");
            collectNames.clear();
            for (int i = 0; i < splits.length; i++) {
                // A key whose own preference is empty is skipped and not listed.
                String str = PreferenceUtil.getString(splits[i], "");
                if (!TextUtils.isEmpty(str)) {
                    // The stored value must split into exactly three "_" parts. The third must
                    // parse as an int, or Integer.parseInt throws NumberFormatException, and the
                    // first part is passed as the last constructor argument.
                    String[] ss = str.split("_");
                    if (ss.length == 3) {
                        collectNames.add(new CollectName(splits[i], ss[1], Integer.parseInt(ss[2]), ss[0]));
                    } else {
                        // An entry with any other part count is blanked, and its "key、" text is
                        // removed from "collect" so it is not read next time. The in-memory
                        // collect string is left as it was.
                        PreferenceUtil.put(splits[i], "");
                        PreferenceUtil.put("collect", collect.replace(splits[i] + "、", ""));
                    }
                }
            }
        }

    }

    /**
     * Runs when the screen first shows and whenever the user returns to it. It re-enables taps and
     * reloads the list so the rows match the current preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canClick = true;
        getNameList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Expects the name key as two parts joined by "_". A part of length 2 is looked up character
     * by character in DictionaryUtil.zis, and any other part is looked up whole. First-part
     * results go into fns and second-part results into zis. A key of another shape, or any failed
     * lookup, re-enables taps and opens nothing.
     */
    private void toDetail(CollectName name) {
        String[] str = name.getName().split("_");
        if (str.length == 2) {
            List fns = new ArrayList<>();
            List zis = new ArrayList<>();
            boolean isOk = true;
            if (str[0].length() == 2) {
                if ((DictionaryUtil.zis.get(str[0].substring(0, 1)) == null) || (DictionaryUtil.zis.get(str[0].substring(1, 2)) == null)) {
                    isOk = false;
                } else {
                    fns.add(DictionaryUtil.zis.get(str[0].substring(0, 1)));
                    fns.add(DictionaryUtil.zis.get(str[0].substring(1, 2)));
                }
            } else {
                if ((DictionaryUtil.zis.get(str[0]) == null)) {
                    isOk = false;
                } else {
                    fns.add(DictionaryUtil.zis.get(str[0]));
                }
            }

            if (str[1].length() == 2) {
                if ((DictionaryUtil.zis.get(str[1].substring(0, 1)) == null) || (DictionaryUtil.zis.get(str[1].substring(1, 2)) == null)) {
                    isOk = false;
                } else {
                    zis.add(DictionaryUtil.zis.get(str[1].substring(0, 1)));
                    zis.add(DictionaryUtil.zis.get(str[1].substring(1, 2)));
                }
            } else {
                if ((DictionaryUtil.zis.get(str[1]) == null)) {
                    isOk = false;
                } else {
                    zis.add(DictionaryUtil.zis.get(str[1]));
                }
            }

            if (isOk) {
                LunarManager manager = new LunarManager();
                // The year, month, day and hour are the numbers before 年, between 年 and 月, between
                // 月 and 日, and between 日 and 点 of the stored date. If a marker is missing, indexOf
                // returns -1 and substring throws.
                LunarManager.LunarCalendar calendar = manager.solar2lunar(Integer.parseInt(name.getDate().substring(0, name.getDate().indexOf("年"))),
                        Integer.parseInt(name.getDate().substring(name.getDate().indexOf("年") + 1, name.getDate().indexOf("月"))),
                        Integer.parseInt(name.getDate().substring(name.getDate().indexOf("月") + 1, name.getDate().indexOf("日"))),
                        Integer.parseInt(name.getDate().substring(name.getDate().indexOf("日") + 1, name.getDate().indexOf("点"))));

                Intent intent = new Intent(this, NameDetailActivity.class);
                putLunar(intent, calendar);
                intent.putExtra("fns", (Serializable) fns);

                // Builds the name object from the second part and its character count with a fresh
                // five-element int array. It is passed with fns to DictionaryUtil.countOne before
                // being sent as the "mz" extra.
                MingZi mingZi = new MingZi(0, str[1], name.getSex(), str[1].length(), new int[5]);
                mingZi.setZis(zis);
                DictionaryUtil.countOne(fns, mingZi);
                intent.putExtra("mz", mingZi);
                PreferenceUtil.put("sex", name.getSex());
                startActivity(intent);
            } else {
                canClick = true;
            }
        } else {
            canClick = true;
        }
    }

    /**
     * Copies each calendar field into an extra. "rq" rebuilds the solar date in the same 年月日点 form
     * that toDetail parses. "lrq" joins the lunar year, the lunar month and day, and the lunar
     * time with two-space gaps.
     */
    private void putLunar(Intent intent, LunarManager.LunarCalendar calendar) {
        intent.putExtra("rq", calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日" + calendar.getTime() + "点");
        intent.putExtra("lrq", calendar.getlYear() + "  " + calendar.getlMonth() + calendar.getlDay() + "  " + calendar.getlTime());
        intent.putExtra("bazi", calendar.getEights());
        intent.putExtra("shishen", calendar.getShishens());
        intent.putExtra("canggan", calendar.getCangans());
        intent.putExtra("nayin", calendar.getNayin());
        intent.putExtra("wuxingC", calendar.getWuxingC());
        intent.putExtra("sx", calendar.getZodiac());
    }

    /**
     * The back arrow closes the activity, and the clear button opens the confirmation layer.
     */
    @OnClick({R.id.iv_collect_back, R.id.syt_qk})
    public void onClcik(View view) {
        switch (view.getId()) {
            case R.id.iv_collect_back:
                finish();
                break;
            case R.id.syt_qk:
                showPop();
                break;
        }
    }

    /**
     * Created on the first showPop and reused afterwards.
     */
    AnyLayer anyLayer = null;
    /**
     * The inflated confirmation layout, kept across calls. Inside onClcik, the parameter of the
     * same name hides this field.
     */
    View view = null;

    /**
     * A new listener is built on every call but attached only when the layout is first inflated.
     * The first one therefore handles all later clicks, and since it reads the fields, it acts the
     * same.
     */
    private void showPop() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.syt_pop_del:
                        // Removes every key listed in "collect", then "collect" itself. The reload
                        // that follows takes the empty-state branch.
                        PreferenceUtil.remove(PreferenceUtil.getString("collect", "").split("、"));
                        PreferenceUtil.remove("collect");
                        getNameList();
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Both buttons end by dismissing the layer, and the cancel button does nothing
                // else.
                if (anyLayer != null && anyLayer.isShow()) {
                    anyLayer.dismiss();
                }
            }
        };
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.popwindow_del, null);
            view.findViewById(R.id.syt_pop_qx).setOnClickListener(clickListener);
            view.findViewById(R.id.syt_pop_del).setOnClickListener(clickListener);
        }
        // The layer is centred over a dimmed background and slides in from the top and back out to
        // the top.
        if (anyLayer == null) {
            anyLayer = AnyLayer.with(this)
                    .contentView(view)
                    .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                    .backgroundColorInt(0x66000000)
                    .contentAnim(new LayerManager.IAnim() {
                        @Override
                        public Animator inAnim(View content) {
                            return AnimHelper.createTopInAnim(content);
                        }

                        @Override
                        public Animator outAnim(View content) {
                            return AnimHelper.createTopOutAnim(content);
                        }
                    });
        }
        anyLayer.show();
    }
}
