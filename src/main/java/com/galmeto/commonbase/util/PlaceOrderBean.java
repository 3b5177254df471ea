package com.galmeto.commonbase.util;

import java.io.Serializable;

/**
 * One item of an order as the payment screens and the order analytics pass it on: item id,
 * category, name, unit price (cents) and count.
 */
public class PlaceOrderBean implements Serializable {
    private final String itemId;
    private final String category;
    private final String name;
    private final int unitPrice;
    private final int amount;

    public PlaceOrderBean(String itemId, String category, String name, int unitPrice, int amount) {
        this.itemId = itemId;
        this.category = category;
        this.name = name;
        this.unitPrice = unitPrice;
        this.amount = amount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getAmount() {
        return amount;
    }
}
