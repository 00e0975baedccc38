/*
 * Declares an EasyFragment subclass that overrides its layout-id and activity-created hooks.
 */
package com.dradenex.TV.zx.activity.official

import android.os.Bundle

import com.dradenex.TV.ui.base.EasyFragment

class OfficalGroupFrag : EasyFragment(){
    override fun inflateLayoutId(): Int {
        TODO("not implemented")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?, createView: Boolean) {
        TODO("not implemented")
    }

}
