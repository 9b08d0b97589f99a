package app.zlib;

/**
 * The distance code state of the block that InflateBlocks is inflating; InflateBlocks creates one
 * and holds it in distanceTree.
 */
public final class InflateTrees {
}
