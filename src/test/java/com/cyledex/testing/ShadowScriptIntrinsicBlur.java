/*
 * Blurs through a fixed call order. create builds the script, setRadius validates and stores the
 * radius, and setInput keeps the source allocation. forEach then reads the pixel arrays of the
 * input and output ShadowAllocations and builds one normalised kernel. It blurs rows into a
 * scratch array, then columns of that array into the output. setInput must run before forEach.
 * argb is shared with the resize shadow.
 */
package com.cyledex.testing;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * RenderScript's Gaussian blur for tests (see ShadowRenderScript), in plain Java: a separable
 * Gaussian of sigma 0.4 * radius + 0.6 over ceil(radius) pixels each side, edges clamped, each
 * ARGB channel on its own.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur extends ShadowBaseObj {
    /**
     * Used when setRadius is never called.
     */
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return ReflectionHelpers.callConstructor(ScriptIntrinsicBlur.class,
                ClassParameter.from(long.class, nextId()), ClassParameter.from(RenderScript.class, rs));
    }

    @Implementation
    protected void setRadius(float radius) {
        // Zero, negatives and anything above 25 are refused; exactly 25 is allowed.
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        ShadowAllocation in = Shadow.extract(input);
        ShadowAllocation out = Shadow.extract(aout);
        // Only the dimensions are compared.
        if (in.width != out.width || in.height != out.height) {
            throw new RSIllegalArgumentException("Input and output allocations must have the same size.");
        }
        // For example, radius 2.5 gives reach 3, sigma 1.6 and seven weights.
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int i = -reach; i <= reach; i++) {
            // The centre weight starts at 1 and the others fall off with distance before
            // normalising.
            weights[i + reach] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += weights[i + reach];
        }
        // Dividing by the sum makes the weights total 1, so a flat colour stays unchanged.
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        // A horizontal pass then a vertical pass give the 2-D Gaussian at 2(2r+1) reads per pixel
        // instead of (2r+1)².
        int[] across = new int[in.pixels.length];
        pass(in.pixels, across, in.width, in.height, weights, reach, true);
        pass(across, out.pixels, in.width, in.height, weights, reach, false);
    }

    private static void pass(int[] src, int[] dst, int width, int height, float[] weights, int reach, boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -reach; k <= reach; k++) {
                    // Coordinates are clamped, so with reach 3 at x=0 the taps at -3..-1 all
                    // reread column 0.
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = src[sy * width + sx];
                    float w = weights[k + reach];
                    // The unsigned shift keeps an alpha above 127 positive.
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xff);
                    g += w * ((p >> 8) & 0xff);
                    b += w * (p & 0xff);
                }
                dst[y * width + x] = argb(a, r, g, b);
            }
        }
    }

    static int argb(float a, float r, float g, float b) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    /**
     * The value is rounded, then clamped to 0..255. The resize shadow's negative weights can push
     * sums outside that range.
     */
    private static int channel(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
