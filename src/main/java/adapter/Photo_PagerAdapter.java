/*
 * Pages through image paths, building a zoomable PhotoView for each page on demand and loading it
 * with Glide. The view itself serves as the page's key object, which is why isViewFromObject
 * compares by identity and destroyItem removes it directly.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cp.blelibrary.Logger;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class Photo_PagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    public Photo_PagerAdapter(Context context, ArrayList<String> mList) {
        this.mContext=context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList!=null? mList.size():0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String path = mList.get(position);
        PhotoView view = new PhotoView(mContext);
        // A new view is made each time the pager asks for this page; nothing is cached here.
        Logger.i("instantiateItem","path:"+path);
        Glide.with(mContext)
                .load(path)
                .into(view);

        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

 @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
     String path = mList.get(position);
     File file = new File(path);
     // The title is the file's name when the path exists on disk, otherwise the base class's null.
     if(file.exists()) {
         return file.getName();
     } else {
         return super.getPageTitle(position);
     }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged, so edits to the list show up at once.
        return POSITION_NONE;//清除缓存
    }
}
