// Stand-in for the billing SDK's models (see com.adapty.Adapty): only what the app and the
// stand-in use.
package com.adapty.models

class AdaptyConfig private constructor(val apiKey: String, val observerMode: Boolean, val customerUserId: String?) {
    class Builder(private val apiKey: String) {
        private var observerMode = false
        private var customerUserId: String? = null

        fun withObserverMode(observerMode: Boolean) = apply { this.observerMode = observerMode }

        fun withCustomerUserId(customerUserId: String?) = apply { this.customerUserId = customerUserId }

        fun build() = AdaptyConfig(apiKey, observerMode, customerUserId)
    }
}

class AdaptyProfileParameters private constructor(val attributes: Map<String, String?>) {
    class Builder {
        private val attributes = mutableMapOf<String, String?>()

        fun withFirebaseAppInstanceId(id: String?) = apply { attributes["firebase_app_instance_id"] = id }

        fun withCustomAttribute(key: String, value: String) = apply { attributes[key] = value }

        fun build() = AdaptyProfileParameters(attributes.toMap())
    }
}

/**
 * Mutable maps here, filled by makePurchase and updateProfile; the SDK's profile is read-only.
 */
class AdaptyProfile(val customerUserId: String?) {
    class AccessLevel(val isActive: Boolean)

    val accessLevels = mutableMapOf<String, AccessLevel>()
    val customAttributes = mutableMapOf<String, String?>()
}

class AdaptyPurchasedInfo(val profile: AdaptyProfile)

class AdaptyPaywall(val name: String, val placementId: String, val locale: String) {
    var shown = 0
}

class AdaptyPaywallProduct(val accessLevel: String)

class AdaptySubscriptionUpdateParameters
