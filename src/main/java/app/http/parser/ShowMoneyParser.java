/*
 * Reads a balance reply. A nonzero TagCode stores maxamount and returns that code. A zero code
 * reads showmoney and then lets a camel-case showMoney key override it.
 */
package app.http.parser;

import org.json.JSONObject;

public class ShowMoneyParser extends AbstractParser {
	
	public long showMoney;
	public int maxAmount; 

	@Override
	public long parse(final String jsonStr) {
		long result = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Integer.parseInt(code);
				if (result != 0) {
					maxAmount = getInt("maxamount");
					return result;
				}
				showMoney = getLong("showmoney");
				
				if (json.has("showMoney")) {
					showMoney = getLong("showMoney"); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Drops the held reply object; showMoney and maxAmount keep their values.
	 */
	public void clear() {
		json = null;
	}

}
