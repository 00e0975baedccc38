/*
 * Shows an official group's service records: it fetches a room of service members, lets the user
 * pick one member, and lists the users tied to that member's records. onCreate fetches the room
 * through GroupUtils, fills the header's member list, checks the first member and calls
 * loadData(false). loadData gathers the checked member ids, queries records with the current
 * keyWord, and sends the result to setEmpData (the sorted main list) or setSeacherAdapter (search
 * results). selectUserId and selectUserName keep the last checked member between these steps, and
 * every tap on a result passes them to ChatActivity.
 */
package com.dradenex.TV.zx.activity.official

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.adapter.FriendSortAdapter
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.message.ChatActivity
import com.dradenex.TV.util.sortlist.BaseSortModel
import com.dradenex.TV.util.sortlist.SideBar
import com.dradenex.TV.util.sortlist.SortHelper
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.util.GroupUtils

/**
 * The header view holds the member list and the search box and sits on top of the pull-to-refresh
 * list; the search results go to a separate RecyclerView.
 */
class ServiceRecordActivity : BaseActivity() {

    private val mLoginUserId: String by lazy { coreManager.self.userId }
    /**
     * This one adapter instance is shared by both fetch callbacks and by loadData, and its isCheck
     * flags are the only source of the member ids sent with each query.
     */
    private val customerPwdAdapter: CustomerPwdAdapter by lazy { CustomerPwdAdapter(null) }
    /**
     * Kept as a field so that the item click listener set in setEmpData reads the most recently
     * sorted list.
     */
    private var mSortFriends: List<BaseSortModel<Friend>>? = null
    /**
     * Holds an empty room until a fetch callback replaces it with the fetched room.
     */
    var muc:MucRoom= MucRoom()
    var keyWord:String = ""
    /**
     * Overwritten in loadData for each checked member, so when several are checked the last one in
     * adapter order wins.
     */
    var selectUserId:String = ""
    var selectUserName:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_record)
        supportActionBar?.hide()
        findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.cust_jl)
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(mContext.resources.getColor(R.color.white))
        // A missing or non-type-2 room sends control to the else branch, which queries by the
        // request params.
        var mucRoom = intent.getSerializableExtra("custom") as MucRoom?
        val OfficeId = intent.getStringExtra("officialGroupId")
        // Only the else branch uses this map; the type-2 branch passes the group id directly.
        var param = java.util.HashMap<String, String>()
        param.put("OfficialGroupId",OfficeId)
        // Inflated with no parent because it is attached later as a list header.
        var headView = LayoutInflater.from(this).inflate(R.layout.head_service_record, null)
        // customer type 2 loads the sale service room by group id, others by request params
        if(mucRoom!=null&&mucRoom.customer==2){
            GroupUtils.getOfficeCustomSale(this,OfficeId, object : GroupUtils.ChangeMucRoomData {
                override fun setListMuRoom(mucRoom: MucRoom) {
                    muc=mucRoom
                    headView?.findViewById<RecyclerView>(R.id.rl_pwd)?.layoutManager = LinearLayoutManager(this@ServiceRecordActivity)
                    headView?.findViewById<RecyclerView>(R.id.rl_pwd)?.adapter = customerPwdAdapter
                    // Marks the first member as selected so the first loadData call sends at least
                    // one member id. A room with no members leaves nothing selected.
                    muc.members.firstOrNull()?.isCheck = true
                    customerPwdAdapter.setNewData(muc.members)
                    loadData(false)
                }
            })

        }else{
            GroupUtils.getOfficeCustom(this, param, object : GroupUtils.ChangeMucRoomData {
                override fun setListMuRoom(mucRoom: MucRoom) {
                    muc=mucRoom
                    headView?.findViewById<RecyclerView>(R.id.rl_pwd)?.layoutManager = LinearLayoutManager(this@ServiceRecordActivity)
                    headView?.findViewById<RecyclerView>(R.id.rl_pwd)?.adapter = customerPwdAdapter
                    muc.members.firstOrNull()?.isCheck = true
                    customerPwdAdapter.setNewData(muc.members)
                    loadData(false)
                }
            })
        }
        // Each non-empty edit triggers a new search query with the full text, not just the changed
        // characters.
        headView?.findViewById<EditText>(R.id.search_et)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(editable: Editable?) {
                // Clearing the text hides search results and resets keyWord, so later loads
                // of the main list send no keyword.
                if (!TextUtils.isEmpty(editable.toString())) {
                    keyWord = editable.toString()
                    // loadData hides the search list first; the next two lines show it again, and
                    // setSeacherAdapter fills it when results arrive.
                    loadData(true)
                    findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.record_query)
                    findViewById<RecyclerView>(R.id.rl_seacher).visibility = View.VISIBLE
                } else {
                    keyWord = ""
                    findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.cust_jl)
                    findViewById<RecyclerView>(R.id.rl_seacher).visibility = View.GONE
                }
            }
            })
        // Tapping the search row opens RecordQueryActivity and does not use the inline search box.
        headView?.findViewById<LinearLayout>(R.id.search_rl)?.setOnClickListener{
            var intent = Intent(mContext,RecordQueryActivity::class.java)
            mContext.startActivity(intent)
        }
        customerPwdAdapter.setOnItemClickListener({
            adapter, view, position ->
        })
        customerPwdAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.fl_select -> {
                    // Works as a single choice: only the tapped index stays checked, so tapping
                    // position 2 of 4 members leaves index 2 as the only checked member.
                    for (i in 0 until customerPwdAdapter.data.size) {
                        val bean = customerPwdAdapter.data[i]
                        bean.isCheck = position == i
                        customerPwdAdapter.notifyDataSetChanged()
                    }
                    // Reloads the main list for the newly chosen member and still sends any
                    // keyword left from the search box.
                    loadData(false)
                }
            }}
        findViewById<PullToRefreshListView>(R.id.pull_refresh_list).refreshableView.addHeaderView(headView)
        // A second, non-selectable add of the same header happens only when the list reports fewer
        // than two headers after the first add.
        if(findViewById<PullToRefreshListView>(R.id.pull_refresh_list).refreshableView.headerViewsCount<2){
            findViewById<PullToRefreshListView>(R.id.pull_refresh_list).refreshableView.addHeaderView(headView, null, false)
        }
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })

    }
    /**
     * Builds a fresh adapter on each call, so earlier search results are replaced rather than
     * merged.
     */
    fun setSeacherAdapter(friend: List<Friend>) {
        findViewById<RecyclerView>(R.id.rl_seacher).visibility = View.VISIBLE
        val customerSeachPwdAdapter = CustomerSeachPwdAdapter(friend)
        findViewById<RecyclerView>(R.id.rl_seacher)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_seacher)?.adapter = customerSeachPwdAdapter
        // Opens a chat with the tapped result and carries the currently selected service member
        // along.
        customerSeachPwdAdapter.setOnItemClickListener{
            adapter, view, position ->
            var intent = Intent(this@ServiceRecordActivity, ChatActivity::class.java)
            intent.putExtra("isCustom", true)
            intent.putExtra("selectUserId", selectUserId)
            intent.putExtra("userId", friend.get(position).userId)
            intent.putExtra("userName", friend.get(position).nickName)
            intent.putExtra("selectUserName", selectUserName)
            startActivity(intent)
        }
    }
    /**
     * key true routes the result to the search list, and key false routes it to the sorted main
     * list.
     */
    private fun loadData(key:Boolean) {
        // Hides the search results before every request, including main-list reloads.
        findViewById<RecyclerView>(R.id.rl_seacher).visibility = View.GONE
        var listId = java.util.ArrayList<String>()
        for (bean in customerPwdAdapter.data){
            if(bean.isCheck){
                selectUserId = bean.userId
                selectUserName = bean.nickName
                listId.add(bean.userId)
            }
        }

        // The checked ids go as a JSON array: one checked member "u1" sends ["u1"], and no checked
        // member sends [].
        GroupUtils.getActivityRecoderUser(this,  GsonUtils.toJson(listId),keyWord, object : GroupUtils.ChangeActivityFriend {
            override fun setOfficeActivityList(mFriends: List<Friend>) {
                if(key){
                    setSeacherAdapter(mFriends)
                }else{
                    setEmpData(mFriends)
                }
            }
        })
    }
    fun setEmpData(friend: List<Friend>){
        val mSourceDatas = HashMap<String, Int>()
        // Sorts the friends by showName; SortHelper also fills mSourceDatas, which is then handed
        // to the side bar.
        mSortFriends = SortHelper.toSortedModelList(friend, mSourceDatas, object : SortHelper.NameMapping<Friend> {
            override fun getName(bean: Friend): String {
                return bean.showName
            }

        })
        findViewById<SideBar>(R.id.sidebar).setExistMap(mSourceDatas)
        // A new adapter replaces the previous one on each load, so the list always shows only the
        // latest result.
        val friendSortAdapter = FriendSortAdapter(this, mSortFriends)
        findViewById<PullToRefreshListView>( R.id.pull_refresh_list).refreshableView.adapter = friendSortAdapter
        // Ends any pull-refresh indicator that is still showing once data is in place.
        findViewById<PullToRefreshListView>( R.id.pull_refresh_list).onRefreshComplete()
        findViewById<PullToRefreshListView>( R.id.pull_refresh_list).refreshableView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        var intent = Intent(this@ServiceRecordActivity, ChatActivity::class.java)
        intent.putExtra("isCustom", true)
        intent.putExtra("selectUserId", selectUserId)
        intent.putExtra("selectUserName", selectUserName)
        // Uses the row id rather than the position as the index into mSortFriends, because header
        // rows shift positions. The index is correct only while FriendSortAdapter reports each
        // row's index as its id.
        intent.putExtra("userId", mSortFriends?.get(id.toInt())?.bean?.userId)
        intent.putExtra("friend", mSortFriends?.get(id.toInt())?.bean)

        startActivity(intent)
    }
    }
    /**
     * Each row shows a member's name and a selected or unselected icon. fl_select is registered
     * for child clicks so that taps reach the listener in onCreate.
     */
    class CustomerPwdAdapter(data: List<MucRoomMember>?)
        : BaseQuickAdapter<MucRoomMember, BaseViewHolder>(R.layout.adapter_customer_service_pwd, data) {

        override fun convert(helper: BaseViewHolder, item: MucRoomMember?) {

            // A null item is drawn as unselected rather than failing.
            if(item!=null&&item.isCheck){
                helper.setBackgroundRes(R.id.iv_select,R.mipmap.crow_select)
            }else{
                helper.setBackgroundRes(R.id.iv_select,R.mipmap.crow_no_select)
            }
            helper.addOnClickListener(R.id.fl_select)
            helper.setText(R.id.tv_name, item?.nickName)
        }
    }
    /**
     * Binds friends from a search result, and a null item stops binding with a
     * NullPointerException.
     */
    class CustomerSeachPwdAdapter(data: List<Friend>)
        : BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.adpater_custom_seach_service, data) {

        override fun convert(helper: BaseViewHolder, item: Friend?) {
            Log.e("=====",item.toString())
            if (item != null) {
                // Shows the remark name when one is set and falls back to the nickname otherwise.
                helper.setText(R.id.tv_name, if (!TextUtils.isEmpty(item?.remarkName)) item?.remarkName else item?.getNickName())
                AvatarHelper.getInstance().displayUrl(AvatarHelper.getAvatarUrl(item?.getUserId(), false),
                    helper.getView<ImageView>(R.id.iv_header))
            }else{
                throw NullPointerException()
            }

        }
    }

}
