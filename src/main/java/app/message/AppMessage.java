/*
 * Mutable message holder passed to MessageCenter.dispatch, which delivers it to listeners. It
 * carries a type, a result code, an int parameter, two string parameters and an arbitrary data
 * object.
 */
package app.message;

public class AppMessage {

	public int messageType;
	public long resultCode;
	public int intLParam;
	public String stringHParam;
	public String stringLParam;
	public Object data;

	/**
	 * Leaves the result code and the int parameter at 0, and the strings and data at null.
	 */
	public AppMessage(int msgType) {
		this.messageType = msgType;
	}

	public AppMessage(int msgType, long resultCode, int lParam,
			String hParam, String lStringParam, Object data) {
		this.messageType = msgType;
		this.resultCode = resultCode;
		this.intLParam = lParam;
		this.stringHParam = hParam;
		this.stringLParam = lStringParam;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public int getIntLParam() {
		return intLParam;
	}

	public int getMessageType() {
		return messageType;
	}

	public long getResultCode() {
		return resultCode;
	}

	public String getStringHParam() {
		return stringHParam;
	}

	public String getStringLParam() {
		return stringLParam;
	}
	
	@Override
	public String toString() {
		return "AppMessage [mMessageType=" + messageType + ", rc=" + resultCode
				+ ", miLParam=" + intLParam + ", mstrHParam=" + stringHParam
				+ ", mstrLParam=" + stringLParam + ", mData=" + data
				+ valid + "]";
	}

	/**
	 * Neither constructor sets this, so it stays false unless assigned directly; toString appends
	 * it.
	 */
	public boolean valid;
}
