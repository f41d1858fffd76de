/*
 * RecyclerView adapter that lists BLE scan results as rows, each showing the device name, address
 * and a checkbox. One index, isPosition, is the single selection for all rows. Ticking a checkbox
 * stores that row's index, tells the item listener and redraws every row, so only that row stays
 * checked. ScanDialog reads gettData and getPosition to find the device to connect to. setData
 * keeps the selection only while it still points to the same device.
 */
package com.cp.blelibrary.dialog;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.R;

import java.util.List;

public class Device_DialogAdpater extends RecyclerView.Adapter<Device_DialogAdpater.ViewHolder> {

    private Context mContext;
    private List<ScanResult> mList;

    ItemOnClickListener mItemOnClickListener;

    public Device_DialogAdpater(Context context, List<ScanResult> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Null is ignored and the old list kept. Any other list replaces the reference and every row
     * is redrawn. The chosen row stays chosen only if the new list holds the same device there.
     */
    public void setData(List<ScanResult> list){
        if(list == null){
            return;
        }
        // The -1 short-circuit skips the lookup when nothing is chosen. Example: row 2 chosen and
        // the new list has 2 items gives 2 >= 2, reset; with 5 items, row 2 stays chosen only if
        // both lists hold equal devices at index 2.
        if (isPosition >= list.size() || (isPosition >= 0 && !list.get(isPosition).getDevice().equals(mList.get(isPosition).getDevice()))) {
            isPosition = -1;
        }
        this.mList=list;
        notifyDataSetChanged();
    }

    public List<ScanResult> gettData() {
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(mContext).
                inflate(R.layout.device_dialog_item,
                        parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Name and address are filled only on API 21 and up. The short UUID is computed only to be
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mDevice_name.setText(mList.get(position).getDevice().getName());
            String uuid16=getuuid(mList.get(position).getScanRecord());
            holder.mName.setText(mList.get(position).getDevice().getAddress());
            Logger.i("uuid16","uuid16:"+uuid16);
        }

        // Every bound row is set explicitly, so a recycled view never keeps a stale tick.
        holder.mDevice_checkbox.setChecked(false);
        if (isPosition == position) {
            holder.mDevice_checkbox.setChecked(true);
        } else {
            holder.mDevice_checkbox.setChecked(false);
        }

        // The listener captures this bind's position; notifyDataSetChanged rebinds all rows after
        // each change, so the captured index stays current.
        holder.mDevice_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPosition = position;
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.ItemOnClick(mList.get(position), position);
                }
                notifyDataSetChanged();
            }
        });

    }


    public void setItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, which is how ScanDialog starts before any data arrives.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }


    /**
     * Does not redraw; visible checkboxes follow the new index only at their next bind.
     */
    public  void setPosition(int position){
        this.isPosition =position;
    }
    public  int getPosition(){
     return    this.isPosition;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDevice_name;
        private final TextView mName;
        private final CheckBox mDevice_checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDevice_name = itemView.findViewById(R.id.device_name);
            mName = itemView.findViewById(R.id.name);
            mDevice_checkbox = itemView.findViewById(R.id.device_checkbox);

        }
    }

    public interface ItemOnClickListener {
        void ItemOnClick(ScanResult scanResult, int postion);
    }
    /**
     * -1 means no row is chosen; ScanDialog refuses to connect while it is negative.
     */
    private int   isPosition =-1;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String getuuid(ScanRecord scanRecord) {
        List<ParcelUuid> serviceUUIDsList = scanRecord.getServiceUuids();
        if (serviceUUIDsList != null) {
            // 取第一个服务UUID中的16位短UUID
            ParcelUuid serviceUUID = serviceUUIDsList.get(0);
            if (serviceUUID != null) {
                String uuid16BitString = serviceUUID.getUuid().toString().substring(4, 8);

                return uuid16BitString;
            }
        }

        return "";
    }
}
