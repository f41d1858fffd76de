/*
 * Checks the library's two simple dialogs inside a Robolectric activity. MsgDialog's confirm
 * button and each of ConfirmDialog's two buttons close their dialog. ConfirmDialog also reports to
 * its listener which button was pressed.
 */
package com.cp.blelibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.cp.blelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void msgDialogConfirmClosesItWithTheLoadingDialog() {
        Utils.Loading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        MsgDialog dialog = new MsgDialog(activity);
        dialog.show();
        // Both the loading dialog and the message dialog are up before the click.
        assertTrue(loading.isShowing());

        dialog.findViewById(R.id.confirms).performClick();

        assertFalse(dialog.isShowing());
        // Confirm also closes the loading dialog that Utils.Loading opened.
        assertFalse(loading.isShowing());
    }

    @Test
    public void confirmDialogButtonsReachTheListenerAndClose() {
        final List<String> calls = new ArrayList<>();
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
        // Uses a fresh dialog for each button; the list must record confirm first, then cancel.
        for (int button : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setOnClickListener(listener);
            dialog.show();
            dialog.setMsg("确认?");
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[confirm, cancel]", calls.toString());
    }
}
