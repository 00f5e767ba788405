/*
 * Restarts its AnimatorSet from the end callback when kind is 1, turning a one-shot set into a
 * repeating pulse.
 */
package managers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;

public class AnimatorSetListener extends AnimatorListenerAdapter {

    /**
     * Picks what happens at the end: 1 restarts set, and any other value does nothing.
     */
    public final int kind;
    public final AnimatorSet set;

    public AnimatorSetListener(int kind, AnimatorSet set) {
        this.kind = kind;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 1:
                // Pulse: again while animations run; with them off it would never stop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled()) set.start();
                break;
        }
    }
}
