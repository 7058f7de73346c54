/*
 * Drives MainActivity's add button with synthetic touch events to check voice notes. A press held
 * for a simulated second starts listening, text pushed through SpeechRecognizer shows live in the
 * first list row, and releasing saves it as a note found under the 笔记 channel, while dragging up
 * past the cancel line discards it. Before the activity is set up, each test rebuilds the database
 * and app components, grants RECORD_AUDIO and binds a real SyncService. The touch helpers share
 * downTime so every event of one gesture carries the same down time. They drain the main looper
 * after each event so UI changes are visible to the asserts.
 */
package com.example.drawer.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.PageIndex;
import com.example.drawer.service.SyncService;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.AppComponents;
import unnamed.DrawerDatabase;
import unnamed.PageRepository;

/** A voice note from a long press on the main screen's FAB. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    private MainActivity activity;
    private RecyclerView list;
    private View fab;
    /**
     * Down time of the gesture in progress; longPress sets it and touch stamps every event with
     * it, so MOVE and UP belong to the same gesture as their DOWN.
     */
    private long downTime;

    @BeforeClass
    public static void cloud() throws Exception {
        CloudStandIn.start();
    }

    @Before
    public void openMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(app);
        // Granted up front because the tests never answer a permission request, so a long press
        // can go straight to listening.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric binds no service by itself; hand the screen the real sync service's binder.
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
                sync.onBind(new Intent(app, SyncService.class)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.content_recycler_view);
        fab = activity.findViewById(R.id.fab_btn_add_close_sub);
        // The adapter is only attached some time after setup, and rowText finds no rows before it
        // is there.
        CloudStandIn.await(() -> list.getAdapter() != null);
    }

    @Test
    public void spokenTextIsSavedAsNoteOnRelease() throws Exception {
        longPress();
        // Before any speech arrives, the first row already holds the voice view with an empty
        // title, which is where the live text will appear.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_voice).getVisibility());
        assertEquals("", rowText(0, R.id.text_voice_title));

        // Two partial results are appended rather than replaced, so the row must show them joined:
        // 买牛奶 followed by 和面包。 gives 买牛奶和面包。.
        SpeechRecognizer.pushText("买牛奶");
        SpeechRecognizer.pushText("和面包。");
        CloudStandIn.await(() -> "买牛奶和面包。".equals(rowText(0, R.id.text_voice_title)));

        // Released at y=10, the same height as the press, so no cancel line is crossed and the
        // text is kept.
        touch(MotionEvent.ACTION_UP, 10);
        // Waits on both the stored row and the adapter count, since the list refreshes separately
        // from the write.
        CloudStandIn.await(() -> !notes().isEmpty() && list.getAdapter().getItemCount() == 1);
        // the closing full stop of the release is not doubled
        assertEquals("买牛奶和面包。", notes().get(0).getTitle());
        assertEquals("", notes().get(0).getChannel());
        assertEquals("买牛奶和面包。", rowText(0, R.id.text_title));
    }

    @Test
    public void dragPastCancelLineSavesNothing() throws Exception {
        longPress();
        SpeechRecognizer.pushText("不要了");
        CloudStandIn.await(() -> "不要了".equals(rowText(0, R.id.text_voice_title)));

        // Moving to y=-400, far above the press at 10, crosses the cancel line, and the cancel
        // hint shows before the finger is lifted.
        touch(MotionEvent.ACTION_MOVE, -400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_voice_text_cancel).getVisibility());
        touch(MotionEvent.ACTION_UP, -400);
        // a note would be written on a background thread, so give it time to show up
        Thread.sleep(300);
        // Also lets a simulated second pass on the main looper, so a late list update would have
        // landed before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(notes().isEmpty());
    }

    @Test
    public void listeningEndsWithArmedCancelAndWithRelease() throws Exception {
        longPress();
        touch(MotionEvent.ACTION_MOVE, -400);
        // Once the cancel hint is armed, recognition has already stopped, and pushText returns
        // false for text nobody is listening to.
        assertFalse(SpeechRecognizer.pushText("不听了"));
        touch(MotionEvent.ACTION_UP, -400);

        // A second gesture in the same test shows that a cancelled gesture leaves the button able
        // to listen again.
        longPress();
        SpeechRecognizer.pushText("买菜");
        CloudStandIn.await(() -> "买菜".equals(rowText(0, R.id.text_voice_title)));
        touch(MotionEvent.ACTION_UP, 10);
        // Listening stops as soon as the finger is lifted, yet the text heard before is still
        // saved; a count of exactly 1 also proves the cancelled gesture wrote nothing.
        assertFalse(SpeechRecognizer.pushText("松开了"));
        CloudStandIn.await(() -> notes().size() == 1);
    }

    /**
     * Presses at y=10, then lets one simulated second pass on the main looper, which turns the
     * press into a long press.
     */
    private void longPress() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, float y) {
        // x stays at 10 and meta state at 0; only the action and y change between the events of a
        // gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, y, 0);
        fab.dispatchTouchEvent(event);
        event.recycle();
        // Runs the work queued by the dispatch without advancing the clock, unlike longPress, so a
        // plain touch does not grow into a long press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of a view in the list row at the position, or null when that row has no such view. */
    private String rowText(int position, int viewId) {
        // Measures and lays out the list at a fixed 1080x1920, so the adapter's rows are bound to
        // views before they are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The holder is null when the position has no laid-out row, and rowText then returns null,
        // so callers comparing with equals get false rather than an exception.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView text = holder == null ? null : (TextView) holder.itemView.findViewById(viewId);
        return text == null ? null : text.getText().toString();
    }

    private List<PageIndex> notes() {
        // Takes the first emission of the 笔记 channel query; blockingFirst turns it into a
        // synchronous read for the asserts.
        return PageRepository.INSTANCE.getPageIndexesByChannel("笔记").blockingFirst();
    }
}
