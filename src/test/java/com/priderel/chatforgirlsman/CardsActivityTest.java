/*
 * Robolectric tests of the card screen: each opens CardsActivity, takes its stack view, adapter
 * and layout manager, and drives them with buttons, touch drags and back. Each then checks the top
 * position and the next started activity. Every action is followed by a second of main-looper
 * time, so the swipe animation ends and its listeners run before the asserts.
 */
package com.priderel.chatforgirlsman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {
    private CardsActivity cards;
    private CardStackView stack;
    private CardStackAdapter adapter;
    private CardStackLayoutManager manager;

    @Before
    public void open() {
        cards = Robolectric.buildActivity(CardsActivity.class).setup().get();
        stack = cards.findViewById(R.id.cardStackView);
        adapter = (CardStackAdapter) stack.getAdapter();
        manager = (CardStackLayoutManager) stack.getLayoutManager();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent next() {
        return shadowOf(cards).getNextStartedActivity();
    }

    private void click(int button) {
        cards.findViewById(button).performClick();
        idle();
    }

    private void drag(float partOfWidth) {
        View top = manager.findViewByPosition(manager.getTopPosition());
        // The drag runs from x 10 to partOfWidth of the card's width beyond it: on a 1000-pixel
        // card, 0.25 gives 250, under a 0.3 threshold, and 0.35 gives 350, past it.
        float x = 10 + top.getWidth() * partOfWidth;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            stack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 10 : x, 50, 0));
        }
        idle();
    }

    @Test
    public void likeOpensInfoWithTheImageOfTheCardThatLeft() {
        // Taken before the swipe, while position 0 is still the top card.
        int image = adapter.getImageByPosition(0);
        click(R.id.likeBtn);
        Intent info = next();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(image, info.getIntExtra("image", 0));
        assertEquals(1, manager.getTopPosition());
    }

    @Test
    public void dislikeAdvancesTheStackAndOpensNothing() {
        click(R.id.dislikeBtn);
        assertEquals(1, manager.getTopPosition());
        assertNull(next());
    }

    @Test
    public void aDragSwipesOnlyPastThirtyPercentOfTheWidth() {
        drag(0.25f);
        assertEquals(0, manager.getTopPosition());
        // The cancelled drag animates the card back to no offset within the idled second.
        assertEquals(0f, manager.findViewByPosition(0).getTranslationX(), 0.01f);
        assertNull(next());
        drag(0.35f);
        assertEquals(1, manager.getTopPosition());
        assertEquals(InfoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void twentyMoreCardsWhenTheTopReachesTheCountLessFive() {
        java.util.List<User> first = adapter.getSpots();
        // Each dislike raises the top by one. The count stays 20 until the fifteenth brings the
        // top to 15, which is 20 less 5, and 20 cards are appended.
        for (int swipe = 1; swipe <= 15; swipe++) {
            assertEquals(20, adapter.getItemCount());
            click(R.id.dislikeBtn);
        }
        assertEquals(40, adapter.getItemCount());
        assertEquals(15, manager.getTopPosition());
        // User has no equals of its own, so this holds only if the first 20 are the same
        // instances, kept in place.
        assertEquals(first, adapter.getSpots().subList(0, 20));
    }

    @Test
    public void backLeadsToTheStartScreen() {
        click(R.id.backBtn);
        cards.onBackPressed();
        for (int i = 0; i < 2; i++) {
            Intent main = next();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
