/*
 * Binds Foreign_LanguageFragment's fields to views in its inflated layout. The constructor finds
 * each view by id in source, checks its type and stores it in the fragment. Five of them also get
 * a debounced click listener that forwards to onViewClicked. unbind reverses this: it clears the
 * fragment's fields and removes those listeners. It can run only once per binding; a second call
 * throws.
 */
package fragment.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

public class Foreign_LanguageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks a binding that is already cleared.
   */
  private Foreign_LanguageFragment target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View icLeftView;

  private View saveView;

  private View inputForView;

  private View endTranslationView;

  private View endInputView;

  @UiThread
  public Foreign_LanguageFragment_ViewBinding(final Foreign_LanguageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler use the combined find-and-cast call.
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
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_for, "field 'mInputFor' and method 'onViewClicked'");
    target.mInputFor = Utils.castView(view, R.id.input_for, "field 'mInputFor'", EditText.class);
    inputForView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_translation, "field 'mEndTranslation' and method 'onViewClicked'");
    target.mEndTranslation = Utils.castView(view, R.id.end_translation, "field 'mEndTranslation'", TextView.class);
    endTranslationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.end_input, "field 'mEndInput' and method 'onViewClicked'");
    target.mEndInput = Utils.castView(view, R.id.end_input, "field 'mEndInput'", EditText.class);
    endInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mChineseEnglish = Utils.findRequiredViewAsType(source, R.id.chinese_english, "field 'mChineseEnglish'", RadioButton.class);
    target.mSinoJapan = Utils.findRequiredViewAsType(source, R.id.sino_japan, "field 'mSinoJapan'", RadioButton.class);
    target.mChineseKorean = Utils.findRequiredViewAsType(source, R.id.chinese_korean, "field 'mChineseKorean'", RadioButton.class);
    target.mAddPrint = Utils.findRequiredViewAsType(source, R.id.add_print, "field 'mAddPrint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Foreign_LanguageFragment target = this.target;
    // Fails on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on.
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mStart = null;
    target.mInputFor = null;
    target.mEndTranslation = null;
    target.mRadiogroup = null;
    target.mEndInput = null;
    target.mChineseEnglish = null;
    target.mSinoJapan = null;
    target.mChineseKorean = null;
    target.mAddPrint = null;

    // Removing each listener drops the reference the anonymous listener holds to the fragment, so
    // the views no longer reach it.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    inputForView.setOnClickListener(null);
    inputForView = null;
    endTranslationView.setOnClickListener(null);
    endTranslationView = null;
    endInputView.setOnClickListener(null);
    endInputView = null;
  }
}
