/*
 * Wires the views of a GpuImageFragment layout into that fragment's fields and forwards clicks on
 * four of them to its single onViewClicked handler. The constructor looks up each id in the source
 * view, throwing if one is missing or has the wrong type. It also keeps a second reference to each
 * clickable view in its own fields. unbind reverses this: it nulls the fragment's fields, then
 * detaches each listener through the stored copies, and it may run only once per binding.
 */
package fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class GpuImageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private GpuImageFragment target;

  /**
   * Clickable views are held here as well as in the fragment so their listeners can still be
   * removed after the fragment's fields are nulled.
   */
  private View backGpuView;

  private View nextView;

  private View toRightView;

  private View toLeftView;

  @UiThread
  public GpuImageFragment_ViewBinding(final GpuImageFragment target, View source) {
    this.target = target;

    // The quoted description only feeds the exception message raised when the id is absent or the
    // view is not a GPUImageView.
    target.mGpuimage = Utils.findRequiredViewAsType(source, R.id.gpuimage, "field 'mGpuimage'", GPUImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.back_gpu, "field 'mBackGpu' and method 'onViewClicked'");
    target.mBackGpu = Utils.castView(view, R.id.back_gpu, "field 'mBackGpu'", ImageView.class);
    backGpuView = view;
    // The debouncing listener ignores further clicks until the main thread handles the re-enable
    // it posts, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_right, "field 'mToRight' and method 'onViewClicked'");
    target.mToRight = Utils.castView(view, R.id.to_right, "field 'mToRight'", ImageView.class);
    toRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_left, "field 'mToLeft' and method 'onViewClicked'");
    target.mToLeft = Utils.castView(view, R.id.to_left, "field 'mToLeft'", ImageView.class);
    toLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGPUImage = Utils.findRequiredViewAsType(source, R.id.GPUImage, "field 'mGPUImage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpuImageFragment target = this.target;
    // A second unbind on the same binding throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGpuimage = null;
    target.mSeekBar = null;
    target.mBackGpu = null;
    target.mNext = null;
    target.mToRight = null;
    target.mToLeft = null;
    target.mGPUImage = null;

    // Listeners are removed through this class's own copies because the fragment's fields were
    // already nulled above.
    backGpuView.setOnClickListener(null);
    backGpuView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    toRightView.setOnClickListener(null);
    toRightView = null;
    toLeftView.setOnClickListener(null);
    toLeftView = null;
  }
}
