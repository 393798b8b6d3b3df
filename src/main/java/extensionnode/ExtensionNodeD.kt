package extensionnode

import org.commonmark.node.CustomBlock

/**
 * A fenced block whose info string starts with one of SpecialNodeFactory's extension names.
 */
class ExtensionNodeD : CustomBlock()
