// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): lays out the
// adapter's title views in a row with its indicator over them (built in code), and moves the
// indicator and the titles' states with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int current;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Titles sit in a plain row that does not scroll and is sized to its content, whereas the
        // library's navigator can scroll and can spread titles evenly in adjust mode.
        titles = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        onPageSelected(current);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onPageScrolled(current, 0f);
    }

    public void onPageScrolled(int position, float offset) {
        if (titles == null || position >= titles.getChildCount()) return;
        int total = titles.getChildCount();
        View from = titles.getChildAt(position);
        View to = titles.getChildAt(Math.min(position + 1, total - 1));
        indicator.onPositionChanged(from.getLeft() + (to.getLeft() - from.getLeft()) * offset,
                from.getRight() + (to.getRight() - from.getRight()) * offset);
        // leftToRight is always true here, whichever way the pager moves, and no other tab is left
        // or entered.
        if (offset > 0f && to != from) {
            ((IPagerTitleView) from).onLeave(position, total, offset, true);
            ((IPagerTitleView) to).onEnter(position + 1, total, offset, true);
        }
    }

    public void onPageSelected(int position) {
        current = position;
        if (titles == null) return;
        int total = titles.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, total);
            else title.onDeselected(i, total);
        }
    }
}
