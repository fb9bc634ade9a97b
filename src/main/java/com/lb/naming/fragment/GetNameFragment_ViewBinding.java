/*
 * Ties a GetNameFragment to its layout by assigning two required views to its fields and
 * forwarding clicks on the image to onViewClick. unbind clears the fields and the listener, and a
 * repeated unbind throws.
 */
package com.lb.naming.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;

public class GetNameFragment_ViewBinding implements Unbinder {
  private GetNameFragment target;

  private View viewIvGetname;

  public GetNameFragment_ViewBinding(final GetNameFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing-view exception says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.iv_getname, "field 'iv_getname' and method 'onViewClick'");
    target.iv_getname = Utils.castView(view, R.id.iv_getname, "field 'iv_getname'", ImageView.class);
    // Stored so the listener can be removed in unbind.
    viewIvGetname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rly_mea_get = Utils.findRequiredViewAsType(source, R.id.rly_mea_get, "field 'rly_mea_get'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetNameFragment target = this.target;
    // target is nulled right after this check, so only the first call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_getname = null;
    target.rly_mea_get = null;

    viewIvGetname.setOnClickListener(null);
    viewIvGetname = null;
  }
}
