/*
 * Holds the address list answer. ListBean is the only type with setters, and has one for every
 * field except postcode. Its equals and hashCode work on all nine fields, so two copies compare by
 * content rather than by identity. isEmpty looks only at the id, name, mobile and detail address.
 * An entry with just a province, city, district or postcode still counts as empty.
 */
package com.galmeto.lib_address.api.response;

import android.text.TextUtils;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The user's delivery addresses: {data {list}}, the default one first.
 */
public class UserAddressListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        /**
         * Null when the answer has no list, so callers check before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * One address. Equal when every field is equal (the edit screen compares it with the
         * snapshot taken when it opened).
         */
        public static class ListBean implements Serializable {
            /**
             * 0 stands for an address the server has not stored yet, and isEmpty relies on that.
             */
            private int addressId;
            private String consigneeName;
            private String consigneeMobile;
            private String province;
            private String city;
            private String district;
            private String detailAddress;
            private String postcode;
            /**
             * An int flag compared as a plain number in equals, so two different nonzero values
             * make the beans unequal.
             */
            private int isDefaultAddress;

            public int getAddressId() {
                return addressId;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public String getConsigneeName() {
                return consigneeName;
            }

            public void setConsigneeName(String consigneeName) {
                this.consigneeName = consigneeName;
            }

            public String getConsigneeMobile() {
                return consigneeMobile;
            }

            public void setConsigneeMobile(String consigneeMobile) {
                this.consigneeMobile = consigneeMobile;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getDetailAddress() {
                return detailAddress;
            }

            public void setDetailAddress(String detailAddress) {
                this.detailAddress = detailAddress;
            }

            public String getPostcode() {
                return postcode;
            }

            public int getIsDefaultAddress() {
                return isDefaultAddress;
            }

            public void setIsDefaultAddress(int isDefaultAddress) {
                this.isDefaultAddress = isDefaultAddress;
            }

            /**
             * No address: nothing the server gave (no id) and nothing typed.
             */
            public boolean isEmpty() {
                // TextUtils.isEmpty treats null and zero-length text alike. A new bean and one
                // whose texts were set back to empty both count. Text made only of spaces is not
                // empty here.
                return addressId == 0 && TextUtils.isEmpty(consigneeName) && TextUtils.isEmpty(consigneeMobile)
                        && TextUtils.isEmpty(detailAddress);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // instanceof rejects null and accepts subclasses of ListBean.
                if (!(o instanceof ListBean)) return false;
                ListBean that = (ListBean) o;
                // Objects.equals makes two null fields equal, but a null field does not equal one
                // set to zero-length text, so clearing a field can still change equality.
                return addressId == that.addressId && isDefaultAddress == that.isDefaultAddress
                        && Objects.equals(consigneeName, that.consigneeName)
                        && Objects.equals(consigneeMobile, that.consigneeMobile)
                        && Objects.equals(province, that.province) && Objects.equals(city, that.city)
                        && Objects.equals(district, that.district)
                        && Objects.equals(detailAddress, that.detailAddress)
                        && Objects.equals(postcode, that.postcode);
            }

            @Override
            public int hashCode() {
                // Hashes the same nine fields that equals compares, so equal beans always give the
                // same hash.
                return Objects.hash(addressId, consigneeName, consigneeMobile, province, city, district,
                        detailAddress, postcode, isDefaultAddress);
            }
        }
    }
}
