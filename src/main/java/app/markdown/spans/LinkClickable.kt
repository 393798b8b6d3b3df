package app.markdown.spans

/**
 * Marks the spans that open a link when clicked.
 */
interface LinkClickable
