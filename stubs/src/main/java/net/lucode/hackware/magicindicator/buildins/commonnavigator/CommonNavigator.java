// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): lays out the
// adapter's title views in a row with its indicator over them (built in code), and moves the
// indicator and the titles' states with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d;

public class CommonNavigator extends FrameLayout {
    private a adapter;
    private LinearLayout titles;
    private c indicator;
    private int current;

    public CommonNavigator(Context context) {
        super(context);
    }

    public a getAdapter() {
        return adapter;
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        removeAllViews();
        titles = new LinearLayout(getContext());
        for (int i = 0; i < adapter.a(); i++) {
            titles.addView((View) adapter.a(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = adapter.a(getContext());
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
        indicator.a(from.getLeft() + (to.getLeft() - from.getLeft()) * offset,
                from.getRight() + (to.getRight() - from.getRight()) * offset);
        if (offset > 0f && to != from) {
            ((d) from).b(position, total, offset, true);
            ((d) to).a(position + 1, total, offset, true);
        }
    }

    public void onPageSelected(int position) {
        current = position;
        if (titles == null) return;
        int total = titles.getChildCount();
        for (int i = 0; i < total; i++) {
            d title = (d) titles.getChildAt(i);
            if (i == position) title.a(i, total);
            else title.b(i, total);
        }
    }
}
