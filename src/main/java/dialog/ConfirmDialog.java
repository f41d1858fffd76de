/*
 * Shows a two-button confirmation dialog with a message, and reports which button was tapped
 * through its own OnClickListener interface. onCreate inflates the layout, wires both buttons to
 * one shared handler and stores the message view. Because of that, setMsg works only after the
 * dialog has been created, for example by show(). The listener can be set at any time before a
 * tap; if none is set, a tap just closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.photosearch.R;

/**
 *
 *          ConfirmDialog
 *          确认框
 *
 */
public class ConfirmDialog extends Dialog {
    private TextView mTv_content;
    private OnClickListener mOnClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmdialog);
        // One handler serves both buttons. It dismisses first and then picks the callback by view
        // id, so the dialog is already closing when onConfirm or onCancel runs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int id = v.getId();
                if (id == R.id.tv_confirm) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onConfirm();

                    }
                } else if (id == R.id.tv_cancel) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onCancel();
                    }
                }
            }
        };
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        // The cancel label is set here from R.string.cancel, while the confirm label comes from
        // the layout.
        tv_cancel.setText(R.string.cancel);
        tv_confirm.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        mTv_content = findViewById(R.id.tv_content);
        // Makes the window behind the layout transparent, so only the layout's own background
        // shows.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setMsg(int msgId) {
        mTv_content.setText(msgId);
    }


    public void setMsg(String msgId) {
        mTv_content.setText(msgId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
