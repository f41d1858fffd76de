/*
 * Drives the template print screen inside the launcher activity, over a root screen, only through
 * its views. setUp installs the fake printer adapter, starts the fragment and keeps its tab
 * layout, list and refresh layout for the tests to read. A first refresh runs by itself after
 * opening, so every test calls firstRefresh before it expects any items. layout and drag stand in
 * for a frame pass and a finger, and the list's vertical translation shows whether a refresh or
 * load is open. The last test follows a tap to the gesture print screen, back to this screen, and
 * then out to the root.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.TestSupport.bitmapShownBy;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.idleFor;
import static com.cp.photosearch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.FakePrinter;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J16: the template screen, started in the launcher over a root screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Stenil_PrintFragmentTest {

    private HomeActivity activity;
    private Launch.Root root;
    private Stenil_PrintFragment fragment;
    private TabLayout tabs;
    private RecyclerView list;
    private View refreshLayout;

    @Before
    public void setUp() {
        // Called before the activity is launched, so the fake adapter is in place when the screens
        // start.
        FakePrinter.adapter();
        root = new Launch.Root();
        activity = Launch.withRoot(root);
        fragment = Stenil_PrintFragment.newInstance();
        activity.start(fragment);
        // Drains pending work so the started fragment has its view before getView and findViewById
        // are used.
        idle();
        View view = fragment.getView();
        tabs = view.findViewById(R.id.tab_layout);
        list = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    /** Lays the list out now, as the next frame would. */
    private void layout() {
        // Lets 20 ms of queued work run, then measures the list at its current size with EXACTLY
        // specs and lays it out where it is. View holders and canScrollVertically then match the
        // adapter without waiting for a real frame.
        idleFor(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** A finger dragging over the refresh layout from fromDp to toDp (from its top). */
    private void drag(float fromDp, float toDp) {
        // Positions are given in dp and turned into pixels, so at density 2 a drag from 20 to 260
        // dp runs from 40 to 520 px.
        float density = activity.getResources().getDisplayMetrics().density;
        float x = refreshLayout.getWidth() / 2f;
        float from = fromDp * density;
        float to = toDp * density;
        // The first move is 20 dp in the drag's direction before the jump to the end. At density
        // 2, a drag from 20 to 260 dp moves to 80 px and then to 520 px.
        float step = (to > from ? 20 : -20) * density;
        // Every event shares this down time, and the events are 10 ms apart.
        long down = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        send(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, from + step, 0));
        send(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        send(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x, to, 0));
    }

    private void send(MotionEvent event) {
        refreshLayout.dispatchTouchEvent(event);
        // The event is recycled as soon as it is dispatched, so it must not be used afterwards.
        event.recycle();
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /** The first refresh's 1000 ms delay. */
    private void firstRefresh() {
        // While the refresh header is open the list is pushed down, so its translation is
        // positive; the list is still empty at this point.
        assertTrue("refreshing", list.getTranslationY() > 0);
        assertEquals(0, count());
        // After 1000 ms the refresh has ended and the list is back at its rest position.
        idleFor(1000);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void opensOnTheTimetableTabWithItsNineteenTemplatesAfterTheFirstRefresh() {
        assertEquals("模版打印", text(fragment.getView(), R.id.title_text));
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("课程表", tabs.getTabAt(0).getText().toString());
        firstRefresh();
        assertEquals(19, count());
    }

    @Test
    public void eachTabShowsItsTemplates() {
        firstRefresh();
        tabs.getTabAt(1).select();
        assertEquals("便利贴", tabs.getTabAt(1).getText().toString());
        assertEquals(13, count());
        tabs.getTabAt(2).select();
        assertEquals("代办清单", tabs.getTabAt(2).getText().toString());
        assertEquals(8, count());
        tabs.getTabAt(0).select();
        assertEquals(19, count());
    }

    @Test
    public void pullRefreshReloadsTheCurrentTabAndEnds() {
        firstRefresh();
        tabs.getTabAt(1).select();
        // A one-element array, so the anonymous observer can count into it.
        int[] reloads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Dragging down from near the top, from 20 to 260 dp, pulls the refresh open.
        drag(20, 260);
        assertTrue("refreshing", list.getTranslationY() > 0);
        idleFor(1000);
        // The reload raises exactly one full data change, and the selected tab and its 13 items
        // stay the same.
        assertEquals(1, reloads[0]);
        assertEquals(13, count());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void loadMoreAtTheEndEnds() {
        firstRefresh();
        tabs.getTabAt(2).select();
        // The third tab has 8 items. Scrolling to the last one, position 7, and laying out again
        // brings the list to its bottom, and canScrollVertically(1) confirms it.
        layout();
        list.scrollToPosition(7);
        layout();
        assertFalse(list.canScrollVertically(1));
        // An upward drag at the bottom opens load more, which shows as a negative translation;
        // after it ends, the count is still 8.
        drag(260, 20);
        assertTrue("loading", list.getTranslationY() < 0);
        idleFor(1500);
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals(8, count());
    }

    @Test
    public void tappingATemplatePrintsItsPictureAndBackReturns() {
        firstRefresh();
        layout();
        // A holder exists only for a laid-out row, hence the layout call above.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        assertTrue(holder.itemView.performClick());
        idle();
        assertTrue(activity.getTopFragment() instanceof Gesture_Fragment);
        Gesture_Fragment gesture = waitForPrintScreen(activity, R.id.none_tView);
        assertEquals(View.GONE, gesture.getView().findViewById(R.id.targetView).getVisibility());
        Bitmap shown = bitmapShownBy(gesture.getView().findViewById(R.id.none_tView));
        Bitmap kc3 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.kc3);
        // The shown bitmap is copied into the resource's config so that sameAs compares pixels in
        // the same format.
        assertTrue(kc3.sameAs(shown.copy(kc3.getConfig(), false)));
        assertFalse(fragment.isSupportVisible());

        // Back pops the gesture screen and shows the template list again with its first tab.
        activity.onBackPressed();
        idle();
        assertFalse(gesture.isAdded());
        assertTrue(fragment.isSupportVisible());
        assertEquals(19, count());

        // The screen's own left button closes it and leaves the root visible, without finishing
        // the activity.
        fragment.getView().findViewById(R.id.ic_left).performClick();
        idle();
        assertFalse(fragment.isAdded());
        assertTrue(root.isSupportVisible());
        assertFalse(activity.isFinishing());
    }
}
