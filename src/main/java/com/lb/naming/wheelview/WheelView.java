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
import android.view.View;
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
 * A drag moves the wheel and changes the current item as the middle slot passes items; a tap on
 * another item or the end of a drag (with its fling) glides to an item and settles there.
 * Changing listeners hear every change of the current item, by touch or by setCurrentItem.
 * Scrolling listeners hear onScrollingStarted when a drag starts and onScrollingFinished when the
 * wheel has settled.
 * <p>
 * Listeners may set a new adapter or a new current item on this or another wheel from inside
 * their callbacks. Before the wheel is measured, setCurrentItem only records the item; the first
 * layout places it in the middle.
 */
public class WheelView extends ViewGroup {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
    private static final int MIN_SETTLE_MS = 150;
    private static final int MAX_SETTLE_MS = 700;
    /** How far a fling carries on, in seconds of its starting speed. */
    private static final float FLING_SECONDS = 0.25f;

    private AbstractWheelTextAdapter viewAdapter;
    private int itemsCount;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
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
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
        setClipChildren(true);
    }

    // ---------------------------------------------------------------- public API

    public void setVisibleItems(int count) {
        int n = Math.max(1, count);
        if (n != visibleItems) {
            visibleItems = n;
            requestLayout();
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Drops the old item views and makes one view per item of the new adapter. The current item
     * is kept, clamped to the new count, without telling the changing listeners.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        boolean wasAnimating = stopAnimation();
        viewAdapter = adapter;
        removeAllViews();
        itemsCount = adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
        for (int i = 0; i < itemsCount; i++) {
            View item = adapter.getItem(i, null, this);
            if (item == null) {
                item = new View(getContext());
            }
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
        }
        currentItem = clamp(currentItem);
        offset = 0;
        requestLayout();
        updateScroll();
        invalidate();
        if (wasAnimating && !dragging) {
            finishScrolling();
        }
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to index, clamped to the items there are. The changing listeners are told when the
     * current item changes. A glide under way is stopped and reported finished.
     */
    public void setCurrentItem(int index) {
        if (itemsCount == 0) {
            return;
        }
        boolean wasAnimating = stopAnimation();
        int target = clamp(index);
        int old = currentItem;
        currentItem = target;
        if (!dragging) {
            offset = 0;
        }
        updateScroll();
        invalidate();
        if (old != target) {
            notifyChangingListeners(old, target);
        }
        if (wasAnimating && !dragging) {
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();

        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padH), MeasureSpec.AT_MOST);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, unspecified);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        itemHeight = maxChildHeight > 0 ? maxChildHeight
                : Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(maxChildWidth + padH, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                    getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // Every item fills one slot, so items of different text sizes still line up.
        int slotWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        int slotHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(slotWidthSpec, slotHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(left, i * itemHeight, right, (i + 1) * itemHeight);
        }
        updateScroll();
    }

    /** Scrolls the content so the current item, moved by offset, sits in the middle slot. */
    private void updateScroll() {
        if (itemHeight <= 0) {
            return;
        }
        int top = getPaddingTop();
        int inner = getHeight() - top - getPaddingBottom();
        int middleTop = top + (inner - itemHeight) / 2;
        scrollTo(0, Math.round(currentItem * itemHeight + offset) - middleTop);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (itemHeight <= 0 || getChildCount() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Only the items inside the window are drawn.
        int scrollY = getScrollY();
        int first = Math.max(0, (int) Math.floor(scrollY / (float) itemHeight));
        int last = Math.min(getChildCount() - 1, (scrollY + getHeight()) / itemHeight);
        long drawingTime = getDrawingTime();
        for (int i = first; i <= last; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                drawChild(canvas, child, drawingTime);
            }
        }
        // Two lines mark the middle slot.
        int top = getPaddingTop();
        int inner = getHeight() - top - getPaddingBottom();
        float lineTop = scrollY + top + (inner - itemHeight) / 2f;
        float lineBottom = lineTop + itemHeight;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The items never take touches: the wheel handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount == 0 || itemHeight <= 0) {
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
                lastY = downY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    startScrolling();
                }
                if (dragging) {
                    float dy = lastY - y;
                    lastY = y;
                    moveTo(position() + dy, true);
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                int target;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vy = -velocityTracker.getYVelocity();
                    float end = position();
                    if (Math.abs(vy) > minFlingVelocity) {
                        end += vy * FLING_SECONDS;
                    }
                    target = clamp(Math.round(end / itemHeight));
                } else {
                    // A tap on another item glides to it.
                    int tapped = (int) Math.floor((getScrollY() + event.getY()) / itemHeight);
                    target = tapped >= 0 && tapped < itemsCount ? tapped : currentItem;
                    if (target != currentItem || offset != 0) {
                        startScrolling();
                    }
                }
                endTouch();
                settleTo(target);
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                endTouch();
                settleTo(currentItem);
                return true;

            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    // ---------------------------------------------------------------- movement

    /** The content position in px: item i sits in the middle at i * itemHeight. */
    private float position() {
        return currentItem * itemHeight + offset;
    }

    /**
     * Moves the content to pos. A drag may pull up to half an item past either end. The current
     * item becomes the one nearest the middle, and the listeners are told if it changed.
     */
    private void moveTo(float pos, boolean limitOverscroll) {
        if (itemsCount == 0 || itemHeight <= 0) {
            return;
        }
        float min = limitOverscroll ? -itemHeight / 2f : -itemHeight;
        float max = (itemsCount - 1) * itemHeight - min;
        float p = Math.max(min, Math.min(max, pos));
        int item = clamp(Math.round(p / itemHeight));
        int old = currentItem;
        currentItem = item;
        offset = p - item * itemHeight;
        updateScroll();
        invalidate();
        if (old != item) {
            notifyChangingListeners(old, item);
        }
    }

    /** Glides to item and then reports the wheel finished. */
    private void settleTo(int item) {
        stopAnimation();
        if (itemsCount == 0 || itemHeight <= 0) {
            offset = 0;
            finishScrolling();
            return;
        }
        final int target = clamp(item);
        float start = position();
        float end = target * itemHeight;
        if (Math.abs(end - start) < 0.5f) {
            moveTo(end, false);
            offset = 0;
            updateScroll();
            finishScrolling();
            return;
        }
        int duration = (int) (Math.abs(end - start) / itemHeight * 80);
        duration = Math.max(MIN_SETTLE_MS, Math.min(MAX_SETTLE_MS, duration));
        final ValueAnimator a = ValueAnimator.ofFloat(start, end);
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animator == a) {
                    moveTo((Float) animation.getAnimatedValue(), false);
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) {
                    return; // stopped or replaced
                }
                animator = null;
                if (currentItem != target || offset != 0) {
                    moveTo(target * itemHeight, false);
                }
                offset = 0;
                updateScroll();
                finishScrolling();
            }
        });
        animator = a;
        a.start();
    }

    /** Stops a glide without finishing it. Returns whether one was running. */
    private boolean stopAnimation() {
        ValueAnimator a = animator;
        if (a == null) {
            return false;
        }
        animator = null;
        a.cancel();
        return true;
    }

    private int clamp(int index) {
        if (itemsCount <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(itemsCount - 1, index));
    }

    // ---------------------------------------------------------------- listeners

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    /** Listeners are told from a copy of the list, so they may add or remove listeners. */
    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        offset = 0;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        updateScroll();
        super.onDetachedFromWindow();
        finishScrolling();
    }
}
