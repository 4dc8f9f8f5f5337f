package com.cyledex.realm.schema.common

/**
 * A Twitter card label of a link preview, stored as text.
 */
typealias TwitterCard = String
