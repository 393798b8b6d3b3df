// Stand-in for the AdMob Unity Ads mediation adapters (an ad network, not served by Maven Central):
// the app names the classes only as keys of its network extras.
package com.google.ads.mediation.unity

class UnityAdapter

class UnityMediationAdapter
