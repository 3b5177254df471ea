/*
 * Base for the JSON response parsers: each subclass implements parse, usually storing the parsed
 * object in json and returning a status code. The get* helpers then read fields from json or a
 * given object with org.json's opt* calls, which return 0, false or an empty string instead of
 * throwing when a key is missing.
 */
package app.http.parser;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractParser
{
	/**
	 * Stays null until the first putExtra, which creates the map.
	 */
	public HashMap<String, Object> extras;
	public JSONObject json = new JSONObject();
	public long status;
	public int type;

	public abstract long parse(String jsonStr);

	public Object getExtra(String key)
	{
		return extras.get(key);
	}

	public boolean getBoolean(String key)
	{
		return json.optBoolean(key);
	}

	public int getInt(String key)
	{
		return json.optInt(key);
	}

    //取JSONObject的int值
    public int getIntFrom(JSONObject jsonOb,String key){
        return jsonOb.optInt(key);
    }

	public long getLong(String key)
	{
		return json.optLong(key);
	}
    //获取json中的Long
    public long getLongFrom(JSONObject jsonObj,String key){
        return jsonObj.optLong(key);
    }
	/**
	 * @return 返回解析的状态码，成功为0
	 */
	public long getStatus()
	{
		return status;
	}

	public String getString(String key)
	{
		return json.optString(key);
	}
    //获取json中的String
    public String getStringFrom(JSONObject jsonObj, String key){
        return jsonObj.optString(key);
    }
	public int getType()
	{
		return type;
	}

	public boolean isSuccess()
	{
		// Compares the stored status field, not the value parse returned, so it is true only after
		// status was set to 0 or while it keeps its default 0.
		return getStatus() == 0;
	}

	public int getIntOr(String key, int defValue)
	{
		return json.optInt(key, defValue);
	}

	public void putExtra(String key, Object value)
	{
		if (extras == null)
			extras = new HashMap<String, Object>();
		extras.put(key, value);
	}

	public void setStatus(long status)
	{
		this.status = status;
	}

	public void setType(int type)
	{
		this.type = type;
	}

}
