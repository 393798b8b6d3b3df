// Stand-in for firebase-common's KTX entry object (receiver of the Firebase.* accessors).
package com.google.firebase.ktx

object Firebase
