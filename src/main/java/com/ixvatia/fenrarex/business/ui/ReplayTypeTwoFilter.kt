/*
 * Predicate object that returns true only for RizzReplayEntity items whose type equals 2.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.data.entities.RizzReplayEntity

object ReplayTypeTwoFilter : (RizzReplayEntity) -> Boolean {
    override fun invoke(it: RizzReplayEntity) = it.type == 2
}
