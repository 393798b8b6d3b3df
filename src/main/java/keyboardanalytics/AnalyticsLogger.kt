package keyboardanalytics

import javax.inject.Inject

/** The keyboard repository's event logger (DaggerAppComponent builds one per repository). */
class AnalyticsLogger @Inject constructor()
