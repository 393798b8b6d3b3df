/*
 * Holds a reward type code and a total count as a Long.
 */
package com.ixvatia.fenrarex.business.data.entities

data class CoinsResponse(
    val rewardType: Int,
    val totalCount: Long
){

}
