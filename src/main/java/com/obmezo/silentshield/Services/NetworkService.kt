package com.obmezo.silentshield.Services

class NetworkService private constructor() {
    // Singleton pattern
    companion object {
        /**
         * Volatile makes a newly set instance visible to other threads.
         */
        @Volatile
        private var instance: NetworkService? = null
        fun getInstance(): NetworkService {
            // Every call takes the lock, so only one instance is ever created.
            return synchronized(this) {
                if (instance == null) instance = NetworkService()
                instance!!
            }
        }
    }
}
