/*
 * Shows a paged, searchable list of group rooms, with a popup that switches sort mode and a
 * pull-to-refresh layout for reloading and paging. Every user action updates the shared sort,
 * keyWord and pageIndex fields and then calls requestData, which builds the query map for
 * GroupUtils.searchAllGroup. The callback replaces the adapter contents for page 0 and appends for
 * later pages, so any action that changes the filter must reset pageIndex to 0 first.
 */
package com.dradenex.TV.zx.activity.official

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.ScreenUtil
import com.dradenex.TV.util.sortlist.BaseSortModel
import com.dradenex.TV.view.SearchTitleView
import com.dradenex.TV.zx.adapter.RVSquareRightAdapter
import com.dradenex.TV.zx.dialog.OfficialAllPopupWindow
import com.dradenex.TV.zx.util.GroupUtils

import kotlinx.android.synthetic.main.activity_all_official.*

/**
 * 所有公众号列表
 */
class AllOfficialActivity : BaseActivity() {

    var mAdapter: RVSquareRightAdapter? = null
    // A value of 1 shows the first sort label and any other value shows the second; 0 leaves the
    // sort key out of the request.
    var sort = 1
    var keyWord = ""
    // Zero-based page number, reset to 0 whenever the keyword or sort changes so results replace
    // the list instead of appending.
    var pageIndex = 0
    var size = 20
    private var mSortFriends: MutableList<BaseSortModel<MucRoom>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_official)
        supportActionBar?.hide()
        ms_title.setBackgroundResource(R.mipmap.me_top_bg)
        mSortFriends = mutableListOf()

        rl_content.layoutManager = LinearLayoutManager(this)
        mAdapter = RVSquareRightAdapter(null)
        rl_content.adapter = mAdapter

        search_view.setSearchTitleListener(object : SearchTitleView.OnSearchTitleListener{
            override fun onTitleLeftClick(v: View?) {
                finish()
            }

            override fun onTitleRightClick(etSearch: EditText?) {
                // A tap while the search box is visible hides it, clears the keyword and reloads
                // page 0; otherwise the tap only shows the box.
                if (etSearch!= null && etSearch!!.visibility == View.VISIBLE) {
                    etSearch!!.setText("")
                    etSearch!!.visibility = View.GONE
                    etSearch!!.setText("")
                    keyWord = ""
                    pageIndex = 0
                    requestData(sort, keyWord, pageIndex, size)
                } else if (etSearch!= null) {
                    etSearch!!.visibility = View.VISIBLE
                }
            }

            override fun onTitleRightAddClick(v: View?) {
                CreateOfficialActivity.start(this@AllOfficialActivity)
            }

            override fun afterTextChanged(editable: Editable?) {
                if(TextUtils.isEmpty(editable.toString())) {
                    keyWord = ""
                } else {
                    keyWord = editable.toString()
                }
                // Each text change restarts from page 0 with the new keyword.
                pageIndex = 0
                requestData(sort, keyWord, pageIndex, size)
            }
        })

        tv_all_official.setOnClickListener {
            val popupWindow = OfficialAllPopupWindow(mContext, sort, object : OfficialAllPopupWindow.SelectCartTypeInterface {
                override fun onSelectTypeInterface(type: Int) {
                    sort = type
                    if (sort == 1) {
                        tv_all_official.text = mContext.getString(R.string.this_hydpx)
                    } else {
                        tv_all_official.text = mContext.getString(R.string.this_rqdx)
                    }
                    pageIndex = 0
                    requestData(sort, keyWord, pageIndex, size)
                }
            })

            // Both dp values become pixels and are passed negated, shifting the popup 25dp left
            // and 30dp up from its anchor.
            val x: Int = ScreenUtil.dip2px(mContext, 30f)
            val y: Int = ScreenUtil.dip2px(mContext, 25f)
            popupWindow.showAsDropDown(tv_all_official, -y, -x, Gravity.CENTER)
        }

        srt_list.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advancing first means the next call asks for page 1 with pageSize 20, and
                // because pageIndex is above 0 its result is appended.
                pageIndex++
                requestData(sort, keyWord, pageIndex, size)
                // The indicators close as soon as the request is issued, without waiting for the
                // callback.
                srt_list.finishRefresh()
                srt_list.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 0
                requestData(sort, keyWord, pageIndex, size)
                srt_list.finishRefresh()
                srt_list.finishLoadMore()
            }
        })
        // Initial load uses sort 1, an empty keyword, page 0 and size 20.
        requestData(sort, keyWord, pageIndex, size)
    }

    fun requestData(sort: Int, keyword: String?, pageIndex: Int, pageSize: Int) {
        val map = HashMap<String, String>()
        // A null or empty keyword is left out of the map rather than sent empty.
        if (!TextUtils.isEmpty(keyword) && keyword != null) {
            map.put("keyword", keyword)
        }
        if (sort != 0) {
            map.put("sort", sort.toString())
        }
        map.put("pageIndex", pageIndex.toString())
        map.put("pageSize", pageSize.toString())

        GroupUtils.searchAllGroup(this, map, object: GroupUtils.ChangeData {
            override fun setListMuRoom(listData: MutableList<MucRoom>?) {
                // This is the pageIndex parameter captured at call time, so later changes to the
                // field do not affect how this response is merged.
                if(pageIndex > 0) {
                    mAdapter?.addData(listData)
                } else {
                    mAdapter?.setNewData(listData)
                }
            }
        })
    }

}
