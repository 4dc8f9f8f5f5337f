package com.cyledex.testing;

import android.content.Context;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * RenderScript for tests: Robolectric has no RenderScript driver (RenderScript.create fails on its
 * native context). create() gives a RenderScript with no native context behind it; the objects the
 * app makes from it (ShadowAllocation, ShadowType, ShadowScriptIntrinsicBlur,
 * ShadowScriptIntrinsicResize) do their work in plain Java. Registered in robolectric.properties.
 */
@Implements(RenderScript.class)
public class ShadowRenderScript {

    /** The static initializer loads the RenderScript JNI library, which does not exist here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static RenderScript create(Context ctx) {
        RenderScript rs = ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, ctx));
        // A non-zero context handle makes rs valid for the objects built on it (BaseObj checks it).
        ReflectionHelpers.setField(rs, "mContext", 1L);
        return rs;
    }

    /** The real finalizer tears the native context down. */
    @Implementation
    protected void finalize() {
    }
}
