/*
 * Callback given a picked emoticon's position and its image string.
 */
package app.chat.message;

public interface OnEmoticonSelectedListener {

	void onEmoticonSelected(int pos, String image);

}
