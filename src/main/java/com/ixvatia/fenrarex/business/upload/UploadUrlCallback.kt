/*
 * Adapts a result-and-error callback to one that takes only the result: the URL is logged and
 * passed on, and the error argument is ignored.
 */
package com.ixvatia.fenrarex.business.upload

import timber.log.Timber

class UploadUrlCallback(private val completion: (String?) -> Unit) : (String?, Throwable?) -> Unit {
    override fun invoke(p1: String?, p2: Throwable?) {
        if (p1 != null) {
            Timber.tag("MZQCloudUploadManager").v("返回的数据是 $p1")
            completion(p1)
        } else {
            Timber.tag("MZQCloudUploadManager").v("返回的数据是 null")
            completion(null)
        }
    }
}
