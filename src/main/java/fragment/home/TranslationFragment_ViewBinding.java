/*
 * Connects a TranslationFragment to the views of its inflated layout, then releases them again.
 * The constructor finds each required view by id, casts it to the field's type and assigns it to
 * the target. The six views that TranslationFragment lists in @OnClick also get a debounced
 * listener that calls onViewClicked, and they are kept here for unbind. unbind may run only once
 * after construction: it nulls the target's twelve view fields and removes the six listeners.
 */
package fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

public class TranslationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind checks for null to detect a second call.
   */
  private TranslationFragment target;

  /**
   * These saved clickable views are needed only so unbind can detach their listeners after the
   * target's fields have been nulled.
   */
  private View icLeftView;

  private View translationView;

  private View inputEndView;

  private View inputView;

  private View copyView;

  private View saveView;

  @UiThread
  public TranslationFragment_ViewBinding(final TranslationFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, so any mismatch between the
    // layout and the fragment fails at bind time.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one. A
    // quick double tap on the translation button therefore calls onViewClicked once and opens only
    // one loading dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step by findRequiredViewAsType and
    // need no saved reference.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBle = Utils.findRequiredViewAsType(source, R.id.ble, "field 'mBle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input, "field 'mInput' and method 'onViewClicked'");
    target.mInput = Utils.castView(view, R.id.input, "field 'mInput'", TextView.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mQh = Utils.findRequiredViewAsType(source, R.id.qh, "field 'mQh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.input_end, "field 'mInputEnd' and method 'onViewClicked'");
    target.mInputEnd = Utils.castView(view, R.id.input_end, "field 'mInputEnd'", TextView.class);
    inputEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mResult = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'onViewClicked'");
    target.mCopy = Utils.castView(view, R.id.copy, "field 'mCopy'", ImageView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.translation, "field 'mTranslation' and method 'onViewClicked'");
    target.mTranslation = Utils.castView(view, R.id.translation, "field 'mTranslation'", TextView.class);
    translationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslationFragment target = this.target;
    // Reading the target into a local and clearing this.target first makes any later unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mInput = null;
    target.mQh = null;
    target.mInputEnd = null;
    target.mTextContent = null;
    target.mResult = null;
    target.mCopy = null;
    target.mTranslation = null;
    target.mTitleRl = null;

    // Listeners are detached through the saved views because the target's fields are already null;
    // this drops the listeners' hold on the fragment.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    inputEndView.setOnClickListener(null);
    inputEndView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    translationView.setOnClickListener(null);
    translationView = null;
  }
}
