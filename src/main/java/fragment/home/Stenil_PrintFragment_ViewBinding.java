/*
 * Connects Stenil_PrintFragment's seven view fields to views looked up by id in its layout, and
 * sends clicks on the left icon to the fragment's onViewClicked. Only that icon gets a listener,
 * so it alone is kept in a private field for unbind to detach; the other views are just found and
 * type-checked. unbind clears the fragment's fields and that listener, and it throws if called
 * twice.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;
import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class Stenil_PrintFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private Stenil_PrintFragment target;

  private View mIcLeftView;

  @UiThread
  public Stenil_PrintFragment_ViewBinding(Stenil_PrintFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    mIcLeftView = view;
    // The debounced listener calls the no-argument onViewClicked, matching the fragment's method
    // signature.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // A missing id or a view of another type throws IllegalStateException naming the field, so
    // every id here must exist in the layout passed as source.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBle = Utils.findRequiredViewAsType(source, R.id.ble, "field 'mBle'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Stenil_PrintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mTabLayout = null;
    target.mRecyclerview = null;
    target.mRefreshLayout = null;

    // The anonymous listener captures the fragment, so detaching it keeps the icon from holding
    // the fragment after unbind.
    mIcLeftView.setOnClickListener(null);
    mIcLeftView = null;
  }
}
