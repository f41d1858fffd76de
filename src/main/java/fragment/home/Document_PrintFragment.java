/*
 * Screen that opens the system picker for a pdf, Word or text document and shows the picked file
 * in PdfFragment. A tap on select_file starts the picker with the SELECT_DOCUMENT request code.
 * onActivityResult turns the returned uri into a path through getPath.getPath and, if that gives
 * one, puts PdfFragment on top of this screen. The back icon and a swipe from the left edge both
 * leave the screen.
 */
package fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.blelibrary.Logger;
import com.cp.photosearch.R;
import com.cp.photosearch.getPath;

import fragment.BaseBackFragment;

/**
 * 文档打印: lets the user pick a pdf, doc, docx or txt file with the system picker and opens it in
 * PdfFragment.
 */
public class Document_PrintFragment extends BaseBackFragment {
    private static final String TAG = Document_PrintFragment.class.getSimpleName();
    /** Request code of the file picker, matched in onActivityResult. */
    public static final int SELECT_DOCUMENT = 103;
    /** The types PdfFragment opens: pdf, doc, docx, txt. */
    static final String[] MIME_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "text/plain"};

    public static Document_PrintFragment newInstance() {
        Bundle args = new Bundle();
        Document_PrintFragment fragment = new Document_PrintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.document_print_fragment, container, false);
        view.findViewById(R.id.ic_left).setOnClickListener(v -> _mActivity.onBackPressedSupport());
        view.findViewById(R.id.select_file).setOnClickListener(v -> openFile());
        return attachToSwipeBack(view);
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        // The picker is started from the fragment, so its result arrives in this fragment's
        // onActivityResult with the same request code.
        startActivityForResult(intent, SELECT_DOCUMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request's result or a missing intent does nothing.
        if (requestCode == SELECT_DOCUMENT && resultCode == Activity.RESULT_OK && data != null) {
            String path = getPath.getPath(_mActivity, data.getData());
            Logger.i(TAG, "path:" + path);
            // A null path (no uri, or a failed copy) opens nothing; the value has already been
            // logged above.
            if (path != null) {
                start(PdfFragment.newInstance(path));
            }
        }
    }
}
