// Stand-in for NetworkBench/Tingyun APM: the trace record that instrumented classes hold; it records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
