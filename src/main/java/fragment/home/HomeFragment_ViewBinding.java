/*
 * Connects the home layout to HomeFragment: thirteen views are looked up by id and assigned to the
 * fragment's fields, and six of them also get a debounced click listener that calls onViewClicked.
 * Lookups throw when an id is missing or a view has the wrong type, so the layout and the fields
 * must stay in step. unbind nulls all thirteen fields, then removes the six listeners through the
 * copies kept here. A second call to unbind throws IllegalStateException.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound marker checked at the start of unbind.
   */
  private HomeFragment target;

  /**
   * Only views that received a listener are kept, so unbind can detach them after the fragment's
   * fields are cleared.
   */
  private View photoView;

  private View backHomeView;

  private View foreignLanguageView;

  private View stencilView;

  private View gestureviewView;

  private View wzbjView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mBg2 = Utils.findRequiredViewAsType(source, R.id.bg2, "field 'mBg2'", ImageView.class);
    View view;
    // A reused local: each clickable view is found once, cast into its field, saved here, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'onViewClicked'");
    target.mPhoto = Utils.castView(view, R.id.photo, "field 'mPhoto'", ImageView.class);
    photoView = view;
    // Debounced: after one click, clicks on debounced views are dropped until the main thread runs
    // the posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click is forwarded as for the other views, but onViewClicked has no case for back_home.
    view = Utils.findRequiredView(source, R.id.back_home, "field 'mBackHome' and method 'onViewClicked'");
    target.mBackHome = Utils.castView(view, R.id.back_home, "field 'mBackHome'", TextView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mPrintArea = Utils.findRequiredViewAsType(source, R.id.Print_area, "field 'mPrintArea'", LinearLayout.class);
    target.mCenter = Utils.findRequiredViewAsType(source, R.id.center, "field 'mCenter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.foreign_language, "field 'mForeignLanguage' and method 'onViewClicked'");
    target.mForeignLanguage = Utils.castView(view, R.id.foreign_language, "field 'mForeignLanguage'", RelativeLayout.class);
    foreignLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stencil, "field 'mStencil' and method 'onViewClicked'");
    target.mStencil = Utils.castView(view, R.id.stencil, "field 'mStencil'", RelativeLayout.class);
    stencilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // No cast here because mMainLine is declared as a plain View.
    target.mMainLine = Utils.findRequiredView(source, R.id.main_line, "field 'mMainLine'");
    target.mRlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'mRlIndicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.gestureview, "field 'mGestureview' and method 'onViewClicked'");
    target.mGestureview = Utils.castView(view, R.id.gestureview, "field 'mGestureview'", RelativeLayout.class);
    gestureviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wzbj, "field 'mWzbj' and method 'onViewClicked'");
    target.mWzbj = Utils.castView(view, R.id.wzbj, "field 'mWzbj'", RelativeLayout.class);
    wzbjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg2 = null;
    target.mPhoto = null;
    target.mBackHome = null;
    target.mTop = null;
    target.mPrintArea = null;
    target.mCenter = null;
    target.mForeignLanguage = null;
    target.mStencil = null;
    target.mRecyclerview = null;
    target.mMainLine = null;
    target.mRlIndicator = null;
    target.mGestureview = null;
    target.mWzbj = null;

    // Each listener is cleared before its reference is dropped, so the view no longer calls back
    // into the fragment.
    photoView.setOnClickListener(null);
    photoView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    foreignLanguageView.setOnClickListener(null);
    foreignLanguageView = null;
    stencilView.setOnClickListener(null);
    stencilView = null;
    gestureviewView.setOnClickListener(null);
    gestureviewView = null;
    wzbjView.setOnClickListener(null);
    wzbjView = null;
  }
}
