/*
 * Fragment whose setData passes activity data to the inherited view holder only when webUrl is
 * non-null and non-empty.
 */
package com.dradenex.TV.zx.fragment

import com.dradenex.TV.bean.ActivityList

class EditGroupNoticeActivityFragment: GroupNoticeActivityFragment("") {

    fun setData(activityList: ActivityList){
        val webUrl = activityList.webUrl
        if(webUrl != null && webUrl.isNotEmpty()){
            customViewHolderFragment.setData(activityList)
        }
    }
}
