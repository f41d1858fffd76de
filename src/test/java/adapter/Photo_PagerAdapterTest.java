/*
 * Robolectric test of Photo_PagerAdapter. It checks that a page is a PhotoView added to the
 * container and titled with its file's name, that a path with no file has no title, that pages
 * report POSITION_NONE, and that destroying a page removes it.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/** J23: the photo pager shows each path in a zoomable view and names pages after their files. */
@RunWith(RobolectricTestRunner.class)
public class Photo_PagerAdapterTest {

    @Test
    public void pagesArePhotoViewsTitledByTheirFiles() throws Exception {
        // A real empty file in the cache makes the first path exist, while the second path has no
        // file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        photo.createNewFile();
        Photo_PagerAdapter adapter = new Photo_PagerAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(photo.getPath(), "/missing/gone.jpg")));
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());

        Object page = adapter.instantiateItem(pager, 0);
        assertTrue(page instanceof PhotoView);
        assertSame(page, pager.getChildAt(0));
        assertTrue(adapter.isViewFromObject(pager.getChildAt(0), page));
        assertEquals("photo.jpg", adapter.getPageTitle(0));
        assertNull(adapter.getPageTitle(1));
        // POSITION_NONE makes a ViewPager recreate the page on notifyDataSetChanged.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(page));
        adapter.destroyItem(pager, 0, page);
        assertEquals(0, pager.getChildCount());
    }
}
