package com.lb.naming.util;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations built in code; none comes from an anim resource.
 */
public class AnimUtil {

    /**
     * A small sideways wobble of a tenth of the view's width: counts swings per second, repeated
     * until the animation is cleared.
     */
    public static Animation shakeAnimation(int counts) {
        TranslateAnimation shake = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        shake.setInterpolator(new CycleInterpolator(Math.max(1, counts)));
        shake.setDuration(1000);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.RESTART);
        return shake;
    }

    /**
     * A gentle pulse about the view's centre, from full size to 115% and back, repeated until the
     * animation is cleared.
     */
    public static Animation scalePictureFormCode(Context context) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        return pulse;
    }

    /**
     * One quick pop about the view's centre: up to 120% and back, 300 ms in all.
     */
    public static Animation scaleOnce(Context context) {
        ScaleAnimation pop = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setInterpolator(new AccelerateDecelerateInterpolator());
        pop.setDuration(150);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        return pop;
    }
}
