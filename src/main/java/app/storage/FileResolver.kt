/*
 * Base for resolvers whose endRecord takes an optional AudioPlaceholder and returns a File or
 * null.
 */
package app.storage

import app.audio.AudioPlaceholder
import java.io.File

/**
 *  文件解析器
 */
abstract class FileResolver {

    abstract fun endRecord(audioPlaceholder: AudioPlaceholder?): File?

}
