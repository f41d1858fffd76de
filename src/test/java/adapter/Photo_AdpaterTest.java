/*
 * Robolectric test that binds twelve paths into a four-column grid through Photo_Adpater with
 * checkboxes shown. It checks that taps are always reported to the listener and that a tap chooses
 * a photo only after isSelect(true). It also checks that no more than ten photos can be chosen,
 * that unchecking a box frees a place, and that removing earlier photos leaves the chosen set as
 * expected.
 */
package adapter;

import static com.cp.photosearch.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Photo_AdpaterTest {

    @Test
    public void bindsTheListSelectsAtMostTenAndReportsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>();
        // Twelve paths are two more than the ten that can be chosen, so the cap is reached.
        for (int i = 0; i < 12; i++) {
            paths.add("/sdcard/photo" + i + ".jpg");
        }
        Photo_Adpater adpater = new Photo_Adpater(activity, paths);
        List<Integer> clicked = new ArrayList<>();
        // Only onItemlick is recorded. Its count shows whether refused taps are reported too.
        adpater.setOnItemOclickListener(new Photo_Adpater.onItemClickListener() {
            @Override
            public void onItemlick(int pos) {
                clicked.add(pos);
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void click(int pos) {
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adpater);
        activity.setContentView(list);
        // Set before the rows are bound, so every bound row shows its box.
        adpater.SetCheckBoxVisibility(true);
        // Lets the layout pass run so that all twelve rows exist as children.
        idle();
        assertEquals(12, list.getChildCount());
        assertEquals(View.VISIBLE, box(list, 0).getVisibility());

        // Not in multi-select: a tap is reported, nothing is chosen.
        list.getChildAt(0).performClick();
        assertEquals(0, adpater.getSelectedItem().size());

        adpater.isSelect(true);
        // Eleven taps: the first ten are chosen and the eleventh is refused at the cap.
        for (int i = 0; i < 11; i++) {
            list.getChildAt(i).performClick();
        }
        // The selection lists paths in the order they were tapped, here the first ten.
        assertEquals(paths.subList(0, 10), adpater.getSelectedItem());
        assertFalse(box(list, 10).isChecked());
        // Twelve is the one tap outside multi-select plus these eleven, so every tap is reported,
        // including the refused one.
        assertEquals(12, clicked.size());

        // Unchecking through the checkbox frees a place for the eleventh.
        box(list, 3).performClick();
        // With row 3 unchecked the count is nine, so row 10 is now accepted.
        list.getChildAt(10).performClick();
        assertFalse(box(list, 3).isChecked());
        assertTrue(box(list, 10).isChecked());
        assertEquals(10, adpater.getSelectedItem().size());
        assertTrue(adpater.getSelectedItem().contains(paths.get(10)));

        // Removing photos before checked ones (by position, by path) keeps the marks on their photos.
        List<String> chosen = new ArrayList<>(adpater.getSelectedItem());
        // The expected set is taken before the removals, without the first two photos, which are
        // the ones the two removals are expected to take out.
        chosen.removeAll(paths.subList(0, 2));
        adpater.removeItem(0);
        adpater.removeItem(paths.get(0));
        assertEquals(chosen, adpater.getSelectedItem());
    }

    /**
     * Finds the checkbox of the row at that child position.
     */
    private static CheckBox box(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.item_checkbox);
    }
}
