// Stand-in for FlutterBoost (com.idlefish.flutterboost): the app's answer to route pushes from Flutter pages.
package com.idlefish.flutterboost;

import java.util.Map;

public interface FlutterBoostDelegate {

    void pushNativeRoute(String pageName, Map<String, Object> arguments);

    void pushFlutterRoute(String pageName, String uniqueId, Map<String, Object> arguments);
}
