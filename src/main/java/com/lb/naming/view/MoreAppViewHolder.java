/*
 * Supplies one page of a banner carousel for each image URL. The banner library calls createView,
 * which inflates the item layout and has Glide load the URL into its image. A tap on the page
 * opens the more-apps URL type through BFYMethod.
 */
package com.lb.naming.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bumptech.glide.Glide;
import com.lb.naming.R;
import com.ms.banner.holder.BannerViewHolder;

/**
 * 更多应用以跳到更多作品模块
 */
public class MoreAppViewHolder implements BannerViewHolder<String> {//更多应用跳转轮播图holder

    @Override
    public View createView(final Context context, int position, String data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pro_vp, null);
        ImageView imageView = view.findViewById(R.id.iv_pro_item);
        Glide.with(context).load(data).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {//点击图片跳转到公司app列表页
            @Override
            public void onClick(View v) {
                // The Context passed to createView is cast to BFYBaseActivity here, so the banner
                // must be built with such an activity as its context or the tap throws
                // ClassCastException.
                BFYMethod.openUrl((BFYBaseActivity)context, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
            }
        });
        return view;
    }
}
