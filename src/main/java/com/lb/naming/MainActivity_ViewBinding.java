/*
 * Binds MainActivity's view fields to views looked up by id under a root view, and routes clicks
 * on the three item images to the activity's onClick. The constructor resolves each id with
 * Butterknife's Utils, which fails if a view is missing or has the wrong type, assigns the field,
 * and for the three items also attaches a debouncing click listener. unbind reverses this: it
 * nulls the target's fields and detaches those listeners, and it may run only once per binding.
 */
package com.lb.naming;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewIvItem1;

  private View viewIvItem2;

  private View viewIvItem3;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_item_1, "field 'iv_item_1' and method 'onClick'");
    target.iv_item_1 = Utils.castView(view, R.id.iv_item_1, "field 'iv_item_1'", ImageView.class);
    // Kept here as well as in the target field so unbind can still remove the listener after the
    // target's fields are nulled.
    viewIvItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_2, "field 'iv_item_2' and method 'onClick'");
    target.iv_item_2 = Utils.castView(view, R.id.iv_item_2, "field 'iv_item_2'", ImageView.class);
    viewIvItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_3, "field 'iv_item_3' and method 'onClick'");
    target.iv_item_3 = Utils.castView(view, R.id.iv_item_3, "field 'iv_item_3'", ImageView.class);
    viewIvItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views get no listener, so unbind only has to null their fields.
    target.wb = Utils.findRequiredViewAsType(source, R.id.wv_setting, "field 'wb'", WebView.class);
    target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_1 = null;
    target.iv_item_2 = null;
    target.iv_item_3 = null;
    target.wb = null;
    target.iv_policy_tips = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer reference the activity.
    viewIvItem1.setOnClickListener(null);
    viewIvItem1 = null;
    viewIvItem2.setOnClickListener(null);
    viewIvItem2 = null;
    viewIvItem3.setOnClickListener(null);
    viewIvItem3 = null;
  }
}
