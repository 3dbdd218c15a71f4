/*
 * Calls the given handler straight away and passes it no data.
 */
package com.obmezo.silentshield.Services

suspend fun notifyReferrerLinkSuccess(onSuccessHandler: () -> Unit) {
    onSuccessHandler()
}
