/*
 * Pairs one message header with its body as a single value.
 */
package app.message

data class Message(
    val header: MessageHeader,
    val body: MessageBody
)
