/*
 * Reports as LiveData whether any internet-capable network is available. While the LiveData has
 * active observers, it registers a callback for networks with the INTERNET capability and seeds
 * the value from the current active network. onInactive unregisters that callback. postValue is
 * used because the callbacks may arrive off the main thread.
 */
package com.ixvatia.fenrarex.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import timber.log.Timber

class NetworkLiveData(context: Context) : LiveData<Boolean>() {
    private var connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE ) as ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    init {
        Timber.d("注册后的manager $connectivityManager")
    }
    override fun onActive() {
        super.onActive()
        val request = NetworkRequest.Builder()
            .addCapability   (NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Tracks every available network, so losing one reports false only when none remain.
            // It is created fresh on each onActive.
            private val availableNetworks = mutableSetOf<Network>()
            override fun onAvailable(network: Network) {
                availableNetworks.add(network)
                postValue(true)
            }
            override fun onLost(network: Network) {
                availableNetworks.remove(network)
                postValue(availableNetworks.isNotEmpty())
            }
        }
        networkCallback?.let {
            connectivityManager?.registerNetworkCallback(request, it)
        }

        val networkInfo = connectivityManager?.activeNetworkInfo
        postValue(networkInfo != null && networkInfo.isConnected)
    }
    override fun onInactive() {
        super.onInactive()
        networkCallback?.let {
            connectivityManager?.unregisterNetworkCallback(it)
        }
    }
}
