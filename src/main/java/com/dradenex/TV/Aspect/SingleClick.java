/*
 * Runtime-retained method annotation holding a repeat-click window in milliseconds, 1000 by
 * default; nothing here enforces that window.
 */
package com.dradenex.TV.Aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    /**
     * 多长时间内禁止重复点击
     * 默认时间为1s
     * 以毫秒为单位
     */
    long value() default 1000;
}
