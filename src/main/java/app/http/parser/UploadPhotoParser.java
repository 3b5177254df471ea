/*
 * Reads a photo upload reply whose rc field is the result. When rc is 0, the body string is parsed
 * again as JSON, and its file id, file URL and thumbnail become a new PhotoNode. The photoType
 * given to the constructor picks which thumbnail key is searched for.
 */
package app.http.parser;

import com.galmeto.kkcommon.struct.PhotoNode;

import app.util3.DebugLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPhotoParser extends AbstractParser {

	public final String logTag = "UploadParser";

	public int photoType;
	public PhotoNode photo;

	public UploadPhotoParser(int photoType) {
		this.photoType = photoType;
	}

	@Override
	public long parse(final String jsonStr) {
		DebugLogger.debug(logTag, "jsonStr->" + jsonStr);
		long result = -1;
		try {
			json = new JSONObject(jsonStr);
			result = getInt("rc");
			if (result == 0) {
				String data = getString("body");
				if (data == null)
					DebugLogger.info(logTag, "rc == 0 but no body??");
				else {
					JSONObject jsonObject = new JSONObject(data);
					photo = new PhotoNode();
					if (jsonObject.has("fileId"))
						photo.photoId = jsonObject.getInt("fileId");
					else
						DebugLogger.info(logTag, "no key fileId");
					if (jsonObject.has("fileUrl"))
						photo.photoUrl = jsonObject.getString("fileUrl");
					else
						DebugLogger.info(logTag, "no key fileUrl");
					if (jsonObject.has("thumbUrl")) {
						String thumbUrl = jsonObject.getString("thumbUrl");
						if (thumbUrl != null) {
							JSONArray array = new JSONArray(thumbUrl);
							int length = array.length();

							// photo type 2 takes its thumbnail from another key
							String thumbKey = "kktvPortraitMobile";
							// Type 2 uses the photo key; every other type, 0 included, uses the
							// portrait key.
							if (photoType != 0) {
								if (photoType == 2) {
									thumbKey = "kktvPhotoMobile";
								}
							}
							// Every array entry is checked, so when several entries carry the key,
							// the last one wins.
							for (int i = 0; i < length; i++) {
								JSONObject jsonObject2 = (JSONObject) array.get(i);
								if (jsonObject2.has(thumbKey)) {
									photo.thumbUrl = jsonObject2.getString(thumbKey);
								}
							}
						} else
							DebugLogger.info(logTag, "has key thumbUrl but value == null");
					} else
						DebugLogger.info(logTag, "no key thumbUrl");

					// fall back to optString when fileUrl was missing
					if (photo.photoUrl == null) {
						// optString gives an empty string when fileUrl is absent, so once the body
						// has been parsed photoUrl is not left null.
						photo.photoUrl = jsonObject.optString("fileUrl");
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public PhotoNode getPhoto() {
		return photo;
	}

	/**
	 * Clears the reply and the photo, so getPhoto returns null until the next parse fills it
	 * again.
	 */
	public void reset() {
		json = null;
		photo = null;
	}

}
