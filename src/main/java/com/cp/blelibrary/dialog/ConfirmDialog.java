/*
 * Confirmation dialog with a message and confirm and cancel buttons. onCreate inflates the layout
 * and gives both buttons one click handler. That handler dismisses the dialog, then calls
 * onConfirm or onCancel on the listener by view id. The message views exist only after onCreate,
 * which Dialog runs on the first show() or create().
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

public class ConfirmDialog extends Dialog {
    private TextView mTv_content;//内容
    private OnClickListener mOnClickListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmdialog);

        // Dismissal comes before the callback, so the dialog is already closing when onConfirm or
        // onCancel runs; with no listener set, a click only dismisses.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                int id = view.getId();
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
        tv_confirm.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        mTv_content = findViewById(R.id.tv_content);
        // The window background is made fully transparent so only the layout's own drawing shows.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
    }

    /**
     * mTv_content is assigned in onCreate, so call this after show() or create().
     */
    public void setMsg(int resId) {
        mTv_content.setText(resId);
    }

    public void setMsg(String msg) {
        mTv_content.setText(msg);
    }

    /**
     * Can be set before or after showing, because the click handler reads the field at click time.
     */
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
