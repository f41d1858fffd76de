/*
 * Message dialog with a title, a message and one confirm button. Tapping confirm dismisses it and
 * calls Utils.LoadingCancel. The text views are found in onCreate, so the setters must be called
 * after show() or create().
 */
package com.cp.blelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.blelibrary.R;

public class MsgDialog extends Dialog {

    private TextView mTitle;
    private TextView mMsg;
    private TextView mConfirms;

    public MsgDialog(@NonNull Context context) {
        super(context);
    }

    public MsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MsgDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_dialog);

        mTitle = findViewById(R.id.title);
        mMsg = findViewById(R.id.msg);
        mConfirms = findViewById(R.id.confirms);

        mConfirms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, so the loading call happens on every confirm tap.
                Utils.LoadingCancel();
            }
        });
        // Back presses and outside taps cannot close it; the confirm button is the only way out.
        setCancelable(false);
        getWindow().getDecorView().setBackgroundColor(0x00000000);
    }

    /**
     * Puts the text into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setMsg(int msgId) {
        mMsg.setText(msgId);
    }
    public void setMsg(String msgId) {
        mMsg.setText(msgId);
    }

    public void setConfirm(int confirmId) {
        mConfirms.setText(confirmId);
    }
}
