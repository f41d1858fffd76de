/*
 * Tests the app's dialogs over a freshly built HomeActivity: MsgDialog's texts and its confirm
 * listener, ConfirmDialog's two buttons, the PDF print dialog's page range and effect choice, and
 * the share dialog's image share without a text picture. Each test records listener calls as
 * strings in a list and compares them in one assertion.
 */
package dialog;

import static com.cp.photosearch.TestSupport.click;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J9: the app's message and confirm dialogs, shown over the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void msgDialogShowsItsTextsAndConfirmReachesTheListenerWhileItStays() {
        List<String> calls = new ArrayList<>();
        MsgDialog dialog = new MsgDialog(activity);
        dialog.setOnClick(() -> calls.add("confirm"));
        dialog.show();
        dialog.setTitle(R.string.dialog_title);
        dialog.setMsg("打印完成");
        dialog.setConfirm(R.string.dialog_confirm);
        // The title resource shows this text.
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("打印完成", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());

        dialog.findViewById(R.id.confirms).performClick();
        assertEquals("[confirm]", calls.toString());
        // Confirm calls the listener but leaves the dialog open, and back does not close it
        // either.
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmDialogButtonsCloseItAndReachTheListener() {
        List<String> calls = new ArrayList<>();
        ConfirmDialog.OnClickListener listener = new ConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // Each button gets a new dialog with the same listener, so the calls come in confirm,
        // cancel order.
        for (int button : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setOnClickListener(listener);
            dialog.show();
            dialog.setMsg("删除这张图片?");
            // The cancel button shows its label even though only the message was set.
            assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void pdfPrintDialogSavesTheShownEffectAndARangeOfAtMostTenPages() {
        List<String> calls = new ArrayList<>();
        Printer_Pdf_Dialog dialog = new Printer_Pdf_Dialog(activity);
        dialog.show();
        // Thirty pages, more than the ten-page limit the range can span.
        dialog.setCount(30);
        dialog.setPrinterListener(new Printer_Pdf_Dialog.PrinterListener() {
            public void PrinterThis() {
            }

            public void PrinterAll() {
            }

            public void PrinterCustomize(int start, int end) {
                calls.add(start + "-" + end);
            }

            public void Effect(int effect) {
                calls.add("effect " + effect);
            }
        });
        // Runs the work the dialog posted before any clicks.
        idle();
        dialog.findViewById(R.id.customize).performClick();
        // click also runs the looper after choosing a custom range.
        click(dialog.findViewById(R.id.customize_text));
        // One drag of the end wheel twelve items on: page 13 is past the ten pages from page 1.
        View end = dialog.findViewById(R.id.loopView_end);
        // A row is one fifth of the wheel's height; dragging from row 14 to row 2 in 12 moves goes
        // twelve items on.
        float row = end.getHeight() / 5f;
        swipe(end, 10, row * 14, 10, row * 2, 12);
        assertEquals("最大10张", ShadowToast.getTextOfLatestToast());
        // The end is held at page 10, so saving reports 1-10.
        click(dialog.findViewById(R.id.save));
        // The effect grid shows its second cell chosen until another is tapped.
        assertEquals("[1-10, effect 1]", calls.toString());
    }

    @Test
    public void imageShareWithoutATextPictureSaysItFailedAndSharesNothing() {
        List<String> calls = new ArrayList<>();
        Share_Dialog dialog = new Share_Dialog(activity);
        dialog.setShareListener((type, path) -> calls.add(path));
        dialog.show();
        idle();
        // Type 2 is the image share; without a text picture it shows the failure toast.
        dialog.setType(2);
        click(dialog.findViewById(R.id.share));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        // The share listener is never called with a path.
        assertTrue(calls.isEmpty());
    }
}
