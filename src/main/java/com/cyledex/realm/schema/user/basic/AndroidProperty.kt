package com.cyledex.realm.schema.user.basic

/**
 * Marks a profile property that only the Android side keeps (not part of IUserProfile).
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class AndroidProperty
