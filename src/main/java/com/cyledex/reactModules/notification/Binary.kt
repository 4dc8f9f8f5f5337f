/*
 * Holds one nullable string, `$binary`, which starts out null.
 */
package com.cyledex.reactModules.notification

class Binary {
    var `$binary`: String? = null
}
