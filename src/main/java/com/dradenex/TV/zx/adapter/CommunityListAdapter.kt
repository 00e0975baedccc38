/*
 * Multi-type list adapter for RoomInfo rows that maps four view types to layouts and fills in only
 * the title text for types 1 and 3.
 */
package com.dradenex.TV.zx.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradenex.TV.R
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo

class CommunityListAdapter(data: MutableList<RoomInfo>?) : BaseMultiItemQuickAdapter<RoomInfo, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.adapter_group_community_title)
        addItemType(2, R.layout.adapter_official_group)
        addItemType(3, R.layout.adapter_group_community_title)
        addItemType(4, R.layout.adapter_community_adapter)
    }

    /**
     * Types 1 and 3 share the title layout and get the same fixed title text; types 2 and 4
     * inflate their layouts but bind no data here.
     */
    override fun convert(helper: BaseViewHolder?, item: RoomInfo?) {
        when(helper?.itemViewType){
            1 -> {
                helper.setText(R.id.tv_group_name_title, "官群")
            }
            2 -> {

            }
            3 -> {
                helper.setText(R.id.tv_group_name_title, "官群")
            }
            4 -> {
            }
        }

    }

}
