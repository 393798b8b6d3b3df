// Stand-in for the AdMob Meta Audience Network mediation adapter (an ad network, not served by Maven
// Central): the app names the class only as the key of its network extras.
package com.google.ads.mediation.facebook

class FacebookMediationAdapter
