/*
 * Declares an ARouter provider contract with one call that opens an order page by index.
 */
package com.galmeto.commonservice.order.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OrderProviderService extends IProvider {
    void openOrderPage(int page);
}
