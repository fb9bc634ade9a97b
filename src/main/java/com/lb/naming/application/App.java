package com.lb.naming.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lb.naming.R;
import com.lb.naming.util.PreferenceUtil;

import per.goweii.anylayer.AnyLayer;

public class App extends Application {

    /**
     * Titles of the purchase layer by type: 0 the 大吉 names, 1 rewind in the name deck, 2 the locked
     * detail tabs, 3 the settings entry.
     */
    private static final String[] PRO_TITLES = {"解锁大吉好名", "解锁名字回退", "解锁全部名字解析", "升级高级版"};

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PreferenceUtil.init(this);
    }

    /**
     * Builds the purchase layer, not shown: 购买 (ll_getpro_get) and 恢复购买 (iv_pop_proback) go
     * to the listener.
     */
    public static AnyLayer getPro(String money, String originalPrice, int type, Activity activity, View.OnClickListener listener) {
        return AnyLayer.with(activity)
                .contentView(R.layout.popwindow_getpro)
                .backgroundColorInt(0x99000000)
                .bindData(anyLayer -> {
                    ((TextView) anyLayer.getView(R.id.tv_getpro_title)).setText(PRO_TITLES[type]);
                    ((TextView) anyLayer.getView(R.id.tv_getpro_price)).setText("￥" + money);
                    TextView original = anyLayer.getView(R.id.tv_getpro_original);
                    original.setText("原价￥" + originalPrice);
                    original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                })
                .onClick((anyLayer, v) -> listener.onClick(v), R.id.ll_getpro_get, R.id.iv_pop_proback);
    }

    /**
     * Shows the layer that tells the user Pro is now unlocked, and returns it.
     */
    public static AnyLayer getProShow(Context context) {
        AnyLayer anyLayer = AnyLayer.with(context)
                .contentView(R.layout.popwindow_pro_show)
                .backgroundColorInt(0x99000000);
        anyLayer.show();
        return anyLayer;
    }
}
