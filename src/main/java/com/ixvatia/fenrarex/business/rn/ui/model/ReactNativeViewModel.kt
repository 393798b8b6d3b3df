package com.ixvatia.fenrarex.business.rn.ui.model

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The React Native page keeps its state in JS; this view model holds nothing.
 */
@HiltViewModel
class ReactNativeViewModel @Inject constructor() : ViewModel()
