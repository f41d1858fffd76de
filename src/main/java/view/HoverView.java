package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel inside a {@link HoverViewContainer} that rests in one of three places: CLOSE (hidden
 * below the container), HOVER (its upper half shows in the lower half of the container) and FILL
 * (covers the container). It starts closed. The user drags it between them; code moves it with
 * changeState. Each change of state goes to HoverViewContainer's changeStateCallback.
 */
public class HoverView extends FrameLayout {

    private ViewState mState = ViewState.CLOSE;

    public HoverView(Context context) {
        this(context, null);
    }

    public HoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewState getState() {
        return mState;
    }

    /**
     * Moves the panel to the place of the state. The callback hears of it only when the state is
     * another than before.
     */
    public void changeState(ViewState state) {
        ViewState old = mState;
        mState = state;
        if (getParent() instanceof HoverViewContainer) {
            ((HoverViewContainer) getParent()).moveTo(this, state);
        }
        if (old != state) {
            HoverViewContainer.dispatchChangeState(state);
        }
    }
}
