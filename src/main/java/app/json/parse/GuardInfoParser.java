/*
 * Builds the guard catalogue into guardInfos, reusing the cash-bag models. Each guard becomes a
 * BagDetail and each of its priceList entries becomes a BagItem. It returns -1 without TagCode or
 * on any exception, a non-zero TagCode unchanged, and 0 otherwise. clear empties the list and
 * drops json; HttpManager.getGuardInfos copies the list before calling it.
 */
package app.json.parse;

import app.cashbag.model.BagDetail;
import app.cashbag.model.BagItem;
import app.http.parser.AbstractParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardInfoParser extends AbstractParser {
	public List<BagDetail> guardInfos;

	public GuardInfoParser() {
		guardInfos = new ArrayList<BagDetail>();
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

			json.has("pathPrefix");

			if (json.has("guardInfos")) {
				JSONArray array = json.getJSONArray("guardInfos");
				JSONObject object;
				for (int i = 0; i < array.length(); i++) {
					// A non-object entry throws ClassCastException here, which aborts the whole
					// parse with -1.
					object = (JSONObject) array.get(i);
					if (object == null) {
						continue;
					}

					BagDetail detail = new BagDetail();
					detail.setBagId(getIntFrom(object, "guardId"));
					detail.setTitle(getStringFrom(object, "guardName"));
					detail.setCount(getIntFrom(object, "guardLevel"));

					// The field names are reused: the guard car id goes into status and the car
					// URL into url. If getStringFrom returned null, the concatenation would store
					// the text "null".
					detail.setStatus(getIntFrom(object, "guardCarId"));
					detail.setUrl("" + getStringFrom(object, "guardCarUrl"));
					if (object.has("guardIcon")) {
						// guardIcon is parsed again as a nested object. Its phone value becomes
						// the subtitle and its web value becomes the remark.
						JSONObject iconObject = new JSONObject(object.getString("guardIcon"));
						if (iconObject.has("phone")) {
							detail.setSubtitle("" + iconObject.getString("phone"));
						}
						if (iconObject.has("web")) {
							detail.setRemark("" + iconObject.getString("web"));
						}

					}

					if (object.has("priceList")) {
						ArrayList<BagItem> items = new ArrayList<BagItem>();
						JSONArray priceArray = object.getJSONArray("priceList");
						JSONObject priceObject;
						for (int j = 0; j < priceArray.length(); j++) {
							priceObject = (JSONObject) priceArray.get(j);
							if (priceObject == null) {
								continue;
							}

							BagItem item = new BagItem();
							// Price fields map as period to itemId, extraDays to count, orgPrice
							// to type and nowPrice to price.
							item.setItemId(getIntFrom(priceObject, "period"));
							item.setCount(getIntFrom(priceObject, "extraDays"));
							item.setType(getIntFrom(priceObject, "orgPrice"));
							item.setPrice(getIntFrom(priceObject, "nowPrice"));
							items.add(item);
						}

						// A guard is added only when it has at least one price entry, so guards
						// without a priceList never reach guardInfos.
						if (!items.isEmpty()) {
							detail.setItems(items);
							guardInfos.add(detail);
						}

					}
				}
			}

			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void clear() {
		if (guardInfos != null) {
			guardInfos.clear();
		}

		json = null;
	}

}
