// Stand-in for NetworkBench/Tingyun APM: a WebViewClient that adds nothing to the platform one.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
