/*
 * Parses a user's guard list into guards, creating one BagRecord per userGuardList entry with an
 * optional BagDetail built from its guardInfo. maxCount starts at 32 and is replaced by the
 * reply's value once TagCode is 0. It returns -1 when TagCode is missing or parsing throws, a
 * non-zero TagCode unchanged, and 0 otherwise. The list is never emptied here, so repeated parses
 * append.
 */
package app.json.parse;

import app.cashbag.model.BagDetail;
import app.cashbag.model.BagRecord;
import app.http.parser.AbstractParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户守护列表
 */
public class GuardListParser extends AbstractParser {
	public ArrayList<BagRecord> guards;
	public int maxCount;

	public GuardListParser() {
		guards = new ArrayList<BagRecord>();
		maxCount = 32;
	}

	@Override
	public long parse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);

			long code = -1;
			String s = null;

			if (!json.has("TagCode")) {
				return code;
			}

			s = json.getString("TagCode");
			code = (s != null) ? Integer.parseInt(s) : -1;

			if (code != 0) {
				return code;
			}
			maxCount = getIntFrom(json, "maxCount");

			if (json.has("userGuardList")) {
				JSONArray array = json.getJSONArray("userGuardList");
				JSONObject object;
				for (int i = 0; i < array.length(); i++) {
					object = (JSONObject) array.get(i);
					if (object == null) {
						continue;
					}
					BagRecord ele = new BagRecord();
					// BagRecord fields are reused: userId goes into timestamp, the 128 portrait
					// into icon and gender into kind.
					ele.setTimestamp(getLongFrom(object, "userId"));
					ele.setName(getStringFrom(object, "nickName"));
					ele.setIcon(getStringFrom(object, "portrait_path_128"));
					ele.setKind(getIntFrom(object, "gender"));
					if (object.has("guardInfo")) {
						// guardInfo is parsed as a nested object. Its level, remaining time
						// (stored as amount), expiry, gold level (stored as rank) and gold name
						// (stored as note) are copied.
						JSONObject jsonInfo = new JSONObject(object.getString("guardInfo"));
						BagDetail detail = new BagDetail();
						detail.setBagId(getIntFrom(jsonInfo, "guardId"));
						detail.setTitle(getStringFrom(jsonInfo, "guardName"));
						detail.setCount(getIntFrom(jsonInfo, "guardLevel"));
						detail.setAmount(getLongFrom(jsonInfo, "guardLeftTime"));
						if (jsonInfo.has("guardIcon")) {
							JSONObject jsonIcon = new JSONObject(jsonInfo.getString("guardIcon"));
							// Each icon-like value is a nested JSON object whose "phone" entry is
							// kept: guardIcon goes to description, guardCarUrl to senderName,
							// guardYearIcon to link and goldGuardIcon to content.
							detail.setDescription(getStringFrom(jsonIcon, "phone"));
						}
						detail.setStatus(getIntFrom(jsonInfo, "guardCarId"));
						if (jsonInfo.has("guardCarUrl")) {
							JSONObject jsonCar = new JSONObject(jsonInfo.getString("guardCarUrl"));
							detail.setSenderName(getStringFrom(jsonCar, "phone"));
						}

						detail.setExpireTime(getLongFrom(jsonInfo, "guardExpireTime"));
						if (jsonInfo.has("guardYearIcon")) {
							JSONObject jsonGuardIc = new JSONObject(jsonInfo.getString("guardYearIcon"));
							detail.setLink(getStringFrom(jsonGuardIc, "phone"));
						}

						detail.setRank(getIntFrom(jsonInfo, "goldGuardLevel"));

						detail.setNote(getStringFrom(jsonInfo, "goldGuardName"));
						if (jsonInfo.has("goldGuardIcon")) {
							JSONObject jsonGold = new JSONObject(jsonInfo.getString("goldGuardIcon"));
							detail.setContent(getStringFrom(jsonGold, "phone"));
						}

						ele.setBagInfo(detail);
					}
					// Entries without guardInfo are still added, just with no bag info set.
					guards.add(ele);
				}
			}

			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
