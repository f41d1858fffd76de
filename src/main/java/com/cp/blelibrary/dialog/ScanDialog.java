/*
 * Device picker dialog at the bottom of the screen, listing scan results through
 * Device_DialogAdpater. The refresh icon spins without end, starts a BleManger scan and shows
 * Utils.Loading. Connect passes the chosen row's device address to BleManger.connect, and cancel
 * closes the dialog. The adapter is built in onCreate, so setData and clearAnimation need the
 * dialog shown first. The caller feeds in new results and stops the spin.
 */
package com.cp.blelibrary.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.R;
import com.cp.blelibrary.ToastUtils;

import java.util.List;

public class ScanDialog extends Dialog {

    private RecyclerView mDevice_recyclerview;
    private ImageView mDevice_refresh;
    private TextView mDevice_connect;
    private List<ScanResult> mList;
    Context mContext;
    private Dialog mDialog;
    public Device_DialogAdpater mDevice_dialogAdpater;

    /**
     * Every constructor sets mContext, which the layout manager, adapter, toasts and
     * Utils.Loading use.
     */
    public ScanDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ScanDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected ScanDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    /**
     * Null is ignored. mDevice_dialogAdpater exists only after onCreate, so call this after
     * show(). The adapter keeps the chosen row only if the same device is still at that index.
     */
    public void setData(List<ScanResult> list) {
        if (list == null) {
            return;
        }
        this.mList = list;
        mDevice_dialogAdpater.setData(mList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog);
        //在页面中找到对应的控件的ID
        mDevice_recyclerview = findViewById(R.id.device_recyclerview);
        mDevice_refresh = findViewById(R.id.view_refresh);
        mDevice_connect = findViewById(R.id.connect);
        TextView mDevice_cancels = findViewById(R.id.cancel);
        // Back presses and outside taps do not close it; only the cancel button does.
        setCancelable(false);

        //设置window属性
        Window window = this.getWindow();
        window.getDecorView().setBackgroundColor(0x00000000);

        // The window is pinned to the bottom at full screen width and at the height of its
        // content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

        mDevice_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // mList may still be null here; the adapter then shows zero rows until setData supplies a
        // list.
        mDevice_dialogAdpater = new Device_DialogAdpater(mContext, mList);
        mDevice_recyclerview.setAdapter(mDevice_dialogAdpater);
        // Nothing happens here on a row tap, because the adapter itself stores the chosen index
        // that connect reads.
        mDevice_dialogAdpater.setItemOnClickListener(new Device_DialogAdpater.ItemOnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void ItemOnClick(ScanResult scanResult, int postion) {

            }
        });
        //刷新
        mDevice_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins from 360 to 0 degrees around the icon's centre, 2000 ms per turn,
                // repeating until clearAnimation is called.
                RotateAnimation rotateAnimation =
                        new RotateAnimation(360, 0,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
                mDevice_refresh.startAnimation(rotateAnimation);
                BleManger.StartScanBle();
                Utils.Loading(mContext);
            }
        });
        //连接设备
        mDevice_connect.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Connecting needs a list and a chosen index of 0 or more; otherwise a toast asks
                // the user to pick a device.
                if (mDevice_dialogAdpater.gettData() == null || mDevice_dialogAdpater.getPosition() < 0) {
                    ToastUtils.longToast(mContext, "请选择设备");
                } else {
                    Logger.i("Device_connect", "getPosition--: " + mDevice_dialogAdpater.getPosition());

                    // The dialog stays open after asking BleManger to connect.
                    BleManger.connect(mDevice_dialogAdpater.
                            gettData().get(mDevice_dialogAdpater.getPosition()).getDevice().getAddress());
                }


            }
        });


        //取消
        mDevice_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog and fires any cancel listener given to the
                // protected constructor.
                cancel();
            }
        });


    }
    //清除动画

    public void clearAnimation() {
        // Stops the refresh spin started by the refresh click.
        mDevice_refresh.clearAnimation();
    }


}
