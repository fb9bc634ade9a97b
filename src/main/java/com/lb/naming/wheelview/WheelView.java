package com.lb.naming.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel. Every item view of the adapter is made once, when the adapter is set, and
 * stacked in slots of equal height (the tallest item's). The wheel shows visibleItems slots with
 * the current item in the middle, and moves its content by scrolling itself.
 * <p>
 * A drag moves the wheel and changes the current item as the middle slot passes items; when the
 * finger lifts, the wheel (carried on a little by a fling) glides to the nearest item and settles.
 * Changing listeners hear every change of the current item, by touch or by setCurrentItem.
 * Scrolling listeners hear onScrollingStarted when a drag starts and onScrollingFinished when the
 * wheel has settled.
 */
public class WheelView extends ViewGroup {

    /** How far a fling carries on, in seconds of its starting speed. */
    private static final float FLING_SECONDS = 0.25f;

    private int itemsCount;
    private int visibleItems = 5;
    private int itemHeight;

    private int currentItem;
    /** Distance in px of the content past the current item (positive: toward later items). */
    private float offset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private boolean scrollingPerformed;
    private boolean dragging;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFE5E5E5);
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * Drops the old item views and makes one view per item of the new adapter. The current item
     * is kept, clamped to the new count, without telling the changing listeners.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        boolean wasAnimating = stopAnimation();
        removeAllViews();
        itemsCount = adapter.getItemsCount();
        for (int i = 0; i < itemsCount; i++) {
            addView(adapter.getItem(i, null, this));
        }
        currentItem = clamp(currentItem);
        offset = 0;
        requestLayout();
        if (wasAnimating) {
            finishScrolling();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to index, clamped to the items there are. The changing listeners are told when the
     * current item changes. A glide under way is stopped and reported finished.
     */
    public void setCurrentItem(int index) {
        boolean wasAnimating = stopAnimation();
        int old = currentItem;
        currentItem = clamp(index);
        offset = 0;
        updateScroll();
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
        if (wasAnimating) {
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildWidth = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, unspecified);
            maxChildWidth = Math.max(maxChildWidth, getChildAt(i).getMeasuredWidth());
            itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
        }
        int width = resolveSize(maxChildWidth, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
        // Every item fills one slot, so items of different text sizes still line up.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * itemHeight, r - l, (i + 1) * itemHeight);
        }
        updateScroll();
    }

    /** The top of the middle slot, in the wheel's own coordinates before scrolling. */
    private int middleTop() {
        return (getHeight() - itemHeight) / 2;
    }

    /** Scrolls the content so the current item, moved by offset, sits in the middle slot. */
    private void updateScroll() {
        scrollTo(0, Math.round(position()) - middleTop());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Two lines mark the middle slot.
        float top = getScrollY() + middleTop();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A glide under way stops where it is; the wheel is still scrolling.
                stopAnimation();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    startScrolling();
                }
                if (dragging) {
                    moveTo(position() + lastY - y);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float end = position();
                if (dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    end -= velocityTracker.getYVelocity() * FLING_SECONDS;
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                settleTo(clamp(Math.round(end / itemHeight)));
                break;
        }
        return true;
    }

    /** The content position in px: item i sits in the middle at i * itemHeight. */
    private float position() {
        return currentItem * itemHeight + offset;
    }

    /**
     * Moves the content to pos, at most half an item past either end. The current item becomes
     * the one nearest the middle, and the listeners are told if it changed.
     */
    private void moveTo(float pos) {
        float p = Math.max(-itemHeight / 2f, Math.min((itemsCount - 0.5f) * itemHeight, pos));
        int old = currentItem;
        currentItem = clamp(Math.round(p / itemHeight));
        offset = p - currentItem * itemHeight;
        updateScroll();
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
    }

    /** Glides to item and then reports the wheel finished. */
    private void settleTo(final int item) {
        float start = position();
        float end = item * itemHeight;
        final ValueAnimator a = ValueAnimator.ofFloat(start, end);
        a.setDuration(Math.max(150, Math.min(700, (long) (Math.abs(end - start) / itemHeight * 80))));
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) { // neither stopped nor replaced
                    animator = null;
                    setCurrentItem(item);
                    finishScrolling();
                }
            }
        });
        animator = a;
        a.start();
    }

    /** Stops a glide without finishing it. Returns whether one was running. */
    private boolean stopAnimation() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.cancel();
        }
        return a != null;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(itemsCount - 1, index));
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A glide cut off by closing the picker still ends on an item.
        if (stopAnimation()) {
            setCurrentItem(currentItem);
            finishScrolling();
        }
        super.onDetachedFromWindow();
    }
}
