/*
 * Holds region data and exposes the popular-city list, which is parsed from a JSON string in
 * AppSetting on every call rather than cached. getCurrentCityId builds on getPopularCities and
 * falls back to 0 whenever a step yields nothing.
 */
package app.common;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.okhttp.bean.IndiaRegionList;
import com.galmeto.kkcommon.okhttp.bean.PopularCityBean;

import app.util3.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CityManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile CityManager instance;

    public IndiaRegionList regionList = null;

    public void setRegionList(IndiaRegionList regionList) {
        this.regionList = regionList;
    }

    public ArrayList<Integer> cityIds = new ArrayList<>();

    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for an empty stored string, a user who needs login, a null or empty list, or no
     * match; otherwise it returns the matching entry's cityId.
     */
    public int getCurrentCityId() {
        if (TextUtils.isEmpty(AppSetting.getInstance().getPopularCountry())) {
            return 0;
        }

        if (AppSetting.getInstance().needLogin()) return 0;

        List<PopularCityBean> cites = getPopularCities();
        if (cites == null || cites.isEmpty()) return 0;

        // The match uses PopularCityBean equality against a bean built from the user id.
        int index = cites.indexOf(new PopularCityBean(AppSetting.getInstance().getUserId()));
        if (index >= 0) {
            return cites.get(index).cityId;
        }

        return 0;
    }

    /**
     * Returns null, not an empty list, when nothing is stored, and each call parses a new list.
     */
    public final List<PopularCityBean> getPopularCities() {

        if (TextUtils.isEmpty(AppSetting.getInstance().getPopularCountry())) return null;

        return (List<PopularCityBean>) JsonUtil.fromJsonType(AppSetting.getInstance().getPopularCountry(),
                new TypeToken<List<PopularCityBean>>() {
                }.getType());
    }

}
