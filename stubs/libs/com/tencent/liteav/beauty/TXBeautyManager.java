// Stand-in for Tencent LiteAV: the beauty-filter manager type (no filters here).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
}
