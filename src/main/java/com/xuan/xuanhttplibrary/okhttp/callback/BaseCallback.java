package com.xuan.xuanhttplibrary.okhttp.callback;

import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import okhttp3.Call;

/**
 * Callback for a reply whose data is one T; both methods run on the main thread.
 */
public abstract class BaseCallback<T> extends AbstractCallback<T, ObjectResult<T>> {

    public BaseCallback(Class<?> clazz) {
        super(clazz);
    }

    public BaseCallback() {
        super(null);
    }

    @Override
    public abstract void onResponse(ObjectResult<T> result);

    @Override
    public abstract void onError(Call call, Exception e);

    @SuppressWarnings("unchecked")
    @Override
    protected ObjectResult<T> newResult(Object data) {
        ObjectResult<T> result = new ObjectResult<>();
        result.setData((T) convert(data, mClazz));
        return result;
    }
}
