/*
 * Gives untyped get and set access to Folder.externalLink, which holds an ExternalLink object.
 */
package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.ExternalLink

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderExternalLinkProperty : MutablePropertyReference1Impl(Folder::class.java, "externalLink", "getExternalLink()Lcom/cyledex/realm/schema/safe/basic/ExternalLink;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).externalLink
    /**
     * The nullable cast lets null through to clear the link, while any other type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).externalLink = value as ExternalLink?
    }
}
