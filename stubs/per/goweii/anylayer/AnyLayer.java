// Stand-in for a public overlay ("layer") library that no registry serves: a working overlay in
// the activity's own window. show() puts a full-window FrameLayout (the background colour) over
// the activity's content with the content view inside it; dismiss() takes it away again.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder calls only record settings, and show() applies them: it reuses one content view and one
 * overlay per instance, reruns every binder and rebinds clicks on each show, and places the
 * content by gravity within the activity's content frame. dismiss() clears isShow() at once, and a
 * newer show() cancels a pending out-animation so its removal does not take the new overlay away.
 */
public class AnyLayer {

    private static final class ClickBinding {
        final int id;
        final LayerManager.OnLayerClickListener listener;
        final boolean dismiss;

        ClickBinding(int id, LayerManager.OnLayerClickListener listener, boolean dismiss) {
            this.id = id;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    private final Activity activity;
    private int contentLayoutId;
    private View content;
    private int backgroundColor = Color.TRANSPARENT;
    private float backgroundBlurRadius; // kept only: the stand-in draws no blur
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private final List<ClickBinding> clicks = new ArrayList<>();
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private int gravity = Gravity.CENTER;
    private boolean gravitySet;
    private int alignmentGravity = Gravity.CENTER;
    private long contentAnimDuration = -1;
    private LayerManager.IAnim contentAnim;

    private LayerView layerView;
    private boolean showing;
    private Animator inAnimator;
    private Animator outAnimator;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** The context must be an Activity (or wrap one). */
    public static AnyLayer with(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("AnyLayer needs an Activity context");
        }
        return new AnyLayer((Activity) c);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        content = null;
        return this;
    }

    public AnyLayer contentView(View view) {
        content = view;
        contentLayoutId = 0;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer backgroundBlurRadius(float radius) {
        backgroundBlurRadius = radius;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.add(new ClickBinding(viewId, listener, false));
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clicks.add(new ClickBinding(id, listener, false));
        }
        return this;
    }

    /** Runs the listener, then dismisses the layer. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.add(new ClickBinding(viewId, listener, true));
        return this;
    }

    /** Every binder given runs, in order, each time the layer is shown. */
    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        if (binder != null) {
            binders.add(binder);
        }
        return this;
    }

    /** Where the content sits in the window; takes precedence over alignment and layout_gravity. */
    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        gravitySet = true;
        return this;
    }

    /** Duration given to the content animators when set. */
    public AnyLayer defaultContentAnimDuration(long duration) {
        contentAnimDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    /**
     * The stand-in places the content in the window (there is no anchor view): horizontal and
     * vertical become its gravity unless gravity(int) was given. direction and inside are kept
     * only.
     */
    public AnyLayer alignment(Alignment.Direction direction, Alignment.Horizontal horizontal,
                              Alignment.Vertical vertical, boolean inside) {
        int g = 0;
        if (horizontal == Alignment.Horizontal.LEFT) {
            g |= Gravity.LEFT;
        } else if (horizontal == Alignment.Horizontal.RIGHT) {
            g |= Gravity.RIGHT;
        } else {
            g |= Gravity.CENTER_HORIZONTAL;
        }
        if (vertical == Alignment.Vertical.TOP) {
            g |= Gravity.TOP;
        } else if (vertical == Alignment.Vertical.BOTTOM) {
            g |= Gravity.BOTTOM;
        } else {
            g |= Gravity.CENTER_VERTICAL;
        }
        alignmentGravity = g;
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    /** A view of the content, found by id (the content is inflated if not yet). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) ensureContent().findViewById(id);
    }

    public void show() {
        if (showing) {
            return;
        }
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        showing = true;
        // A layer shown again while its last dismissal is still animating takes over cleanly.
        if (outAnimator != null) {
            Animator out = outAnimator;
            outAnimator = null;
            out.cancel();
        }
        LayerView root = layerView();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        root.removeAllViews();
        View c = ensureContent();
        if (c.getParent() != null) {
            ((ViewGroup) c.getParent()).removeView(c);
        }
        c.setAlpha(1f);
        c.setTranslationX(0f);
        c.setTranslationY(0f);
        root.setBackgroundColor(backgroundColor);
        root.addView(c, contentParams(c));
        parent.addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.requestFocus();

        for (LayerManager.IDataBinder binder : new ArrayList<>(binders)) {
            binder.bind(this);
        }
        for (ClickBinding binding : clicks) {
            View v = c.findViewById(binding.id);
            if (v != null) {
                v.setOnClickListener(view -> {
                    if (binding.listener != null) {
                        binding.listener.onClick(AnyLayer.this, view);
                    }
                    if (binding.dismiss) {
                        dismiss();
                    }
                });
            }
        }
        if (showing && contentAnim != null) {
            Animator in = contentAnim.inAnim(c);
            if (in != null) {
                if (contentAnimDuration >= 0) {
                    in.setDuration(contentAnimDuration);
                }
                inAnimator = in;
                in.start();
            }
        }
    }

    /**
     * isShow() is false at once. The overlay is removed when the out-animation ends, or at once
     * when there is none; a delayed removal backs the animation up.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (inAnimator != null) {
            Animator in = inAnimator;
            inAnimator = null;
            in.cancel();
        }
        Animator out = contentAnim != null && content != null ? contentAnim.outAnim(content) : null;
        if (out == null) {
            removeNow();
            return;
        }
        if (contentAnimDuration >= 0) {
            out.setDuration(contentAnimDuration);
        }
        outAnimator = out;
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showing && outAnimator == animation) {
                    removeNow();
                }
            }
        });
        out.start();
        LayerView root = layerView;
        if (!showing && outAnimator == out && root != null && root.getParent() != null) {
            long total = out.getTotalDuration();
            long delay = total < 0 ? 1000L : total + 100L;
            root.postDelayed(() -> {
                if (!showing && outAnimator == out) {
                    removeNow();
                }
            }, delay);
        }
    }

    private void removeNow() {
        outAnimator = null;
        if (layerView != null && layerView.getParent() != null) {
            ((ViewGroup) layerView.getParent()).removeView(layerView);
        }
    }

    private LayerView layerView() {
        if (layerView == null) {
            layerView = new LayerView(activity);
        }
        return layerView;
    }

    private View ensureContent() {
        if (content == null) {
            if (contentLayoutId == 0) {
                throw new IllegalStateException("AnyLayer has no content view");
            }
            content = LayoutInflater.from(activity).inflate(contentLayoutId, layerView(), false);
        }
        return content;
    }

    private FrameLayout.LayoutParams contentParams(View c) {
        ViewGroup.LayoutParams lp = c.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (lp instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) lp;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            params = new FrameLayout.LayoutParams(lp);
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (gravitySet) {
            params.gravity = gravity;
        } else if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = alignmentGravity;
        }
        return params;
    }

    /** The full-window overlay: eats touches, dismisses on an outside tap or Back as allowed. */
    private final class LayerView extends FrameLayout {
        private final Rect hit = new Rect();
        private boolean downOutside;

        LayerView(Context context) {
            super(context);
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downOutside = isOutside(event);
                    break;
                case MotionEvent.ACTION_UP:
                    if (downOutside && isOutside(event)) {
                        performClick();
                    }
                    downOutside = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downOutside = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        /** A tap on the background: dismisses when cancelableOnTouchOutside. */
        @Override
        public boolean performClick() {
            super.performClick();
            if (showing && cancelableOnTouchOutside) {
                dismiss();
            }
            return true;
        }

        private boolean isOutside(MotionEvent event) {
            if (content == null || content.getParent() != this) {
                return true;
            }
            content.getHitRect(hit);
            return !hit.contains((int) event.getX(), (int) event.getY());
        }
    }
}
