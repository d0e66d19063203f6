// Stand-in for MagicIndicator's IPagerTitleView (minified names kept as the app calls them): a tab
// title view; a(index, total) selected, b(index, total) deselected, b(index, total, percent, ltr)
// leaving and a(index, total, percent, ltr) entering while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface d {
    void a(int index, int totalCount);

    void b(int index, int totalCount);

    void b(int index, int totalCount, float leavePercent, boolean leftToRight);

    void a(int index, int totalCount, float enterPercent, boolean leftToRight);
}
