package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * What HttpUtils needs from a callback: turn the reply text into a result, and the two outcomes.
 * The element class comes from the constructor or, when none is given, from the subclass's type
 * argument (new BaseCallback<User>() {} gives User).
 */
public abstract class AbstractCallback<T, R extends Result> {
    protected Class<T> mClazz;

    // any class is taken (callers sometimes name another class than the type argument)
    @SuppressWarnings("unchecked")
    protected AbstractCallback(Class<?> clazz) {
        mClazz = clazz != null ? (Class<T>) clazz : typeArgument(getClass());
    }

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);

    /** Parses the reply text (runs on the network thread). */
    public R parse(String body) {
        JSONObject root = JSON.parseObject(body);
        R result = newResult(root.get("data"));
        result.setResultCode(root.getIntValue("resultCode"));
        result.setResultMsg(root.getString("resultMsg"));
        result.setCurrentTime(root.getLongValue("currentTime"));
        return result;
    }

    protected abstract R newResult(Object data);

    @SuppressWarnings("unchecked")
    protected Object convert(Object raw, Class<?> clazz) {
        if (raw == null || clazz == Void.class) {
            return null;
        }
        if (clazz == null || clazz == Object.class || clazz.isInstance(raw) && !(raw instanceof JSONObject)) {
            return raw;
        }
        if (clazz == String.class) {
            // an object or array read as String keeps its JSON text
            return raw instanceof String ? raw : JSON.toJSONString(raw);
        }
        if (clazz == JSONObject.class) {
            return raw instanceof JSONObject ? raw : JSON.parseObject(JSON.toJSONString(raw));
        }
        return JSON.parseObject(JSON.toJSONString(raw), clazz);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> typeArgument(Class<?> c) {
        while (c != null && c != AbstractCallback.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
