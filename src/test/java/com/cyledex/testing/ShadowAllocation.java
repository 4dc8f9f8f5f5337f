/*
 * Stands in for a RenderScript Allocation under Robolectric, holding its pixels in a Java int
 * array of width × height ARGB values, row by row. createFromBitmap and createTyped both build a
 * real Allocation through its constructor, which this shadow replaces so that it records the
 * type's size. createFromBitmap then fills the array from the bitmap, and copyTo writes it back
 * into a bitmap of equal size. Ids come from the shared counter in ShadowBaseObj.
 */
package com.cyledex.testing;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * RenderScript's Allocation for tests (see ShadowRenderScript): a 2D buffer of ARGB pixels, one
 * int each, that the script shadows read and write.
 */
@Implements(Allocation.class)
public class ShadowAllocation extends ShadowBaseObj {
    @RealObject
    private Allocation realAllocation;

    /**
     * Taken from the type's X and Y in the constructor; pixels is row-major with a stride of
     * width, and each int is one ARGB pixel.
     */
    int width;
    int height;
    int[] pixels;

    @Implementation
    protected void __constructor__(long id, RenderScript rs, Type t, int usage) {
        // getType() and getElement() read mType
        ReflectionHelpers.setField(realAllocation, "mType", t);
        ReflectionHelpers.setField(realAllocation, "mUsage", usage);
        width = t.getX();
        height = t.getY();
        pixels = new int[width * height];
    }

    /** An allocation of the bitmap's size holding a copy of its pixels (as RGBA_8888). */
    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        // The element is built directly as unsigned 8-bit RGBA pixels, normalized, with a vector
        // size of 4, because there is no native RenderScript to create one.
        Element rgba8888 = ReflectionHelpers.callConstructor(Element.class,
                ClassParameter.from(long.class, nextId()),
                ClassParameter.from(RenderScript.class, rs),
                ClassParameter.from(Element.DataType.class, Element.DataType.UNSIGNED_8),
                ClassParameter.from(Element.DataKind.class, Element.DataKind.PIXEL_RGBA),
                ClassParameter.from(boolean.class, true),
                ClassParameter.from(int.class, 4));
        Allocation allocation = newAllocation(rs, Type.createXY(rs, rgba8888, b.getWidth(), b.getHeight()));
        ShadowAllocation shadow = Shadow.extract(allocation);
        // Copies the whole bitmap with a stride of width, so row y starts at index y × width.
        b.getPixels(shadow.pixels, 0, shadow.width, 0, 0, shadow.width, shadow.height);
        return allocation;
    }

    /** A zeroed allocation of the type's size. */
    @Implementation
    protected static Allocation createTyped(RenderScript rs, Type type) {
        return newAllocation(rs, type);
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        // A size mismatch throws, as the real copy does, so callers that pass the wrong bitmap
        // still fail under test.
        if (b.getWidth() != width || b.getHeight() != height) {
            throw new RSIllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static Allocation newAllocation(RenderScript rs, Type type) {
        return ReflectionHelpers.callConstructor(Allocation.class,
                ClassParameter.from(long.class, nextId()),
                ClassParameter.from(RenderScript.class, rs),
                ClassParameter.from(Type.class, type),
                ClassParameter.from(int.class, Allocation.USAGE_SCRIPT));
    }
}
