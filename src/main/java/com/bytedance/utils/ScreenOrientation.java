/*
 * Keeps a rotation angle and an orientation listener as shared static state, and turns the angle
 * into the effect SDK's rotation enum.
 */
package com.bytedance.utils;

import android.view.OrientationEventListener;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

public class ScreenOrientation {
    private static int rotationDegrees = 0;
    private  static OrientationEventListener orientationListener;
    /**
     * The field is cleared after disabling, so a second call does nothing.
     */
    public static void disableListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
    }

    /**
     * Only exactly 90, 180 or 270 select a rotated value; 0 and any other angle, such as 45, yield
     * CLOCKWISE_ROTATE_0.
     */
    public static BytedEffectConstants.Rotation getRotation() {
        BytedEffectConstants.Rotation result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        switch (rotationDegrees) {
            case 90:{
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90;
                break;
            }
            case 180: {
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
                break;
            }
            case 270: {
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
                break;
            }
            default:
                break;
        }
        return result;
    }
}
