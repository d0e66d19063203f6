// Stand-in for MagicIndicator's UIUtil (minified name kept as the app calls it): a(context, dp) is
// dp in pixels.
package net.lucode.hackware.magicindicator.e;

import android.content.Context;

public class b {
    public static int a(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
