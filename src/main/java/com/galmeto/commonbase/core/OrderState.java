/*
 * Order statuses, each with a display label and a numeric code; the codes skip 7 and 8, and
 * several codes share one label, so getName only maps from code to label and not back.
 */
package com.galmeto.commonbase.core;

public enum OrderState {
    UN_PAID("待付款", 1),
    UN_SHIPPED("待发货", 2),
    SHIPPED("已发货", 3),
    COMPLETED("已完成", 4),
    REFUNDING("退款中", 5),
    REFUNDRETURN("退款完成", 6),
    CANCEL("已取消", 9),
    REFUNDBUTNOTRETURN("退款完成", 10),
    ONLYREFUND("退款完成", 11),
    REFUNDFAILED("退款中", 12);

    public String name;
    public int state;

    OrderState(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public static String getName(int state) {
        for (OrderState orderState : values()){
            if (orderState.state == state){
                return orderState.name;
            }
        }
        // Unmatched codes such as 7 or 8 return an empty string rather than null.
        return "";
    }
}
