package com.ixvatia.markdown.base;

import org.commonmark.node.CustomBlock;

/**
 * A custom fenced block: the attributes after the opening fence and the text inside it.
 */
public abstract class CustomNode extends CustomBlock {

    private String attributes;

    private String content;

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
