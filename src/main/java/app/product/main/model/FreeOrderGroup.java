/*
 * Groups free orders for one display unit; MainHomeItem fills each group with at most two orders.
 */
package app.product.main.model;

import com.galmeto.commonservice.product.bean.FreeResponse;

import java.util.List;

public class FreeOrderGroup {

    public List<FreeResponse.FreeOrder> freeOrders;

    public FreeOrderGroup() {
    }
}
