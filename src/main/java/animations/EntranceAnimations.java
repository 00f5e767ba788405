/*
 * Entrance animations that first put a view into its hidden starting state, then animate it back
 * to normal after the given delay.
 */
package animations;

import android.view.View;

public class EntranceAnimations {

    public static void animateCard(View view, long delayMs) {
        view.setAlpha(0f);
        // Starts 60 px below its place and slides up while fading in over 400 ms.
        view.setTranslationY(60f);
        view.animate().alpha(1f).translationY(0f).setStartDelay(delayMs).setDuration(400).start();
    }

    public static void animateButton(View view, long delayMs) {
        view.setAlpha(0f);
        // Starts at 80% size and grows to full size while fading in over 300 ms.
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(delayMs).setDuration(300).start();
    }
}
