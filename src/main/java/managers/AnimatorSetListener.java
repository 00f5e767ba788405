package managers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class AnimatorSetListener extends AnimatorListenerAdapter {

    public final int n;
    public final AnimatorSet set;

    public AnimatorSetListener(int n, AnimatorSet set) {
        this.n = n;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (n) {
            case 1:
                // Pulse: play the set again, forever.
                set.start();
                break;
        }
    }
}
