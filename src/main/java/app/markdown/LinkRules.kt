package app.markdown

object LinkRules {

    const val LINK_OPEN = "["
    const val BAIKE_LINK_FORMAT = "](wxb://baike?id=%s)"
    const val MARKING_LINK_SUFFIX = "](wxb://marking)"

    /**
     * Prefix match, so links built from BAIKE_LINK_FORMAT match with any id.
     */
    fun isBaikeLink(link: String) = link.startsWith("wxb://baike")

    fun isMarkingLink(link: String) = link.startsWith("wxb://marking")

}
