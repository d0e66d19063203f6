// Stand-in for the item base class of the minified third-party bottom tab bar (see PageNavigationView).
package com.quararen.base.weigdt.tab;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {
    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
