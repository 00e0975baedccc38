/*
 * Hosts an EditGroupNoticeActivityFragment in fl_content for editing an activity: it reads the
 * room id from the arguments, makes the title bar white, wires the back button to finish the
 * activity and hides the right title action. setData only reaches the child once onActivityCreated
 * has created it.
 */
package com.dradenex.TV.zx.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.dradenex.TV.R
import com.dradenex.TV.bean.ActivityList

class EditActiveFragment : GroupInfoNoticeActivityFragment() {

    var groupNoticeActivityFragment: EditGroupNoticeActivityFragment? = null


    override fun onActivityCreated(savedInstanceState: Bundle?, createView: Boolean) {
        super.onActivityCreated(savedInstanceState, createView)
        if (getArguments() != null) {
            roomId = getArguments()!!.getString("roomId")
        }
        // Needs an attached context, because the !! throws when getContext() returns null.
        msTitle.setBackgroundColor(getContext()?.let { ContextCompat.getColor(it, R.color.white) }!!)
        findViewById<View>(R.id.iv_title_left).setOnClickListener(View.OnClickListener {
            getActivity()!!.finish()
        })
        val transaction: FragmentTransaction = getChildFragmentManager().beginTransaction()
        groupNoticeActivityFragment = EditGroupNoticeActivityFragment()
        val bundle = Bundle()
        bundle.putBoolean("isqrq", true)
        groupNoticeActivityFragment?.setArguments(bundle)
        transaction.replace(R.id.fl_content, groupNoticeActivityFragment!!, "GroupNoticeActivityFragment")
        // The replace is applied even if the host state has already been saved.
        transaction.commitAllowingStateLoss()

        tv_title_right.visibility = View.GONE
    }

    /**
     * Forwards to the child fragment, and does nothing while that child is still null.
     */
    fun setData(activityList: ActivityList){
        groupNoticeActivityFragment?.setData(activityList)
    }
}
