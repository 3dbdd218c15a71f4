/*
 * Bundles title, subtitle, an arrow flag and a no-argument onTapHandler callback.
 */
package com.obmezo.silentshield.Models

data class MenuListItem(
    val title: String,
    val subtitle: String,
    val needShowArrow: Boolean,
    val onTapHandler: () -> Unit
)
