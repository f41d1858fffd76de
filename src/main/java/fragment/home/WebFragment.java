package fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.photosearch.R;

import fragment.BaseBackFragment;

/**
 * A bundled page with a title bar: type 1 shows assets/web1.html (使用说明), type 2
 * assets/web2.html (常见问题). The back icon returns.
 */
public class WebFragment extends BaseBackFragment {
    private static final String TYPE = "type";

    private WebView mWebView;

    public static WebFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_fragment, container, false);
        int type = getArguments().getInt(TYPE, 1);
        ((TextView) view.findViewById(R.id.title_text)).setText(type == 2 ? R.string.home_web2 : R.string.home_web1);
        view.findViewById(R.id.ic_left).setOnClickListener(v -> _mActivity.onBackPressedSupport());
        mWebView = view.findViewById(R.id.web_view);
        // Links of the page open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("file:///android_asset/web" + type + ".html");
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
