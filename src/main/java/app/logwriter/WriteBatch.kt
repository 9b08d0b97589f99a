/*
 * A per-file batch: the head of the chain of pending writes and its node count, which starts at
 * one.
 */
package app.logwriter

class WriteBatch(key: String, val head: WriteNode) {
    var count = 1
}
