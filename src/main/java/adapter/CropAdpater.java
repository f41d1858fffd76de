package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.R;

/**
 * The crop choices of CropFragment in a horizontal list: 0 原图, 1 自由框, then the fixed ratios
 * 1:1, 2:3, 3:2, 3:4, 4:3 and 16:9. One entry is marked selected (原图 at first); the caller marks
 * it with Selected when an entry is clicked.
 */
public class CropAdpater extends RecyclerView.Adapter<CropAdpater.ViewHolder> {

    private Context mContext;
    private String[] mList;
    private int mSelectedPosition = 0;

    public CropAdpater(Context context) {
        this.mContext = context;
        mList = context.getResources().getStringArray(R.array.crop_ratio);
    }

    /** Marks the entry at position as selected (-1 for none) and redraws the list. */
    public void Selected(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @NonNull
    @Override
    public CropAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.crop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CropAdpater.ViewHolder holder, int position) {
        holder.mName.setText(mList[position]);
        holder.mName.setTextColor(mContext.getResources().getColor(
                position == mSelectedPosition ? R.color.crop_item_selected : R.color.crop_item_text));
        holder.itemView.setOnClickListener(view -> mItemClickListener.OnItemClickListener(holder.getAdapterPosition()));
    }

    public interface OnItemClickListener {
        void OnItemClickListener(int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.crop_item_name);
        }
    }
}
