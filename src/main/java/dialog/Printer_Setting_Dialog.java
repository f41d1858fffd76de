/*
 * Shows a full-width, bottom-anchored settings dialog that the back key cannot dismiss. In it the
 * user picks a copy count of 1 to 3 with minus and plus buttons, a heating time from one grid and
 * an effect from another. Grid taps and button clicks only update the three fields `count`,
 * `heating_time` and `Effect_position`. Pressing save reads those fields, passes them to the
 * `PrinterListener` and then dismisses the dialog. Register the listener with `setPrinterListener`
 * before save is pressed, or the values are dropped.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.photosearch.R;
import com.cp.photosearch.Utils;

public class Printer_Setting_Dialog extends Dialog {
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.subject_tv)
    TextView mSubjectTv;
    @BindView(R.id.size_gridview)
    GridView mSizeGridview;
    @BindView(R.id.degree_tv)
    TextView mDegreeTv;
    @BindView(R.id.less)
    ImageView mLess;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.time_setting)
    TextView mTimeSetting;
    @BindView(R.id.time_gridview)
    GridView mTimeGridview;
    @BindView(R.id.effect_gridview)
    GridView mEffectGridview;
    /**
     * Kept so `onCreate` can build the grid adapters with the context the dialog was created with.
     */
    private Context mContext;
    /**
     * May stay null; the save branch checks it before calling back.
     */
    public PrinterListener mPrinterListener;
    /**
     * Copy count, kept between 1 and 3 by the clamping in the minus and plus branches of
     * `onViewClicked`.
     */
    private int count = 1;
    /**
     * Holds the mapped heating value (1, 3 or 5 for grid positions 0, 1, 2), not the grid index;
     * the default 3 matches the time grid's preselected index 1.
     */
    private int heating_time = 3;
    /**
     * Raw index in the effect grid, stored unmapped; the default 1 matches the item preselected in
     * `onCreate`.
     */
    private int Effect_position =1;

    public Printer_Setting_Dialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public Printer_Setting_Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected Printer_Setting_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_setting_dialog);
        // Must come after `setContentView`, because the binding looks views up in the window's
        // decor view; before this call every `@BindView` field is null.
        ButterKnife.bind(this);

        //小票样式
        GridViewAdapter Size_adapter = new GridViewAdapter(mContext, Utils.getArry(R.array.size));
        ///小票样式
        mSizeGridview.setAdapter(Size_adapter);
        mSizeGridview.setOnItemClickListener((adapterView, view, i, l) -> {
        });

        //时间
        GridViewAdapter Time_adapter = new GridViewAdapter(mContext, Utils.getArry(R.array.Print_time));
        ///浓度
        mTimeGridview.setAdapter(Time_adapter);
        // Preselecting index 1 keeps the highlighted item in step with the default `heating_time`
        // of 3.
        Time_adapter.Selected(1);
        mTimeGridview.setOnItemClickListener((adapterView, view, position, l) -> {
            // The raw position is stored first and then replaced for positions 0 to 2; a position
            // past 2 would keep its raw index. Example: tapping position 2 sets 2, then the last
            // check sets 5.
            heating_time = position;
            Logger.i("Printer_Setting_Dialog", "position:" + position);
            Time_adapter.Selected(position);
            if (position ==0){heating_time = 1;}
            if (position ==1){heating_time = 3;}
            if (position ==2){heating_time = 5;}
        });

        //效果
        GridViewAdapter Effect_adapter = new GridViewAdapter(mContext, Utils.getArry(R.array.effect));
        ///效果
        mEffectGridview.setAdapter(Effect_adapter);
        Effect_adapter.Selected(1);
        mEffectGridview.setOnItemClickListener((adapterView, view, i, l) -> {
            Effect_position = i;
            Logger.i("Printer_Setting_Dialog", "Effect_adapter:" + i);
            Effect_adapter.Selected(i);
        });


        // Transparent decor background, bottom gravity, MATCH_PARENT on both axes and zero decor
        // padding let the layout itself draw the sheet; `setAttributes` applies the edited params
        // to the window.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // With cancel disabled the back key does nothing, and the dialog closes through the cancel
        // or save buttons.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        // Sets the starting icons from `count`: the `_nor` image marks a reached bound and `_sel`
        // one that can still move, so with count 1 minus shows `_nor` and plus shows `_sel`.
        if (count <= 1) {
            mLess.setImageResource(R.mipmap.view_jian_nor);
        } else {
            mLess.setImageResource(R.mipmap.view_jian_sel);
        }
        if (count >= 3) {
            mAdd.setImageResource(R.mipmap.view_jia_nor);
        } else {
            mAdd.setImageResource(R.mipmap.view_jia_sel);
        }
    }


    @OnClick({R.id.less, R.id.add, R.id.save, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.less:
                // Example: at 2, minus gives 1, which hits the lower bound and switches minus to
                // `_nor`; at 1, minus gives 0, which is clamped back to 1. Leaving 3 for 2
                // re-enables the plus icon.
                count--;
                if (count <= 1) {
                    count = 1;
                    mLess.setImageResource(R.mipmap.view_jian_nor);
                } else {
                    mAdd.setImageResource(R.mipmap.view_jia_sel);
                }
                mNumber.setText(String.valueOf(count));
                break;
            case R.id.add:
                // Example: at 2, plus gives 3, which is clamped and switches plus to `_nor`; at 1,
                // plus gives 2 and switches minus back to `_sel`.
                count++;
                if (count >= 3) {
                    count = 3;
                    mAdd.setImageResource(R.mipmap.view_jia_nor);
                } else {
                    mLess.setImageResource(R.mipmap.view_jian_sel);
                }
                mNumber.setText(String.valueOf(count));
                break;
            case R.id.save:
                // Calls back in the order count, heating time, effect, then dismisses whether or
                // not a listener was set.
                if (mPrinterListener!=null){
                    mPrinterListener.PrinterCount(count);
                    mPrinterListener.Heating_time(heating_time);
                    mPrinterListener.Effect(Effect_position);
                }
                dismiss();
                break;
        }
    }

    /**
     * Returns the mapped value (1, 3 or 5 after a tap on the first three items), not the grid
     * position.
     */
    public int getHeating_time() {
        return heating_time;
    }

    public void setPrinterListener(PrinterListener mPrinterListener) {
        this.mPrinterListener = mPrinterListener;
    }

    /**
     * Receives the saved settings. `Effect` gets the raw grid index, while `Heating_time` gets the
     * mapped value.
     */
    public interface PrinterListener {
        void PrinterCount(int count);

        void Heating_time(int heating_time);

        void Effect(int Effect);
    }
}
