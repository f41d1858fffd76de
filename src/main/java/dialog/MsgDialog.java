/*
 * Shows a dialog with a title, a message and one confirm button, and the back key and outside
 * touches cannot close it. onCreate looks up the three text views and wires the button to the
 * OnClickConfirm callback. The setters therefore work only after the dialog has been created.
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
 *
 * MsgDialog
 *不可取消的弹框
 */
public class MsgDialog extends Dialog {
    private TextView mMsg;
    OnClickConfirm mOnClickConfirm;
    private TextView mConfirms;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_dialog);
        mTitle = findViewById(R.id.title);

        mMsg = findViewById(R.id.msg);
        mConfirms = findViewById(R.id.confirms);
        // The confirm tap does not dismiss the dialog itself; the callback has to close it. With
        // no callback set, the tap does nothing.
        mConfirms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickConfirm != null) {

                    mOnClickConfirm.OnClickConfirm();
                }

            }
        });
        setCancelable(false);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

    }

    public MsgDialog(@NonNull Context context) {
        super(context);
    }

    public MsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * This override writes into the layout's title view rather than the window title, and it needs
     * onCreate to have run first.
     */
    @Override
    public void setTitle(int titleId){
        mTitle.setText(titleId);
    }

    public void setMsg(int msgId) {
        mMsg.setText(msgId);
    }

    public void setMsg(String msgId) {
        mMsg.setText(msgId);
    }
    public void setConfirm(int confirm_msg){
        mConfirms.setText(confirm_msg);
    }

    public void setOnClick(OnClickConfirm onClickConfirm) {
        mOnClickConfirm = onClickConfirm;
    }

    public interface OnClickConfirm {
        void OnClickConfirm();
    }
}
