/*
 * Reads a gift ranking list into DownloadInfo records. Only entries whose rank is within the limit
 * for the parser's rankType are kept: 100 for type 2 and 20 otherwise. Ranking fields are stored
 * in differently named DownloadInfo fields, such as userId in sizeBytes and ranking in progress.
 * Failures inside the list are logged and still return the TagCode, while failures before the list
 * return -1.
 */
package app.json.parse;

import app.http.parser.AbstractParser;
import app.resource.DownloadInfo;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomStarParser extends AbstractParser {

	public final String parserTag = "RoomStarParser";

	public final String rankingListKey = "userGiftRankingList";
	
	public final int topRankLimit = 20;
	public final int maxRankLimit = 100;
	
	public int rankType;

	public ArrayList<DownloadInfo> rankList = new ArrayList<DownloadInfo>();

	/**
	 * rankType is fixed per instance and decides which rank limit applies.
	 */
	public RoomStarParser(int rankType) {
		this.rankType = rankType;
	}

	@Override
	public long parse(String jsonString) {
		DebugLogger.debug(parserTag, "jsonStr->" + jsonString);

		try {
			json = new JSONObject(jsonString);
			if (!json.has("TagCode"))
				return -1;
			String tagString = json.getString("TagCode");
			long result = tagString != null ? Integer.parseInt(tagString) : -1;
			if (result != 0)
				return result;

			String rankingString = getString(rankingListKey);
			if (rankingString != null) {
				JSONArray jArr;
				try {
					jArr = new JSONArray(rankingString);
					int len = jArr.length();
					for (int i = 0; i < len; i++) {
						JSONObject obj = null;
						// Elements that are null, or that print as "null", are skipped.
						if (jArr.get(i) != null
								&& !jArr.get(i).toString().equals("null")) {
							// A non-object element throws ClassCastException. The inner catch ends
							// the loop and keeps the entries already added.
							obj = (JSONObject) jArr.get(i);
							DownloadInfo downloadInfo = new DownloadInfo();
							if (obj.has("userId"))
								downloadInfo.sizeBytes = obj.getLong("userId");
							if (obj.has("giftId"))
								downloadInfo.status = obj.getInt("giftId");
							if (obj.has("giftName"))
								downloadInfo.title = obj.getString("giftName");
							if (obj.has("giftLevel"))
								downloadInfo.errorCode = obj.getInt("giftLevel");
							if (obj.has("total")){
								downloadInfo.type = obj.getInt("total");
							}
							if (obj.has("ranking"))
								downloadInfo.progress = obj.getInt("ranking");
							if (obj.has("needMore"))
								downloadInfo.speed = obj.getInt("needMore");
							if (obj.has("androidIcon"))
								downloadInfo.coverUrl = obj.getString("androidIcon");

							// For example, with rankType 1 a ranking of 20 is kept and 21 is
							// dropped, while with rankType 2 ranks up to 100 are kept.
							if (rankType == 2) {
								if (downloadInfo.progress <= maxRankLimit)
									rankList.add(downloadInfo);
							} else if (downloadInfo.progress <= topRankLimit) {
								rankList.add(downloadInfo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Reached even when the inner list parse failed, so callers still see the TagCode
			// value.
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only reached when parsing failed before the list, such as a body that does not parse or
		// a non-numeric TagCode.
		return -1;
	}
}
