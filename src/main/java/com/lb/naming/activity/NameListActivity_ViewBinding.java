/*
 * Binds NameListActivity's layout. The constructor finds each required view by id and assigns
 * seven of them to activity fields. Five views get debouncing click listeners that all forward to
 * onClick. unbind, valid once, nulls the fields and detaches the five listeners.
 */
package com.lb.naming.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;
import com.lb.naming.view.SYTextView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class NameListActivity_ViewBinding implements Unbinder {
  private NameListActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners. iv_nl_back has no activity
   * field, so this is its only reference.
   */
  private View syt_getpro_dajiView;

  private View iv_nl_delView;

  private View iv_nl_chmzView;

  private View iv_nl_checkView;

  private View iv_nl_backView;

  /**
   * Lookups start at the decor view, so the activity's content must already be set.
   */
  public NameListActivity_ViewBinding(NameListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameListActivity_ViewBinding(final NameListActivity target, View source) {
    this.target = target;

    View view;
    // The first three views are only assigned and get no listener. A missing id or a wrong type
    // throws here.
    target.iv_under = Utils.findRequiredViewAsType(source, R.id.iv_under, "field 'iv_under'", ImageView.class);
    target.sfav_card = Utils.findRequiredViewAsType(source, R.id.sfav_card, "field 'sfav_card'", SwipeFlingAdapterView.class);
    target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", WebView.class);
    // A clickable view that also has a field is found once, cast into the field, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.syt_getpro_daji, "field 'syt_getpro_daji' and method 'onClick'");
    target.syt_getpro_daji = Utils.castView(view, R.id.syt_getpro_daji, "field 'syt_getpro_daji'", SYTextView.class);
    syt_getpro_dajiView = view;
    // Every clickable view here forwards to the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nl_del, "field 'iv_nl_del' and method 'onClick'");
    target.iv_nl_del = Utils.castView(view, R.id.iv_nl_del, "field 'iv_nl_del'", ImageView.class);
    iv_nl_delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nl_chmz, "field 'iv_nl_chmz' and method 'onClick'");
    target.iv_nl_chmz = Utils.castView(view, R.id.iv_nl_chmz, "field 'iv_nl_chmz'", ImageView.class);
    iv_nl_chmzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nl_check, "field 'iv_nl_check' and method 'onClick'");
    target.iv_nl_check = Utils.castView(view, R.id.iv_nl_check, "field 'iv_nl_check'", ImageView.class);
    iv_nl_checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow gets only a listener.
    view = Utils.findRequiredView(source, R.id.iv_nl_back, "method 'onClick'");
    iv_nl_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NameListActivity target = this.target;
    // A second call throws instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_under = null;
    target.sfav_card = null;
    target.wb = null;
    target.syt_getpro_daji = null;
    target.iv_nl_del = null;
    target.iv_nl_chmz = null;
    target.iv_nl_check = null;

    // Detaching the listeners drops the references the views hold to the activity through them.
    syt_getpro_dajiView.setOnClickListener(null);
    syt_getpro_dajiView = null;
    iv_nl_delView.setOnClickListener(null);
    iv_nl_delView = null;
    iv_nl_chmzView.setOnClickListener(null);
    iv_nl_chmzView = null;
    iv_nl_checkView.setOnClickListener(null);
    iv_nl_checkView = null;
    iv_nl_backView.setOnClickListener(null);
    iv_nl_backView = null;
  }
}
