/*
 * Immutable width, height and radius copied once from a mutable Builder at construction, so later
 * builder changes do not affect a built Theme; values never set stay 0f.
 */
package app.markdown

class Theme(builder: Builder) {

    private val width = builder.width
    private val height = builder.height
    private val radius = builder.radius

    fun getWidth() = width

    fun getHeight() = height

    fun getRadius() = radius

    class Builder {
        var width: Float = 0f
        var height: Float = 0f
        var radius: Float = 0f

        fun withWidth(width: Float): Builder {
            this.width = width
            return this
        }

        /**
         * Height and radius can only be set together; the builder has no separate setter for
         * either.
         */
        fun withHeightAndRadius(height: Float, radius: Float): Builder {
            this.height = height
            this.radius = radius
            return this
        }

        fun build(): Theme {
            return Theme(this)
        }
    }
}
