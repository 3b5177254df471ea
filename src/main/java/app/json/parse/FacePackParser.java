/*
 * Builds EmoticonPack entries from a response whose TagCode is 0, joining each pack's icon and
 * archive file names to the base directories given in picFile and zipFile. A failure inside the
 * pack list is only logged and keeps the success code. A body that does not parse, or one without
 * TagCode, gives -1. facePacks is created once per parser and only appended to, so calling parse
 * twice on one instance accumulates packs.
 */
package app.json.parse;

import android.text.TextUtils;

import app.http.parser.AbstractParser;
import app.room.model.EmoticonPack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacePackParser extends AbstractParser {
	public List<EmoticonPack> facePacks = new ArrayList<EmoticonPack>();

	public String picBaseDir;
	public String zipBaseDir;
	/**
	 * Refers to the last pack built, which is the final list entry unless an element failed
	 * partway.
	 */
	public EmoticonPack facePack;

	@Override
	public long parse(String jsonString) {
		long result = -1;
		try {

			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;
				if (result == 0) {
					
					String packsString = getString("facepacks");
					picBaseDir = getString("picFile");
					zipBaseDir = getString("zipFile");
					if(!TextUtils.isEmpty(packsString)){
						// a broken pack list keeps the success code
						try {
							JSONArray jSonImgArray = new JSONArray(packsString);
							int size = jSonImgArray.length(); 
							for (int i = 0; i < size; i++) {
								// Any element that is not an object throws here and ends the loop,
								// while packs already added stay in facePacks.
								JSONObject temp = (JSONObject) jSonImgArray.get(i);
								facePack = new EmoticonPack();
								if(temp.has("facePackId")){
									facePack.setEmoticonId(temp.getInt("facePackId"));
								}
								if(temp.has("name")){
									facePack.setPackName(temp.getString("name"));
								}
								if(temp.has("icon_60")){
									if(TextUtils.isEmpty(picBaseDir)){
										facePack.setAuthor(temp.getString("icon_60"));
									}else{
										// With a base directory the URL becomes base/packId/file,
										// for example "p", 7 and "a.png" give "p/7/a.png". The id
										// comes from the setter call above, so facePackId has to
										// be read before the icon keys.
										facePack.setAuthor(picBaseDir + "/" + facePack.getEmoticonId() + "/" + temp.getString("icon_60"));
										// The remark is set only when picBaseDir is non-empty and
										// icon_60 is present.
										facePack.setRemark(picBaseDir);
									}
								}
								
								if(temp.has("icon_120")){
									if(TextUtils.isEmpty(picBaseDir)){
										facePack.setIconUrl(temp.getString("icon_120"));
									}else{
										facePack.setIconUrl(picBaseDir + "/" + facePack.getEmoticonId() + "/" + temp.getString("icon_120"));
									}
								}
								if(temp.has("desc")){
									facePack.setPreviewUrl(temp.getString("desc"));
								}
								if(temp.has("md5")){
									facePack.setLocalPath(temp.getString("md5"));
								}
								if(temp.has("filePath")){
									// Uses the same base/packId/file joining as the icons, but
									// with zipBaseDir, and falls back to the bare filePath when no
									// zip directory was given.
									if(TextUtils.isEmpty(zipBaseDir)){
										facePack.setUrl(temp.getString("filePath"));
									}else{
										facePack.setUrl(zipBaseDir + "/" + facePack.getEmoticonId() + "/" + temp.getString("filePath"));
									}
								}
								if(temp.has("price")){
									// Keys map to differently named setters: price into
									// setFileSize, buyTime into setScore and size into
									// setCreateTime.
									facePack.setFileSize(temp.getLong("price"));
								}
								if(temp.has("buyTime")){
									facePack.setScore(temp.getLong("buyTime"));
								}
								if(temp.has("size")){
									facePack.setCreateTime(temp.getLong("size"));
								}
								if(temp.has("creatTime")){
									facePack.setSortTime(temp.getLong("creatTime"));
								}
								if(temp.has("isShow")){
									facePack.setPackType(temp.getInt("isShow"));
								}
								if(temp.has("isOrder")){
									facePack.setPriority(temp.getInt("isOrder"));
								}
								facePacks.add(facePack);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				
				
			} else {
				// A body without TagCode is treated as a failure, even though it parsed.
				result = -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} 

		return (long) result;
	}
}
