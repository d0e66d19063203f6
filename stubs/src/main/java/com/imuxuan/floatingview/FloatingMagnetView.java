// Stand-in for FloatingView's FloatingMagnetView (com.imuxuan.floatingview): the floating
// container; a click on it goes to its listener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private b listener;

    public FloatingMagnetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.a(this);
        });
    }

    public void setMagnetViewListener(b listener) {
        this.listener = listener;
    }
}
