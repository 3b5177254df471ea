/*
 * Holds one brand's summary as plain mutable fields with matching getters and setters, with no
 * checks or logic; ProductDetailsResponse carries one as the brand part of a product-details
 * reply.
 */
package com.galmeto.module_product.api.response.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BrandInfoBean {
    private List<String> authenticationResourceList;
    private long brandId;
    private String brandName;
    private int goodCount;
    /**
     * Stored as an int rather than a boolean, so callers compare raw numbers; an unset value reads
     * as 0.
     */
    private int isAuthenticated;
    private String logoUrl;

    public List<String> getAuthenticationResourceList() {
        return authenticationResourceList;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setAuthenticationResourceList(List<String> authenticationResourceList) {
        this.authenticationResourceList = authenticationResourceList;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
