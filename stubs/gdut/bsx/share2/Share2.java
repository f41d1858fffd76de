// Stand-in for the Share2 library (gdut.bsx.share2, not served here): shares a file through the
// system share chooser, written from its callers in this project (Text_PrintingFragment).
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * One share of a file: {@link #shareBySystem()} opens the system chooser
 * (Intent.createChooser with the title) for an ACTION_SEND of the file uri
 * (EXTRA_STREAM, the content type, read permission granted to the chosen app).
 */
public class Share2 {

    private final Activity mActivity;
    private final String mContentType;
    private final Uri mShareFileUri;
    private final String mTitle;

    private Share2(Builder builder) {
        mActivity = builder.mActivity;
        mContentType = builder.mContentType;
        mShareFileUri = builder.mShareFileUri;
        mTitle = builder.mTitle;
    }

    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mContentType);
        send.putExtra(Intent.EXTRA_STREAM, mShareFileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(send, mTitle));
    }

    public static class Builder {

        private final Activity mActivity;
        private String mContentType;
        private Uri mShareFileUri;
        private String mTitle;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        // MIME type of what is shared: "image/*" for a picture, "*/*" for any file.
        public Builder setContentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            mShareFileUri = shareFileUri;
            return this;
        }

        /** Title of the chooser. */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
