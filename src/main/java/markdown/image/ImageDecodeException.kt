package markdown.image

import lb.h_2

/**
 * Thrown when we failed to decode an image
 */
class ImageDecodeException : RuntimeException {

    /**
     * The input that failed to decode, set by both constructors.
     */
    val encodedImage: h_2

    constructor(message: String?, encodedImage: h_2) : super(message) {
        this.encodedImage = encodedImage
    }

    constructor(message: String?, cause: Throwable?, encodedImage: h_2) :
        super(message, cause) {
        this.encodedImage = encodedImage
    }
}
