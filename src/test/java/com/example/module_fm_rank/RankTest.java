/*
 * Robolectric tests for the rank screens, run after TestSupport.login. The first checks that the
 * banner pager and the content pager follow each other, that each content page's child fragment
 * gets its type and loads the right rank code for each tab, and that the fragment still has two
 * banner pages after detach and attach. The second checks that a RankChildFragment loads the code
 * given in its arguments. assertRows checks each row's gap text against its earnings and those of
 * the row above.
 */
package com.example.module_fm_rank;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yjvoice.fm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /** The server names each rank code in the first four characters of earning_total. */
    private static final String[] LABEL = new String[10];

    static {
        // Only six of the ten slots are set; the rest stay null.
        LABEL[5] = "魅力日榜"; LABEL[6] = "魅力周榜"; LABEL[9] = "魅力月榜";
        LABEL[2] = "财富日榜"; LABEL[3] = "财富周榜"; LABEL[8] = "财富月榜";
    }

    /**
     * Reads a TextView's text from a row; rows are the list's attached children, so only laid-out
     * rows can be read.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Waits for the rows of the rank code, then checks each row's gap to the row above. */
    private static void assertRows(View fragment, int code) {
        RecyclerView list = fragment.findViewById(R.id.rv_list);
        // Waits for at least two rows and a first row labelled for this code, so rows left from
        // the previous code are never checked.
        assertTrue("rank " + code, TestSupport.waitFor(() -> list.getChildCount() > 1 && text(list, 0, R.id.rank_earning_tv).startsWith(LABEL[code])));
        // The top row has no gap text.
        assertEquals("", text(list, 0, R.id.rank_gap_tv));
        for (int i = 1; i < list.getChildCount(); i++) {
            // The label takes the first four characters and the number follows, so "魅力日榜200"
            // parses as 200.
            int above = Integer.parseInt(text(list, i - 1, R.id.rank_earning_tv).substring(4));
            int here = Integer.parseInt(text(list, i, R.id.rank_earning_tv).substring(4));
            // A row of 120 under one of 200 must read "距上一名 80".
            assertEquals("距上一名 " + (above - here), text(list, i, R.id.rank_gap_tv));
        }
    }

    @Test
    public void pagersFollowEachOtherAndEachTabLoadsItsCode() {
        TestSupport.login("13800000006");
        FmRankFragment rank = new FmRankFragment();
        TestSupport.host(rank);
        // Moving either pager must move the other to the same index.
        ViewPager banner = rank.requireView().findViewById(R.id.vp_banner), content = rank.requireView().findViewById(R.id.content_vp);
        banner.setCurrentItem(1);
        assertEquals(1, content.getCurrentItem());
        content.setCurrentItem(0);
        assertEquals(0, banner.getCurrentItem());

        // page 0 is type 1 (codes 5, 6, 9) under the 魅力 banner, page 1 type 0 (codes 2, 3, 8) under 贡献
        int[][] codes = {{5, 6, 9}, {2, 3, 8}};
        for (int page = 0; page < 2; page++) {
            // FragmentPagerAdapter tags its page fragments as android:switcher:<pager
            // id>:<position>, which finds the child for this page.
            String tag = "android:switcher:" + content.getId() + ":" + page;
            assertTrue(TestSupport.waitFor(() -> rank.getChildFragmentManager().findFragmentByTag(tag) != null));
            Fragment child = rank.getChildFragmentManager().findFragmentByTag(tag);
            // Page 0 gets type 1 and page 1 gets type 0.
            assertEquals(1 - page, child.requireArguments().getInt("type"));
            ViewGroup tabs = child.requireView().findViewById(R.id.tab_layout);
            // The first tab's code loads without a click.
            assertRows(child.requireView(), codes[page][0]);
            // Clicks tabs 1 and 2, then 0 again, so returning to the first tab must reload its
            // code.
            for (int tab : new int[]{1, 2, 0}) {
                tabs.getChildAt(tab).performClick();
                assertRows(child.requireView(), codes[page][tab]);
            }
        }

        // The view made again has the two banner pages.
        rank.getParentFragmentManager().beginTransaction().detach(rank).commitNow();
        // Detaching and then attaching destroys the fragment's view and builds it anew.
        rank.getParentFragmentManager().beginTransaction().attach(rank).commitNow();
        assertEquals(2, ((ViewPager) rank.requireView().findViewById(R.id.vp_banner)).getAdapter().getCount());
    }

    @Test
    public void rankChildLoadsTheCodeOfItsArguments() {
        TestSupport.login("13800000006");
        RankChildFragment child = new RankChildFragment();
        Bundle args = new Bundle();
        // RANK_TYPE carries the rank code 6 itself here, not the 0 or 1 type of the pager test.
        args.putInt(RankChildFragment.RANK_TYPE, 6);
        child.setArguments(args);
        TestSupport.host(child);
        assertRows(child.requireView(), 6);
    }
}
