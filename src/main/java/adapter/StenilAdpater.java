/*
 * Shows an array of drawable resource ids as images and passes the tapped id, not its position, to
 * an optional listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cp.photosearch.R;

public class StenilAdpater extends RecyclerView.Adapter<StenilAdpater.ViewHolder> {

    private int[] mList;
    private Context mContext;

    /**
     * The array stays null until setData, so the list is empty before then.
     */
    public StenilAdpater(Context context) {
        this.mContext = context;
    }

    public void setData(int[] list) {
        // Only stores the array; the caller must notify the adapter before new images appear.
        mList = list;
    }

    public StenilAdpater(Context context, int[] list) {
        this.mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public StenilAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.stenil_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StenilAdpater.ViewHolder holder, int position) {
            // Integer.valueOf makes Glide treat the value as a resource id. Memory and disk
            // caching are both turned off, so every bind decodes the resource again.
            Glide.with(mContext)
                    .load(Integer.valueOf(mList[position]))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.mImage);

        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener!=null){
                // Hands over the array value, a resource id, even though the interface names it
                // pos. Taps with no listener set are ignored.
                mItemClickListener.OnItemClickListener(mList[position]);
            }
        });
    }

    public interface OnItemClickListener{
        void OnItemClickListener(int pos);
    }
    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener=listener;

    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return mList!=null? mList.length:0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
        }
    }
}
