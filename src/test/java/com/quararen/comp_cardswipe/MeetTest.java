/*
 * Exercises the meet screen and its swipeable card deck in Robolectric, checking what the views
 * show against the test server's own answers fetched through TestSupport.post. The helpers read
 * slide pages and like counts straight from the server, find the top card, and fake a finger drag
 * with three move events. The tests check that the first tab differs by logged-in user, that a
 * like or a right swipe raises the server's like count while a left swipe does not, and how the
 * deck pages in more cards as it runs low.
 */
package com.quararen.comp_cardswipe;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yjvoice.fm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetTest {

    /**
     * The page is sent as a string because the post takes string pairs; a page past the end comes
     * back as an empty list, which the paging test relies on.
     */
    private static JsonArray slides(String gender, int page) {
        return TestSupport.post("make2010/slide_list", "gender", gender, "page", "" + page).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private static int likes(String userId) {
        // Only page 1 of the all-genders list is searched, so a user off that page fails with an
        // AssertionError carrying the id; a missing likes field counts as zero.
        for (JsonElement u : slides("0", 1)) if (u.getAsJsonObject().get("user_id").getAsString().equals(userId)) return u.getAsJsonObject().get("likes") == null ? 0 : u.getAsJsonObject().get("likes").getAsInt();
        throw new AssertionError(userId);
    }

    /** The top card is the last child (CardLayoutManager adds the deck from the bottom). */
    private static View top(RecyclerView deck) {
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private static String name(JsonArray users, int i) {
        return users.get(i).getAsJsonObject().get("nickname").getAsString();
    }

    private static String topName(RecyclerView deck) {
        // Null for an empty deck lets waitFor conditions simply stay false instead of throwing.
        return deck.getChildCount() == 0 ? null : ((TextView) top(deck).findViewById(R.id.nick_tv)).getText().toString();
    }

    /** Drags the top card across the deck's width to the right (side 1) or left (side -1) and lets go. */
    private static void swipe(RecyclerView deck, int side) {
        // The press starts at the deck's horizontal centre and halfway down the top card.
        float x = deck.getWidth() / 2f, y = top(deck).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move goes a third of the width further, 10 ms apart: for a 900 px deck and side 1,
        // x runs 450, 750, 1050, 1350, and the release lands a full width past the start.
        for (int i = 1; i <= 3; i++) deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + side * deck.getWidth() * i / 3f, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + side * deck.getWidth(), y, 0));
    }

    /**
     * cards is the item count expected after this one right swipe, including any page appended
     * because of it.
     */
    private static void swipeTo(RecyclerView deck, int cards) {
        swipe(deck, 1);
        assertTrue(TestSupport.waitForTicking(() -> deck.getAdapter().getItemCount() == cards));
    }

    /**
     * Collects every TextView's text depth-first in child order, so index 0 is the first text
     * under the given view.
     */
    private static List<String> titles(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static MeetFragment checkTabs(String phone, String firstTitle, String firstType) {
        TestSupport.login(phone);
        MeetFragment meet = new MeetFragment();
        TestSupport.host(meet);
        List<String> titles = titles(meet.requireView().findViewById(R.id.title_tab), new ArrayList<>());
        assertEquals(firstTitle, titles.get(0));
        ViewPager pager = meet.requireView().findViewById(R.id.content_vp);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the page at position 0 once the pager has added it.
        String tag = "android:switcher:" + pager.getId() + ":0";
        assertTrue(TestSupport.waitFor(() -> meet.getChildFragmentManager().findFragmentByTag(tag) != null));
        assertEquals(firstType, meet.getChildFragmentManager().findFragmentByTag(tag).requireArguments().getString("type"));
        return meet;
    }

    @Test
    public void tabOrderFollowsTheUsersGender() {
        checkTabs("13800000001", "头牌男友", "1");
        MeetFragment meet = checkTabs("13800000002", "甜蜜邂逅", "2");
        // The view made again shows the two tabs again.
        meet.getParentFragmentManager().beginTransaction().detach(meet).commitNow();
        meet.getParentFragmentManager().beginTransaction().attach(meet).commitNow();
        // Counting exactly two texts shows that recreating the view does not add the tabs a second
        // time.
        assertEquals(2, titles(meet.requireView().findViewById(R.id.title_tab), new ArrayList<>()).size());
    }

    @Test
    public void deckShowsSlidesLikeSendsTheLikeAndSwipeRemovesACard() {
        TestSupport.login("13800000006");
        SwipeFragment swipe = SwipeFragment.newInstance("2");
        TestSupport.host(swipe);
        RecyclerView deck = swipe.requireView().findViewById(R.id.content_rv);
        JsonArray women = slides("2", 1);
        // The deck follows the server's order: its first slide must come up on top.
        assertTrue(TestSupport.waitFor(() -> name(women, 0).equals(topName(deck))));
        assertEquals(women.size(), deck.getAdapter().getItemCount());

        String liked = women.get(0).getAsJsonObject().get("user_id").getAsString();
        int before = likes(liked);
        top(deck).findViewById(R.id.like_iv).performClick();
        assertTrue(TestSupport.waitFor(() -> likes(liked) == before + 1));
        // A like also takes the card off, so the second slide rises to the top.
        assertTrue(TestSupport.waitForTicking(() -> name(women, 1).equals(topName(deck))));

        // a swipe to the left passes the card by, one to the right likes it
        int count = deck.getAdapter().getItemCount();
        // After the like the second slide is on top, so the left swipe hits it and the right swipe
        // hits the third.
        String left = women.get(1).getAsJsonObject().get("user_id").getAsString(), right = women.get(2).getAsJsonObject().get("user_id").getAsString();
        int leftLikes = likes(left), rightLikes = likes(right);
        swipe(deck, -1);
        assertTrue(TestSupport.waitForTicking(() -> name(women, 2).equals(topName(deck))));
        assertEquals(count - 1, deck.getAdapter().getItemCount());
        swipe(deck, 1);
        assertTrue(TestSupport.waitFor(() -> likes(right) == rightLikes + 1));
        assertEquals(leftLikes, likes(left));
    }

    @Test
    public void twoCardsLeftLoadsTheNextPageAndPastTheLastRepeatsTheDeck() {
        TestSupport.login("13800000004");
        // "0" (every gender) is the list long enough for two pages
        SwipeFragment swipe = SwipeFragment.newInstance("0");
        TestSupport.host(swipe);
        RecyclerView deck = swipe.requireView().findViewById(R.id.content_rv);
        int first = slides("0", 1).size(), second = slides("0", 2).size();
        // The trace below needs exactly two non-empty pages.
        assertTrue(second > 0 && slides("0", 3).size() == 0);
        assertTrue(TestSupport.waitFor(() -> deck.getAdapter().getItemCount() == first));
        // With 10 cards on page 1 and 5 on page 2: swipes bring the count to 9, 8 down to 3; the
        // swipe to two cards loads page 2, giving 7; then 6 down to 3; at two cards again page 3
        // is empty, so both pages are appended once more, giving 17.
        for (int left = first - 1; left > 2; left--) swipeTo(deck, left);
        swipeTo(deck, 2 + second);
        for (int left = 1 + second; left > 2; left--) swipeTo(deck, left);
        swipeTo(deck, 2 + first + second);
    }
}
