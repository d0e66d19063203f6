// Stand-in for FloatingView's FloatingMagnetView (com.imuxuan.floatingview): the floating
// container; a click on it goes to its listener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }
}
