/*
 * Fills and clears the fragment's texture-view field: the constructor looks the view up by id in
 * the inflated layout and fails if it is missing or of another type, and unbind nulls the field
 * again.
 */
package fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

import view.AutoFitTextureView;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  @UiThread
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    target.mAutoFitTextureView = Utils.findRequiredViewAsType(source, R.id.AutoFitTextureView, "field 'mAutoFitTextureView'", AutoFitTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoFitTextureView = null;
  }
}
