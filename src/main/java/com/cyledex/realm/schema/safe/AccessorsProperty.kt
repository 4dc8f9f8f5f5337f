package com.cyledex.realm.schema.safe

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AccessorsProperty : MutablePropertyReference1Impl(File::class.java, "accessors", "getAccessors()Lio/realm/kotlin/types/RealmList;", 0)
		 {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).accessors
	}

	/**
	 * Only the RealmList type is checked at runtime; the Accessor element type is erased.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).accessors = value as RealmList<com.cyledex.realm.schema.safe.basic.Accessor>
	}
}
