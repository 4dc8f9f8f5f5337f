// Stand-in for React Native's OpenSourceMergedSoMapping (the real one maps React Native's native
// libraries, which cannot load on a desktop JVM); written from this project's call sites. A Kotlin
// object, since MainApplication passes it as a value to SoLoader.init.
package com.facebook.react.soloader

/**
 * Mapping handed to SoLoader.init; carries nothing here.
 */
object OpenSourceMergedSoMapping
