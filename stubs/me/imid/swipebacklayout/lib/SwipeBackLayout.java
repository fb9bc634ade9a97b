// Stand-in for a public swipe-back library that no registry serves: a FrameLayout put between the
// window's decor view and its content. While the gesture is enabled, a drag from the left edge
// moves the content with the finger, and letting go past a third of the width finishes the
// activity; a shorter drag springs back. While disabled it intercepts nothing.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_DP = 20;

    private Activity activity;
    private View content;
    private boolean enabled = true;
    private final int edgeSize;
    private final int touchSlop;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the decor view's content child into this layout and puts this layout in the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        if (child == null || child == this) {
            return;
        }
        // The content's background is left as it is here; the library also sets the window's
        // windowBackground on the moved content child, so it is not see-through while dragged.
        decor.removeView(child);
        addView(child);
        content = child;
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
        if (!enable) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && startsDrag(ev)) {
                    dragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0f, ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only the drag distance decides here, and no edge shadow or scrim is drawn,
                // unlike the library, whose ViewDragHelper release also finishes on a rightward
                // fling and which draws both.
                if (tracking && dragging && ev.getX() - downX > getWidth() / 3f) {
                    tracking = false;
                    dragging = false;
                    content.setTranslationX(getWidth());
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return tracking;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return dx > touchSlop && dx > Math.abs(dy);
    }

    private void reset() {
        tracking = false;
        dragging = false;
        if (content != null && content.getTranslationX() != 0f) {
            content.animate().translationX(0f).setDuration(200L).start();
        }
    }
}
