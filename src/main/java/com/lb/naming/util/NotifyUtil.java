/*
 * Shows modal AnyLayer dialogs for the privacy notice and permission requests, none of which close
 * on an outside tap or back press. Each dialog routes its btn_know button to onKnow and its
 * syt_feedback button to onRefused on the caller's DialogClickInterface, and these listeners do
 * not dismiss the layer themselves. As each layer binds, it is stored in one of two static fields,
 * which the close methods later use to dismiss it. The notice texts embed clickable spans that
 * open the user agreement or privacy policy through BFYMethod.openUrl.
 */
package com.lb.naming.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.lb.naming.MainActivity;
import com.lb.naming.R;
import com.lb.naming.WelcomeActivity;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class NotifyUtil {
    /**
     * Last layer bound by showNoticeDialog, setSplashPermission or setHomePermission; each new one
     * overwrites it, so closeNoticeDialog reaches only the most recent.
     */
    private static AnyLayer noticeAnyLayer;
    /**
     * Last layer bound by showNoticeDialog2, used only by closeNoticeTwoDialog.
     */
    private static AnyLayer noticeTwoAnyLayer;

    public static void closeNoticeDialog() {
        // Null until a dialog has bound; the isShow check avoids dismissing a layer that is no
        // longer showing.
        if (noticeAnyLayer != null) {
            if (noticeAnyLayer.isShow()) {
                noticeAnyLayer.dismiss();
            }
        }
    }

    public static void closeNoticeTwoDialog() {
        if (noticeTwoAnyLayer != null) {
            if (noticeTwoAnyLayer.isShow()) {
                noticeTwoAnyLayer.dismiss();
            }
        }
    }

    public static void showNoticeDialog(Context context, DialogClickInterface dialogClickInterface) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_tips)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.update_bg))//设置遮罩层颜色值
                .cancelableOnTouchOutside(false)//是否允许点击外部取消
                .cancelableOnClickKeyBack(false)//是否允许按返回键取消
                .onClick(R.id.btn_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onKnow();
                    }
                })
                .onClick(R.id.syt_feedback, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onRefused();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Stored during binding, so closeNoticeDialog can act on this layer once
                        // it has been built.
                        noticeAnyLayer = anyLayer;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // The lead text, agreement link, 和, privacy link and closing sentence are
                        // appended in that order, so both links sit inline in one paragraph.
                        spannableStringBuilder.append("为保证正常使用，需要获取部分权限 并同意相关");
                        spannableStringBuilder.append(setClickableSpan(context, "《用户协议》", 1));
                        spannableStringBuilder.append("和");
                        spannableStringBuilder.append(setClickableSpan(context, "《隐私政策》", 2));
                        spannableStringBuilder.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。");
                        TextView textView = anyLayer.getView(R.id.tvContent);
                        // LinkMovementMethod lets the ClickableSpans receive taps; the transparent
                        // highlight keeps a colored box from flashing over a tapped link.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setHighlightColor(Color.TRANSPARENT);
                        textView.setText(spannableStringBuilder);
                    }
                })
                .show();
    }

    public static void showNoticeDialog2(Context context, DialogClickInterface dialogClickInterface) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_tips_two)
                .cancelableOnTouchOutside(false)//是否允许点击外部取消
                .cancelableOnClickKeyBack(false)//是否允许按返回键取消
                .backgroundColorInt(ContextCompat.getColor(context, R.color.update_bg))//设置遮罩层颜色值
                .onClick(R.id.btn_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onKnow();
                    }
                })
                .onClick(R.id.syt_feedback, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onRefused();
                    }
                })
                .bindData(anyLayer -> {
                    // Kept in its own field so this second notice can be closed separately from
                    // the first.
                    noticeTwoAnyLayer = anyLayer;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("我们非常重视对您个人信息的保护，承诺严格按照");
                    spannableStringBuilder.append(setClickableSpan(context, "《用户协议》", 1));
                    spannableStringBuilder.append("和");
                    spannableStringBuilder.append(setClickableSpan(context, "《隐私政策》", 2));
                    spannableStringBuilder.append("保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。");
                    TextView textView = anyLayer.getView(R.id.tvContent);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setText(spannableStringBuilder);
                })
                .show();
    }

    public static void setSplashPermission(Context context, DialogClickInterface dialogClickInterface) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_splash_permission)
                .cancelableOnTouchOutside(false)//是否允许点击外部取消
                .cancelableOnClickKeyBack(false)//是否允许按返回键取消
                .backgroundColorInt(ContextCompat.getColor(context, R.color.update_bg))//设置遮罩层颜色值
                .onClick(R.id.btn_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onKnow();
                    }
                })
                .onClick(R.id.syt_feedback, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onRefused();
                    }
                })
                .bindData(anyLayer -> noticeAnyLayer = anyLayer)
                .show();
    }

    public static void setHomePermission(Context context, DialogClickInterface dialogClickInterface) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_home_permission)
                .cancelableOnTouchOutside(false)//是否允许点击外部取消
                .cancelableOnClickKeyBack(false)//是否允许按返回键取消
                .backgroundColorInt(ContextCompat.getColor(context, R.color.update_bg))//设置遮罩层颜色值
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView textView = anyLayer.getView(R.id.tvContent);
                        textView.setText("存储权限：需要您开启存储权限来对您的名字进行解析。");
                    }
                })
                .onClick(R.id.btn_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onKnow();
                    }
                })
                .onClick(R.id.syt_feedback, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        dialogClickInterface.onRefused();
                    }
                })
                .bindData(anyLayer -> noticeAnyLayer = anyLayer)
                .show();
    }

    private static SpannableString setClickableSpan(Context thisActivity, String s, int thisMoudle) {
        // Wraps the whole string in one span; SPAN_EXCLUSIVE_EXCLUSIVE keeps plain text appended
        // next to it out of the link. A thisMoudle of 1 opens the user agreement, and any other
        // value opens the privacy policy.
        SpannableString spannableError = new SpannableString(s);
        spannableError.setSpan(new NotifyUtil.SpannableClickable(thisActivity, ContextCompat.getColor(thisActivity, R.color.title), thisMoudle), 0, spannableError.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableError;
    }


    private static class SpannableClickable extends ClickableSpan {

        private int textColor;        //字体颜色
        /**
         * 1 selects the user agreement; any other value selects the privacy policy.
         */
        private int position;        //模块第几个
        private Context context;
        /**
         * Time of the last accepted click in milliseconds; it starts at 0, so the first click
         * always passes.
         */
        private long currentTime;

        SpannableClickable(Context tempContext, int mTextColor, int pos) {
            this.context = tempContext;
            this.textColor = mTextColor;
            this.position = pos;
        }

        /**
         * 设置点击事件
         */
        @Override
        public void onClick(@NonNull View widget) {
            // Ignores a click within 500 ms of the last accepted one: clicks at t and t+300 open
            // one page, and a third at t+600 opens another. Each span keeps its own time, so the
            // two links are debounced separately.
            if ((System.currentTimeMillis() - currentTime) < 500)
                return;
            currentTime = System.currentTimeMillis();
            // Only these two activity types open a page; with any other context the click is
            // accepted and resets the timer but does nothing.
            if (context instanceof MainActivity) {
                if (position == 1) {
                    BFYMethod.openUrl(((MainActivity) context), UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl(((MainActivity) context), UrlType.UrlTypePrivacy);
                }
            }
            if (context instanceof WelcomeActivity) {
                if (position == 1) {
                    BFYMethod.openUrl(((WelcomeActivity) context), UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl(((WelcomeActivity) context), UrlType.UrlTypePrivacy);
                }
            }
        }

        /**
         * 设置字体样式
         *
         * @param ds 画笔
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the paint's default link color and underline; the title color then
            // replaces that color, and the shadow layer is cleared.
            super.updateDrawState(ds);
            ds.setColor(textColor);        //可选字体颜色
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }
}
