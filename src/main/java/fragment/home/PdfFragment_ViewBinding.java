/*
 * Wires a PdfFragment to its inflated layout. The constructor looks up each view by ID and casts
 * it into the matching fragment field. Six of those views (back icon, ble, save, show-info, print,
 * print-info) also get a click listener that forwards to the fragment's single
 * onViewClicked(View), and are kept here so unbind can detach those listeners later. Binding needs
 * the layout to exist already. unbind may run only once: it clears the fragment's fields and the
 * stored views together.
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
import com.github.barteksc.pdfviewer.PDFView;

import view.DrawableCenterTextView;

public class PdfFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value is how a repeated unbind
   * is detected.
   */
  private PdfFragment target;

  private View icLeftView;

  private View bleView;

  private View saveView;

  private View showInfoView;

  private View printView;

  private View printInfoView;

  /**
   * Runs on the UI thread with source as the root that holds the fragment's view IDs. A required
   * ID missing from the layout makes the lookup throw at bind time, with the quoted description in
   * the message, rather than leaving a field null.
   */
  @UiThread
  public PdfFragment_ViewBinding(final PdfFragment target, View source) {
    this.target = target;

    View view;
    // The raw View is fetched once and reused: it is cast into the typed field, then kept in
    // icLeftView because unbind needs that same object to remove the listener.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // The debouncing listener drops rapid repeat taps, so one press gives one onViewClicked. Every
    // clickable view shares that handler, so the fragment must tell them apart by p0's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view bound without a listener needs no stored reference; the typed lookup finds and casts
    // it in one step.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ble, "field 'mBle' and method 'onViewClicked'");
    target.mBle = Utils.castView(view, R.id.ble, "field 'mBle'", ImageView.class);
    bleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
    target.mPageText = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'mPageText'", TextView.class);
    target.mPrintSize = Utils.findRequiredViewAsType(source, R.id.print_size, "field 'mPrintSize'", DrawableCenterTextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", DrawableCenterTextView.class);
    view = Utils.findRequiredView(source, R.id.show_info, "field 'mShowInfo' and method 'onViewClicked'");
    target.mShowInfo = Utils.castView(view, R.id.show_info, "field 'mShowInfo'", ImageView.class);
    showInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print, "field 'mPrint' and method 'onViewClicked'");
    target.mPrint = Utils.castView(view, R.id.print, "field 'mPrint'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_info, "field 'mPrintInfo' and method 'onViewClicked'");
    target.mPrintInfo = Utils.castView(view, R.id.print_info, "field 'mPrintInfo'", LinearLayout.class);
    printInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before any other work makes a second unbind
    // throw instead of acting on cleared state.
    PdfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mBle = null;
    target.mSave = null;
    target.mPdfView = null;
    target.mPageText = null;
    target.mPrintSize = null;
    target.mCount = null;
    target.mShowInfo = null;
    target.mPrint = null;
    target.mPrintInfo = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops views that
    // outlive the binding from keeping the fragment reachable.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    bleView.setOnClickListener(null);
    bleView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    showInfoView.setOnClickListener(null);
    showInfoView = null;
    printView.setOnClickListener(null);
    printView = null;
    printInfoView.setOnClickListener(null);
    printInfoView = null;
  }
}
