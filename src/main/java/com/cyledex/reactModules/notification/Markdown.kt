/*
 * Decoded from a message's markdown JSON. parseMarkdown reads only its elements.
 */
package com.cyledex.reactModules.notification

import com.cyledex.realm.schema.common.MarkdownElement

class Markdown {
    var version: Int = 0
    var elements: Array<MarkdownElement> = emptyArray()
    var borders: com.cyledex.reactModules.notification.MarkdownBorders? = null
}
