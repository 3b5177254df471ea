/*
 * Reports a URL request's outcome: the URL, or an error message.
 */
package app.push.url;

public interface PushUrlCallback {

	void onSuccess(String url);

	void onFailure(String errMsg);
}
