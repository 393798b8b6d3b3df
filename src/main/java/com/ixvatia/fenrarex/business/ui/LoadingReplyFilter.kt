/*
 * Predicate object that returns true only for RizzReplayEntity items whose type equals 1.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.data.entities.RizzReplayEntity

object LoadingReplyFilter : (RizzReplayEntity) -> Boolean {
    override fun invoke(it: RizzReplayEntity) = it.type == 1
}
