/*
 * Lazily loads a JSON asset of country codes into a static list, in file order, and a map keyed by
 * num. getAllInfo reloads whenever the list is null or empty. The one-argument constructor sets
 * only title, and all other fields stay unset.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.commonbase.base.LibApplication;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryBean implements Serializable {

	public String name;

	public int num;

	public String sCode;

	//分类标题
	public String title;

	public String tag;

	public CountryBean() {
	}

	public CountryBean(String title) {
		this.title = title;
	}

	public CountryBean(String name, int num, String scode) {
		this.name = name;
		this.num = num;
		this.sCode = scode;
	}

	/**
	 * Public and shared, so every caller of getAllInfo receives this same list.
	 */
	public static List<CountryBean> mCountryList;
	private static HashMap<Integer, CountryBean> mCountryMap;

	public static List<CountryBean> getAllInfo() {
		if (null == mCountryList || mCountryList.isEmpty()) {
			init();
		}
		return mCountryList;
	}

	private static void init() {
		if (mCountryMap != null) {
			mCountryMap.clear();
			mCountryMap = null;
		}
		if (mCountryList != null) {
			mCountryList.clear();
			mCountryList = null;
		}

		StringBuilder countryJsonStr = new StringBuilder();
		InputStream isC = null;
		try {
			// Reads the whole asset into a buffer sized by available().
			isC = LibApplication.getSyncInstance().getResources().getAssets().open("kktv/country_code.dat");
			int length = isC.available();
			byte[] buffer = new byte[length];
			isC.read(buffer);
			isC.close();
			countryJsonStr.append(new String(buffer, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jcountry = new JSONArray(countryJsonStr.toString());
			int n = jcountry.length();
			mCountryMap = new HashMap<Integer, CountryBean>();
			mCountryList = new ArrayList<CountryBean>();
			for (int i = 0; i < n; i++) {
				JSONObject obj = (JSONObject) jcountry.get(i);
				CountryBean bean = new CountryBean();
				bean.name = obj.getString("full_name");
				bean.num = obj.getInt("num");
				bean.sCode = obj.getString("s_code");
				// tag is optional and stays null when absent.
				if (obj.has("tag"))
					bean.tag = obj.getString("tag");
				// If two entries share a num, the later one replaces the earlier in the map, while
				// both stay in the list.
				mCountryMap.put(bean.num, bean);
				mCountryList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
