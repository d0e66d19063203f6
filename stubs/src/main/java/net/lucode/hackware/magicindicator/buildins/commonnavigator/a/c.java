// Stand-in for MagicIndicator's IPagerIndicator (minified name kept as the app calls it): a view
// told the horizontal span (left, right) it marks, which follows the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface c {
    void a(float left, float right);
}
