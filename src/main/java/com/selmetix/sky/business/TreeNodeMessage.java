/*
 * Decodes a reply whose body is a single long into the public field obj, which getObj also
 * returns. It returns false for a null source, a zero length or a failed read.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.business.responseMod.SkyAddNodeResponse;

import app.net.packet.PacketStream;

public class TreeNodeMessage extends SkyMessage {

	public long obj;

	public long getObj() {
		return obj;
	}

	@Override
	public boolean unSerializeBody(byte[] src, int offset, int len) {
		new SkyAddNodeResponse();
		
		if (src == null || len == 0) {
			return false;
		}
		PacketStream ps = new PacketStream(src, offset, len, false);
		try {
			obj=ps.readLong();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			ps.close();
		}
		return true;
	}

}
