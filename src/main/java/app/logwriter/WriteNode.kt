/*
 * A singly linked node in a WriteBatch; LogWriteTask links nodes by assigning next when appending.
 */
package app.logwriter

class WriteNode(val item: PendingWrite, next: WriteNode?) {
    var next: WriteNode? = null
}
