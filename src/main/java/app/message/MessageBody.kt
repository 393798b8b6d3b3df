/*
 * Carries an error code, error text and a string-keyed data map.
 */
package app.message

data class MessageBody(
    val errorCode: Int,
    val errorMessage:String,
    val data: Map<String, Any>
){
}
