// Stand-in for the NetworkBench (Tingyun) APM agent's NBSAppAgent: no APM here, so it does nothing.
package com.networkbench.agent.impl;

public class NBSAppAgent {
    public static void setUserIdentifier(String userIdentifier) {
    }
}
