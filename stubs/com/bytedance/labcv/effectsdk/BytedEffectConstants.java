// Stand-in for the ByteDance effect SDK's constants (com.bytedance.labcv.effectsdk; native SDK that
// no registry serves). The texture format's name keeps the SDK's own spelling.
package com.bytedance.labcv.effectsdk;

import android.opengl.GLES20;

public class BytedEffectConstants {
    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_FAIL = -1;
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    public enum Rotation {
        CLOCKWISE_ROTATE_0(0), CLOCKWISE_ROTATE_90(1), CLOCKWISE_ROTATE_180(2), CLOCKWISE_ROTATE_270(3);

        public final int id;

        Rotation(int id) {
            this.id = id;
        }
    }

    public enum IntensityType {
        Filter(12);

        private final int id;

        IntensityType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum TextureFormat {
        Texure2D(GLES20.GL_TEXTURE_2D);

        public final int value;

        TextureFormat(int value) {
            this.value = value;
        }
    }
}
