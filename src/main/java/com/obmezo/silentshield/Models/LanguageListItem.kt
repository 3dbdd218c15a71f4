/*
 * Pairs a language title string with a no-argument onTapHandler callback.
 */
package com.obmezo.silentshield.Models

data class LanguageListItem(
    val title: String,
    val onTapHandler: () -> Unit
)
