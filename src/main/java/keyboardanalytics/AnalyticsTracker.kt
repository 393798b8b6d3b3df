package keyboardanalytics

import javax.inject.Inject

/** The keyboard repository's tracker (DaggerAppComponent builds one per repository). */
class AnalyticsTracker @Inject constructor()
