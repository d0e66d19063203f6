// Stand-in for FloatingView's listener interface (com.imuxuan.floatingview, MagnetViewListener;
// minified name kept as the app calls it): a(view) is the click on the floating view.
package com.imuxuan.floatingview;

public interface b {
    void a(FloatingMagnetView magnetView);
}
