/*
 * Wires a SettingFragment to its layout. The constructor finds every required view in source,
 * assigns the typed ones to the fragment's fields and gives eight views a debouncing listener that
 * forwards to the single onViewClick, which tells them apart by id. unbind undoes this once,
 * nulling the fragment's fields and removing each listener. Clickable views are also held here,
 * because unbind needs them after the fragment's fields are cleared.
 */
package com.lb.naming.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;
import com.ms.banner.Banner;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * One reference per clickable view, used only to remove its listener in unbind.
   */
  private View viewIvSettingGetpro;

  private View viewRlyMoreapp;

  private View viewIvMoreAppClose;

  private View viewRlyLCollect;

  private View viewRlyLAbout;

  private View viewRlyShare;

  private View viewRlyScore;

  private View viewRlyFeedback;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The web view is only assigned to a field; it gets no listener.
    target.wb = Utils.findRequiredViewAsType(source, R.id.wv_setting, "field 'wb'", WebView.class);
    // The description names both the field and the handler, so a missing-view exception says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.iv_setting_getpro, "field 'iv_setting_getpro' and method 'onViewClick'");
    target.iv_setting_getpro = Utils.castView(view, R.id.iv_setting_getpro, "field 'iv_setting_getpro'", ImageView.class);
    viewIvSettingGetpro = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread runs
    // the re-enable step it posts after each accepted click; the fragment adds its own 500 ms
    // window on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rly_moreapp, "field 'rly_moreapp' and method 'onViewClick'");
    target.rly_moreapp = Utils.castView(view, R.id.rly_moreapp, "field 'rly_moreapp'", ConstraintLayout.class);
    viewRlyMoreapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    view = Utils.findRequiredView(source, R.id.iv_more_app_close, "field 'iv_more_app_close' and method 'onViewClick'");
    target.iv_more_app_close = Utils.castView(view, R.id.iv_more_app_close, "field 'iv_more_app_close'", ImageView.class);
    viewIvMoreAppClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.iv_more_app_ad = Utils.findRequiredViewAsType(source, R.id.iv_more_app_ad, "field 'iv_more_app_ad'", ImageView.class);
    target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
    // This row has no field in the fragment, only a click handler, so the view is looked up
    // untyped and kept just for its listener.
    view = Utils.findRequiredView(source, R.id.rly_l_collect, "method 'onViewClick'");
    viewRlyLCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_l_about, "method 'onViewClick'");
    viewRlyLAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_share, "method 'onViewClick'");
    viewRlyShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_score, "method 'onViewClick'");
    viewRlyScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_feedback, "method 'onViewClick'");
    viewRlyFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Clearing target before anything else means a second call fails here instead of touching the
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment stops holding references to these views once they are nulled.
    target.wb = null;
    target.iv_setting_getpro = null;
    target.ll_setting = null;
    target.rly_moreapp = null;
    target.banner_more = null;
    target.iv_more_app_close = null;
    target.iv_more_app_ad = null;
    target.iv_policy_tips = null;

    // Each listener captures the fragment, so removing it keeps the view from holding the fragment
    // reachable.
    viewIvSettingGetpro.setOnClickListener(null);
    viewIvSettingGetpro = null;
    viewRlyMoreapp.setOnClickListener(null);
    viewRlyMoreapp = null;
    viewIvMoreAppClose.setOnClickListener(null);
    viewIvMoreAppClose = null;
    viewRlyLCollect.setOnClickListener(null);
    viewRlyLCollect = null;
    viewRlyLAbout.setOnClickListener(null);
    viewRlyLAbout = null;
    viewRlyShare.setOnClickListener(null);
    viewRlyShare = null;
    viewRlyScore.setOnClickListener(null);
    viewRlyScore = null;
    viewRlyFeedback.setOnClickListener(null);
    viewRlyFeedback = null;
  }
}
