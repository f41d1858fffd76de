/*
 * Wires SearchQuesFragment's view fields to views found by id in an inflated layout, and routes
 * clicks from five of them to the fragment. The constructor looks up each view, checks its type
 * and stores it in the fragment. For each clickable view it also keeps a private reference and
 * installs a debouncing listener that calls onViewClicked with the clicked view. unbind reverses
 * this: it nulls the fragment's fields, removes those listeners and drops the references, and it
 * may run only once per binding.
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
import com.github.lzyzsd.jsbridge.BridgeWebView;

import io.github.kexanie.library.MathView;

public class SearchQuesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private SearchQuesFragment target;

  /**
   * The five View fields below keep the clickable views so that unbind can still detach their
   * listeners after the fragment's own fields are cleared.
   */
  private View mIcLeftView;

  private View mBleView;

  private View mSaveView;

  private View mAnotherView;

  private View mJoinView;

  /**
   * Must run on the UI thread once source is inflated. A missing id or a view of the wrong type
   * throws IllegalStateException naming the field from the description string, so the layout and
   * the fragment's fields must stay in step.
   */
  @UiThread
  public SearchQuesFragment_ViewBinding(SearchQuesFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the cast into the field and the listener, so the field and the
    // listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    mIcLeftView = view;
    // The listener passes the clicked view along, so the fragment's single onViewClicked must tell
    // the five sources apart from that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ble, "field 'mBle' and method 'onViewClicked'");
    target.mBle = Utils.castView(view, R.id.ble, "field 'mBle'", ImageView.class);
    mBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSearcIv = Utils.findRequiredViewAsType(source, R.id.searc_iv, "field 'mSearcIv'", ImageView.class);
    target.mTextTest = Utils.findRequiredViewAsType(source, R.id.text_test, "field 'mTextTest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.another, "field 'mAnother' and method 'onViewClicked'");
    target.mAnother = Utils.castView(view, R.id.another, "field 'mAnother'", TextView.class);
    mAnotherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join, "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.join, "field 'mJoin'", TextView.class);
    mJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here on get no listener, so no private reference is kept for them.
    target.mResult = Utils.findRequiredViewAsType(source, R.id.results, "field 'mResult'", LinearLayout.class);
    target.mQuestions = Utils.findRequiredViewAsType(source, R.id.questions, "field 'mQuestions'", MathView.class);
    target.mAnalysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'mAnalysis'", MathView.class);
    target.mKnowledge = Utils.findRequiredViewAsType(source, R.id.knowledge, "field 'mKnowledge'", MathView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", BridgeWebView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets this.target be cleared before the fields are touched, so any
    // repeated call fails at the null check.
    SearchQuesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mSearcIv = null;
    target.mTextTest = null;
    target.mAnother = null;
    target.mJoin = null;
    target.mResult = null;
    target.mQuestions = null;
    target.mAnalysis = null;
    target.mKnowledge = null;
    target.mWebView = null;
    target.mIv = null;

    // Each listener is an anonymous class that captures the fragment, so setting it to null stops
    // the stored views from keeping the fragment reachable.
    mIcLeftView.setOnClickListener(null);
    mIcLeftView = null;
    mBleView.setOnClickListener(null);
    mBleView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
    mAnotherView.setOnClickListener(null);
    mAnotherView = null;
    mJoinView.setOnClickListener(null);
    mJoinView = null;
  }
}
