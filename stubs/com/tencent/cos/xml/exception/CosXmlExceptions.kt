// Stand-in for the COS SDK's upload errors (see com/tencent/cos/xml/CosXml.kt): a client-side
// failure (no endpoint, unreadable file, no connection) or the storage server's refusal.
package com.tencent.cos.xml.exception

class CosXmlClientException(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)

class CosXmlServiceException(val statusCode: Int, val errorCode: String, message: String?) : Exception(message)
