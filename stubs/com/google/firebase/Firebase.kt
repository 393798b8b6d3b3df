// Stand-in for firebase-common's entry object (receiver of the Firebase.* accessors).
package com.google.firebase

object Firebase
