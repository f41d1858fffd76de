/*
 * Connects a Text_PrintingFragment to the views of its inflated layout, then releases them again.
 * The constructor looks up each required view in source by id, casts it to the field's widget type
 * and stores it on the target. Seven of these views also get a click listener that forwards to
 * target.onViewClicked, and those seven are kept in this object's own fields. unbind must come
 * after the constructor and only once: it clears the target's fields and detaches the seven
 * listeners so the views no longer reach the fragment.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

import view.CameraTextureView;
import view.DrawableCenterTextView;

public class Text_PrintingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings that have already
   * been released.
   */
  private Text_PrintingFragment target;

  /**
   * Each of these View fields keeps a clickable view only so unbind can remove its listener; the
   * target's own typed fields are nulled separately.
   */
  private View takePhotoView;

  private View openFlashView;

  private View switchCameraView;

  private View shootView;

  private View photoAlbumView;

  private View cancelView;

  private View languageView;

  @UiThread
  public Text_PrintingFragment_ViewBinding(final Text_PrintingFragment target, View source) {
    this.target = target;

    View view;
    // If the layout lacks take_photo, findRequiredView throws an exception that names this
    // description, so a missing id fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onViewClicked'");
    // castView fails if the found view is not an ImageView; the same view object is both stored in
    // the field and given the listener below.
    target.mTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTakePhoto'", ImageView.class);
    takePhotoView = view;
    // DebouncingOnClickListener drops a click that follows too closely on the previous one, so a
    // fast double tap reaches onViewClicked once. Each clickable view here routes to that single
    // method and passes the clicked view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_flash, "field 'mOpenFlash' and method 'onViewClicked'");
    target.mOpenFlash = Utils.castView(view, R.id.open_flash, "field 'mOpenFlash'", DrawableCenterTextView.class);
    openFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Switch_camera, "field 'mSwitchCamera' and method 'onViewClicked'");
    target.mSwitchCamera = Utils.castView(view, R.id.Switch_camera, "field 'mSwitchCamera'", DrawableCenterTextView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoot, "field 'mShoot' and method 'onViewClicked'");
    target.mShoot = Utils.castView(view, R.id.shoot, "field 'mShoot'", RadioButton.class);
    shootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_album, "field 'mPhotoAlbum' and method 'onViewClicked'");
    target.mPhotoAlbum = Utils.castView(view, R.id.photo_album, "field 'mPhotoAlbum'", RadioButton.class);
    photoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // radiogroup and CameraTextureView are bound as fields only, with no listener, so they get no
    // saved View field and nothing to detach in unbind.
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "field 'mLanguage' and method 'onViewClicked'");
    target.mLanguage = Utils.castView(view, R.id.language, "field 'mLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCameraTextureView = Utils.findRequiredViewAsType(source, R.id.CameraTextureView, "field 'mCameraTextureView'", CameraTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before the fields are nulled, so
    // a second unbind call hits the null check and throws IllegalStateException.
    Text_PrintingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakePhoto = null;
    target.mOpenFlash = null;
    target.mSwitchCamera = null;
    target.mShoot = null;
    target.mPhotoAlbum = null;
    target.mRadiogroup = null;
    target.mCancel = null;
    target.mLanguage = null;
    target.mCameraTextureView = null;

    // Listeners are removed through the saved views, not through the target's fields, because
    // those fields were just set to null above.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    openFlashView.setOnClickListener(null);
    openFlashView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    shootView.setOnClickListener(null);
    shootView = null;
    photoAlbumView.setOnClickListener(null);
    photoAlbumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
