/*
 * Builds the drawable for a ys_imgs block from the URL list that the parser stored in the render
 * props. The number of URLs picks a theme style. Each URL becomes one ImageSpec that uses that
 * style's width, height and margin and the configuration's loader and size resolver. All the specs
 * are wrapped in a single YsImgDrawable.
 */
package markdown.ysimg

import com.ixvatia.markdown.base.ImageSpec
import com.ixvatia.markdown.core.Keys
import com.ixvatia.markdown.core.Theme
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageSize

class YsImgDrawableFactory(
        val theme: Theme
) : SpanFactory {
    
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        val imageUrls = Keys.imageUrls.require(props)

        // One URL uses single() and two use double(). Zero URLs, and three or more, fall through
        // to multiple().
        val imageStyle = when(imageUrls.size) {
            1 -> theme.single()
            2 -> theme.double()
            else -> theme.multiple()
        }

        val imageSpecs = mutableListOf<AsyncDrawable>()
        for (url in imageUrls) {
            imageSpecs.add(ImageSpec(
                url,
                configuration.asyncDrawableLoader(),
                configuration.imageSizeResolver(),
                ImageSize(ImageSize.Dimension(imageStyle.width(), null), ImageSize.Dimension(imageStyle.height(), null)),
                imageStyle.margin()
            ))
        }

        // With no URLs, one placeholder spec keeps the drawable non-empty; it is sized by the
        // multiple() style because the count was zero.
        if (imageSpecs.isEmpty()) {
            imageSpecs.add(ImageSpec(
                "wxb_inner_drawable://placeholder",
                configuration.asyncDrawableLoader(),
                configuration.imageSizeResolver(),
                ImageSize(ImageSize.Dimension(imageStyle.width(), null), ImageSize.Dimension(imageStyle.height(), null)),
                imageStyle.margin()
            ))
        }

        return YsImgDrawable(
            theme,
            configuration.theme(),
            imageSpecs,
            false
        )
    }
}
