// Stand-in for a public banner (carousel) library that no registry serves: makes one page's view.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
