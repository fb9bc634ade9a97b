// Stand-in for a public overlay ("layer") library that no registry serves: ready-made content
// animators (fade, and slide from the top).
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {
    private static final long DURATION = 300L;

    private AnimHelper() {
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f).setDuration(DURATION);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), 0f).setDuration(DURATION);
    }

    public static Animator createTopInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -distance(target), 0f).setDuration(DURATION);
    }

    public static Animator createTopOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), -distance(target))
                .setDuration(DURATION);
    }

    /** How far above its place the view starts or ends: its bottom edge, else the screen height. */
    private static float distance(View target) {
        int bottom = target.getBottom();
        return bottom > 0 ? bottom : target.getResources().getDisplayMetrics().heightPixels;
    }
}
