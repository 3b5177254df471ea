// Stand-in for TalkingData analytics: page, event and order calls record nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

/**
 * Empty here; TalkingData's TCAgent sends these calls to its analytics service.
 */
public final class TCAgent {

    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
    }
}
