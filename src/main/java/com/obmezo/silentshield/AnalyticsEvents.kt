package com.obmezo.silentshield

/**
 * The events the screens send; event is the name the tracker records.
 */
enum class AnalyticsEvents(val event: String) {
    /**
     * Only the string reaches the tracker. Renaming a constant changes nothing that is recorded,
     * but editing a string makes later events arrive under a different name than earlier ones.
     */
    ONBOARDING_1_FIRST_BUTTON_CLICK("onboarding_1_first_button_click"),
    ONBOARDING_2_EMAIL_BUTTON_CLICK("onboarding_2_email_button_click"),
    ONBOARDING_2_EMAIL_ERROR("onboarding_2_email_error"),
    ONBOARDING_2_PP_CLICK("onboarding_2_pp_click"),
    ONBOARDING_2_TOS_CLICK("onboarding_2_tos_click"),
    ONBOARDING_3_SUBSCRIPTION_SUCCESS("onboarding_3_subscription_success"),
    ONBOARDING_3_SUBSCRIPTION_ERROR("onboarding_3_subscription_error"),
    ONBOARDING_6_OPEN_MAIL_CLICK("onboarding_6_open_mail_click"),
    ONBOARDING_6_RESEND_EMAIL_CLICK("onboarding_6_resend_email_click"),
    MAIN_SHIELD_ON_CLICK("main_shield_on_click"),
    MAIN_SHIELD_OFF_CLICK("main_shield_off_click"),
    MAIN_VIEW_BLOCK_LOG_CLICK("main_view_block_log_click"),
    MAIN_MENU_CLICK("main_menu_click"),
    BLOCKLOG_BLACKLIST_CLICK("blocklog_blacklist_click"),
    BLOCKLOG_WHITELIST_CLICK("blocklog_whitelist_click"),
    MENU_SUPPORT("menu_support"),
    MENU_LOGOUT("menu_logout")
}
