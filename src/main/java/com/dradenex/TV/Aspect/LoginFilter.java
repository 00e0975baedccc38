/*
 * Marks methods for an around advice's login check; loginDefine 1 requires a signed-in user, the
 * default 0 requires none.
 */
package com.dradenex.TV.Aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要登录才能执行的方法，loginDefine 为 1 时要求登录
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LoginFilter {
    int loginDefine() default 0;
}
