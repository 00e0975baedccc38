package com.xuan.xuanhttplibrary.okhttp.callback;

import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import okhttp3.Call;

/**
 * List callback without a class: the items are the reply's JSONObjects, unless the subclass
 * names a concrete type argument.
 */
public abstract class ListCallback1<T> extends ListCallback<T> {

    public ListCallback1() {
        super();
    }

    @Override
    public abstract void onResponse(ArrayResult<T> result);

    @Override
    public abstract void onError(Call call, Exception e);
}
