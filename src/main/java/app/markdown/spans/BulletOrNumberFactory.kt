/*
 * Chooses a list-marker span from the list properties: the bullet type gets a BulletSpan, and any
 * other type gets a NumberSpan.
 */
package app.markdown.spans

import blocks.BulletSpan
import blocks.NumberSpan
import markdown.ext.RenderConfiguration
import markdown.ext.SpanFactory
import markdown.ext.SpanProps
import core.ListKeys
import core.Theme

object BulletOrNumberFactory : SpanFactory {
    override fun create(config: RenderConfiguration, props: SpanProps): Any? {
        val textSize = config.theme.fontSize
        return if (ListKeys.ListType.BULLET == ListKeys.TYPE.require(props)) {
            // Bullets use a theme sized to four fifths of the font size, e.g. 20 becomes 16.
            val theme = Theme.builder(config.theme).size(
                textSize * 4 / 5
            ).build()

            BulletSpan(theme, ListKeys.LEVEL.require(props))
        } else {
            val theme = Theme.builder(config.theme).build()

            // The marker ends in a no-break space, so a marker such as "3." stays joined to its
            // item text.
            NumberSpan(
                theme,
                ListKeys.NUMBER.require(props).toString() + ".\u00a0"
            )
        }
    }
}
