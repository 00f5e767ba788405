/*
 * Static pass-throughs for window inset handling and the card entrance animation, plus a two-step
 * press bounce.
 */
package ui;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

import animations.EntranceAnimations;

public class UiHelper {

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    public static void animateEntrance(View view, long delayMs) {
        EntranceAnimations.animateCard(view, delayMs);
    }

    /** Presses the view down a little and springs it back, then runs onEnd. */
    public static void bounce(View view, Runnable onEnd) {
        // The spring back starts only from the press's end action, so onEnd runs once both are
        // done, about 200 ms after the call.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).withEndAction(onEnd).start()).start();
    }
}
