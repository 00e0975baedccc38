/*
 * Click listener that passes whatever the shared Ref cell holds to FileUtil.downLoadFile when the
 * view is tapped.
 */
package com.dradenex.TV.zx.activity.official

import android.view.View
import com.dradenex.TV.ui.mucfile.bean.MucFileBean
import com.dradenex.TV.util.FileUtil
import kotlin.jvm.internal.Ref

internal class DownloadClickListener(private val data:  Ref.ObjectRef<Any>): View.OnClickListener{
    override fun onClick(v: View) {
        // The element is read at click time, so the latest value wins; null passes the cast, a
        // non-MucFileBean throws ClassCastException.
        FileUtil.downLoadFile(data.element as MucFileBean?)
    }

}
