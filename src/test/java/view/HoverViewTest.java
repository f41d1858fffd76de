/*
 * Tests HoverView, a panel inside HoverViewContainer that rests in one of three states: CLOSE with
 * its top at the container's bottom, HOVER with its top at half the height, and FILL with its top
 * at 0. setUp lays out a container holding a full-size HoverView and registers a state callback
 * that appends to reported. idle advances the main looper two seconds so posted movement finishes;
 * drag replays a touch gesture through the container with a chosen time between events, letting
 * tests tell slow drags from flicks. The tests cover state changes by code, release after a drag,
 * and a scrolling child in FILL.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HoverViewTest {

    private final List<ViewState> reported = new ArrayList<>();
    private HoverViewContainer container;
    private HoverView hv;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new HoverViewContainer(activity);
        hv = new HoverView(activity);
        container.addView(hv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(container);
        idle();
        // Registered after the first layout; the first test shows the list then starts with HOVER,
        // not the initial CLOSE.
        HoverViewContainer.changeStateCallback(reported::add);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Sends DOWN, ten MOVE events evenly spaced stepMillis apart, then UP one step later at toY;
     * 2000 ms per step makes a slow drag and 10 ms a quick flick.
     */
    private void drag(int fromY, int toY, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        int x = container.getWidth() / 2;
        container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Integer steps, so the tenth MOVE lands exactly on toY; for example from 520 to 100
            // each step moves 42 pixels up.
            int y = fromY + (toY - fromY) * i / steps;
            container.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMillis * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMillis * (steps + 1), MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    @Test
    public void changeStateMovesThePanelAndReportsOnlyChanges() {
        int height = container.getHeight();
        assertEquals(ViewState.CLOSE, hv.getState());
        // In CLOSE the panel sits just below the visible area, its top equal to the container
        // height.
        assertEquals(height, hv.getTop());

        hv.changeState(ViewState.HOVER);
        idle();
        assertEquals(height / 2, hv.getTop());
        // A second HOVER is no change, so reported holds only HOVER then FILL.
        hv.changeState(ViewState.HOVER);
        hv.changeState(ViewState.FILL);
        idle();
        assertEquals(0, hv.getTop());
        assertEquals(ViewState.FILL, hv.getState());
        assertEquals(List.of(ViewState.HOVER, ViewState.FILL), reported);
    }

    @Test
    public void aReleasedDragSettlesOnTheNearestPlace() {
        int height = container.getHeight();
        hv.changeState(ViewState.HOVER);
        idle();

        // Slow drags: the nearest place.
        drag(height / 2 + 20, height / 8, 2000);
        assertEquals(ViewState.FILL, hv.getState());
        assertEquals(0, hv.getTop());
        // Released 10 pixels below the middle, nearer HOVER's place than CLOSE's.
        drag(height / 8, height / 2 + 10, 2000);
        assertEquals(ViewState.HOVER, hv.getState());
        assertEquals(height / 2, hv.getTop());
        // A quick flick: the next place its way, however short.
        drag(height / 2 + 20, height / 2 + 60, 10);
        assertEquals(ViewState.CLOSE, hv.getState());
        assertEquals(height, hv.getTop());
        assertEquals(List.of(ViewState.HOVER, ViewState.FILL, ViewState.HOVER, ViewState.CLOSE), reported);
    }

    @Test
    public void inFillTheContentScrollsBeforeThePanelMoves() {
        ScrollView scroll = new ScrollView(hv.getContext());
        View content = new View(hv.getContext());
        content.setMinimumHeight(3000);
        scroll.addView(content);
        hv.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hv.changeState(ViewState.FILL);
        idle();
        int height = container.getHeight();
        // Scrolls 1000 pixels into the 3000-pixel content, leaving room to scroll back.
        scroll.scrollTo(0, 1000);

        // In FILL a downward drag scrolls the content back first, so the panel stays in FILL and
        // only the scroll offset falls.
        drag(height / 8, height / 2 + 10, 2000);
        assertEquals(ViewState.FILL, hv.getState());
        assertTrue(scroll.getScrollY() < 1000);

        scroll.scrollTo(0, 0);
        // With the content at its top, the same drag moves the panel and it settles in HOVER.
        drag(height / 8, height / 2 + 10, 2000);
        assertEquals(ViewState.HOVER, hv.getState());
    }
}
