/*
 * Runnable that sends one event type and data map straight to the owner's UseLifecycleEvent
 * channel, bypassing EventChannel. EagleUtils posts it to the loop handler.
 */
package app.eagle;

import java.util.Map;

public class EventTask implements Runnable {

	public final EagleManager owner;
	
	public final String eventype;
	public final Map data;
	
	public EventTask(EagleManager owner, String eventype, Map data) {
		super();
		this.owner = owner;
		this.eventype = eventype;
		this.data = data;
	}

	@Override
	public void run() {
		owner.channel.sendEvent(eventype, data);
	}
	
}
