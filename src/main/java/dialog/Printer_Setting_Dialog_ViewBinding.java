/*
 * Connects `Printer_Setting_Dialog`'s `@BindView` fields to views found by id under a root view.
 * It routes clicks on the minus, plus, save and cancel views to the dialog's `onViewClicked`. The
 * constructor does all the lookups and listener setup at once, so the dialog's content must
 * already be set. `unbind` reverses this by nulling the fields and detaching the four click
 * listeners.
 */
package dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.photosearch.R;

public class Printer_Setting_Dialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by `unbind`; a null value means the bindings were already
     * released.
     */
    private Printer_Setting_Dialog target;

    /**
     * The four clickable views are kept here only so `unbind` can remove their listeners.
     */
    private View mLessView;

    private View mAddView;

    private View mSaveView;

    private View mCancelView;

    /**
     * Uses the dialog window's decor view as the search root, so this must run after
     * `setContentView`, or the required lookups fail.
     */
    @UiThread
    public Printer_Setting_Dialog_ViewBinding(Printer_Setting_Dialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Printer_Setting_Dialog_ViewBinding(final Printer_Setting_Dialog target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws if the id is absent or the view has another type, so a
        // layout without any of these ids fails here rather than later.
        target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
        target.mSubjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'mSubjectTv'", TextView.class);
        target.mSizeGridview = Utils.findRequiredViewAsType(source, R.id.size_gridview, "field 'mSizeGridview'", GridView.class);
        target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.degree_tv, "field 'mDegreeTv'", TextView.class);
        View view;
        // Looks the view up once, then casts and stores it and keeps it as the listener owner, so
        // the field and the click wiring share the same view instance.
        view = Utils.findRequiredView(source, R.id.less, "field 'mLess' and method 'onViewClicked'");
        target.mLess = Utils.castView(view, R.id.less, "field 'mLess'", ImageView.class);
        mLessView = view;
        // `DebouncingOnClickListener` collapses rapid repeat clicks, so a double tap on minus or
        // plus changes the count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onViewClicked'");
        target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", ImageView.class);
        mAddView = view;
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

        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        mCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The remaining three fields are bound after the clickable views; their order does not
        // matter because each lookup is independent.
        target.mTimeSetting = Utils.findRequiredViewAsType(source, R.id.time_setting, "field 'mTimeSetting'", TextView.class);
        target.mTimeGridview = Utils.findRequiredViewAsType(source, R.id.time_gridview, "field 'mTimeGridview'", GridView.class);
        target.mEffectGridview = Utils.findRequiredViewAsType(source, R.id.effect_gridview, "field 'mEffectGridview'", GridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Printer_Setting_Dialog target = this.target;
        // A second `unbind` call throws instead of silently passing, since `target` is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mState = null;
        target.mSubjectTv = null;
        target.mSizeGridview = null;
        target.mDegreeTv = null;
        target.mLess = null;
        target.mNumber = null;
        target.mAdd = null;
        target.mSave = null;
        target.mCancel = null;
        target.mTimeSetting = null;
        target.mTimeGridview = null;
        target.mEffectGridview = null;

        // Detaching the listeners drops their references to the dialog, which otherwise stay
        // reachable from the views.
        mLessView.setOnClickListener(null);
        mLessView = null;
        mAddView.setOnClickListener(null);
        mAddView = null;
        mSaveView.setOnClickListener(null);
        mSaveView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
    }
}
