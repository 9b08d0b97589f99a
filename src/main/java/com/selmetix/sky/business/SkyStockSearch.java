/*
 * Parses a stock search reply: a short count, then for each entry a length-prefixed UTF-8 code, a
 * length-prefixed GBK name and an int. One PlaceholderData per entry goes into the list that
 * getResult returns. Read errors are printed, and the superclass decode decides the return value.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.api.data.SkyMessage;

import app.sky.callback.SkyErrorListener;
import app.protocol.data.PlaceholderData;
import app.net.packet.PacketStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkyStockSearch implements SkyErrorListener {

	public class StockSearchMessage extends SkyMessage {

		private List<PlaceholderData> searchModelList;

		private StockSearchMessage() {
		}

		/**
		 * Null until unSerializeBody has run.
		 */
		public List<PlaceholderData> getResult() {
			
			return searchModelList;
		}

		@Override
		public boolean unSerializeBody(byte[] src, int offset, int len) {
			PacketStream ps = new PacketStream(src, offset, len, false);
			try {
				short num = ps.readShortValue();
				searchModelList = new ArrayList<PlaceholderData>(num);
				for (int i = 0; i < num; i++) {
					// The three reads below must stay in this order and consume each record fully;
					// otherwise every following entry would be read from the wrong offset.
					PlaceholderData tmpM = new PlaceholderData();
					
					//得到代码
					String code = ps.readUtf8String(ps.readShortValue());
					code.toUpperCase();
					
					//得到名字
					ps.readGbkString(ps.readShortValue());
					//读取symbol
					ps.readInt();
					searchModelList.add(tmpM);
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
