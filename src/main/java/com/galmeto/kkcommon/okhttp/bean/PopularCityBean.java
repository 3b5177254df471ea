/*
 * Pairs a userId with a cityId, but identity comes from userId alone.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

@Keep
public class PopularCityBean {
    public long userId;
    public int cityId;

    public PopularCityBean(long userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopularCityBean that = (PopularCityBean) o;
        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }

    public PopularCityBean(long userId, int cityId) {
        this.userId = userId;
        this.cityId = cityId;
    }

}
