package com.cyledex.testing;

import android.renderscript.BaseObj;
import android.renderscript.RSInvalidStateException;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The base of the RenderScript objects for tests (see ShadowRenderScript): destroying one only
 * marks it destroyed, as there is no native object to free.
 */
@Implements(BaseObj.class)
public class ShadowBaseObj {
    private static final AtomicLong lastId = new AtomicLong();

    @RealObject
    private BaseObj realBaseObj;

    /** A non-zero id for a new object, as the native side would hand out. */
    static long nextId() {
        return lastId.incrementAndGet();
    }

    @Implementation
    protected void destroy() {
        if (ReflectionHelpers.<Boolean>getField(realBaseObj, "mDestroyed")) {
            throw new RSInvalidStateException("Object already destroyed.");
        }
        ReflectionHelpers.setField(realBaseObj, "mDestroyed", true);
    }

    /** The real finalizer frees the native object. */
    @Implementation
    protected void finalize() {
    }
}
