/*
 * Shows a swipeable card deck of candidate given names built from the stored birth time, surname,
 * sex and name length. On start, resetAll runs getBaZi on a worker thread. getBaZi converts the
 * birth time to a lunar record, loads names matching its favoured element from the database and
 * scores a first batch of up to 500; getData then binds the deck on the UI thread. A left swipe
 * moves the top name onto the undo stack fanhui and refills from the pool m when ten or fewer
 * remain, while a right swipe or tap opens NameDetailActivity. A successful purchase or restore
 * sets the "pro" preference, clears m, subList and fanhui, and reloads through resetAll.
 */
package com.lb.naming.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.lb.naming.R;
import com.lb.naming.application.App;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.bean.Zi;
import com.lb.naming.test.CardAdapter;
import com.lb.naming.util.AnimUtil;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.LunarManager;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.SYTextView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 起名的结果列表
 */
public class NameListActivity extends BaseActivity {


    /**
     * Undo button: for Pro users it puts back the last name swiped left; for others it opens the
     * purchase layer.
     */
    @BindView(R.id.iv_nl_chmz)
    ImageView iv_nl_chmz;
    /**
     * Button that flings the top card right; onScroll grows its padding as the card is dragged
     * right.
     */
    @BindView(R.id.iv_nl_check)
    ImageView iv_nl_check;
    /**
     * Button that flings the top card left; onScroll grows its padding as the card is dragged
     * left.
     */
    @BindView(R.id.iv_nl_del)
    ImageView iv_nl_del;
    /**
     * Card stack fed by CardAdapter over subList; the top card is always subList index 0, which
     * the detail launches read.
     */
    @BindView(R.id.sfav_card)
    SwipeFlingAdapterView sfav_card;
    @BindView(R.id.wb)
    WebView wb;

    @BindView(R.id.iv_under)
    ImageView iv_under;

    /**
     * Character records for the one or two surname characters, built in getBaZi and passed to the
     * adapter, the scoring and every detail intent.
     */
    List<Zi> fns = new ArrayList<>();
    /**
     * Opened in getBaZi on the worker thread and closed in getData once the deck is bound, so
     * later refills work only from memory.
     */
    SQLiteDatabase db;
    /**
     * Pool of loaded names not yet dealt; it stays null until the first getBaZi, and resetAll
     * treats null as "never loaded".
     */
    List<MingZi> m;
    /**
     * The deck being shown; refills append to its end and undo inserts at index 0.
     */
    List<MingZi> subList = new ArrayList<>();

    CardAdapter adapter;
    /**
     * Names of the latest scored batch whose score is above 80.
     */
    List<MingZi> dajiList = new ArrayList<>();
    /**
     * Names swiped left, in order; undo takes the last entry back, so it works as a stack.
     */
    List<MingZi> fanhui = new ArrayList<>();
    /**
     * Holds whichever layer was shown last (loading, guide or purchase); hidemDialog dismisses
     * only that one.
     */
    AnyLayer al;
    /**
     * 80dp in pixels, set in onStart; onScroll uses it to scale how far the button padding grows.
     */
    int msize = 0;
    @BindView(R.id.syt_getpro_daji)
    SYTextView syt_getpro_daji;

    //检查是否跳转到PRO购买页面
    boolean toPay = false;
    //判断是否是高级版
    boolean isPro = PreferenceUtil.getBoolean("pro", false);
    /**
     * Set by getBaZi; putLunar reads it each time a detail page is opened.
     */
    LunarManager.LunarCalendar lunar;
    boolean isReq = false;
    /**
     * 10dp in pixels, the resting padding of the delete and check buttons.
     */
    int mpaddingSize = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRotate();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_namelist;
    }

    private void initRotate() {
    }

    @Override
    protected void onStart() {
        // Each start re-reads the Pro flag and hides the upgrade button for Pro users, and for
        // others when no ads are shown.
        super.onStart();
        msize = CommonUtil.dpToPx(getResources(), 80);
        mpaddingSize = CommonUtil.dpToPx(getResources(), 10);
        isPro = PreferenceUtil.getBoolean("pro", false);
        if (isPro) {
            setViewAfter();
        } else {
            if (!CommonUtil.isShowAd()) {
                setViewAfter();
            }
        }


        // When "newpro" is set, all three lists are emptied so that resetAll below reloads from
        // scratch; the flag is then cleared so this happens once. The null check is needed because
        // m is null before the first load.
        if (PreferenceUtil.getBoolean("newpro", false)) {
            if (subList != null && m != null && fanhui != null) {
                fanhui.clear();
                subList.clear();
                m.clear();
            }
            PreferenceUtil.put("newpro", false);
        }
        // Returning from a detail page keeps the current deck, because resetAll reloads only when
        // there is nothing loaded.
        resetAll();
    }

    /*
        重新刷新名字
     */
    private void resetAll() {
        // Reload when nothing was ever loaded (m null), or when both pool and deck are empty,
        // which is the state left by the clears after a purchase or "newpro".
        if (m == null || ((m.size() == 0) && (subList.size() == 0))) {
            showmDialog();
            // The loading layer goes up first on the UI thread; the database work and scoring then
            // run off it, and the deck is bound back on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    getBaZi();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                            hidemDialog();
                            // The gesture guide is shown only on the first load ever, tracked by
                            // the "isOld" preference.
                            if (!PreferenceUtil.getBoolean("isOld", false)) {
                                showmGuide();
                                PreferenceUtil.put("isOld", true);
                            }
                        }
                    });
                }
            }.start();
        }

    }

    /**
     * Binds the deck, then closes the database getBaZi opened; nothing later in this class reads
     * it again.
     */
    public void getData() {
        initSwipeFling();
        db.close();
    }

    private void hidemDialog() {
        // Posts to the UI thread so payment callbacks may call it. It dismisses whatever al holds
        // when it runs, which may be the loading, guide or purchase layer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != al && al.isShow()) {
                    al.dismiss();
                }
            }
        });
    }

    /*
        等待弹窗
     */
    private void showmDialog() {
        View view = LayoutInflater.from(NameListActivity.this).inflate(R.layout.popwindow_loading, null);
        // Modal loading layer: back key and outside touches are disabled, so only hidemDialog can
        // close it.
        al = AnyLayer.with(NameListActivity.this)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .contentView(view)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        al.show();
    }


    /**
     * Two-step gesture guide. Tapping the first panel swaps it for the second and starts the hand
     * animation; tapping the second dismisses the layer through hidemDialog, because al now holds
     * this layer.
     */
    private void showmGuide() {
        View view = LayoutInflater.from(NameListActivity.this).inflate(R.layout.pop_guide, null);
        ImageView imageView = view.findViewById(R.id.iv_hand1);
        Animation wobble = AnimUtil.shakeAnimation(10);
        imageView.startAnimation(wobble);
        al = AnyLayer.with(NameListActivity.this)
                .cancelableOnTouchOutside(false)
                .contentView(view)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000)
                .onClick((layer, v) -> {
                    switch (v.getId()) {
                        case R.id.rl_swipe_1:
                            view.findViewById(R.id.rl_swipe_1).setVisibility(View.GONE);
                            view.findViewById(R.id.rl_swipe_2).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.iv_hand2).startAnimation(AnimUtil.scalePictureFormCode(NameListActivity.this));
                            break;
                        case R.id.rl_swipe_2:
                            hidemDialog();
                            break;
                    }
                }, R.id.rl_swipe_1, R.id.rl_swipe_2)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        al.show();
    }

    @Override
    protected void onResume() {
        // Returning from a detail page refreshes the cards and clears lockActivity, so another
        // detail page may be opened.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            lockActivity = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void initSwipeFling() {
        // An empty deck shows the error layer, but the adapter is still set up below.
        if (subList.size() == 0) {
            showErrDialog();
        }
        adapter = new CardAdapter(this, subList, fns, isPro);
        if (null != sfav_card) {
            // A reload drops the cards of the earlier deck, so the new one is dealt.
            sfav_card.removeAllViewsInLayout();
            sfav_card.setAdapter(adapter);
            sfav_card.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                @Override
                public void removeFirstObjectInAdapter() {
                    iv_nl_del.setPadding(mpaddingSize, mpaddingSize, mpaddingSize, mpaddingSize);
                    iv_nl_check.setPadding(mpaddingSize, mpaddingSize, mpaddingSize, mpaddingSize);
                }

                @Override
                public void onLeftCardExit(Object dataObject) {
                    // The top name moves to fanhui unless it is the last card. With one name left,
                    // that name stays in subList, the toast shows and notifyDataSetChanged deals
                    // it again, so left swipes never empty the deck.
                    if (subList.size() > 0) {
                        if (subList.size() != 1) {
                            fanhui.add(subList.get(0));
                            subList.remove(0);
                        } else {
                            Toast.makeText(NameListActivity.this, "已经到底了哦", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                        // The refill runs at every swipe that leaves ten cards or fewer, so a
                        // first deck of under ten is refilled too.
                        if (subList.size() <= 10) {
                            setNameList();
                        }
                    } else {
                        Toast.makeText(NameListActivity.this, "已经到底了哦", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRightCardExit(Object dataObject) {
                    if (subList.size() > 0) {
                        if (!lockActivity) {
                            Intent intent = new Intent(NameListActivity.this, NameDetailActivity.class);
                            intent.putExtra("fns", (Serializable) fns);
                            intent.putExtra("mz", subList.get(0));
                            putLunar(intent);
                            startActivity(intent);
                            lockActivity = true;
                        }
                    } else {
                        Toast.makeText(NameListActivity.this, "已经到底了哦", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAdapterAboutToEmpty(int itemsInAdapter) {
                }

                @Override
                public void onScroll(float scrollProgressPercent) {
                    try {
                        View view = sfav_card.getSelectedView();
                        if (scrollProgressPercent < 0) {
                            view.findViewById(R.id.iv_item_del).setAlpha(-scrollProgressPercent);
                            view.findViewById(R.id.iv_item_check).setAlpha(0);
                            int padding = (int) (mpaddingSize + (-scrollProgressPercent * msize / 8));
                            iv_nl_del.setPadding(padding, padding, padding, padding);
                            iv_nl_check.setPadding(mpaddingSize, mpaddingSize, mpaddingSize, mpaddingSize);
                        } else {
                            view.findViewById(R.id.iv_item_del).setAlpha(0);
                            view.findViewById(R.id.iv_item_check).setAlpha(scrollProgressPercent);
                            int padding = (int) (mpaddingSize + (scrollProgressPercent * msize / 6));
                            iv_nl_check.setPadding(padding, padding, padding, padding);
                            iv_nl_del.setPadding(mpaddingSize, mpaddingSize, mpaddingSize, mpaddingSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 添加 item 点击监听
            sfav_card.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                @Override
                public void onItemClicked(int itemPosition, Object dataObject) {
                    // A tap on a card opens the same detail page as a right swipe and is guarded
                    // by the same lock.
                    if (!lockActivity) {
                        Intent intent = new Intent(NameListActivity.this, NameDetailActivity.class);
                        intent.putExtra("fns", (Serializable) fns);
                        intent.putExtra("mz", subList.get(0));
                        putLunar(intent);
                        startActivity(intent);
                        lockActivity = true;
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set when a detail page is launched and cleared in onResume; it blocks duplicate launches
     * from quick swipes, taps or button presses.
     */
    boolean lockActivity = false;
    /**
     * False for the 300 ms after an undo, so further undo taps in that window are ignored.
     */
    boolean flushBack = true;

    /**
     * Copies the lunar record into the detail intent: the solar date and hour as text, the lunar
     * date, the eight characters and the other derived fields.
     */
    private void putLunar(Intent intent) {
        Log.i("PRO高级版", lunar.toString());
        intent.putExtra("rq", lunar.getYear() + "年" + lunar.getMonth() + "月" + lunar.getDay() + "日" + lunar.getTime() + "点");
        intent.putExtra("lrq", lunar.getlYear() + "  " + lunar.getlMonth() + lunar.getlDay() + "  " + lunar.getlTime());
        intent.putExtra("bazi", lunar.getEights());
        intent.putExtra("shishen", lunar.getShishens());
        intent.putExtra("canggan", lunar.getCangans());
        intent.putExtra("nayin", lunar.getNayin());
        intent.putExtra("wuxingC", lunar.getWuxingC());
        intent.putExtra("sx", lunar.getZodiac());

    }

    /*
        剩余 10 条名字时再次加载名字
     */
    private void setNameList() {
        // Takes up to the first 500 names of the pool and removes them from it. For example, a
        // pool of 1200 gives batches of 500, 500 and then 200, after which refills add nothing.
        List<MingZi> reflushList = new ArrayList<>();
        if (m.size() > 0) {
            if (m.size() > 500) {
                reflushList.addAll(m.subList(0, 500));
            } else {
                reflushList.addAll(m.subList(0, m.size()));
            }
            m.removeAll(reflushList);
        }
        new Thread() {
            @Override
            public void run() {
                // Scoring runs on this background thread; the deck and dajiList change only on the
                // UI thread, where the swipes change them.
                DictionaryUtil.countSocre(fns, reflushList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // dajiList holds this batch's high names alone, so none is dealt twice.
                        dajiList.clear();
                        for (MingZi mz : reflushList) {
                            if (mz.getSorce() > 80) {
                                dajiList.add(mz);
                            }
                        }
                        // As in getBaZi, Pro users and users shown no ads get the high names.
                        if (isPro || !CommonUtil.isShowAd()) {
                            Collections.shuffle(dajiList);
                            subList.addAll(dajiList);
                        } else {
                            reflushList.removeAll(dajiList);
                            Collections.shuffle(reflushList);
                            subList.addAll(reflushList);
                        }
                    }
                });
            }
        }.start();

    }

    @OnClick({R.id.iv_nl_back, R.id.iv_nl_check, R.id.iv_nl_del, R.id.syt_getpro_daji, R.id.iv_nl_chmz})
    public void onClick(View view) {
        // The top card's view is read before the switch so the delete and check buttons can show
        // its full overlay icon while their fling runs.
        View v = sfav_card.getSelectedView();
        switch (view.getId()) {
            case R.id.syt_getpro_daji:
                // Purchase layer in mode 0. A restore tapped here calls the payment restore
                // directly, without the permission check the undo layer's restore performs.
                if (!isPro) {
                    tag = "pro_daji";
                    TXMD(tag);
                    al = App.getPro(BFYConfig.getOtherParamsForKey("money", "18"), BFYConfig.getOtherParamsForKey("original_price", "66"), 0, NameListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.iv_pop_proback:
                                    PayUtil.restorePay(NameListActivity.this, new PayListener.GetPayResult() {
                                        @Override
                                        public void onSuccess() {
                                            PreferenceUtil.put("pro", true);
                                            hidemDialog();
                                            al = App.getProShow(NameListActivity.this);
                                            isPro = true;
                                            fanhui.clear();
                                            subList.clear();
                                            m.clear();
                                            resetAll();
                                            setViewAfter();
                                        }
                                    });
                                    break;

                                case R.id.ll_getpro_get:
                                    tag = "pro_daji";
                                    checkToPay();
                                    break;

                            }
                        }
                    });
                    al.show();
                }
                break;
            case R.id.iv_nl_back:
                finish();
                break;
            case R.id.iv_nl_chmz:
                if (isPro) {
                    // Pro undo: the last name in fanhui returns to the top of the deck. If fanhui
                    // is empty the break is skipped, so the toast below shows instead.
                    if (flushBack) {
                        if (fanhui.size() > 0) {
                            subList.add(0, fanhui.get(fanhui.size() - 1));
                            Log.i("PRO高级版", fanhui.get(fanhui.size() - 1).getName());
                            fanhui.remove(fanhui.size() - 1);

                            Animation scale = AnimUtil.scaleOnce(NameListActivity.this);

                            iv_nl_chmz.startAnimation(scale);

                            flushBack = false;
                            // After the 300 ms scale animation the stack is cleared and re-dealt
                            // so the restored name becomes the visible top card, and undo is
                            // re-enabled.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The deck re-deals only when its top card has gone.
                                    sfav_card.removeAllViewsInLayout();
                                    adapter.notifyDataSetChanged();
                                    flushBack = true;
                                }
                            }, 300);
                            break;
                        }
                        Toast.makeText(NameListActivity.this, "只能先【X】一张名字才能回退", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tag = "pro_chmz";
                    TXMD(tag);
                    al = App.getPro(BFYConfig.getOtherParamsForKey("money", "18"), BFYConfig.getOtherParamsForKey("original_price", "66"), 1, NameListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.iv_pop_proback:
                                    // checkToPay(false) asks for READ_PHONE_STATE with request
                                    // code 3 and returns false when it is not yet granted; in that
                                    // case the restore continues in onRequestPermissionsResult.
                                    if (checkToPay(false))
                                        PayUtil.restorePay(NameListActivity.this, new PayListener.GetPayResult() {
                                            @Override
                                            public void onSuccess() {
                                                PreferenceUtil.put("pro", true);
                                                hidemDialog();
                                                al = App.getProShow(NameListActivity.this);
                                                isPro = true;
                                                fanhui.clear();
                                                subList.clear();
                                                m.clear();
                                                resetAll();

                                                setViewAfter();
                                            }
                                        });
                                    break;

                                case R.id.ll_getpro_get:
                                    checkToPay();
                                    break;

                            }
                        }
                    });
                    al.show();
                }
                break;
            case R.id.iv_nl_del:
                // The buttons trigger the same fling as a swipe, so onLeftCardExit or
                // onRightCardExit then run with the usual rules.
                if (subList.size() > 0) {
                    sfav_card.getTopCardListener().selectLeft();
                    if (null != v) {
                        v.findViewById(R.id.iv_item_del).setAlpha(1);
                    }
                } else {
                    Toast.makeText(NameListActivity.this, "已经到底了哦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_nl_check:
                if (subList.size() > 0) {
                    sfav_card.getTopCardListener().selectRight();
                    if (null != v) {
                        v.findViewById(R.id.iv_item_check).setAlpha(1);
                    }
                } else {
                    Toast.makeText(NameListActivity.this, "已经到底了哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /*
        计算八字并从数据库加载名字
     */
    private void getBaZi() {
        // The "birth" preference must hold at least four dot-separated integers; they are passed
        // in that order to solar2lunar.
        String birth = PreferenceUtil.getString("birth", "1992.08.27.07");
        String fname = PreferenceUtil.getString("fname", "斌");
        String[] bas = birth.split("\\.");
        int[] res = new int[4];
        for (int i = 0; i < 4; i++) {
            res[i] = Integer.parseInt(bas[i]);
        }
        lunar = new LunarManager().solar2lunar(res[0], res[1], res[2], res[3]);
        Log.i("PRO高级版", "获取八字:" + System.currentTimeMillis());
        // The favoured element returned by getXiYong picks the matching column name in wxs. If it
        // matches none of the five, n stays 0 and the first column is used.
        String[] wx = {"金", "木", "水", "火", "土"};
        String[] wxs = {"jin", "mu", "shui", "huo", "tu"};
        int n = 0;
        for (int i = 0; i < wx.length; i++) {
            if (wx[i].equals(lunar.getXiYong())) {
                n = i;
                break;
            }
        }

        // The database stays open after this method returns and is closed by getData on the UI
        // thread.
        db = DBManager.openDatabase(this);
        m = getDataFromDB(db, wxs[n]);
        Log.i("PRO高级版", "获取名字:" + System.currentTimeMillis());
        // The character table is read once and cached in DictionaryUtil.zis, so later loads reuse
        // it.
        if (DictionaryUtil.zis == null || DictionaryUtil.zis.size() == 0) {
            DictionaryUtil.zis = DictionaryUtil.getAllZiFromDB(db);
        }
        List<MingZi> rs = new ArrayList<>();
        // Names with a character missing from the table are dropped, and the others get their
        // character records attached. A name of any length other than two is checked by its first
        // character only.
        for (MingZi mz : m) {
            List<Zi> tmpzi = new ArrayList<>();
            if (mz.getName().length() == 2) {
                Zi zi1 = DictionaryUtil.zis.get(mz.getName().substring(0, 1));
                Zi zi2 = DictionaryUtil.zis.get(mz.getName().substring(1, 2));
                if (zi1 == null) {
                    rs.add(mz);
                    continue;
                }
                tmpzi.add(zi1);
                if (zi2 == null) {
                    rs.add(mz);
                    continue;
                }
                tmpzi.add(zi2);
            } else {
                Zi zi1 = DictionaryUtil.zis.get(mz.getName().substring(0, 1));
                if (zi1 == null) {
                    rs.add(mz);
                    continue;
                }
                tmpzi.add(zi1);
            }
            mz.setZis(tmpzi);
        }
        m.removeAll(rs);
        // The first batch is up to 500 names; they leave the pool so setNameList does not deal
        // them again.
        if (m.size() > 500) {
            subList.addAll(m.subList(0, 500));
        } else {
            subList.addAll(m.subList(0, m.size()));
        }
        m.removeAll(subList);

        // Scoring and filtering happen only when a surname is stored; without one, the first batch
        // is dealt unscored and unfiltered.
        if (!TextUtils.isEmpty(fname)) {
            fns.clear();
            fns.add(DictionaryUtil.zis.get(fname.substring(0, 1)));
            if (fname.length() == 2) {
                fns.add(DictionaryUtil.zis.get(fname.substring(1, 2)));
            }
            DictionaryUtil.countSocre(fns, subList);
            // A reload after a purchase starts from an empty dajiList, so no name is dealt twice.
            dajiList.clear();
            for (MingZi mz : subList) {
                if (mz.getSorce() > 80) {
                    dajiList.add(mz);
                }
            }
            // Pro users, and others when no ads are shown, get only the names scoring above 80;
            // everyone else gets the rest. For example, a batch of 500 with 40 such names gives a
            // deck of 40 or of 460.
            if (isPro) {
                subList.clear();
                subList.addAll(dajiList);
            } else {
                if (!CommonUtil.isShowAd()) {
                    subList.clear();
                    subList.addAll(dajiList);
                } else {
                    subList.removeAll(dajiList);
                }
            }
        }
        // Shuffled so the deck order does not follow the database row order.
        Collections.shuffle(subList);
    }

    public List<MingZi> getDataFromDB(SQLiteDatabase db, String wuxing) {
        // Filters by the stored name length ("count", default 1), the chosen element column equal
        // to 1, and the stored sex (default 0). Columns 0 to 8 are read by position, and columns 4
        // to 8 go into the five-value array.
        int sex = PreferenceUtil.getInt("sex", 0);
        Cursor cursor = db.rawQuery("select * from mingzi where count=" + PreferenceUtil.getInt("count", 1) + " and " + wuxing + "=1 and sex=" + sex, null);
        List<MingZi> rs = new ArrayList<>();
        while (cursor.moveToNext()) {
            rs.add(new MingZi(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), new int[]{cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8)}));
        }
        cursor.close();
        return rs;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 continues to payment and code 3 to restore, but only when the permission
        // was granted; a denial does nothing.
        if (requestCode == 2) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                toPay = true;
                isReq = true;
                payForPro();
            }
        } else if (requestCode == 3) {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PayUtil.restorePay(NameListActivity.this, new PayListener.GetPayResult() {
                    @Override
                    public void onSuccess() {
                        PreferenceUtil.put("pro", true);
                        hidemDialog();
                        al = App.getProShow(NameListActivity.this);
                        isPro = true;
                        fanhui.clear();
                        subList.clear();
                        m.clear();
                        resetAll();
                        setViewAfter();

                    }
                });
            }
        }

    }


    /**
     * Label for the purchase flow; payForPro passes it with "_topay" appended to TXMD.
     */
    String tag = "pro_daji";


    /**
     * Goes straight to payment with no permission check and always returns true.
     */
    public boolean checkToPay() {
        payForPro();
        return true;
    }

    /**
     * On success it marks the user Pro, swaps the layer for the Pro confirmation and clears all
     * lists, so resetAll reloads a deck of high-scoring names only.
     */
    public void payForPro() {
        TXMD(tag + "_topay");
        PayUtil.pay(NameListActivity.this, BFYConfig.getOtherParamsForKey("money", "18"), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                PreferenceUtil.put("pro", true);
                hidemDialog();
                al = App.getProShow(NameListActivity.this);
                isPro = true;
                fanhui.clear();
                subList.clear();
                m.clear();
                resetAll();
                setViewAfter();

            }
        });
    }


    /**
     * 检测权限，未授权时请求权限并返回 false
     */
    public boolean checkToPay(boolean topay) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 3);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the upgrade button, called once the user is Pro or no ads are shown.
     */
    public void setViewAfter() {
        syt_getpro_daji.setVisibility(View.GONE);
    }


    /*
        如果名字库为空
     */
    private void showErrDialog() {
        // Shown when the first deck is empty. The only way out is the close button, which sets
        // "isListBack" and finishes this activity.
        View view = LayoutInflater.from(NameListActivity.this).inflate(R.layout.popwindow_error, null);
        AnyLayer.with(NameListActivity.this)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .contentView(view)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000)
                .onClick(R.id.iv_error_close, (layer, v) -> {
                    PreferenceUtil.put("isListBack", true);
                    layer.dismiss();
                    finish();
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .show();
    }

    /**
     * The body is empty, so the calls that pass purchase labels here have no effect in this class.
     */
    public void TXMD(String unit) {
    }
}
