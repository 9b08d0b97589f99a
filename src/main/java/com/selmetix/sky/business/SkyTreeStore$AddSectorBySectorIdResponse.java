/*
 * Decodes a reply of one status byte and a length-prefixed UTF-8 sector id into public fields,
 * after the base class has decoded the same bytes. A read failure is printed, and true is still
 * returned.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

public class SkyTreeStore$AddSectorBySectorIdResponse extends SkyMessage {
		public boolean returnvalue;

		public String sectorId;

		@Override
		public boolean unSerializeBody(byte[] src, int offset, int len) {
			super.unSerializeBody(src, offset, len);
			PacketStream ps = new PacketStream(src, offset, len, false);
			try {
				// Any nonzero byte counts as success, so 2 gives true.
				byte result = ps.readByte();
				if (result == 0)
					returnvalue = false;
				else
					returnvalue = true;
				sectorId = ps.readUtf8String(ps.readShortValue());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ps.close();
			}
			return true;
		}

	}
