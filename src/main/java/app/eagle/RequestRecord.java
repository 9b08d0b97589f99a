/*
 * Holds timing and size data for one outgoing request; StatisticsFlushTask matches it by
 * requestType and reports it.
 */
package app.eagle;

public class RequestRecord {
	public int requestId;
	public long startTime;
	public int requestType;
	public long endTime;
	public String account;
	public int requestSize;
	public int responseSize;
	public String site;
}
