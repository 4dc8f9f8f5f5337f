/*
 * Wraps a message's encrypted EText, which starts out empty.
 */
package com.cyledex.reactModules.notification

class EContent {
    var eText: EText = EText()
}
