/*
 * Decodes a response body made of a length-prefixed byte block followed by a short subscription
 * id. The block is written into the stream created in the constructor, which getPublishInfoStream
 * returns, and unSerializeBody reports false if any read fails.
 */
package com.selmetix.sky.api.subscribe;

import com.selmetix.sky.api.data.ImSkyRespMessage;

import app.net.packet.PacketStream;

public class PublishInfoMessage extends ImSkyRespMessage {
	private PacketStream publishInfoStream = null;

	private short subscribeId;

	public PublishInfoMessage() {
		super();
		this.publishInfoStream = new PacketStream();
	}

	public PacketStream getPublishInfoStream() {
		return this.publishInfoStream;
	}

	public short getSubscribeId() {
		return this.subscribeId;
	}

	@Override
	public boolean unSerializeBody(byte[] src, int offset, int len) {
		PacketStream ps = new PacketStream(src, offset, len, false);
		try {
			// The short prefix is the block's byte count, so 5 means exactly five bytes are copied
			// before the id is read.
			int length = ps.readShortValue();
			byte[] temp = new byte[length];
			ps.readBytes(temp);
			this.getPublishInfoStream().writeBytes(temp);

			this.subscribeId = ps.readShortValue();
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			ps.close();
		}
		return true;
	}
}
