/*
 * Unchecked exception that keeps the EncodedImage that failed to decode, set by both constructors,
 * with or without a cause, so handlers can inspect it.
 */
package markdown.image

import com.facebook.imagepipeline.image.EncodedImage

/**
 * Thrown when we failed to decode an image
 */
class ImageDecodeException : RuntimeException {

    val encodedImage: EncodedImage

    constructor(message: String?, encodedImage: EncodedImage) : super(message) {
        this.encodedImage = encodedImage
    }

    constructor(message: String?, cause: Throwable?, encodedImage: EncodedImage) :
        super(message, cause) {
        this.encodedImage = encodedImage
    }
}
