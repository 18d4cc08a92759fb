// Stand-in for LilyPad's MessageRequest: a message for one server on a channel.
package lilypad.client.connect.api.request.impl;

import java.io.UnsupportedEncodingException;

public class MessageRequest {

	private final String to;
	private final String channel;
	private final byte[] message;

	public MessageRequest(String to, String channel, String message) throws UnsupportedEncodingException {
		this.to = to;
		this.channel = channel;
		this.message = message.getBytes("UTF-8");
	}

	public String getTo() {
		return to;
	}

	public String getChannel() {
		return channel;
	}

	public byte[] getMessage() {
		return message;
	}

}
