/*
 * Response listing supported payment types, with each TypeList identified by paymentType alone.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SupportPaymentAccountList extends BaseResponse {

    public List<TypeList> list;

    @Keep
    public static class TypeList {
        public String paymentName;
        public int paymentType;

        /**
         * Builds a probe from paymentType only, which is enough for contains or indexOf on the
         * list.
         */
        public TypeList(int paymentType) {
            this.paymentType = paymentType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TypeList typeList = (TypeList) o;
            return paymentType == typeList.paymentType;
        }

        @Override
        public int hashCode() {
            // Returns paymentType unchanged, matching the single field that equals compares.
            return paymentType;
        }
    }
}
