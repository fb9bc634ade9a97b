// Stand-in for a public banner (carousel) library that no registry serves: a FrameLayout that
// shows the pages made by a BannerViewHolder one at a time, moving to the next every few seconds.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages change only by switching child visibility on a three-second main-looper timer, and only
 * while attached with two or more pages; nothing handles touch, so a user cannot swipe pages as in
 * a carousel library.
 */
public class Banner extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            schedule();
        }
    };
    private List<?> pages = new ArrayList<>();
    private BannerViewHolder<?> holder;
    private int bannerStyle;
    private int current;
    private boolean started;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> Banner setPages(List<T> pages, BannerViewHolder<T> holder) {
        this.pages = pages == null ? new ArrayList<T>() : new ArrayList<>(pages);
        this.holder = holder;
        return this;
    }

    /** Kept only: the stand-in draws no indicator. */
    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    /** Builds the pages, shows the first, and starts turning them (when there are two or more). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start() {
        handler.removeCallbacks(advance);
        removeAllViews();
        current = 0;
        if (holder != null) {
            for (int i = 0; i < pages.size(); i++) {
                View page = ((BannerViewHolder) holder).createView(getContext(), i, pages.get(i));
                if (page != null) {
                    addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        showPage(0);
        started = true;
        schedule();
    }

    private void showPage(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        current = index % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (started && getChildCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(advance, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
