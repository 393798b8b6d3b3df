// Stand-in for the AdMob AppLovin mediation adapter (an ad network, not served by Maven Central): the
// app names the class only as the key of its network extras.
package com.google.ads.mediation.applovin

class AppLovinMediationAdapter
