/*
 * Owns up to two RGBA textures, one framebuffer and one shader program, each created on first use
 * and reused while the size stays the same. getOutputTexture hands out the target texture;
 * transform renders an input texture into the copy texture through a full-screen quad whose
 * texture coordinates carry the rotation and flips. Every call, release included, needs the same
 * GL context current on the calling thread, and release zeroes every name so the next call
 * rebuilds from scratch.
 */
package com.bytedance.utils;

import android.opengl.GLES20;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL textures for the effect renderer, on the GL thread: the output texture the renderer draws
 * into, and a rotated/flipped copy of a texture drawn through a framebuffer.
 */
public class TextureHelper {
    private static final String VERTEX = "attribute vec2 p;attribute vec2 t;varying vec2 v;"
            + "void main(){gl_Position=vec4(p,0.0,1.0);v=t;}";
    /**
     * The sampler s is never set, so it keeps GL's default of 0, texture unit 0, which is where
     * transform binds the input.
     */
    private static final String FRAGMENT = "precision mediump float;varying vec2 v;uniform sampler2D s;"
            + "void main(){gl_FragColor=texture2D(s,v);}";
    /**
     * One-element arrays because the glGen and glDelete calls take int arrays; 0 means not created
     * yet.
     */
    private final int[] output = new int[1];
    private final int[] copy = new int[1];
    private final int[] framebuffer = new int[1];
    private int outWidth, outHeight, copyWidth, copyHeight, program;

    /** The texture of this size the renderer writes into; kept while the size stays. */
    public int getOutputTexture(int width, int height) {
        // Example: a first call with 720x1280 allocates; repeating it returns the same name; a
        // call with 1080x1920 deletes that texture and allocates a new one.
        if (output[0] == 0 || width != outWidth || height != outHeight) {
            allocate(output, width, height);
            outWidth = width;
            outHeight = height;
        }
        return output[0];
    }

    /** Draws {@code texture} turned by {@code rotation} degrees and mirrored as asked into a copy. */
    public int transform(int texture, BytedEffectConstants.TextureFormat format, int width, int height,
            int rotation, boolean flipHorizontal, boolean flipVertical) {
        if (copy[0] == 0 || width != copyWidth || height != copyHeight) {
            allocate(copy, width, height);
            copyWidth = width;
            copyHeight = height;
        }
        // The framebuffer is generated together with the program, so both exist or neither does.
        if (program == 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
            GLES20.glGenFramebuffers(1, framebuffer, 0);
        }
        float[] corners = {0, 0, 1, 0, 0, 1, 1, 1};
        float[] coords = new float[8];
        // Folds any angle into 0 to 3 quarter turns, negatives included: -90 gives -1 % 4 = -1,
        // then (-1 + 4) % 4 = 3; 450 gives 1. An angle that is not a multiple of 90 is truncated
        // toward zero by the division.
        int turns = ((rotation / 90) % 4 + 4) % 4;
        for (int i = 0; i < 4; i++) {
            float u = corners[i * 2], v = corners[i * 2 + 1];
            // Each turn maps (u, v) to (v, 1 - u); corner (1, 0) becomes (0, 0) after one turn.
            for (int r = 0; r < turns; r++) {
                float t = u;
                u = v;
                v = 1 - t;
            }
            // Flips act on the already rotated coordinates, mirroring them within the 0 to 1
            // range.
            coords[i * 2] = flipHorizontal ? 1 - u : u;
            coords[i * 2 + 1] = flipVertical ? 1 - v : v;
        }
        // Attaching copy to the framebuffer sends the draw into that texture instead of the
        // screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, copy[0], 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // format.value is used as the texture target, so the input is bound under whatever target
        // the format names.
        GLES20.glBindTexture(format.value, texture);
        // Clip-space corners in the same order as corners, drawn as a triangle strip that covers
        // the whole viewport.
        attribute("p", new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        attribute("t", coords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Rebinding 0 sends later drawing back to the default framebuffer; the viewport is left at
        // this width and height.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return copy[0];
    }

    public void release() {
        // GL ignores the name 0 in deletes, so release is harmless before any texture was made.
        GLES20.glDeleteTextures(1, output, 0);
        GLES20.glDeleteTextures(1, copy, 0);
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteProgram(program);
        output[0] = copy[0] = framebuffer[0] = program = 0;
    }

    private static void allocate(int[] texture, int width, int height) {
        // Deleting first keeps a resize from leaving the old texture allocated.
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
        }
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data reserves storage without uploading pixels; the contents stay undefined until
        // drawn into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps: these textures never get mipmaps, and the default
        // minifying filter would expect them.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void attribute(String name, float[] values) {
        // Four bytes per float in native order, because glVertexAttribPointer reads this
        // client-side array directly.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(values);
        // put moved the position to the end; resetting it makes GL read from the first value.
        buffer.position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        // Two floats per vertex, tightly packed with stride 0.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }
}
