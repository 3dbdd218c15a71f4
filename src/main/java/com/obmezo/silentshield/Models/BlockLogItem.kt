package com.obmezo.silentshield.Models

/**
 * needToBlock is a var, so changing it alters equals and hashCode.
 */
data class BlockLogItem(
    val URL: String = "",
    val browser: String = "",
    val notificationsCount: Int = 0,
    var needToBlock: Boolean = false
)
