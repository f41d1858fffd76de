/*
 * Connects CropFragment to its layout. The constructor looks up fifteen views in source by id and
 * stores each in the matching field of the target. Ten of those views get a click listener that
 * forwards the clicked view to target.onViewClicked, and those ten are also kept here so unbind
 * can detach their listeners. unbind clears the target's fields and the listeners, and throws if
 * it is called a second time.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Binds CropFragment's views by id and routes the clicks of ten of them to onViewClicked. unbind
 * undoes both and may be called only once.
 */
public class CropFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private CropFragment target;
  /**
   * Each of these ten fields holds a view that was given a click listener, kept so unbind can
   * remove the listener without looking the view up again.
   */
  private View icLeftView;
  private View saveView;
  private View bleView;
  private View toRifhtView;
  private View toLeftView;
  private View levelView;
  private View verticalView;
  private View cropPhotoView;
  private View cancelView;
  private View cropsaveView;

  @UiThread
  public CropFragment_ViewBinding(final CropFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has another type, so a layout without cropImageView cannot be bound.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    // The description names both the field and the method, and it is used in the message if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it; the same view
    // object also gets the listener below.
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // DebouncingOnClickListener ignores a second click that comes before the reset it posts to the
    // main thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked receives which of the ten views was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // mTitleText gets no listener, so it is only stored on the target and not kept here.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ble, "field 'mBle' and method 'onViewClicked'");
    target.mBle = Utils.castView(view, R.id.ble, "field 'mBle'", ImageView.class);
    bleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_rifht, "field 'mToRifht' and method 'onViewClicked'");
    target.mToRifht = Utils.castView(view, R.id.to_rifht, "field 'mToRifht'", TextView.class);
    toRifhtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_left, "field 'mToLeft' and method 'onViewClicked'");
    target.mToLeft = Utils.castView(view, R.id.to_left, "field 'mToLeft'", TextView.class);
    toLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level, "field 'mLevel' and method 'onViewClicked'");
    target.mLevel = Utils.castView(view, R.id.level, "field 'mLevel'", TextView.class);
    levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vertical, "field 'mVertical' and method 'onViewClicked'");
    target.mVertical = Utils.castView(view, R.id.vertical, "field 'mVertical'", TextView.class);
    verticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_photo, "field 'mCropPhoto' and method 'onViewClicked'");
    target.mCropPhoto = Utils.castView(view, R.id.crop_photo, "field 'mCropPhoto'", TextView.class);
    cropPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cropsave, "field 'mCropSave' and method 'onViewClicked'");
    target.mCropSave = Utils.castView(view, R.id.cropsave, "field 'mCropSave'", ImageView.class);
    cropsaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views are only stored; none of them gets a listener.
    target.mHorizontalRl = Utils.findRequiredViewAsType(source, R.id.horizontal_rl, "field 'mHorizontalRl'", RecyclerView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
    target.mCropbottom = Utils.findRequiredViewAsType(source, R.id.cropbottom, "field 'mCropbottom'", LinearLayout.class);
  }

  /**
   * A subclass that overrides unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    CropFragment target = this.target;
    // A second call throws here before touching anything, since the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above catches any later call.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views of this binding.
    target.mCropImageView = null;
    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mBle = null;
    target.mToRifht = null;
    target.mToLeft = null;
    target.mLevel = null;
    target.mVertical = null;
    target.mCropPhoto = null;
    target.mCancel = null;
    target.mCropSave = null;
    target.mHorizontalRl = null;
    target.mBottom = null;
    target.mCropbottom = null;

    // Each listener is removed before its view reference is dropped; the views were required at
    // binding time, so none of them is null here.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    bleView.setOnClickListener(null);
    bleView = null;
    toRifhtView.setOnClickListener(null);
    toRifhtView = null;
    toLeftView.setOnClickListener(null);
    toLeftView = null;
    levelView.setOnClickListener(null);
    levelView = null;
    verticalView.setOnClickListener(null);
    verticalView = null;
    cropPhotoView.setOnClickListener(null);
    cropPhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    cropsaveView.setOnClickListener(null);
    cropsaveView = null;
  }
}
