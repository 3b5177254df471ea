/*
 * Reads a room list response. After a zero TagCode it takes pathPrefix, hands the raw body and the
 * roomList string to JsonParser.parseRoomListWithVideo, and appends the rooms it returns. It then
 * reads the optional title and video state, and finally the room total. A missing TagCode returns
 * -1 early, and any exception yields -1 with whatever was read so far kept.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.RoomNode;

import app.http.parser.AbstractParser;
import app.http.parser.JsonParser;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomListParser extends AbstractParser {

	public final String parserTag = "NewRoomParser";
	public final String roomListKey = "roomList";
	public final String roomTotalKey = "roomTotal";
	public final String pathPrefixKey = "pathPrefix";
	public final String titleNameKey = "titleName";
	public final String videoShowStateKey = "videoShowState";
	
	public ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
	public int roomTotal;
	public String pathPrefix;
	public String titleName;
	public int videoShowState;
	
	@Override
	public long parse(String jsonString) {
		DebugLogger.debug(parserTag, "jsonStr->" + jsonString);
		long result = -1;
		try {
			json = new JSONObject(jsonString);
			if (!json.has("TagCode"))
				return result;
			String tagString = json.getString("TagCode");
			result = tagString != null ? Integer.parseInt(tagString) : -1;
			if (result != 0)
				return result;
			
			pathPrefix = getString(pathPrefixKey);

			String roomsString = getString(roomListKey);
			// The whole body is passed along with the list, so the room parser can use other
			// top-level fields as well.
			if (roomsString != null) {
				ArrayList<RoomNode> datas = JsonParser.parseRoomListWithVideo(jsonString, roomsString, pathPrefix);
				rooms.addAll(datas);
			}
			
			// titleName and videoShowState keep their previous values when their keys are absent.
			if(json.has(titleNameKey)){
				titleName = getString(titleNameKey);
			}
			if(json.has(videoShowStateKey)){
				videoShowState = getInt(videoShowStateKey);
			}
			
			// Read last, so a failure in any earlier step leaves roomTotal unchanged.
			roomTotal = getInt(roomTotalKey);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}
}
