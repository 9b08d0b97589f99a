/*
 * Holds the central state for Eagle event reporting. A lazily created singleton keeps the activity
 * listeners, the pending request records and a UseLifecycleEvent channel. Static fields carry the
 * application, version and event type, which are set elsewhere. postEvent drops events until
 * application is non-null, then moves to the loop handler and forwards them to EventChannel.
 */
package app.eagle;

import android.app.Activity;
import android.app.Application;

import app.useraction.task.FunctionIdRegistry;
import app.util2.ThreadHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class EagleManager
{
	public static final String TAG="d";
	
	public static String version;
	public static String eventType;
	public static Application application;
	public static String action;
	
	public static EagleManager instance;
	
	public ArrayList<ActivityListener> listeners = new ArrayList<ActivityListener>();
	
	public Vector<RequestRecord> pendingMessages = new Vector();
	
	public UseLifecycleEvent channel = new UseLifecycleEvent();
	
	public static String getAction()
	{
		// The action is cached after the first non-null lookup. Because this getter is
		// unsynchronized, concurrent first calls may each query FunctionIdRegistry.
		if (action == null)
		{
			action = FunctionIdRegistry.getCode("EAGLE_C_ACTION");
		}

		return action;
	}
	
	public static synchronized EagleManager getInstance()
	{
		if(instance == null)
		{
			instance = new EagleManager();
		}
		return instance;
	}
	
	public void postEvent(final String eventType, final Map data){
		if (application == null) {
			return;
		}
		ThreadHelper.getLoopHandler().post(
				new Runnable() {
					@Override
					public void run() {
						EventChannel.getInstance().postEvent(eventType, data,
								null);
					};
				});
	}

	public interface ActivityListener {
		void onActivityStopped(Activity ac);
		
		void onActivityStarted(Activity ac);
	}
}
