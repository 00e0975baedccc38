// Stand-in for BGAQRCode's core: the scan frame over the camera preview (a plain View here; no tip text or scan line is drawn).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    public ScanBoxView(Context context) {
        super(context);
    }

    public void setShowTipTextAsSingleLine(boolean showTipTextAsSingleLine) {
    }

    public void setScanLineColor(int scanLineColor) {
    }
}
