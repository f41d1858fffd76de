/*
 * Starts the app through its launcher activity and checks the home screen. It covers the five-item
 * horizontal list with its moving indicator line, the privacy dialog shown on each start until
 * agreed, and each list item or button opening its own screen at the activity level. launch builds
 * a fresh activity every time and waits for HomeFragment to be on top. The agreement outlives
 * those rebuilds within a test, and the dialog checks rely on that. PictureCamera is installed in
 * setUp because the take-picture entry opens a camera screen.
 */
package fragment.home;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static com.cp.photosearch.Launch.waitForTop;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fragment.BaseFragment;
import fragment.MainFragment;
import util.AppUtil;
import view.PictureCamera;

/** J1, J2: the launcher shows the home screen, its privacy dialog, and every entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class HomeFragmentTest {

    /**
     * Replaced on each launch, so it always holds the most recently started activity.
     */
    private HomeActivity activity;

    @Before
    public void setUp() {
        PictureCamera.install(CAMERA_FACING_BACK);
    }

    /** Starts the app as the launcher does. */
    private HomeFragment launch() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragment stack
        // exists before the wait.
        activity = (HomeActivity) Robolectric.buildActivity(Launch.launcherActivity()).setup().get();
        return waitForTop(activity, HomeFragment.class);
    }

    @Test
    public void launcherShowsHomeAndThePrivacyDialogUntilAgreed() throws Exception {
        HomeFragment home = launch();
        assertTrue(home.getParentFragment() instanceof MainFragment);
        assertEquals(5, home.mRecyclerview.getAdapter().getItemCount());
        // The list is wider than the screen: its indicator line follows it to the end.
        assertEquals(0f, home.mMainLine.getTranslationX(), 0f);
        // A scroll far past the content stops at the list's end, where the line must sit flush
        // right: indicator width minus line width.
        home.mRecyclerview.scrollBy(10000, 0);
        idle();
        assertEquals(home.mRlIndicator.getWidth() - home.mMainLine.getWidth(), home.mMainLine.getTranslationX(), 0.5f);

        // First start: the policy shows; close leaves it to come again at the next start.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        WebView page = first.findViewById(R.id.web_view_main);
        assertEquals("file:///android_asset/Lpai_zh.html", shadowOf(page).getLastLoadedUrl());
        // Close only dismisses the dialog. The next launch builds a new dialog object, hence
        // assertNotSame.
        first.findViewById(R.id.close).performClick();
        assertFalse(first.isShowing());
        launch();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // Agreed: it is gone and stays away after a restart.
        second.findViewById(R.id.agree).performClick();
        assertFalse(second.isShowing());
        launch();
        // Agreeing stopped any new dialog from being built, so the latest dialog is still the one
        // dismissed.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyEntryOpensItsScreenAndBackReturnsHome() throws Exception {
        HomeFragment home = launch();
        // Agreed first so the dialog does not cover the entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // Each row holds three things. First, where to click: an adapter position below 5,
        // otherwise a view id. Second, the screen expected on top. Third, the int argument it must
        // carry, or null to skip that check.
        Object[][] entries = {
                {0, Take_PictureFragment.class, null},
                {1, Text_PrintingFragment.class, null},
                {2, Document_PrintFragment.class, null},
                {3, WebFragment.class, 1},
                {4, PhotoSearchFragment.class, AppUtil.PRINT},
                {R.id.photo, PhotoSearchFragment.class, AppUtil.SEARCH},
                {R.id.foreign_language, Foreign_LanguageFragment.class, null},
                {R.id.stencil, Stenil_PrintFragment.class, null},
                {R.id.wzbj, Text_EditorFragment.class, null},
                {R.id.gestureview, WebFragment.class, 2},
        };
        String[] words = {"拍照打印", "文字打印", "文档打印", "使用说明", "素描打印"};
        for (Object[] entry : entries) {
            int which = (Integer) entry[0];
            // Resource ids are far above 4, so any value under 5 can only be a list position.
            if (which < 5) {
                RecyclerView list = home.mRecyclerview;
                // The list is wider than the screen, and an off-screen item has no holder until it
                // is scrolled in, hence the wait.
                list.scrollToPosition(which);
                waitUntil(() -> list.findViewHolderForAdapterPosition(which) != null);
                View item = list.findViewHolderForAdapterPosition(which).itemView;
                assertEquals(words[which], text(item, R.id.home_item_text));
                item.performClick();
            } else {
                home.getView().findViewById(which).performClick();
            }
            // Unchecked cast; the second column of every row above is a fragment class.
            BaseFragment opened = waitForTop(activity, (Class<? extends BaseFragment>) entry[1]);
            // A brother of the home screen's parent: at the activity's level.
            assertNull(opened.getParentFragment());
            if (entry[2] != null) {
                // WebFragment keeps its type under "type", PhotoSearchFragment under a null key.
                String key = opened instanceof WebFragment ? "type" : null;
                // The class name serves as the failure message and names the row that failed.
                assertEquals(entry[1] + "", entry[2], opened.getArguments().getInt(key));
            }
            // Back must return to the same HomeFragment instance, not a new one.
            activity.onBackPressed();
            assertSame(home, waitForTop(activity, HomeFragment.class));
            // Back home the window is not full screen (the camera screens make it so).
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
