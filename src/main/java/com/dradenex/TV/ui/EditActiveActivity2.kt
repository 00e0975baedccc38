/*
 * Opens the activity editor by hosting EditActiveFragment in the container activity. On the first
 * start it passes that fragment the ActivityList received through the intent.
 */
package com.dradenex.TV.ui

import android.os.Bundle

import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.zx.fragment.EditActiveFragment

class EditActiveActivity2 : ContainerActivity() {
    private var activityList: ActivityList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the extra is already present when the base class's
        // onCreate runs.
        intent.putExtra(FRAGMENT, EditActiveFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // Requires an "activityList" extra. If it is missing, the non-null cast throws.
        activityList = intent.getSerializableExtra("activityList") as ActivityList
    }

    override fun onStart() {
        super.onStart()
        // The form is the fragment's grandchild: let both levels exist, then hand the data on (once).
        val data = activityList ?: return
        // Clearing the field makes later onStart calls return early.
        activityList = null
        val fragment = mFragment.get() as EditActiveFragment
        fragment.childFragmentManager.executePendingTransactions()
        // If groupNoticeActivityFragment is null, this second flush is skipped and setData still
        // runs.
        fragment.groupNoticeActivityFragment?.childFragmentManager?.executePendingTransactions()
        fragment.setData(data)
    }
}
