/*
 * Wires MainActivity's layout to its fields and click handlers. The two-argument constructor looks
 * up each id under a root view and casts the view into the activity's field. For buttons it also
 * keeps the view in a private field and attaches a debounced listener that calls back into the
 * activity. unbind undoes all of this: it clears the activity's fields, detaches each stored
 * listener and drops the stored views, and it may run only once per binding.
 */
package com.cp.photosearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's 29 view fields. switch_ calls the no-argument onViewClicked; the other 19
 * buttons forward their clicks to onViewClicked(View).
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding was already cleared, and
   * unbind checks for that.
   */
  private MainActivity target;
  /**
   * These 20 fields keep each view that got a listener so unbind can detach it; views bound
   * without a handler are not stored here.
   */
  private View searchView;
  private View printView;
  private View switchView;
  private View test1View;
  private View test2View;
  private View splitView;
  private View heatingView;
  private View sedPrintView;
  private View sedTestView;
  private View toCopyView;
  private View to1View;
  private View to2View;
  private View cameraView;
  private View seImageView;
  private View photoView;
  private View toAView;
  private View test3View;
  private View test4View;
  private View test5View;
  private View test6View;

  /**
   * Touches views, so it must run on the main thread.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Lookups start at the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source or the view is not of the
   * expected class; the quoted text names the field, and the handler method where there is one,
   * for that error message.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every button: it holds the uncast view so that view can be cast into the field,
    // remembered in its own field and given a listener.
    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // Buttons use findRequiredView followed by castView, not findRequiredViewAsType, because the
    // uncast view is needed again for the stored field and the listener.
    view = Utils.findRequiredView(source, R.id.Search, "field 'mSearch' and method 'onViewClicked'");
    target.mSearch = Utils.castView(view, R.id.Search, "field 'mSearch'", Button.class);
    searchView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap calls onViewClicked once. Its gate is
    // shared by all these listeners, so one button's click also briefly blocks the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so onViewClicked(View) can tell the buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print, "field 'mPrint' and method 'onViewClicked'");
    target.mPrint = Utils.castView(view, R.id.print, "field 'mPrint'", Button.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this class,
    // so unbind only nulls their activity fields.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.mImageS = Utils.findRequiredViewAsType(source, R.id.image_s, "field 'mImageS'", ImageView.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", LinearLayout.class);
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'mTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_, "field 'mSwitch' and method 'onViewClicked'");
    target.mSwitch = Utils.castView(view, R.id.switch_, "field 'mSwitch'", Button.class);
    switchView = view;
    // This listener calls the method with no argument; renaming or changing the signature of
    // MainActivity.onViewClicked() has to change this call too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed here, so that handler cannot tell which view fired and
        // only serves this button.
        target.onViewClicked();
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.test1, "field 'mTest1' and method 'onViewClicked'");
    target.mTest1 = Utils.castView(view, R.id.test1, "field 'mTest1'", Button.class);
    test1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test2, "field 'mTest2' and method 'onViewClicked'");
    target.mTest2 = Utils.castView(view, R.id.test2, "field 'mTest2'", Button.class);
    test2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.split, "field 'mSplit' and method 'onViewClicked'");
    target.mSplit = Utils.castView(view, R.id.split, "field 'mSplit'", Button.class);
    splitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heating, "field 'mHeating' and method 'onViewClicked'");
    target.mHeating = Utils.castView(view, R.id.heating, "field 'mHeating'", Button.class);
    heatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sed_print, "field 'mSedPrint' and method 'onViewClicked'");
    target.mSedPrint = Utils.castView(view, R.id.sed_print, "field 'mSedPrint'", Button.class);
    sedPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three image views are bound without listeners, like the other views above that have no
    // handler.
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImage2'", ImageView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImage3'", ImageView.class);
    target.mImage4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'mImage4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sed_test, "field 'mSedTest' and method 'onViewClicked'");
    target.mSedTest = Utils.castView(view, R.id.sed_test, "field 'mSedTest'", Button.class);
    sedTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_copy, "field 'mToCopy' and method 'onViewClicked'");
    target.mToCopy = Utils.castView(view, R.id.to_copy, "field 'mToCopy'", Button.class);
    toCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_1, "field 'mTo1' and method 'onViewClicked'");
    target.mTo1 = Utils.castView(view, R.id.to_1, "field 'mTo1'", Button.class);
    to1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_2, "field 'mTo2' and method 'onViewClicked'");
    target.mTo2 = Utils.castView(view, R.id.to_2, "field 'mTo2'", Button.class);
    to2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Binds the camera button; like every button except switch_, its clicks reach
    // onViewClicked(View) with the button as argument.
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onViewClicked'");
    target.mCamera = Utils.castView(view, R.id.camera, "field 'mCamera'", Button.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.se_image, "field 'mSeImage' and method 'onViewClicked'");
    target.mSeImage = Utils.castView(view, R.id.se_image, "field 'mSeImage'", Button.class);
    seImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'onViewClicked'");
    target.mPhoto = Utils.castView(view, R.id.photo, "field 'mPhoto'", Button.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_a, "field 'mToA' and method 'onViewClicked'");
    target.mToA = Utils.castView(view, R.id.to_a, "field 'mToA'", Button.class);
    toAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test3, "field 'mTest3' and method 'onViewClicked'");
    target.mTest3 = Utils.castView(view, R.id.test3, "field 'mTest3'", Button.class);
    test3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test4, "field 'mTest4' and method 'onViewClicked'");
    target.mTest4 = Utils.castView(view, R.id.test4, "field 'mTest4'", Button.class);
    test4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test5, "field 'mTest5' and method 'onViewClicked'");
    target.mTest5 = Utils.castView(view, R.id.test5, "field 'mTest5'", Button.class);
    test5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last button bound; its view is stored in test6View so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.test6, "field 'mTest6' and method 'onViewClicked'");
    target.mTest6 = Utils.castView(view, R.id.test6, "field 'mTest6'", Button.class);
    test6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one. A second call throws, because the first
   * call sets target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the activity's fields can still be cleared after the field is set to
    // null.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the work below makes any later call fail at the check above
    // instead of running again on cleared views.
    this.target = null;

    // Sets all 29 of the activity's view fields to null so it stops holding the layout;
    // MainActivity code that reads them after unbind sees null.
    target.mText = null;
    target.mSearch = null;
    target.mPrint = null;
    target.mInput = null;
    target.mImageS = null;
    target.mTop = null;
    target.mTextTv = null;
    target.mSwitch = null;
    target.mImage = null;
    target.mTest1 = null;
    target.mTest2 = null;
    target.mSplit = null;
    target.mHeating = null;
    target.mSedPrint = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mImage4 = null;
    target.mSedTest = null;
    target.mToCopy = null;
    target.mTo1 = null;
    target.mTo2 = null;
    target.mCamera = null;
    target.mSeImage = null;
    target.mPhoto = null;
    target.mToA = null;
    target.mTest3 = null;
    target.mTest4 = null;
    target.mTest5 = null;
    target.mTest6 = null;

    // The anonymous listeners hold the activity, so each is removed from its view before the
    // stored view is dropped; after this, clicks on these buttons reach no handler.
    searchView.setOnClickListener(null);
    searchView = null;
    printView.setOnClickListener(null);
    printView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    test1View.setOnClickListener(null);
    test1View = null;
    test2View.setOnClickListener(null);
    test2View = null;
    splitView.setOnClickListener(null);
    splitView = null;
    heatingView.setOnClickListener(null);
    heatingView = null;
    sedPrintView.setOnClickListener(null);
    sedPrintView = null;
    sedTestView.setOnClickListener(null);
    sedTestView = null;
    toCopyView.setOnClickListener(null);
    toCopyView = null;
    to1View.setOnClickListener(null);
    to1View = null;
    to2View.setOnClickListener(null);
    to2View = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    seImageView.setOnClickListener(null);
    seImageView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    toAView.setOnClickListener(null);
    toAView = null;
    test3View.setOnClickListener(null);
    test3View = null;
    test4View.setOnClickListener(null);
    test4View = null;
    test5View.setOnClickListener(null);
    test5View = null;
    // Any view field added to the constructor must also be detached and cleared here, or it keeps
    // the activity reachable through its listener.
    test6View.setOnClickListener(null);
    test6View = null;
  }
}
