// Stand-in for Google Play services' PlusShare (play-services-plus), which no reachable registry
// serves: the builder makes the plain share intent that the Google+ app receives.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            this.contentUrl = uri;
            return this;
        }

        /**
         * The text followed by the content url, as the intent's EXTRA_TEXT.
         */
        public Intent getIntent() {
            StringBuilder body = new StringBuilder();
            if (text != null) {
                body.append(text);
            }
            if (contentUrl != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(contentUrl.toString());
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            return intent;
        }
    }
}
