/*
 * Receives the reply to an action upload and turns it into a status callback, calling
 * onSkyEvent(null) on its listener for any message. It also defines the serializable action record
 * and the name/value parameter pair that the upload encodes.
 */
package com.selmetix.eagle.useraction;

import com.selmetix.init.iface.IData;

import com.selmetix.sky.api.data.SkyMessage;

import app.sky.callback.MessageListener;
import app.sky.callback.StatusListener;

import java.io.Serializable;

public class SkyUserAction implements MessageListener {
	public StatusListener listener;
	
	public static class UserActionData implements Serializable, IData {
		public long ActionTime;
		public String Action;
		public String TerminalType;
		public ParamItem[] Params;
	}
	public static class ParamItem implements Serializable {
		public String ParamName;
		public String ParamValue;
		
		public ParamItem(String paramName, String paramValue) {
			super();
			ParamName = paramName;
			ParamValue = paramValue;
		}
	}
	
	public SkyUserAction(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSkyMessageReceive(SkyMessage msg) {
		// With no listener, replies are ignored.
		if (listener != null) {
			listener.onSkyEvent(null);
		}
	}
}
