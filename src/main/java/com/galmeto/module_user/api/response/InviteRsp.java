/*
 * Holds the result shared by MineService.getInviteList and getInviteInfo, exposed through public
 * fields with no accessors. The nested types are inner (non-static) classes, so each instance
 * holds a reference to its enclosing object. Creating one by hand needs that object first, for
 * example rsp.new DataEntity().
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Keep
public class InviteRsp extends BaseResponse {

    public DataEntity data;

    @Keep
    public class DataEntity implements Serializable {

        public String imgPrefix;
        public List<ListEntity> list;
        /**
         * The TotalInfo counts are ints that default to 0, so a missing count reads the same as
         * zero.
         */
        public TotalInfo totalInfo;

        @Keep
        public class InviterInfo implements Serializable {

            public String nickname;
            public String portrait;
            public long userId;
        }

        @Keep
        public class TotalInfo implements Serializable {
            public int showType;
            public int directInviteCount;
            public int indirectInviteCount;
            public int onePinCount;
            public int twoPinCount;
        }

        @Keep
        public class ListEntity implements Serializable {
            //活动带货收益
            public BigDecimal activityCpsAmount;
            public int directInviteCount;
            //间接活动待带货收益
            public BigDecimal indirectActivityCpsAmount;
            //邀请人信息
            public InviterInfo inviterInfo;
            /**
             * memberDays and memberType are ints that read 0 when absent. The BigDecimal amounts
             * around them stay null instead, so check for null before doing arithmetic.
             */
            public int memberDays;
            public int memberType;
            public String nickname;
            public String portrait;
            public long registerTime;
            public int orderCount;//订单数量
            public BigDecimal orderCpsAmount;//订单带货收益
            public BigDecimal selfConsumeCpsAmount;//自购带货收益
            public BigDecimal totalCpsAmount;
            public long userId;
            public int inviteCount;
        }
    }
}
