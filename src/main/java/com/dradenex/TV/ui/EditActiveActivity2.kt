package com.dradenex.TV.ui

import android.os.Bundle

import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.zx.fragment.EditActiveFragment

class EditActiveActivity2 : ContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(FRAGMENT, EditActiveFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // The extra must be present and an ActivityList, or this cast throws before the fragment
        // gets data.
        val activityList: ActivityList = intent.getSerializableExtra("activityList") as ActivityList
        (mFragment.get() as EditActiveFragment).setData(activityList)
    }
}
