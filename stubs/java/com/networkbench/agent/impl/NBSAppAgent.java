// Stand-in for NetworkBench/Tingyun APM: the agent entry point; the user id is not sent anywhere.
package com.networkbench.agent.impl;

public final class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String userId) {
    }
}
