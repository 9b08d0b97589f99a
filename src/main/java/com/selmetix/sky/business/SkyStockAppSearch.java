/*
 * Reads a search reply as a short count followed by that many length-prefixed GBK strings, kept in
 * the array that getResult returns. The message type is an inner class with a private constructor,
 * so it can only be created from inside an enclosing SkyStockAppSearch.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.api.data.SkyMessage;

import app.sky.callback.SkyErrorListener;
import app.net.packet.PacketStream;

import java.io.IOException;

public class SkyStockAppSearch implements SkyErrorListener {

	public class StockSearchMessage extends SkyMessage {

		private String[] result;

		private StockSearchMessage() {
		}

		public String[] getResult() {
			return result;
		}

		@Override
		public boolean unSerializeBody(byte[] src, int offset, int len) {
			PacketStream ps = new PacketStream(src, offset, len, false);
			try {

				// Read errors are printed and swallowed, which can leave the array null or with
				// null slots; the superclass decode supplies the return value either way.
				short num = ps.readShortValue();
				result = new String[num];
				for (int i = 0; i < result.length; i++) {
					int stockLenth = ps.readShortValue();
					result[i] = ps.readGbkString(stockLenth);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (PacketStreamException e) {
				e.printStackTrace();
			} finally {
				ps.close();
			}
			return super.unSerializeBody(src, offset, len);
		}
	}

}
