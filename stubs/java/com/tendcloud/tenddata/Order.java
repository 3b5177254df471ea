// Stand-in for TalkingData analytics: an order with its items, handed to TCAgent, which records nothing.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class Order {

    public final String orderId;
    public final int total;
    public final String currencyType;
    public final List<String[]> items = new ArrayList<>();

    private Order(String orderId, int total, String currencyType) {
        this.orderId = orderId;
        this.total = total;
        this.currencyType = currencyType;
    }

    public static Order createOrder(String orderId, int total, String currencyType) {
        return new Order(orderId, total, currencyType);
    }

    public Order addItem(String itemId, String category, String name, int unitPrice, int amount) {
        items.add(new String[]{itemId, category, name, String.valueOf(unitPrice), String.valueOf(amount)});
        return this;
    }
}
