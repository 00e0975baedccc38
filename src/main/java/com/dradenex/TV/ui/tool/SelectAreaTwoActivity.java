package com.dradenex.TV.ui.tool;

/**
 * 活动列表的城市选择，与 SelectAreaActivity 相同（同样的 extras 与返回值）。
 */
public class SelectAreaTwoActivity extends SelectAreaActivity {
}
