// Stand-in for the NetworkBench (Tingyun) APM agent's @NBSInstrumented marker (no APM here).
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
