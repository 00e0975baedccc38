// Stand-in for FlycoDialog 1.3.x API: a BaseDialog whose content is onCreatePopupView().
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    public BasePopup(Context context) {
        super(context);
    }

    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }
}
