/*
 * Connects CollectActivity's bound fields and click handler to its layout. The constructor looks
 * up each view by id, stores it in the activity, and sends clicks on the clear button and the back
 * arrow to onClcik through debouncing listeners. unbind undoes this once, nulling the fields and
 * detaching both listeners.
 */
package com.lb.naming.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;
import com.lb.naming.view.SYTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  private View sytQkView;

  private View ivCollectBackView;

  public CollectActivity_ViewBinding(CollectActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", SwipeRecyclerView.class);
    target.ll_no_collect = Utils.findRequiredViewAsType(source, R.id.ll_no_collect, "field 'll_no_collect'", LinearLayout.class);
    // syt_qk is both a field and a click source, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.syt_qk, "field 'syt_qk' and method 'onClcik'");
    target.syt_qk = Utils.castView(view, R.id.syt_qk, "field 'syt_qk'", SYTextView.class);
    sytQkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect_back, "method 'onClcik'");
    ivCollectBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    // A second unbind throws instead of running against cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.ll_no_collect = null;
    target.syt_qk = null;

    sytQkView.setOnClickListener(null);
    sytQkView = null;
    ivCollectBackView.setOnClickListener(null);
    ivCollectBackView = null;
  }
}
