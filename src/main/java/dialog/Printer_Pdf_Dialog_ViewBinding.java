/*
 * Connects Printer_Pdf_Dialog's thirteen annotated views to its fields and disconnects them on
 * unbind. Views that only need a field are found and cast in one findRequiredViewAsType call. The
 * four clickable views (save, cancel, customize_text, input_loop) are also stored here and given
 * debounced listeners that forward to onViewClicked. Any id that is missing from the layout, or of
 * the wrong type, throws during construction with the field name in the message.
 */
package dialog;

import android.view.View;
import android.widget.GridView;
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
import com.weigan.loopview.LoopView;

public class Printer_Pdf_Dialog_ViewBinding implements Unbinder {
    private Printer_Pdf_Dialog target;

    @UiThread
    public Printer_Pdf_Dialog_ViewBinding(Printer_Pdf_Dialog target) {
        // Uses the decor view as the search root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Printer_Pdf_Dialog_ViewBinding(final Printer_Pdf_Dialog target, View source) {
        this.target = target;

        View view;
        // The radio buttons, radio group, wheels, wheel container and grid get no listener here.
        // The dialog attaches its own listeners to the group, wheels and grid in onCreate after
        // binding.
        target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.degree_tv, "field 'mDegreeTv'", TextView.class);
        target.mPrintThis = Utils.findRequiredViewAsType(source, R.id.print_this, "field 'mPrintThis'", RadioButton.class);
        target.mPrintAll = Utils.findRequiredViewAsType(source, R.id.print_all, "field 'mPrintAll'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
        target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
        mSaveView = view;
        // The debounced wrapper drops a click that arrives while an earlier one is still pending,
        // so a double tap on save reports the selection only once.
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
        target.mPrintRadiogroup = Utils.findRequiredViewAsType(source, R.id.print_radiogroup, "field 'mPrintRadiogroup'", RadioGroup.class);
        target.mCustomize = Utils.findRequiredViewAsType(source, R.id.customize, "field 'mCustomize'", RadioButton.class);
        target.mLoopViewStart = Utils.findRequiredViewAsType(source, R.id.loopView_start, "field 'mLoopViewStart'", LoopView.class);
        target.mLoopViewEnd = Utils.findRequiredViewAsType(source, R.id.loopView_end, "field 'mLoopViewEnd'", LoopView.class);
        target.mLoopLl = Utils.findRequiredViewAsType(source, R.id.loop_ll, "field 'mLoopLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.customize_text, "field 'mCustomizeText' and method 'onViewClicked'");
        target.mCustomizeText = Utils.castView(view, R.id.customize_text, "field 'mCustomizeText'", TextView.class);
        mCustomizeTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.input_loop, "field 'mInputLoop' and method 'onViewClicked'");
        target.mInputLoop = Utils.castView(view, R.id.input_loop, "field 'mInputLoop'", TextView.class);
        mInputLoopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEffectGridview = Utils.findRequiredViewAsType(source, R.id.effect_gridview, "field 'mEffectGridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Printer_Pdf_Dialog target = this.target;
        // Clearing target first makes a repeated unbind throw instead of touching the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen fields are set to null, but only the four views that were given listeners
        // need those listeners removed.
        target.mDegreeTv = null;
        target.mPrintThis = null;
        target.mPrintAll = null;
        target.mSave = null;
        target.mCancel = null;
        target.mPrintRadiogroup = null;
        target.mCustomize = null;
        target.mLoopViewStart = null;
        target.mLoopViewEnd = null;
        target.mLoopLl = null;
        target.mCustomizeText = null;
        target.mInputLoop = null;
        target.mEffectGridview = null;

        mSaveView.setOnClickListener(null);
        mSaveView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
        mCustomizeTextView.setOnClickListener(null);
        mCustomizeTextView = null;
        mInputLoopView.setOnClickListener(null);
        mInputLoopView = null;
    }

    /**
     * Kept only so that unbind can detach the listener set on this view.
     */
    private View mSaveView;

    private View mCancelView;

    private View mCustomizeTextView;

    private View mInputLoopView;
}
