// Stand-in for NetworkBench/Tingyun APM: openConnection hands back the connection it is given, as the real wrapper's delegate does.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
