/*
 * Binds AboutActivity's version text, app-name text and two image fields to views found by id, and
 * routes clicks on four views (back, update, agreement, privacy) to the single onClcik handler,
 * which switches on the view id. Each clickable view is kept in its own field so unbind can detach
 * its listener after the target's fields are nulled. unbind may run only once; a second call
 * throws.
 */
package com.lb.naming.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;
import com.lb.naming.view.SYTextView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewAboutBack;

  private View viewSytUpdate;

  private View viewTvSytk;

  private View viewTvYszc;

  /**
   * The decor view is the search root, so the layout must already be set or the required lookups
   * fail.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.syt_app_name = Utils.findRequiredViewAsType(source, R.id.syt_app_name, "field 'syt_app_name'", SYTextView.class);
    target.iv_about_icon = Utils.findRequiredViewAsType(source, R.id.iv_about_icon, "field 'iv_about_icon'", ImageView.class);
    target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
    // These views are looked up only for their click and are not stored on the activity, so the
    // listener field here is the only reference kept.
    view = Utils.findRequiredView(source, R.id.about_back, "method 'onClcik'");
    viewAboutBack = view;
    // Butterknife's debouncing listener wraps the handler, so rapid repeat taps do not all reach
    // onClcik.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.syt_update, "method 'onClcik'");
    viewSytUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sytk, "method 'onClcik'");
    viewTvSytk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yszc, "method 'onClcik'");
    viewTvYszc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The target is cleared before any field is touched, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.syt_app_name = null;
    target.iv_about_icon = null;
    target.iv_policy_tips = null;

    // Removing the four listeners drops the anonymous classes that hold the activity, so the views
    // stop referencing it.
    viewAboutBack.setOnClickListener(null);
    viewAboutBack = null;
    viewSytUpdate.setOnClickListener(null);
    viewSytUpdate = null;
    viewTvSytk.setOnClickListener(null);
    viewTvSytk = null;
    viewTvYszc.setOnClickListener(null);
    viewTvYszc = null;
  }
}
