package image

import org.commonmark.node.CustomBlock

/**
 * An image grid, written as a fenced block whose info string starts with "ys_imgs".
 */
class ImgNode : CustomBlock()
