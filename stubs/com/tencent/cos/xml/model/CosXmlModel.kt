// Stand-in for the COS SDK's request and result (see com/tencent/cos/xml/CosXml.kt).
package com.tencent.cos.xml.model

open class CosXmlRequest(val bucket: String, val cosPath: String)

open class CosXmlResult {
    /** The object's address. */
    var accessUrl: String = ""
    var httpCode: Int = 0
}
