/*
 * Tests the CYFloating bubble under Robolectric: attaching it to an activity's content view, its
 * countdown text, taps, hiding and showing, removal, and the listener callbacks that the countdown
 * fires. Each test builds the bubble through the chained attach, show, setViewClickText, listener
 * and startTimer calls. It then advances the main looper one second at a time and compares the
 * recorded event names. The singleton outlives a single test, so tearDown removes it and idles the
 * looper.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.floatview.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// the countdown measures its ticks with System.currentTimeMillis(): instrumenting the package puts it on the looper's clock
@Config(instrumentedPackages = "com.ixraro.mgp.sdk.mbi.floatview")
public class CYFloatingTest {

    /**
     * Holds callback names in call order. Clicks carry the view's click type, so a tap on a
     * VIEW_TEXT_AUTH bubble records click0.
     */
    private final List<String> events = new ArrayList<>();

    private final MagnetViewListener listener = new MagnetViewListener() {
        public void onRemove(CYFloatingView v) { events.add("remove"); }
        public void onClick(CYFloatingView v) { events.add("click" + v.getViewClickType()); }
        public void onTimerDone(CYFloatingView v) { events.add("done"); }
        public void onTimerTenWarningDone(CYFloatingView v) { events.add("tenDone"); }
        public void onTimerTenWarning(CYFloatingView v) { events.add("ten"); }
        public void onBanFiveWarning(CYFloatingView v) { events.add("banFive"); }
        public void onBanDone(CYFloatingView v) { events.add("ban"); }
    };

    @After
    public void tearDown() {
        // CYFloating is a process-wide singleton, so without remove a bubble and its running
        // countdown would carry into the next test.
        CYFloating.getInstance().remove();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the clock one second per step, so each one-second tick runs at its own moment and
     * sees the clock at that second.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Looks up a child of the current bubble by id name. getView returns null after remove, so
     * this only works while a bubble is attached.
     */
    private TextView text(String name) {
        View view = CYFloating.getInstance().getView();
        return view.findViewById(view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
    }

    private View root() {
        View view = CYFloating.getInstance().getView();
        return view.findViewById(view.getResources().getIdentifier("mgp_sdk_float_root_ly", "id", view.getContext().getPackageName()));
    }

    /** attach, show, countdown text, tap, hide, remove; the countdown ends in onTimerDone */
    @Test
    public void bubbleCountsDownTapsAndGoesAway() {
        Activity activity = activity();
        CYFloating.getInstance().attach(activity).show().setViewClickText(CYFloating.VIEW_TEXT_AUTH)
                .listener(listener).startTimer(3725);
        View content = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        shadowOf(Looper.getMainLooper()).idle();
        // The bubble's view is added directly into the activity's content frame.
        assertSame(content, CYFloating.getInstance().getView().getParent());
        // 3725 seconds is shown as 01:02:05 (one hour, two minutes and five seconds); two seconds
        // later the timer reads 01:02:03.
        assertEquals("01:02:05", text("mgp_sdk_float_timer").getText().toString());
        assertEquals("实名认证", text("mgp_sdk_float_auth").getText().toString());
        seconds(2);
        assertEquals("01:02:03", text("mgp_sdk_float_timer").getText().toString());

        TextView auth = text("mgp_sdk_float_auth");
        int[] loc = new int[2];
        auth.getLocationOnScreen(loc);
        assertTrue(auth.getWidth() > 0);
        // The touch point is one pixel inside the top-left corner of the click text, in screen
        // coordinates. A DOWN and an UP at the same point and time count as a tap, as the click0
        // event confirms.
        float x = loc[0] + 1, y = loc[1] + 1;
        long t = SystemClock.uptimeMillis();
        View bubble = CYFloating.getInstance().getView();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("[click0]", events.toString());

        CYFloating.getInstance().hideFloating();
        assertEquals(View.GONE, root().getVisibility());
        CYFloating.getInstance().showFloating();
        assertEquals(View.VISIBLE, root().getVisibility());
        // Changing the click text sets the root back to GONE, as the next assertions show, even
        // though showFloating had just made it visible.
        CYFloating.getInstance().updataViewClickText(CYFloating.VIEW_TEXT_SWITCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("切换账号", text("mgp_sdk_float_auth").getText().toString());
        assertEquals(View.GONE, root().getVisibility());

        CYFloating.getInstance().remove();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CYFloating.getInstance().getView());
        assertNull(bubble.getParent());
        // Five more seconds after remove record no event, so removal also stops the countdown and
        // its callbacks.
        seconds(5);
        assertEquals("[click0]", events.toString());
    }

    /** the countdown reaching zero calls onTimerDone once */
    @Test
    public void countdownEndsWithTimerDone() {
        // A three-second countdown over five looper seconds fires onTimerDone once and nothing
        // after it.
        CYFloating.getInstance().attach(activity()).show().listener(listener).startTimer(3);
        seconds(5);
        assertEquals("[done]", events.toString());
    }

    /** for a minor (type 1) the ten-minute warning opens and closes ten seconds later */
    @Test
    public void minorGetsTenMinuteWarning() {
        // With VIEW_TEXT_AUTH_UPDATE the root starts hidden. With 602 seconds on the timer, the
        // ten-minute mark comes after two ticks and fires ten, and ten seconds later it fires
        // tenDone.
        CYFloating.getInstance().attach(activity()).show().setViewClickText(CYFloating.VIEW_TEXT_AUTH_UPDATE)
                .listener(listener).startTimer(10 * 60 + 2);
        assertEquals(View.GONE, root().getVisibility());
        assertEquals("更新实名", text("mgp_sdk_float_auth").getText().toString());
        seconds(2);
        assertEquals("[ten]", events.toString());
        seconds(10);
        assertEquals("[ten, tenDone]", events.toString());
    }

    /** a type 0 bubble gets no warnings */
    @Test
    public void adultBubbleGetsNoWarnings() {
        // The same 602-second countdown with VIEW_TEXT_AUTH fires nothing in twelve seconds, so
        // the ten-minute warning depends on the click type.
        CYFloating.getInstance().attach(activity()).show().setViewClickText(CYFloating.VIEW_TEXT_AUTH)
                .listener(listener).startTimer(10 * 60 + 2);
        seconds(12);
        assertEquals("[]", events.toString());
    }

    /** the curfew starting inside the countdown gives the five-minute warning, then the ban */
    @Test
    public void curfewInsideCountdownWarnsThenBans() {
        // the window is built on today's date: the looper's clock goes on to tomorrow noon, so it doesn't cross midnight
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // setCurrentTimeMillis returns false when asked to move the clock backwards, so this
        // assertion confirms the clock moved forward.
        assertTrue(SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()));
        long now = TimeUtils.currentTimeMillis();
        SimpleDateFormat hms = new SimpleDateFormat(TimeUtils.FORMAT_TYPE_5);
        // The curfew starts 310 seconds from now and ends an hour from now, both formatted as time
        // of day with TimeUtils.FORMAT_TYPE_5. A 400-second countdown therefore reaches the curfew
        // start before it runs out.
        String start = hms.format(new Date(now + 310_000L));
        String end = hms.format(new Date(now + 3600_000L));
        CYFloating.getInstance().attach(activity()).show().setViewClickText(CYFloating.VIEW_TEXT_SWITCH)
                .setUnderTime(start, end).listener(listener).startTimer(400);
        // At 15 seconds, 295 seconds remain until the curfew, which is under five minutes, so
        // banFive has fired. 300 more seconds pass the start at 310 and fire ban, while the
        // 400-second countdown is not yet spent, so done is absent.
        seconds(15);
        assertEquals("[banFive]", events.toString());
        seconds(300);
        assertEquals("[banFive, ban]", events.toString());
        // After ban fires, getView still returns the bubble's view, since nothing in this test
        // removes it.
        assertNotNull(CYFloating.getInstance().getView());
    }
}
