// Stand-in for React Native's @ReactProp (the real one needs the native bridge, which cannot run on
// a desktop JVM); written from this project's call sites.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a ViewManager setter for the JavaScript prop called name().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();
}
