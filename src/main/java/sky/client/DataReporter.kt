/*
 * Contract for sending a string-keyed parameter map under a tag.
 */
package sky.client

/**
 * Data Reporter
 */
interface DataReporter {
    fun report(params: Map<String, String>, tag: String)
}
