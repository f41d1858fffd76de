/*
 * Collects print options for a multi-page document: the current page, all pages, or a custom range
 * chosen on two wheels, plus an effect picked from a grid. onCreate binds the views, defaults to
 * the current page and effect 1, and sizes the window. setCount must be called after onCreate to
 * fill the wheels, since the wheel fields are bound there. The wheels share Loop, Loop_start and
 * Loop_end: a start change rebuilds the end wheel, and save reads the same state to report the
 * range through PrinterListener.
 */
package dialog;

import adapter.GridViewAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.photosearch.R;
import com.cp.photosearch.Utils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class Printer_Pdf_Dialog extends Dialog {
    @BindView(R.id.degree_tv) TextView mDegreeTv;
    @BindView(R.id.print_this) RadioButton mPrintThis;
    @BindView(R.id.print_all) RadioButton mPrintAll;
    @BindView(R.id.save) TextView mSave;
    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.print_radiogroup) RadioGroup mPrintRadiogroup;
    @BindView(R.id.customize) RadioButton mCustomize;
    @BindView(R.id.loopView_start) LoopView mLoopViewStart;
    @BindView(R.id.loopView_end) LoopView mLoopViewEnd;
    @BindView(R.id.loop_ll) LinearLayout mLoopLl;
    @BindView(R.id.customize_text) TextView mCustomizeText;
    @BindView(R.id.input_loop) TextView mInputLoop;
    @BindView(R.id.effect_gridview) GridView mEffectGridview;
    private Context mContext;
    private int count = 1;
    private Toast toast;
    private int heating_time = 1;
    private int Loop = 1;
    private ArrayList<String> mList_end;
    private int Loop_start = 0;
    private int Loop_end = 0;
    private int Effect_position = 1;

    /**
     * Only this constructor stores the context, which onCreate passes to the grid adapter and the
     * end wheel uses for its toast.
     */
    public Printer_Pdf_Dialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public Printer_Pdf_Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Printer_Pdf_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_pdf_dialog);
        ButterKnife.bind(this);
        // Checking this button up front means save reports the current page unless the user picks
        // another option.
        mPrintThis.setChecked(true);
        mPrintRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        String[] strings = Utils.getArry(R.array.effect);
        GridViewAdapter effect_adapter = new GridViewAdapter(mContext, strings);
        mEffectGridview.setAdapter(effect_adapter);
        // The grid starts with item 1 highlighted, which matches the initial Effect_position, so
        // save reports 1 if the grid is never tapped.
        effect_adapter.Selected(1);
        mEffectGridview.setOnItemClickListener((parent, view, position, id) -> {
            Effect_position = position;
            Logger.i("Printer_Setting_Dialog", "Effect_adapter:" + position);
            effect_adapter.Selected(position);
        });
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is not cancelable, so the back key and outside touches leave it open; only
        // the cancel and save buttons close it.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        mLoopViewStart.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Loop_start = index;
                // Changing the start page rebuilds the end wheel from that page onward and resets
                // the end choice to the first item.
                LoopViewEnd(Loop_start);
                Logger.i("LoopView", "Loop_start: " + index);
            }
        });
        mLoopViewEnd.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index counts from the start page: index 9 is the tenth page.
                if (index > 9) {
                    // A choice beyond the tenth entry snaps back to index 9. For example, with
                    // start page 3 and end index 12 chosen, Loop_end becomes 9 and the range ends
                    // at page 12.
                    ToastUtils.longToast(mContext, "最大10张");
                    Loop_end = 9;
                    mLoopViewEnd.setCurrentPosition(Loop_end);
                } else {
                    Loop_end = index;
                    Logger.i("LoopView", "Loop_end: " + index);
                    mLoopViewEnd.setCurrentPosition(index);
                }
            }
        });
    }

    /**
     * Builds start labels "1" to count, resets the start to the first page and rebuilds the end
     * wheel. For count 3, both wheels show 1, 2, 3 and the range text reads "1 - 1". Count must be
     * at least 1: with 0 the end list is empty, and reading its first item throws
     * IndexOutOfBoundsException.
     */
    public void setCount(int count) {
        Loop = count;
        ArrayList<String> s = new ArrayList<>();
        for (int i = 0; i < Loop; i++) {
            s.add(String.valueOf(i + 1));
        }
        mLoopViewStart.setItems(s);
        mLoopViewStart.setInitPosition(0);
        Loop_start = 0;
        LoopViewEnd(Loop_start);
    }

    /**
     * Lists end pages from start + 1 up to Loop, so the end can never come before the start, and
     * then shows the shortest range. For example, with Loop 5 and start 2 the items are 3, 4, 5
     * and the text becomes "3 - 3".
     */
    private void LoopViewEnd(int start) {
        mList_end = new ArrayList<>();
        for (int i = start; i < Loop; i++) {
            mList_end.add(String.valueOf(i + 1));
        }
        mLoopViewEnd.setItems(mList_end);
        Loop_end = 0;
        mLoopViewEnd.setInitPosition(0);
        int end_pager = Integer.parseInt(mList_end.get(Loop_end));
        mCustomizeText.setText(String.format("%d - %d", Loop_start + 1, end_pager));
    }

    public int getHeating_time() {
        return heating_time;
    }

    @OnClick({R.id.cancel, R.id.customize_text, R.id.input_loop, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            // The range picker opens only while the custom option is selected; otherwise the tap
            // returns with no change.
            case R.id.customize_text:
                int id = mPrintRadiogroup.getCheckedRadioButtonId();
                if (id != R.id.customize) {
                    return;
                }
                mLoopLl.setVisibility(View.VISIBLE);

                break;
            case R.id.input_loop:

                mLoopLl.setVisibility(View.GONE);
                // Closing the picker refreshes the range text from the wheels' current choice. The
                // end page is read from the label list, which gives Loop_start + 1 + Loop_end.
                int end_pager = Integer.parseInt(mList_end.get(Loop_end));

                mCustomizeText.setText(String.format("%d - %d", Loop_start + 1, end_pager));

                break;
            case R.id.save:
                // The checked button decides which of the three range calls runs, and Effect and
                // then cancel() always follow it. There is no null check on the listener here, so
                // it must be set before save is tapped.
                int radioButtonId = mPrintRadiogroup.getCheckedRadioButtonId();
                if (radioButtonId == R.id.print_this) {
                    Logger.i("radioButtonId", "当前页面");
                    mPrinterListener.PrinterThis();
                }
                if (radioButtonId == R.id.print_all) {
                    Logger.i("radioButtonId", "全部页面");
                    mPrinterListener.PrinterAll();
                }


                if (radioButtonId == R.id.customize) {
                    int end_page = Integer.parseInt(mList_end.get(Loop_end));

                    mPrinterListener.PrinterCustomize(Loop_start + 1, end_page);
                    Logger.i("radioButtonId", "自定义页面");
                }
                mPrinterListener.Effect(Effect_position);
                cancel();

                break;


        }
    }

    public PrinterListener mPrinterListener;

    public void setPrinterListener(PrinterListener printerListener) {
        mPrinterListener = printerListener;
    }

    public interface PrinterListener {

        void PrinterThis();

        void PrinterAll();

        void PrinterCustomize(int start, int end);

        void Effect(int effect_position);
    }
}
