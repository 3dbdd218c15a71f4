package com.obmezo.silentshield.Room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obmezo.silentshield.Models.AuthModel
import kotlinx.serialization.Serializable

/**
 * Stored as the single row of the user table, with id 1; it is also serializable as a whole.
 */
@Serializable
@Entity(tableName = "user")
data class UserEntity (
    val login: String,
    @ColumnInfo(name = "md5")
    val loginMD5: String,
    val model: String,
    val language: String, //EN (US)
    val androidVersion: String, //10
    val deviceId: String,
    val region: String,
    val isEmailVerified: Boolean,
    val isAuthorized: Boolean,
    val isSubscribed: Boolean,
    @PrimaryKey(autoGenerate = false)
    val id: Int = 1
) {
    /**
     * Builds the auth payload from the stored fields; loginMD5 and the three status flags are not
     * sent.
     */
    fun mapToAuthModel(): AuthModel {
        return AuthModel(
            login,
            model,
            language,
            androidVersion,
            deviceId,
            region,
            "1.0.1.24"
        )
    }
    // Same as above, but with the given login instead of the stored one
    fun mapToAuthModel(login: String): AuthModel {
        return AuthModel(
            login,
            model,
            language,
            androidVersion,
            deviceId,
            region,
            "1.0.1.24"
        )
    }

    fun isEmailUser(): Boolean {
        return emailPattern.matches(login)
    }

    companion object {
        /**
         * An email login, as the login screen accepts it. Only lowercase letters, digits and
         * hyphens are accepted after the @, so an address with an uppercase domain does not count.
         */
        val emailPattern = Regex("[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+")
    }


}
