/*
 * Builds a header from method, type and id, leaving all three version fields empty.
 */
package app.message

/**
 *desc   :MessageHeader的构造器
 */
fun MessageHeader.build(method: String,type: String,messageId: String): MessageHeader{
    return MessageHeader(method, type, messageId, "", "", "")
}
