/*
 * Builds a one-line log message that describes an animator, and does so only when profile is true.
 * The message holds start, then the property name for an ObjectAnimator, the duration, and a
 * target description. Any ValueAnimator, ObjectAnimator included, also adds its current animated
 * value.
 */
package com.calvofen.support.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.calvofen.support.util.LogUtil;

public class AnimatorLogHelper {

    public static void log(boolean profile, String TAG, Animator animator, String start) {
        if (profile) {
            String property = "", target = "";
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator o = ((ObjectAnimator) animator);
                property = o.getPropertyName() + ", ";
                if (o != null && o.getTarget() != null) {
                    target = o.getTarget().getClass().getSimpleName();
                }
            } else {
                target = animator.toString();
            }
            if (animator instanceof ValueAnimator) {
                target += ", value=" + ((ValueAnimator) animator).getAnimatedValue();
            }
            // For example, "fade : alpha, 300ms, ImageView, value=0.5".
            LogUtil.log(false, TAG, start + " : " + property + animator.getDuration() + "ms, " + target);
        }
    }
}
