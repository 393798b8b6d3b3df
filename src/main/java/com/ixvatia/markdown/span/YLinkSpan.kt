package com.ixvatia.markdown.span

import app.markdown.spans.LinkClickable
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

/**
 * 自定义链接穿刺
 */
class YLinkSpan(
    theme: MarkwonTheme,
    link: String,
    val resolver: LinkResolver
) : LinkSpan(
    theme, link,
    resolver
), LinkClickable
