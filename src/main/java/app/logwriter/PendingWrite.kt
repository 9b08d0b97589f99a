/*
 * Holds one formatted log line and the directory and file it is written to.
 */
package app.logwriter

import java.io.File

class PendingWrite(val dir: File, val fileName: String, val content: String)
