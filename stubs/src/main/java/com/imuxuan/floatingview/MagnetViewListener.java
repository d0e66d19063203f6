// Stand-in for FloatingView's MagnetViewListener (com.imuxuan.floatingview): onClick(view) is the
// click on the floating view.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
