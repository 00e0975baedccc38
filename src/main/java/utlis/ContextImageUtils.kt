/*
 * Context extensions for converting between dp and px by screen density, and for reading this
 * app's version name and code.
 */
package utlis

import android.content.Context

/**
 * For example, 1.5dp at density 2.0 gives 3px.
 */
fun Context.dpToPx(dp:Float):Int=Math.round(dp*resources.displayMetrics.density)

fun Context.pxToDp(px: Int): Float = px / resources.displayMetrics.density


fun Context.getAppVersionName(): String? =
    this.packageManager.getPackageInfo(this.packageName, 0).versionName

fun Context.getAppVersionCode():Int =
    this.packageManager.getPackageInfo(this.packageName, 0).versionCode
