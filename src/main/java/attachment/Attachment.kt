package attachment

/**
 * An uploaded image sent with a question: its storage file and bucket and its public URL.
 */
data class Attachment(
    val cosFile: String,
    val cosBucket: String,
    val imageUrl: String,
)
