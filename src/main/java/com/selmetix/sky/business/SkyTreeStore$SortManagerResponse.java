/*
 * Decodes a reply whose body starts with one status byte into returnValue, after the base class
 * decode. Read errors are printed, and true is still returned.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

public class SkyTreeStore$SortManagerResponse extends SkyMessage {
		public byte returnValue;

		@Override
		public boolean unSerializeBody(byte[] src, int offset, int len) {
			super.unSerializeBody(src, offset, len);
			PacketStream ps = new PacketStream(src, offset, len, false);
			try {
				returnValue = ps.readByte();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ps.close();
			}
			return true;
		}

	}
