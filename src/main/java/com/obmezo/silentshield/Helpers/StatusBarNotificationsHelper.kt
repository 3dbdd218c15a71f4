/*
 * Builds the title and body text for the status bar notification from the blocked-notification
 * count. A count of zero gives a fixed "activated" title and always the first slogan. Any other
 * count gives a formatted count title and a random slogan.
 */
package com.obmezo.silentshield.Helpers

import android.content.Context
import com.obmezo.silentshield.R
import kotlin.random.Random

class StatusBarNotificationsHelper {
    private var texts = arrayOf(
        R.string.on_guard_of_peace_of_mind,
        R.string.we_work_to_keep_you_focused,
        R.string.less_spam_more_space,
        R.string.no_more_junk_just_important_updates,
        R.string.clear_notifications_clear_mind,
        R.string.we_bring_peace_to_your_pocket,
        R.string.clear_inbox_clear_thoughts,
        R.string.more_time_for_you_less_time_for_spam
    )

    fun getNotificationContentText(context: Context,count: Int): String {
        // A count of zero always shows the first slogan, so this text stays the same.
        if(count == 0){
            return context.getString(texts.first())
        }
        // The upper bound is exclusive, so the index runs from 0 to 7 and can still pick the first
        // slogan.
        return context.getString(texts[Random.nextInt(0, texts.size)])
    }

    fun getNotificationContentTitle(context:Context,count:Int):String{
        if(count == 0){
            return context.getString(R.string.spam_protection_is_activated)
        }

        // The count fills the format placeholder in this resource, using the default locale.
        val title = context.getString(R.string.blocked_notifications_count_formatted)
        return String.format(title, count)
    }
}
