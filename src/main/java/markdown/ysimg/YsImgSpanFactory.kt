/*
 * Wraps a ys_imgs block in a clickable link span. The span's resolver hands the block's image URLs
 * to the click handler, then defers to the configured LinkResolver.
 */
package markdown.ysimg

import android.view.View
import com.ixvatia.markdown.R
import com.ixvatia.markdown.core.Keys
import com.ixvatia.markdown.span.YLinkSpan
import io.noties.markwon.LinkResolver
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory

class YsImgSpanFactory : SpanFactory {
    
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        val imageUrls = Keys.imageUrls.require(props)
        val theme = configuration.theme()
        val linkResolver = configuration.linkResolver()
        
        return YLinkSpan(
            theme,
            "wxb_inner_md://imgs",
            YsImgLinkResolver(linkResolver, imageUrls)
        )
    }
    
    private class YsImgLinkResolver(
        val original: LinkResolver,
        var ysImg: List<String>
    ) : LinkResolver {
        /**
         * The tag is set before delegating so the original resolver finds this block's list on the
         * view. Each span captures its own list from the render props when it is built.
         */
        override fun resolve(view: View, link: String) {
            // Pass the image URLs to the click handler through the view's tag
            view.setTag(R.id.bettermovementmethod_ext_data, ysImg)
            original.resolve(view, link)
        }
    }
}
