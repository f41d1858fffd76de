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
 * HomeFragment's horizontal list: an icon (placeholder, from home_item) and a word for each of its five entries, in the order
 * its switch opens them (0 拍照打印, 1 文字打印, 2 文档打印, 3 使用说明, 4 素描打印). A click hands the
 * entry's position to the listener.
 */
public class HomeAdpater extends RecyclerView.Adapter<HomeAdpater.ViewHolder> {

    private Context mContext;
    private String[] mList;

    public HomeAdpater(Context context) {
        this.mContext = context;
        mList = context.getResources().getStringArray(R.array.home_list);
    }

    @NonNull
    @Override
    public HomeAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdpater.ViewHolder holder, int position) {
        holder.mName.setText(mList[position]);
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
            mName = itemView.findViewById(R.id.home_item_text);
        }
    }
}
