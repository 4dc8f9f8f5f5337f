/*
 * Three nullable style flags, each null until it is set.
 */
package com.cyledex.reactModules.notification

class MarkdownElementStyles {
    var bold: Boolean? = null
    var italic: Boolean? = null
    var boldItalic: Boolean? = null
}
