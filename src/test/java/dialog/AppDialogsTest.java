package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J9: the app's message and confirm dialogs, shown over the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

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
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("打印完成", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());

        dialog.findViewById(R.id.confirms).performClick();
        assertEquals("[confirm]", calls.toString());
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
        for (int button : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setOnClickListener(listener);
            dialog.show();
            dialog.setMsg("删除这张图片?");
            assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[confirm, cancel]", calls.toString());
    }
}
