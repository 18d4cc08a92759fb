// Stand-in for LilyPad's RequestException.
package lilypad.client.connect.api.request;

public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}

}
