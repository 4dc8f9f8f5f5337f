package com.cyledex.reactModules.notification

/**
 * Gson target for the markdown field's borders (the plain copy of realm's
 * common.MarkdownBorders); a field missing from the JSON keeps 0.
 */
class MarkdownBorders {
    var top: Int = 0
    var left: Int = 0
    var bottom: Int = 0
}
