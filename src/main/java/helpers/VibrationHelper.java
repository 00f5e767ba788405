/*
 * Builds the short click vibration: a 30 ms one-shot at the device's default amplitude, available
 * from API 26.
 */
package helpers;

import android.os.Build;
import android.os.VibrationEffect;

import androidx.annotation.RequiresApi;

public class VibrationHelper {

    @RequiresApi(Build.VERSION_CODES.O)
    public static VibrationEffect createClickEffect() {
        return VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
