// Stand-in for the AppLovin adapter for AdMob mediation (an ad network: not rebuilt here): the adapter
// class, named as the key of the network extras, and the extras bundle builder.
package com.applovin.mediation

import android.os.Bundle

class ApplovinAdapter

object AppLovinExtras {
    class Builder {
        private var muteAudio = false

        fun setMuteAudio(muteAudio: Boolean): Builder {
            this.muteAudio = muteAudio
            return this
        }

        fun build(): Bundle = Bundle().apply { putBoolean("mute_audio", muteAudio) }
    }
}
