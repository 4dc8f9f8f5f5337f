/*
 * Resizes in one call after setInput. forEach_bicubic maps each output pixel's centre into input
 * coordinates. It splits that position into a base pixel and a fraction, and weights the
 * surrounding 4x4 input pixels. Rows and columns past the edge are clamped, and each channel is
 * summed separately. The result is packed through the blur shadow's argb.
 */
package com.cyledex.testing;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * RenderScript's resize for tests (see ShadowRenderScript), in plain Java: bicubic (Catmull-Rom)
 * sampling of the input at each output pixel's centre, edges clamped, each ARGB channel on its own.
 */
@Implements(ScriptIntrinsicResize.class)
public class ShadowScriptIntrinsicResize extends ShadowBaseObj {
    /**
     * This must be set before forEach_bicubic.
     */
    private Allocation input;

    @Implementation
    protected static ScriptIntrinsicResize create(RenderScript rs) {
        return ReflectionHelpers.callConstructor(ScriptIntrinsicResize.class,
                ClassParameter.from(long.class, nextId()), ClassParameter.from(RenderScript.class, rs));
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach_bicubic(Allocation aout) {
        ShadowAllocation in = Shadow.extract(input);
        ShadowAllocation out = Shadow.extract(aout);
        // For example, 4 input columns into 2 output columns gives scale 2. Sizes are not
        // compared, so any output size is filled.
        float scaleX = in.width / (float) out.width;
        float scaleY = in.height / (float) out.height;
        for (int oy = 0; oy < out.height; oy++) {
            float sy = (oy + 0.5f) * scaleY - 0.5f;
            int y0 = (int) Math.floor(sy);
            float[] wy = weights(sy - y0);
            for (int ox = 0; ox < out.width; ox++) {
                // With scale 2 and ox=0: sx=0.5, x0=0 and t=0.5. The reads are at x -1..2, clamped
                // to 0,0,1,2.
                float sx = (ox + 0.5f) * scaleX - 0.5f;
                int x0 = (int) Math.floor(sx);
                float[] wx = weights(sx - x0);
                float a = 0, r = 0, g = 0, b = 0;
                for (int j = 0; j < 4; j++) {
                    int y = Math.min(in.height - 1, Math.max(0, y0 - 1 + j));
                    for (int i = 0; i < 4; i++) {
                        // With equal sizes, sx equals ox and t is 0, so the weights are 0,1,0,0
                        // and each pixel is copied exactly.
                        int x = Math.min(in.width - 1, Math.max(0, x0 - 1 + i));
                        int p = in.pixels[y * in.width + x];
                        float w = wx[i] * wy[j];
                        a += w * (p >>> 24);
                        r += w * ((p >> 16) & 0xff);
                        g += w * ((p >> 8) & 0xff);
                        b += w * (p & 0xff);
                    }
                }
                out.pixels[oy * out.width + ox] = ShadowScriptIntrinsicBlur.argb(a, r, g, b);
            }
        }
    }

    /** Catmull-Rom weights of the four samples at offsets -1, 0, 1, 2 for fraction t. */
    private static float[] weights(float t) {
        // At t=0.5 the weights are -0.0625, 0.5625, 0.5625 and -0.0625. They always sum to 1, and
        // the negative ends can overshoot, which argb clamps.
        float t2 = t * t;
        float t3 = t2 * t;
        return new float[] {
                0.5f * (-t3 + 2 * t2 - t),
                0.5f * (3 * t3 - 5 * t2 + 2),
                0.5f * (-3 * t3 + 4 * t2 + t),
                0.5f * (t3 - t2),
        };
    }
}
