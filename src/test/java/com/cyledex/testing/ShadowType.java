/*
 * createXY checks that both dimensions are at least 1. It then builds a Type through its handle
 * constructor with a fresh id from nextId. It writes the element and dimensions straight into the
 * fields, so the allocation and intrinsic shadows can size their pixel arrays.
 */
package com.cyledex.testing;

import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** RenderScript's Type for tests (see ShadowRenderScript): element and dimensions, no native type. */
@Implements(Type.class)
public class ShadowType extends ShadowBaseObj {

    @Implementation
    protected static Type createXY(RenderScript rs, Element e, int dimX, int dimY) {
        // Zero or negative sizes are refused as on the device, before any object is built.
        if (dimX < 1 || dimY < 1) {
            throw new RSInvalidStateException("Dimension must be >= 1.");
        }
        Type type = ReflectionHelpers.callConstructor(Type.class,
                ClassParameter.from(long.class, nextId()), ClassParameter.from(RenderScript.class, rs));
        // the real getters (getElement, getX, getY) read these fields
        ReflectionHelpers.setField(type, "mElement", e);
        ReflectionHelpers.setField(type, "mDimX", dimX);
        ReflectionHelpers.setField(type, "mDimY", dimY);
        return type;
    }
}
