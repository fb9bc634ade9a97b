package com.lb.naming.base;

import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import butterknife.ButterKnife;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Every screen: sets its layout, wraps it in a swipe-back layout, binds its views and then calls
 * initView.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    private SwipeBackLayout swipeBackLayout;

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
