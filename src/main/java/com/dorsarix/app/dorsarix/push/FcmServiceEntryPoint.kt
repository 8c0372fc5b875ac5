/*
 * Exposes DorsarixFcmManager from the Hilt singleton component to code such as the messaging
 * service.
 */
package com.dorsarix.app.dorsarix.push

import dagger.hilt.components.SingletonComponent

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(SingletonComponent::class)
interface FcmServiceEntryPoint {
    fun fcmManager(): DorsarixFcmManager
}
