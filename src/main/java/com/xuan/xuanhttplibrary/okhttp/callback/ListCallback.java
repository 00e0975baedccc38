package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Callback for a reply whose data is a list of T; both methods run on the main thread.
 */
public abstract class ListCallback<T> extends AbstractCallback<T, ArrayResult<T>> {

    public ListCallback(Class<?> clazz) {
        super(clazz);
    }

    public ListCallback() {
        super(null);
    }

    @Override
    public abstract void onResponse(ArrayResult<T> result);

    @Override
    public abstract void onError(Call call, Exception e);

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayResult<T> newResult(Object data) {
        ArrayResult<T> result = new ArrayResult<>();
        List<T> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            // without a known class the items stay JSONObject
            Class<?> itemClass = mClazz != null ? mClazz : JSONObject.class;
            for (Object item : (JSONArray) data) {
                list.add((T) convert(item, itemClass));
            }
        } else if (data != null) {
            list.add((T) convert(data, mClazz != null ? mClazz : JSONObject.class));
        }
        result.setData(list);
        return result;
    }
}
