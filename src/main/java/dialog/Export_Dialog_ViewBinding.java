/*
 * Connects Export_Dialog's four annotated views to its fields and click handler, and later
 * disconnects them. ButterKnife.bind on the dialog builds this object with the dialog's decor view
 * as the search root. Each view is found by id, cast to the field's type, stored, and given a
 * click listener that forwards to onViewClicked. The extra view references are kept so that unbind
 * can remove those listeners.
 */
package dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

import view.DrawableCenterTextView;

public class Export_Dialog_ViewBinding implements Unbinder {
    private Export_Dialog target;

    @UiThread
    public Export_Dialog_ViewBinding(Export_Dialog target) {
        // The one-argument form searches the decor view, so the dialog's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Export_Dialog_ViewBinding(final Export_Dialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing from the layout,
        // naming the field and method in the message. castView does the same when the view has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.pdf, "field 'mPdf' and method 'onViewClicked'");
        target.mPdf = Utils.castView(view, R.id.pdf, "field 'mPdf'", DrawableCenterTextView.class);
        mPdfView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onViewClicked'");
        target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", DrawableCenterTextView.class);
        mImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        mCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.word, "field 'mWord' and method 'onViewClicked'");
        target.mWord = Utils.castView(view, R.id.word, "field 'mWord'", DrawableCenterTextView.class);
        mWordView = view;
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
        Export_Dialog target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPdf = null;
        target.mImage = null;
        target.mCancel = null;
        target.mWord = null;

        mPdfView.setOnClickListener(null);
        mPdfView = null;
        mImageView.setOnClickListener(null);
        mImageView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
        mWordView.setOnClickListener(null);
        mWordView = null;
    }

    private View mWordView;

    private View mPdfView;

    private View mImageView;

    private View mCancelView;
}
