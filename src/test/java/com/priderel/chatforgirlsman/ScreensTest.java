/*
 * Tests the loader, profile and chat screens; open starts each with the image extra and, for all
 * but the loader, checks that the userImage view shows that drawable. Time moves only as the test
 * idles the main looper, in frame-sized steps where animations must advance. The asserts read
 * started activities, toasts, the keyboard and the message list.
 */
package com.priderel.chatforgirlsman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The loader, profile and chat screens, each opened with the extras its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final int IMAGE = R.drawable.img3;

    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
            new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("image", IMAGE)).setup();
        if (screen != LoaderActivity.class) {
            ImageView image = controller.get().findViewById(R.id.userImage);
            assertEquals(IMAGE, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        return controller;
    }

    // In steps of a frame, so animations also move on while the choreographer is paused.
    private static void idle(long millis) {
        // For 3000 ms this makes 187 steps of 16 ms and a last one of 8; for 0, a single empty
        // step runs only what is already due.
        for (long step = 0; step <= millis; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - step)));
        }
    }

    private static void assertOpened(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loaderFillsTheBarThenOpensTheCardsWithinThreeSeconds() {
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves on
        ActivityController<LoaderActivity> left = open(LoaderActivity.class);
        left.pause().stop().destroy(); // back or a rotation before the delay opens nothing
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        LoaderActivity loader = open(LoaderActivity.class).get();
        // Nothing has started at 1.9 s; at 3.1 s the bar is full and the cards screen has opened,
        // so the hand-off falls between the two.
        idle(1900);
        assertNull(shadowOf(loader).getNextStartedActivity());
        idle(1200);
        ProgressBar bar = loader.findViewById(R.id.progressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertOpened(CardsActivity.class, loader);
    }

    @Test
    public void profileAsksForANameThenOpensTheChatWithTheImage() {
        InfoActivity info = open(InfoActivity.class).get();
        info.findViewById(R.id.btnStartChat).performClick();
        assertEquals("Заполните имя", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        ((EditText) info.findViewById(R.id.editName)).setText("Аня");
        info.findViewById(R.id.btnStartChat).performClick();
        // Peeking leaves the intent queued, so assertOpened below still finds it.
        assertEquals(IMAGE, shadowOf(info).peekNextStartedActivity().getIntExtra("image", 0));
        assertOpened(ChatActivity.class, info);

        info.findViewById(R.id.backBtn).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void chatShowsTheUserRowThenTheBotReply() {
        ActivityController<ChatActivity> controller = open(ChatActivity.class);
        ChatActivity chat = controller.get();
        EditText field = chat.findViewById(R.id.messageText);
        RecyclerView rows = chat.findViewById(R.id.rvMessages);
        InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With the field empty, send adds no row, even after three seconds.
        chat.findViewById(R.id.sendBtn).performClick();
        idle(3000);
        assertEquals(0, rows.getAdapter().getItemCount());

        // The keyboard is shown first, so the assert below proves that the send hides it.
        keyboard.showSoftInput(field, 0);
        field.setText("  Привет  ");
        chat.findViewById(R.id.sendBtn).performClick();
        idle(0);
        assertEquals("", field.getText().toString());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        TextView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message);
        // The spaces around the text are trimmed before the row shows it.
        assertEquals("Привет", row.getText().toString());
        idle(3000);
        // Three seconds later the bot's reply fills position 1 as a text row.
        assertTrue(rows.findViewHolderForAdapterPosition(1) instanceof ChatAdapter.TextMessageHolder);

        field.setText("Пока");
        chat.findViewById(R.id.sendBtn).performClick();
        // The screen is destroyed right after the third send. A count of 3, three seconds on,
        // means that user row was added at once and no reply to it came.
        controller.pause().stop().destroy();
        idle(3000);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void chatBackLeadsToTheCards() {
        ChatActivity chat = open(ChatActivity.class).get();
        chat.findViewById(R.id.backBtn).performClick();
        // The on-screen back and the system back each start CardsActivity with clear-top, so two
        // intents are checked in turn.
        chat.onBackPressed();
        for (int i = 0; i < 2; i++) {
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(chat).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            assertOpened(CardsActivity.class, chat);
        }
    }
}
