// Stand-in for Fresco's SimpleDraweeView: a plain ImageView; setImageURI shows local (file/content/resource) images only, remote URLs leave it empty.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        super.setImageURI("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? null : uri);
    }
}
