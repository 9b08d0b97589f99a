/*
 * Matches a received SkyMessage against pending RequestRecords by request type. Each match's
 * latency and sizes are reported as a MOBILE_SKY_INFO event on the owner's channel. Stale records
 * are discarded during the same pass.
 */
package app.eagle;

import com.selmetix.sky.api.data.SkyMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsFlushTask implements Runnable{

	public final EagleManager owner;
	
	public final int requestType;
	public final SkyMessage message;
	
	public StatisticsFlushTask(EagleManager owner, int requestType,
			SkyMessage message) {
		super();
		this.owner = owner;
		this.requestType = requestType;
		this.message = message;
	}


	@Override
	public void run() {
		Iterator<RequestRecord> it = owner.pendingMessages
				.iterator();
		while (it.hasNext()) {
			RequestRecord rr = it.next();
			// records waiting longer than ten seconds are dropped
			if (System.currentTimeMillis() - rr.startTime > 10 * 1000) {
				it.remove();
				continue;
			}

			// A requestType of 0 matches nothing. Every pending record of the given type is
			// matched, and each receives this message's body size.
			if (requestType != 0 && requestType == rr.requestType) {
				rr.endTime = System.currentTimeMillis();
				rr.responseSize = message.getBodySize();
				long cost = rr.endTime - rr.startTime;
				// A record started 3000 ms ago gets span 3000. A record whose span is zero or
				// negative is removed without an event.
				if (cost > 0) {
					String error;

					error = "0";


					Map<String, String> map = new LinkedHashMap<String, String>();
					map.put("type", EagleManager.eventType);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(rr.endTime);
					Date endDate = calendar.getTime();
					String begTime;
					try {
						// beg holds the formatted end time, not the start time.
						begTime = EagleUtils.timestampFormat.format(endDate);
					} catch (Exception e) {
						e.printStackTrace();
						begTime = null;
					}

					map.put("beg", begTime);
					map.put("account", rr.account);
					map.put("id", String.valueOf(rr.requestId));
					map.put("span", String.valueOf(rr.endTime - rr.startTime));
					map.put("req_size", String.valueOf(rr.requestSize));
					map.put("rsp_size", String.valueOf(rr.responseSize));
					map.put("err", String.valueOf(error));
					map.put("site", rr.site);
					owner.channel.sendEvent("MOBILE_SKY_INFO",
							map);
				}

				it.remove();

			}
		}
	}
	
	
}
