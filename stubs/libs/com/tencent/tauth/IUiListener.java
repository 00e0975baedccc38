// Stand-in for the QQ Open SDK: outcome of a QQ login/share request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
