/*
 * Immutable pair of title and subtitle strings, with equality comparing both.
 */
package com.obmezo.silentshield.Models

data class NotificationListItem(
    val title: String,
    val subtitle: String
)
