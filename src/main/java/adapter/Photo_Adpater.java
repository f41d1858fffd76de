/*
 * Shows photo paths as thumbnails and tracks which ones the user has ticked. Marks live in a
 * SparseBooleanArray keyed by list position. Taps on a row or on its checkbox toggle a mark only
 * while multi-select (isSelect) is on, and at most ten marks can be set. getSelectedItem maps the
 * marks back to paths. Removals go through shiftChecked so that each mark stays with its photo.
 * Row taps and long presses are passed to a listener that starts as an empty implementation.
 */
package adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cp.blelibrary.Logger;
import com.cp.photosearch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 只负责数据的管理
 */

public class Photo_Adpater extends RecyclerView.Adapter<Photo_Adpater.BannerViewHolder> {

    /**
     * 集合
     */
    private List<String> lists;
    Context mContext;

    /**
     * 是否进入选择模式
     */
 private boolean mIsSelectable = false;
    /**
     * 是否显示 checkbox
     */
    private boolean isvisibility = false;
    private int selected = -1;
    private String path = "";

    private onItemClickListener listener;

    private boolean isALLselect;
    private boolean isAllDeselect;

    /**
     * Leaves the list null, so the adapter reports no rows until setData supplies one.
     */
    public Photo_Adpater(Context mContext) {
        this.mContext = mContext;
    }

    public Photo_Adpater(Context context, List<String> lists) {
        this.mContext = context;
        // Keeps the caller's list by reference, so removeItem edits that same list object.
        this.lists = lists;
    }

    /**
     * 删除数据
     */
    public void removeItem(String path) {
        // The index is looked up before the removal because it cannot be found afterwards. With
        // duplicate paths, indexOf and remove both act on the first match. An absent path gives
        // -1, which leaves the marks alone, and remove then changes nothing.
        if (!lists.isEmpty()) {
            shiftChecked(lists.indexOf(path));
            this.lists.remove(path);
            notifyDataSetChanged();
        }
    }
    public void removeItem(int pos) {
        if (!lists.isEmpty()) {
            // Here the position is already known, so the row is dropped first and the marks are
            // shifted after. For example, marks on 1, 3 and 5 with pos 3 become marks on 1 and 4.
            // A pos outside the list throws from List.remove.
            this.lists.remove(pos);
            shiftChecked(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the removed position's mark and moves the marks after it up by one, so each mark stays
     * on its photo. -1 (a path not in the list) changes nothing.
     */
    private void shiftChecked(int pos) {
        if (pos < 0) {
            return;
        }
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            int key = mSelectedPositions.keyAt(i);
            if (key != pos) {
                shifted.put(key > pos ? key - 1 : key, mSelectedPositions.valueAt(i));
            }
        }
        mSelectedPositions = shifted;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<String> list) {
        // Only swaps the reference; the rows are not redrawn until a notify call follows.
        lists = list;
    }

    /**
     *  全选
     *
     * @param option
     */
    public void isAllSelect(boolean option) {
        this.isALLselect = option;
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     *
     * @param option
     */
    public void isAllDeselect(boolean option) {
        this.isAllDeselect = option;
        notifyDataSetChanged();
    }

    //设置是否多选
    public void isSelect(boolean isSelect) {
        // Enables the toggling in both click handlers. It neither clears existing marks nor
        // redraws rows.
        this.isSelect = isSelect;
    }
    //记录当前多选还是单选
    private boolean isSelect = false;
    public boolean getSelect(){
        return isSelect;
    }

    private boolean isItemChecked(int position) {
        // A position that was never marked reads as false, the array's default.
        return mSelectedPositions.get(position);
    }
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }
    /**
     * Maps each adapter position to its checked state. Unchecking stores false instead of deleting
     * the key, so the array can hold entries that read false.
     */
    private  SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    //返回选中的数据
    public List<String> getSelectedItem() {
        List<String> mSelectedItems = new ArrayList<>();
        // Walks the list rather than the array, so only positions inside the current list count,
        // and the paths come back in list order.
        for (int i = 0; i < lists.size(); i++) {
            if (isItemChecked(i) ) {
                mSelectedItems.add(lists.get(i));
            }
        }
        return mSelectedItems;
    }
    //清空选中的list及map
    public void clearSelectedItems() {
        // Resetting the array is what unmarks every row. Rows already on screen keep their
        // checkbox look until they are bound again, since nothing is notified here.
        mSelectedPositions.clear();
        List<String> mSelectedItems = getSelectedItem();
        mSelectedItems.clear();
    }
    public  interface  onItemClickListener{
        void onItemlick(int pos);/******点击事件******/

        void onLongClick();/******长按事件******/

        void click(int pos);
    }
    /**
     * Starts as an empty implementation so that the click handlers can call it before any listener
     * is set.
     */
    onItemClickListener mListener =  new onItemClickListener(){
        @Override
        public void onItemlick(int pos) {

        }
        @Override
        public void onLongClick() {

        }
        @Override
        public void click(int pos) {

        }

    } ;

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, while attachToRoot false leaves
        // attaching to RecyclerView.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.photo_item, parent, false);
        return new BannerViewHolder(rootView);
    }


    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        String lastSrc = lists.get(position);
        // Null paths are skipped instead of being handed to Glide.
        if (lastSrc != null) {
              Glide.with(mContext)
                      .load(lastSrc)
                    .into(holder.mImageview);
        }



        // This only decides whether the box shows. Its checked state is then set from the mark map
        // just below, whatever this branch did.
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);

        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }

        if (isItemChecked(position)){
            holder.mItem_checkbox.setChecked(true);
        }else {
            holder.mItem_checkbox.setChecked(false);
        }

        /*********监听点击事件**********/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears every tap, in or out of select mode, with the position this
                // row was bound at.
                mListener.onItemlick(position);
                if (isSelect) {
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        // A new mark is added only while fewer than ten are counted, so a tap that
                        // would make an eleventh is ignored. Unmarking is always allowed. The
                        // count re-walks the whole list on each tap.
                        if (getSelectedItem().size()<10) {
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        }
                    }
                }
            }
        });
        /*********监听 长按 事件**********/
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onLongClick();
                // Returning false leaves the long press unhandled, so the normal click can still
                // follow when the touch is released.
                return false;
            }
        });

        /*********监听 checkbox 点击事件**********/
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle and ten-mark cap as the row tap, but the listener is not called from
                // this path.
                if (isSelect) {
                    if (isItemChecked(position)){
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        if (getSelectedItem().size()<10) {
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        }
                    }
                }
                Logger.i("InitFile"," setOnItemOclickListener--2:"+lists.get(position));
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        if (lists != null) {
            // Giving each position its own view type means a holder is only ever reused for the
            // same position. A null list gives 0, and the count is zero then anyway.
            return position;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return lists != null ? lists.size() : 0;
    }

    /**
     * checkbox  的显示
     *
     * @param isvisibility
     */
    public void SetCheckBoxVisibility(boolean isvisibility){
        // Rebinds every row so that each checkbox shows or hides at once.
        this.isvisibility = isvisibility;
        notifyDataSetChanged();
    }
    public boolean isVisibility() {
        return isvisibility;
    }

    public String getPath() {
        return path;
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemOclickListener(onItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Looks up the row's child views once per inflated row so that binding does not search the
     * layout again.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageview;
        private final TextView mVideoName;
        private final TextView mTv_video_time;
        private final ImageView mIv_play;
        private final CheckBox mItem_checkbox;


        public BannerViewHolder(View view) {
            super(view);
            mVideoName = view.findViewById(R.id.tv_video_name);
            mImageview = view.findViewById(R.id.sd_facke_item);
            mItem_checkbox = view.findViewById(R.id.item_checkbox);
            mIv_play = view.findViewById(R.id.iv_play);
            mTv_video_time = view.findViewById(R.id.tv_video_time);
        }


    }


}
