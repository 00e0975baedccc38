/*
 * The two picking modes; PhotoPickerActivity compares the mode's ordinal passed in the intent.
 */
package com.dradenex.TV.view.photopicker;

/**
 * 图片选择方式：单选或多选。
 */
public enum SelectModel {
    SINGLE, MULTI
}
