package com.dradenex.TV.ui;

/**
 * 广告详情：按 url 打开广告的网页，标题为广告名（与 H5 功能页同一个网页界面）。
 */
public class AdvertPreviewActivity extends ZaixiuActionH5Activity {
}
