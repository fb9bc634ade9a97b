/*
 * Binds NameDetailActivity's layout to its fields. The constructor finds each required view by id
 * and assigns it to the activity. Four views also get debouncing click listeners that all forward
 * to the single onClick method, which must tell them apart by view id. unbind, allowed once, nulls
 * every field and removes those four listeners so the activity no longer holds its views.
 */
package com.lb.naming.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.naming.R;
import com.lb.naming.view.PWHTextView;
import com.lb.naming.view.SYTextView;

public class NameDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NameDetailActivity target;

  /**
   * The four clickable views are kept here and not only on the activity, because two of them have
   * no activity field and unbind still has to detach their listeners.
   */
  private View ll_lockView;

  private View iv_detail_loveView;

  private View iv_detail_backView;

  private View iv_detail_shareView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public NameDetailActivity_ViewBinding(NameDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameDetailActivity_ViewBinding(final NameDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, naming the quoted field in the message, and also
    // fails if the view is not of the given type.
    target.wb = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wb'", WebView.class);
    target.scroll_main = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'scroll_main'", NestedScrollView.class);
    target.iv_sx = Utils.findRequiredViewAsType(source, R.id.iv_sx, "field 'iv_sx'", ImageView.class);
    target.syt_sx_sx = Utils.findRequiredViewAsType(source, R.id.syt_sx_sx, "field 'syt_sx_sx'", SYTextView.class);
    target.tv_sxjy = Utils.findRequiredViewAsType(source, R.id.tv_sxjy, "field 'tv_sxjy'", TextView.class);
    target.tv_sxxy = Utils.findRequiredViewAsType(source, R.id.tv_sxxy, "field 'tv_sxxy'", TextView.class);
    target.ll_sxxy = Utils.findRequiredViewAsType(source, R.id.ll_sxxy, "field 'll_sxxy'", LinearLayout.class);
    target.ll_sxjy = Utils.findRequiredViewAsType(source, R.id.ll_sxjy, "field 'll_sxjy'", LinearLayout.class);
    target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
    target.rl_group = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    target.rl_group_old = Utils.findRequiredViewAsType(source, R.id.rl_group_old, "field 'rl_group_old'", RelativeLayout.class);
    target.rly_detail = Utils.findRequiredViewAsType(source, R.id.rly_detail, "field 'rly_detail'", RelativeLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.ll_mzjx = Utils.findRequiredViewAsType(source, R.id.ll_mzjx, "field 'll_mzjx'", LinearLayout.class);
    target.ll_mzzx = Utils.findRequiredViewAsType(source, R.id.ll_mzzx, "field 'll_mzzx'", LinearLayout.class);
    target.ll_mzyl = Utils.findRequiredViewAsType(source, R.id.ll_mzyl, "field 'll_mzyl'", LinearLayout.class);
    target.ll_zhfx = Utils.findRequiredViewAsType(source, R.id.ll_zhfx, "field 'll_zhfx'", LinearLayout.class);
    target.ll_bzml = Utils.findRequiredViewAsType(source, R.id.ll_bzml, "field 'll_bzml'", LinearLayout.class);
    target.ll_sxxj = Utils.findRequiredViewAsType(source, R.id.ll_sxxj, "field 'll_sxxj'", LinearLayout.class);
    target.ll_wgsl = Utils.findRequiredViewAsType(source, R.id.ll_wgsl, "field 'll_wgsl'", LinearLayout.class);
    // ll_lock needs both a field and a listener, so the view is looked up once, cast for the
    // field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_lock, "field 'll_lock' and method 'onClick'");
    target.ll_lock = Utils.castView(view, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
    ll_lockView = view;
    // The debouncing listener drops a click that arrives before the re-enable posted by the
    // previous click has run on the main thread. A fast double tap therefore reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_pro_tips = Utils.findRequiredViewAsType(source, R.id.tv_pro_tips, "field 'tv_pro_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_detail_love, "field 'iv_detail_love' and method 'onClick'");
    target.iv_detail_love = Utils.castView(view, R.id.iv_detail_love, "field 'iv_detail_love'", ImageView.class);
    iv_detail_loveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_cymj = Utils.findRequiredViewAsType(source, R.id.ll_cymj, "field 'll_cymj'", LinearLayout.class);
    target.tv_item = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tv_item'", TextView.class);
    target.pwhtv_name = Utils.findRequiredViewAsType(source, R.id.pwhtv_name, "field 'pwhtv_name'", PWHTextView.class);
    target.pwhtv_name2 = Utils.findRequiredViewAsType(source, R.id.pwhtv_name2, "field 'pwhtv_name2'", PWHTextView.class);
    target.sytv_jixiong = Utils.findRequiredViewAsType(source, R.id.sytv_jixiong, "field 'sytv_jixiong'", SYTextView.class);
    // The back arrow is bound only for its click, and no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.iv_detail_back, "method 'onClick'");
    iv_detail_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Share has no field either, and like the others it forwards to onClick.
    view = Utils.findRequiredView(source, R.id.iv_detail_share, "method 'onClick'");
    iv_detail_shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NameDetailActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound, and any later activity code that touches
    // them sees null.
    target.wb = null;
    target.scroll_main = null;
    target.iv_sx = null;
    target.syt_sx_sx = null;
    target.tv_sxjy = null;
    target.tv_sxxy = null;
    target.ll_sxxy = null;
    target.ll_sxjy = null;
    target.rg_group = null;
    target.rl_group = null;
    target.rl_group_old = null;
    target.rly_detail = null;
    target.rl_top = null;
    target.rl_head = null;
    target.ll_mzjx = null;
    target.ll_mzzx = null;
    target.ll_mzyl = null;
    target.ll_zhfx = null;
    target.ll_bzml = null;
    target.ll_sxxj = null;
    target.ll_wgsl = null;
    target.ll_lock = null;
    target.tv_pro_tips = null;
    target.iv_detail_love = null;
    target.ll_cymj = null;
    target.tv_item = null;
    target.pwhtv_name = null;
    target.pwhtv_name2 = null;
    target.sytv_jixiong = null;

    // Listeners are removed before the stored references are dropped, because once nulled nothing
    // could reach those views to detach them.
    ll_lockView.setOnClickListener(null);
    ll_lockView = null;
    iv_detail_loveView.setOnClickListener(null);
    iv_detail_loveView = null;
    iv_detail_backView.setOnClickListener(null);
    iv_detail_backView = null;
    iv_detail_shareView.setOnClickListener(null);
    iv_detail_shareView = null;
  }
}
