package app.zlib;

/**
 * The literal/length code state of the block that InflateBlocks is inflating; InflateBlocks
 * creates one and holds it in huffmanTree.
 */
public final class HuffmanTree {
}
