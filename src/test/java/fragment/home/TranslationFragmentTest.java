/*
 * Checks the translation screen, launched as the root of the launcher activity with its text
 * passed to newInstance. Languages are chosen from a popup list held in the fragment's
 * mPopupWindow field. pick opens that popup from a label, taps a row and expects the popup to
 * close. A translation shows a loading dialog that closes on both success and error, and copy puts
 * the text on the clipboard.
 */
package fragment.home;

import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J14: the translation screen through the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class TranslationFragmentTest {

    private TranslationFragment open(String text) {
        TranslationFragment fragment = TranslationFragment.newInstance(text);
        Launch.withRoot(fragment);
        return fragment;
    }

    private static void pick(TranslationFragment fragment, View label, int position) {
        label.performClick();
        idle();
        // Read by reflection from the field mPopupWindow.
        PopupWindow popup = ReflectionHelpers.getField(fragment, "mPopupWindow");
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.pop_recyclerview);
        // The row at the position has to be laid out, or findViewHolderForAdapterPosition returns
        // null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void translatesTheTextWithTheChosenLanguages() throws Exception {
        TranslationFragment fragment = open("你好");
        assertEquals("你好", fragment.mTextContent.getText().toString());
        assertEquals("英文", fragment.mInputEnd.getText().toString());

        // On the source list 日文 is at position 3 and 自动 at 0, while on the target list 日文 is at
        // position 2, so the two lists differ in order.
        pick(fragment, fragment.mInput, 3);
        assertEquals("日文", fragment.mInput.getText().toString());
        pick(fragment, fragment.mInput, 0);
        assertEquals("自动", fragment.mInput.getText().toString());
        pick(fragment, fragment.mInputEnd, 2);
        assertEquals("日文", fragment.mInputEnd.getText().toString());

        fragment.mTranslation.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> fragment.mResult.getText().length() > 0);
        // The result puts the target label in brackets in front of the source text.
        assertEquals("[日文] 你好", fragment.mResult.getText().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void emptyTextGivesTheErrorAndClosesTheLoading() throws Exception {
        TranslationFragment fragment = open("");
        fragment.mTranslation.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Empty input ends in an error toast and leaves the result empty.
        assertEquals("查询错误:INPUT_EMPTY", ShadowToast.getTextOfLatestToast());
        assertEquals("", fragment.mResult.getText().toString());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        TranslationFragment fragment = open("你好");
        fragment.mCopy.performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
