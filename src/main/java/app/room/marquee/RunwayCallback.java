/*
 * Callback that receives a MarqueeItem together with a float distance on progress.
 */
package app.room.marquee;

public interface RunwayCallback {
	
	void onProgress(MarqueeItem item, float distance);
	
}
