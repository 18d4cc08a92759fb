// Stand-in for LilyPad's MessageEvent: a message from another server of the network.
package lilypad.client.connect.api.event;

import java.io.UnsupportedEncodingException;

public class MessageEvent {

	private final String channel;
	private final byte[] message;

	public MessageEvent(String channel, byte[] message) {
		this.channel = channel;
		this.message = message;
	}

	public String getChannel() {
		return channel;
	}

	public String getMessageAsString() throws UnsupportedEncodingException {
		return new String(message, "UTF-8");
	}

}
