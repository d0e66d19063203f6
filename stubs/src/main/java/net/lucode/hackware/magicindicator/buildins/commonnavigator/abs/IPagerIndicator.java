// Stand-in for MagicIndicator's IPagerIndicator: a view told the horizontal span (left, right) it
// marks, which follows the pager's scroll (onPositionChanged is this stand-in's own call).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPositionChanged(float left, float right);
}
