/*
 * Immutable record of one cached log item: its key, type tag, text and millisecond timestamp.
 */
package app.log.cache

class LogEntry constructor(val key: String, val methodType:String, val value: String, val time: Long)
