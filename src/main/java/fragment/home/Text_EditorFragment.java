package fragment.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.blelibrary.ToastUtils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;

import fragment.BaseBackFragment;

import util.AppUtil;

/**
 * Text editor (文字编辑): a text field; 打印 turns the whole text area into a picture and opens the
 * print screen with it (type 2, plain print), as the OCR screen prints its result.
 */
public class Text_EditorFragment extends BaseBackFragment {

    private ScrollView mContentScr;
    private EditText mEditText;

    public static Text_EditorFragment newInstance() {
        Bundle args = new Bundle();
        Text_EditorFragment fragment = new Text_EditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_editor_fragment, container, false);
        mContentScr = view.findViewById(R.id.content_scr);
        mEditText = view.findViewById(R.id.edit_text);
        view.findViewById(R.id.ic_left).setOnClickListener(v -> {
            hideSoftInput();
            _mActivity.onBackPressedSupport();
        });
        view.findViewById(R.id.print).setOnClickListener(v -> print());
        return attachToSwipeBack(view);
    }

    private void print() {
        hideSoftInput();
        if (TextUtils.isEmpty(mEditText.getText())) {
            ToastUtils.longToast(_mActivity, "请输入要打印的文字");
            return;
        }
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.setBitmap(getBitmapByView(mContentScr));
        bitmapInfo.setType(2);
        bitmapInfo.setByFloyd(AppUtil.NO_BYFLOYD);
        start(Gesture_Fragment.newInstance(bitmapInfo));
    }

    /** The scroll view's content (all of it, scrolled out or not) on white, without the cursor. */
    private Bitmap getBitmapByView(ScrollView scrollView) {
        View content = scrollView.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), content.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mEditText.setCursorVisible(false);
        content.draw(canvas);
        mEditText.setCursorVisible(true);
        return bitmap;
    }
}
