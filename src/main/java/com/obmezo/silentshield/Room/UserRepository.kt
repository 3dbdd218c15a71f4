/*
 * Each suspend function passes its arguments unchanged to the matching UserDAO call, so callers
 * need a coroutine.
 */
package com.obmezo.silentshield.Room

class UserRepository(private val userDAO: UserDAO) {

    suspend fun setUser(userEntity: UserEntity) = userDAO.setUser(userEntity)

    suspend fun updateUserLogin(login: String, md5: String) = userDAO.updateUserLogin(login, md5)

    /**
     * The result is nullable, so callers must handle having no stored user.
     */
    suspend fun getUser(): UserEntity? = userDAO.getUser()

    suspend fun deleteUser() = userDAO.deleteUser()

    suspend fun setIsEmailVerified() = userDAO.setIsEmailVerified()

    suspend fun setIsAuthorized() = userDAO.setIsAuthorized()

    suspend fun setIsSubscribed(isSubscribed: Boolean) = userDAO.setIsSubscribed(isSubscribed)

}
