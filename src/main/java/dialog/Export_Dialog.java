/*
 * Presents a full-screen, bottom-anchored export picker with pdf, image and word buttons plus a
 * cancel button. ButterKnife.bind in onCreate fills the annotated view fields and routes their
 * clicks to onViewClicked. onViewClicked forwards each choice to the PrinterListener set through
 * setPrinterListener. Choosing a format leaves the dialog open; only the cancel button closes it,
 * since setCancelable(false) stops the back key and outside touches from dismissing it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.photosearch.R;

import java.util.ArrayList;

import view.DrawableCenterTextView;

public class Export_Dialog extends Dialog {
    @BindView(R.id.pdf) DrawableCenterTextView mPdf;
    @BindView(R.id.image) DrawableCenterTextView mImage;
    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.word) DrawableCenterTextView mWord;
    private Context mContext;
    private int count = 1;
    private Toast toast;
    private int heating_time = 1;
    private int Loop = 1;
    private ArrayList<String> mList_end;
    private int Loop_start = 0;
    private int Loop_end = 0;

    public Export_Dialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public Export_Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Export_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_dialog);
        // Binding must come after setContentView, because the views are looked up in the content
        // that was just set; until this call the four view fields are null.
        ButterKnife.bind(this);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Bottom gravity, MATCH_PARENT width and height, and zero decor padding together make the
        // window fill the screen edge to edge. The changed attributes take effect only once they
        // are passed back through setAttributes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public int getHeating_time() {
        return heating_time;
    }

    @OnClick({R.id.pdf, R.id.image, R.id.cancel, R.id.word})
    public void onViewClicked(View view) {
        // Each format button calls its listener method only when a listener has been set;
        // otherwise the tap does nothing. The cancel branch uses cancel(), which also fires any
        // OnCancelListener before dismissing.
        switch (view.getId()) {
            case R.id.pdf:
                if (mPrinterListener != null) {
                    mPrinterListener.PrinterPdf();
                }
                break;
            case R.id.image:
                if (mPrinterListener != null) {
                    mPrinterListener.Printerimage();
                }
                break;
            case R.id.word:
                if (mPrinterListener != null) {
                    mPrinterListener.PrinterTxt();
                }
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    public PrinterListener mPrinterListener;

    public void setPrinterListener(PrinterListener printerListener) {
        mPrinterListener = printerListener;
    }

    public interface PrinterListener {

        void PrinterPdf();
        void Printerimage();
        void PrinterTxt();
    }
}
