/*
 * Sets Glide's app-wide memory cache and bitmap pool sizes. At startup Glide calls applyOptions,
 * which asks MemorySizeCalculator for the device-based default sizes, scales them up and installs
 * an LRU resource cache and an LRU bitmap pool of those sizes. registerComponents adds nothing to
 * the registry.
 */
package com.dradenex.TV.base

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule

/**
 * 继承AppGlideModule，新建一个GlideModule，
 * 将MemorySizeCalculator计算的memoryCacheSize和bitmapPoolSize值，按照1.2倍设置
 */
@GlideModule
public class BaseGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Do nothing.
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // The calculator derives its defaults from the device's memory and screen, so the final
        // sizes differ between devices.
        val calculator: MemorySizeCalculator = MemorySizeCalculator.Builder(context).build()
        // The Double product is truncated by toInt, e.g. a default of 8,388,607 bytes becomes
        // 10,066,328. A product above Int.MAX_VALUE would clamp to it.
        val memoryCacheSize: Int = (1.2 * calculator.getMemoryCacheSize()).toInt()
        val bitmapPoolSize: Int = (1.2 * calculator.getBitmapPoolSize()).toInt()
        // Both values are byte limits, widened to Long for the LRU constructors.
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))
    }
}
