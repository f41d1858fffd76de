// Stand-in for the MathView library (io.github.kexanie.library, not served here): a WebView that
// shows the HTML it is given, written from its callers in this project (SearchQuesFragment). It
// shows the HTML as it is; formulas are not typeset.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows the HTML given with {@link #setText} as a page of its own.
 */
public class MathView extends WebView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows html (a fragment of a page body). */
    public void setText(String html) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
