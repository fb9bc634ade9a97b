/*
 * Connects an ExNameFragment to its inflated layout: the constructor finds two required views in
 * source, stores them in the fragment's fields and routes image taps to the fragment's
 * onViewClick. unbind later reverses this and may run only once.
 */
package com.lb.naming.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;

public class ExNameFragment_ViewBinding implements Unbinder {
  private ExNameFragment target;

  private View viewIvExName;

  public ExNameFragment_ViewBinding(final ExNameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is absent, so a
    // mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_ex_name, "field 'iv_ex_name' and method 'onViewClick'");
    target.iv_ex_name = Utils.castView(view, R.id.iv_ex_name, "field 'iv_ex_name'", ImageView.class);
    // Kept here so unbind can still detach the listener after the fragment's field is nulled.
    viewIvExName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rly_mea_ex = Utils.findRequiredViewAsType(source, R.id.rly_mea_ex, "field 'rly_mea_ex'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExNameFragment target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ex_name = null;
    target.rly_mea_ex = null;

    viewIvExName.setOnClickListener(null);
    viewIvExName = null;
  }
}
