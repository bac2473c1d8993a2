/*
 * Plays popup animations on a view: an enter that scales up from half size and fades in, an exit
 * that shrinks to half size and fades out, and a vertical slide. Each builds its animators into an
 * AnimatorSet, starts it, then attaches the optional listener. finishWithAnimation chains the exit
 * animation to Activity.finish() so a page leaves with its popup shrinking away.
 */
package com.bytedance.ug.sdk.luckydog.window.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

public class PopupAnimationHelper {

    /**
     * Durations in milliseconds; the enter value also times the scale and the slide, not only
     * alpha.
     */
    private static final int DEFAULT_ALPHA_ENTER_ANIM_DURATION = 500;
    private static final int DEFAULT_ALPHA_EXIT_ANIM_DURATION = 200;

    public static void playEnterAnimation(View view) {
        playEnterAnimation(view, null);
    }

    public static void playEnterAnimation(View view, Animator.AnimatorListener animatorListener) {
        //动画从0.5放大到正常大小,overshoot
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY)
                .setDuration(DEFAULT_ALPHA_ENTER_ANIM_DURATION);
        // A second control point with y 1.3 makes the curve overshoot, so the view briefly grows
        // past full size before settling at 1; the alpha animator below uses the same curve.
        scaleAnim.setInterpolator(PathInterpolatorCompat.create(0.3f,1.3f,0.3f,1.0f));

        //渐变动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                .setDuration(DEFAULT_ALPHA_ENTER_ANIM_DURATION);
        alphaAnim.setInterpolator(PathInterpolatorCompat.create(0.3f,1.3f,0.3f,1.0f));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleAnim, alphaAnim);
        animSet.start();

        if (animatorListener != null) {
            animSet.addListener(animatorListener);
        }
    }

    public static void playExitAnimation(View view, Animator.AnimatorListener animatorListener) {
        //正常大小动画缩小到0.5,accelerate_decelerate
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY)
                .setDuration(DEFAULT_ALPHA_EXIT_ANIM_DURATION);
        // The exit curve is a near-symmetric ease-in-out, with scale and alpha both done in 200
        // ms.
        scaleAnim.setInterpolator(PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f));

        //渐变动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
                .setDuration(DEFAULT_ALPHA_EXIT_ANIM_DURATION);
        alphaAnim.setInterpolator(PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleAnim, alphaAnim);
        animSet.start();
        if (animatorListener != null) {
            animSet.addListener(animatorListener);
        }
    }

    public static void playSlideAnimation(View view, Animator.AnimatorListener animatorListener, float from, float to) {
        // Moves the view vertically from from to to, in pixels, over 500 ms with an ease-out
        // curve; only translationY changes despite the scaleAnim name.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", from, to);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhY)
                .setDuration(DEFAULT_ALPHA_ENTER_ANIM_DURATION);
        scaleAnim.setInterpolator(PathInterpolatorCompat.create(0.34f,0.69f,0.1f,1f));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleAnim);
        animSet.start();
        if (animatorListener != null) {
            animSet.addListener(animatorListener);
        }
    }

    /**
     * 关闭页面，并且有退出动画
     */
    public static void finishWithAnimation(final Activity activity, View rootView) {
        // Returns early if the activity is already finishing, so finish() is not requested twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (rootView == null) {
            // Without a view to animate, the activity finishes at once.
            activity.finish();
        } else {
            // finish() waits for the exit animation's end callback, about 200 ms; Animator also
            // calls onAnimationEnd after a cancel, so a cancelled exit still finishes the
            // activity.
            playExitAnimation(rootView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    activity.finish();
                }
            });
        }
    }
}
