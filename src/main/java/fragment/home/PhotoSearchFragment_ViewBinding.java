/*
 * Wires a PhotoSearchFragment to its inflated layout. The constructor looks up each view by ID and
 * casts it into the fragment field. Six views (album, shutter, flash, back home, crop confirm,
 * back from crop) also get a debounced click listener that forwards to the fragment's single
 * onViewClicked(View). The crop view, crop layout and camera texture view are bound without
 * listeners. unbind clears the fragment fields, detaches the listeners and may run only once.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import view.CameraTextureView;

public class PhotoSearchFragment_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind; a null value marks the binding as already cleared.
   */
  private PhotoSearchFragment target;

  private View albumView;

  private View takePhotoView;

  private View flashModeView;

  private View backHomeView;

  private View cropSubmitView;

  private View backCropView;

  @UiThread
  public PhotoSearchFragment_ViewBinding(final PhotoSearchFragment target, View source) {
    this.target = target;

    View view;
    // The same View object is cast into mAlbum and kept in albumView, because unbind needs it to
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.album, "field 'mAlbum' and method 'onViewClicked'");
    target.mAlbum = Utils.castView(view, R.id.album, "field 'mAlbum'", ImageView.class);
    albumView = view;
    // Debouncing drops rapid repeat taps, so a single press takes only one picture or one toggle.
    // All six listeners call the same handler, which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onViewClicked'");
    target.mTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTakePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_mode, "field 'mFlashMode' and method 'onViewClicked'");
    target.mFlashMode = Utils.castView(view, R.id.flash_mode, "field 'mFlashMode'", ImageView.class);
    flashModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home, "field 'mBackHome' and method 'onViewClicked'");
    target.mBackHome = Utils.castView(view, R.id.back_home, "field 'mBackHome'", ImageView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The crop view gets no click listener here. The fragment attaches its own crop and image-load
    // listeners to it later, in onLazyInitView.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.Crop_submit, "field 'mCropSubmit' and method 'onViewClicked'");
    target.mCropSubmit = Utils.castView(view, R.id.Crop_submit, "field 'mCropSubmit'", ImageView.class);
    cropSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCropLayout = Utils.findRequiredViewAsType(source, R.id.crop_layout, "field 'mCropLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_crop, "field 'mBackCrop' and method 'onViewClicked'");
    target.mBackCrop = Utils.castView(view, R.id.back_crop, "field 'mBackCrop'", ImageView.class);
    backCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; initView reads the camera proxy from this field, so the constructor must have
    // finished first.
    target.mCameraTextureView = Utils.findRequiredViewAsType(source, R.id.CameraTextureView, "field 'mCameraTextureView'", CameraTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy plus nulling the field makes a repeated unbind throw instead of clearing
    // fields twice.
    PhotoSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbum = null;
    target.mTakePhoto = null;
    target.mFlashMode = null;
    target.mBackHome = null;
    target.mCropImageView = null;
    target.mCropSubmit = null;
    target.mCropLayout = null;
    target.mBackCrop = null;
    target.mCameraTextureView = null;

    // Listeners are removed after the fields are cleared. Each listener captures the fragment, so
    // a view that outlives the binding would otherwise keep the fragment reachable.
    albumView.setOnClickListener(null);
    albumView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    flashModeView.setOnClickListener(null);
    flashModeView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    cropSubmitView.setOnClickListener(null);
    cropSubmitView = null;
    backCropView.setOnClickListener(null);
    backCropView = null;
  }
}
