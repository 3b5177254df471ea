/*
 * A timed chat entry whose string form tags its label with a side.
 */
package app.timeline;

import app.common.AppSetting;

public class ChatMessage extends TimedItem {

	public String label;

	@Override
	public String toString(){
		// Appends "right" when order equals the current user id and "left" otherwise, so label
		// "hi" gives "hiright".
		if(getOrder() == AppSetting.getInstance().getUserId()){
			return label + "right";
		} else {
			return label + "left";
		}
	}
}
