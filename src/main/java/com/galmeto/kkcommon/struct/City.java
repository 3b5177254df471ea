/*
 * Loads a JSON asset of places into a static id map and a list in file order, lazily on first
 * lookup. Lookups ignore the id's sign, and display names join a place to its parent. Parent
 * entries must come before their children in the file, because parentName is read from entries
 * already loaded. Equality, hashing and ordering all use the id alone.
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

public class City implements Comparable<City>, Serializable {
	private static final long serialVersionUID = 1L;

	public String name;

	public String iso;

	public String parentName;

	public int parentId;
	
	public int id;	

	public String tag;

	private static HashMap<Integer, City> mCountryMap;
	private static ArrayList<City> mCountryList;

	public City(int id, String name, String iso, int parentId, String parentName) {
		this.id = id;
		this.iso = iso;
		this.name = name;
		this.parentId = parentId;
		this.parentName = parentName;
	}
    
	public City(int id){
		this.id = id;
	}
	
	public City() {
	}

	public static List<City> getAllCitysInfo() {
		// Reloads whenever the list is null or empty, so an empty asset is read again on every
		// call.
		if (null == mCountryList || mCountryList.isEmpty()) {
			City.init();
		}
		return mCountryList;
	}

	public static City getCityInfoById(int countryId) {
		if (null == mCountryMap || mCountryMap.isEmpty()) {
			City.init();
		}
		// Math.abs makes -5 and 5 find the same entry.
		return mCountryMap.get(Math.abs(countryId));
	}

	public static String getCityIsoById(int countryId) {
		City city = getCityInfoById(countryId);
		
		if (city != null) {
			return city.iso;
		}
		return "";
	}

	/**
	 * A top-level entry gives its own name. With isWholeCountry, a child also gives its own name;
	 * otherwise it gives the parent name, a space and its own name, so parent "A" and child "B"
	 * give "A B".
	 */
	public static String getCityNameById(int countryId, boolean isWholeCountry) {
		City city = getCityInfoById(countryId);
		if (city != null) {
			if(city.isCountry()){
				return city.name;
			}else{
				if(isWholeCountry)
					return city.name;
				return city.parentName + " " + city.name;
			}
		}
		return "";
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
			isC = LibApplication.getSyncInstance().getResources().getAssets().open("kktv/city_new.dat");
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
			mCountryMap = new HashMap<Integer, City>();
			mCountryList = new ArrayList<City>();
			for (int i = 0; i < n; i++) {
				JSONObject obj = (JSONObject) jcountry.get(i);
				City city = new City();
				city.id = obj.getInt("id");
				city.name = obj.getString("name");
				city.iso = obj.getString("iso");
				city.parentId =  obj.getInt("parent_id");
				// parentId 0 marks a top-level entry, whose parentName is its own name.
				if(city.parentId != 0){
					city.parentName = mCountryMap.get(city.parentId).name;
				}else{
					city.parentName = city.name;
				}
				
				// tag is optional and stays null when absent.
				if (obj.has("tag"))
					city.tag =  obj.getString("tag");
				mCountryMap.put(city.id, city);
				mCountryList.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		City city = (City) o;

		if (id != city.id)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Returns the first entry, in file order, whose name matches exactly, or null if there is
	 * none.
	 */
	public static City getProvinceByName(String provinceName){
		List<City> cityList = getAllCitysInfo();
		for(City city : cityList){
			if(city.name.equals(provinceName)){
				return city;
			}
		}
		return null;
	}
	
	private boolean isCountry() {
		return parentId == 0;
	}

	/**
	 * Equal ids compare as 0.
	 */
	@Override
	public int compareTo(City other) {
		// Uses explicit comparisons rather than subtraction, so ids of opposite sign cannot
		// overflow; the order is ascending by id, which agrees with equals.
		if (other.id > this.id) {
			return -1;
		} else if (other.id == this.id) {
			return 0;
		} else {
			return 1;
		}
	}
}
