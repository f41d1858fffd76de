/*
 * Binds `Share_Dialog`'s back, title, PDF view, text view and share fields to views found by id
 * under a root view. Back and share clicks go through debouncing listeners to `onViewClicked`.
 * `unbind` nulls the fields, detaches both listeners and throws if called a second time.
 */
package dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;
import com.github.barteksc.pdfviewer.PDFView;

public class Share_Dialog_ViewBinding implements Unbinder {
    private Share_Dialog target;

    private View mBackView;

    private View mShareView;

    @UiThread
    public Share_Dialog_ViewBinding(Share_Dialog target) {
        // The decor view is the search root, so the dialog's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Share_Dialog_ViewBinding(final Share_Dialog target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and used for the field, the stored listener owner and the
        // click wiring; the dialog's `onViewClicked` switches on its id.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Fails at once with an exception if the layout lacks `pdfView` or it is not a `PDFView`.
        target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
        target.mTxtImage = Utils.findRequiredViewAsType(source, R.id.txt_image, "field 'mTxtImage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", TextView.class);
        mShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        Share_Dialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mPdfView = null;
        target.mTxtImage = null;
        target.mShare = null;

        // Removing the listeners drops their references to the dialog, and clearing `target` marks
        // the binding as released.
        mBackView.setOnClickListener(null);
        mBackView = null;
        mShareView.setOnClickListener(null);
        mShareView = null;
    }
}
