/*
 * Registers the AdColony adapter factory and its info with MediationAdaptersManager when
 * androidx.startup calls create.
 */
package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import androidx.startup.Initializer
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager

class AdColonyModuleInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        registerAdapter(context)
    }

    /**
     * An empty list lets androidx.startup run this initializer without first running any other
     * initializer.
     */
    override fun dependencies() = emptyList<Class<Initializer<*>>>()

    fun registerAdapter(context: Context) {
        MediationAdaptersManager.registerAdNetwork(AdColonyAdapterFactory.getAdapterInfo(),
            AdColonyAdapterFactory())
    }
}
