// Stand-in for MagicIndicator's CommonNavigatorAdapter (minified name kept as the app calls it):
// a() = tab count, a(context) = the indicator, a(context, index) = the title view of a tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a {
    public abstract int a();

    public abstract c a(Context context);

    public abstract d a(Context context, int index);
}
