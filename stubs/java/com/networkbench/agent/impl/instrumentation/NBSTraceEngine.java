// Stand-in for NetworkBench/Tingyun APM: starting a trace does nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
