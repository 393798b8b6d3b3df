package com.ixvatia.markdown.span

import app.markdown.spans.LinkClickable
import io.noties.markwon.core.spans.LinkSpan

/**
 * 自定义链接穿刺
 */
class YLinkSpan(
    theme: zo.c_2,
    link: String,
    val resolver: yo.c_2
) : LinkSpan(
    theme, link,
    resolver
), LinkClickable
