/*
 * Room access to a user table treated as one record with id 1, which the flag updates, the delete
 * and the read all target.
 */
package com.obmezo.silentshield.Room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDAO {
    @Query("UPDATE user SET isEmailVerified = 1 WHERE id = 1")
    suspend fun setIsEmailVerified()

    @Query("UPDATE user SET isSubscribed = :isSubscribed WHERE id = 1")
    suspend fun setIsSubscribed(isSubscribed: Boolean)

    @Query("UPDATE user SET isAuthorized = 1 WHERE id = 1")
    suspend fun setIsAuthorized()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setUser(user: UserEntity)

    /**
     * Matches on md5 rather than id, so it changes every row with that value.
     */
    @Query("UPDATE user SET login = :login WHERE md5 = :md5")
    suspend fun updateUserLogin(login: String, md5:String)

    @Query("DELETE FROM user WHERE id = 1")
    suspend fun deleteUser()

    /**
     * Returns null when no row has id 1.
     */
    @Query("SELECT * FROM user WHERE id = 1")
    suspend fun getUser(): UserEntity?
}
