// Stand-in for the NetworkBench (Tingyun) APM agent's NBSActionInstrumentation: no APM here, so it
// does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onKeyDownAction(int keyCode, String activityName) {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
