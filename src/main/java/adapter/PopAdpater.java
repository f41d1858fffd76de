/*
 * Lists an array of strings as text rows for a popup and reports each tap by position to an
 * optional listener. A second view in each row is hidden on the last row only.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.R;

public class PopAdpater extends RecyclerView.Adapter<PopAdpater.ViewHolder> {
    private String[] mList;
    private Context mContext;

    /**
     * The array stays null until setData, so the list shows nothing before then.
     */
    public PopAdpater(Context context) {
        this.mContext = context;
    }

    public void setData(String[] list) {
        // Only stores the array; rows are redrawn only after the caller notifies the adapter.
        mList = list;
    }

    public PopAdpater(Context context, String[] list) {
        this.mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public PopAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PopAdpater.ViewHolder holder, int position) {
        String s = mList[position];
        holder.mName.setText(s);
        // On the last row, such as index 2 of three entries, the extra view is hidden. Every other
        // row sets it visible again, because a reused holder may arrive still hidden.
        if (position == mList.length-1) {
            holder.mView.setVisibility(View.GONE);
        } else {
            holder.mView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped when no listener is set.
                if (mItemClickListener!=null){
                    mItemClickListener.OnItemClickListener(position);
                }
            }
        });
    }

    public interface OnItemClickListener{
        /**
         * Receives the row position, not the text, so callers index their own array with it.
         */
        void OnItemClickListener(int pos);
    }
    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener=listener;

    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so nothing is bound before data arrives.
        return mList!=null? mList.length:0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mName;
        private final View mView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.text);
            mView = itemView.findViewById(R.id.view);
        }
    }
}
