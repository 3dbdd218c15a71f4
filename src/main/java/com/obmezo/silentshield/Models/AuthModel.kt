package com.obmezo.silentshield.Models

import kotlinx.serialization.Serializable

/**
 * The body of an auth request: who signs in, from which device.
 */
@Serializable
data class AuthModel(
    val login: String,
    val model: String,
    val language: String,
    val androidVersion: String,
    val deviceId: String,
    val region: String,
    val version: String
)
