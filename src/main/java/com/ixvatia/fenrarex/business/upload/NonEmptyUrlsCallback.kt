/*
 * Turns per-file upload results into a list of only the non-empty URLs, in input order, dropping
 * null or empty entries along with their errors.
 */
package com.ixvatia.fenrarex.business.upload

import timber.log.Timber

class NonEmptyUrlsCallback(private val completion: (List<String>) -> Unit) :
    (List<Pair<String?, Throwable?>>) -> Unit {
    override fun invoke(p1: List<Pair<String?, Throwable?>>) {
        val array = p1.mapNotNull {
            if (!it.first.isNullOrEmpty()) {
                it.first
            } else {
                null
            }
        }
        Timber.tag("MZQCloudUploadManager").v("返回的数据是 $array ")
        completion(array)
    }
}
