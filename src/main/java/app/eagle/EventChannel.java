/*
 * Fans events out to a static list of EventChannel implementations through a lazily built
 * dispatcher. The first getInstance call creates an anonymous channel and resets the list to a
 * single SkyPostChannel. The dispatcher's postEvent and postEvents forward to each registered
 * channel in list order.
 */
package app.eagle;

import android.text.TextUtils;

import app.login.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class EventChannel {
	public static EventChannel instance;

	public static ArrayList<EventChannel> channels = new ArrayList<EventChannel>();

	public static EventChannel getInstance() {
		if (instance == null) {
			instance = new EventChannel() {
				public void postEvent(String key, Map content,
						EventChannel.EventCallback callback) {
					// The try wraps the whole loop: an exception from one channel is printed, and
					// the channels after it receive nothing.
					try {
						// A null or empty key is logged and dropped before any channel is called.
						if (TextUtils.isEmpty(key)) {
							LogUtil
									.logError(EagleManager.TAG,
											" PostEventChannel key is null !");
						} else {
							Iterator iterator = EventChannel.channels
									.iterator();
							while (iterator.hasNext()) {
								EventChannel channel = (EventChannel) iterator
										.next();
								channel.postEvent(key, content,
										callback);
							}
						}
					}

					catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void postEvents(String[] contents,
						EventChannel.EventCallback callback) {
					try {
						// A null array is logged. An empty array is still forwarded to each
						// channel.
						if (contents != null) {
							Iterator iterator = EventChannel.channels
									.iterator();
							while (iterator.hasNext()) {
								EventChannel channel = (EventChannel) iterator
										.next();
								channel.postEvents(contents,
										callback);
							}
						} else {
							LogUtil
									.logError(EagleManager.TAG,
											" PostEventChannel content is null !");
						}
					}

					catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
				channels.clear();
				channels.add(new SkyPostChannel());

		}
		return instance;
	}

	public abstract void postEvent(String key, Map map,
			EventChannel.EventCallback eventCallback);

	public abstract void postEvents(String[] contents,
			EventChannel.EventCallback eventCallback);

	public static abstract interface EventCallback {
	}
}
