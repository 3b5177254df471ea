/*
 * Subclasses the Getui PushService unchanged, adding no behavior of its own.
 */
package com.galmeto.push;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
