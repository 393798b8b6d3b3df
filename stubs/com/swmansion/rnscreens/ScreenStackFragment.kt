// Stand-in for react-native-screens (com.swmansion.rnscreens, served from npm, not Maven Central): the
// fragment type that hosts one screen of a native stack; JS pushes and pops them, so here nothing creates one.
package com.swmansion.rnscreens

import androidx.fragment.app.Fragment

open class ScreenStackFragment : Fragment()
