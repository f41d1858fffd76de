/*
 * Connects the views of Gesture_Fragment's layout to its fields and click handler, as
 * ButterKnife.bind does in onCreateView. The constructor finds each view by id in source, checks
 * its type, and stores it in the fragment. Six views also get a click listener that forwards to
 * onViewClicked(View), or, for show_ll, to the no-argument onViewClicked. Those six views are also
 * kept here so unbind can remove their listeners and null every field. unbind works once; a second
 * call throws.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

import view.DrawableCenterTextView;
import view.LargeImageView;

public class Gesture_Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private Gesture_Fragment target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View icLeftView;
  private View saveView;
  private View targetViewView;
  private View showInfoView;
  private View printView;
  private View showLlView;

  @UiThread
  public Gesture_Fragment_ViewBinding(final Gesture_Fragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message for a missing view.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so double taps do not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBle = Utils.findRequiredViewAsType(source, R.id.ble, "field 'mBle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.targetView, "field 'mTargetView' and method 'onViewClicked'");
    target.mTargetView = Utils.castView(view, R.id.targetView, "field 'mTargetView'", LargeImageView.class);
    targetViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mNoneTView = Utils.findRequiredViewAsType(source, R.id.none_tView, "field 'mNoneTView'", ImageView.class);
    target.mPrintSize = Utils.findRequiredViewAsType(source, R.id.print_size, "field 'mPrintSize'", DrawableCenterTextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", DrawableCenterTextView.class);
    view = Utils.findRequiredView(source, R.id.show_info, "field 'mShowInfo' and method 'onViewClicked'");
    target.mShowInfo = Utils.castView(view, R.id.show_info, "field 'mShowInfo'", ImageView.class);
    showInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.print, "field 'mPrint' and method 'onViewClicked'");
    target.mPrint = Utils.castView(view, R.id.print, "field 'mPrint'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_ll, "field 'mShowLl' and method 'onViewClicked'");
    target.mShowLl = Utils.castView(view, R.id.show_ll, "field 'mShowLl'", LinearLayout.class);
    showLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // show_ll maps to the no-argument overload, which opens the settings dialog.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Gesture_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mTargetView = null;
    target.mNoneTView = null;
    target.mPrintSize = null;
    target.mCount = null;
    target.mShowInfo = null;
    target.mPrint = null;
    target.mShowLl = null;

    // Listeners are removed as well as references, so a later click on a view still attached
    // elsewhere cannot call into the released fragment.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    targetViewView.setOnClickListener(null);
    targetViewView = null;
    showInfoView.setOnClickListener(null);
    showInfoView = null;
    printView.setOnClickListener(null);
    printView = null;
    showLlView.setOnClickListener(null);
    showLlView = null;
  }
}
