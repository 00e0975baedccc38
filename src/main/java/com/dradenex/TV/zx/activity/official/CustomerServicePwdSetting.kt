/*
 * Shows the members of an official group as a checklist so the user can pick some or all of them,
 * then opens CustomerServicePwdSet with the picked list. onCreate reads the group id, the isMain
 * flag and an optional MucRoom from the intent. It loads the room through one of two GroupUtils
 * calls and fills the shared list, which the adapter displays. Selection lives in each member's
 * isCheck flag, which the row clicks, the select-all title and the OK button all read or change.
 * The screen subscribes to EventBus and closes itself when an event with code 1 arrives.
 */
package com.dradenex.TV.zx.activity.official

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.bar.OnTitleBarListener
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.zx.bean.EventBaseBean
import com.dradenex.TV.zx.util.GroupUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import kotlinx.android.synthetic.main.activity_custom_pwd_setting.*

import java.io.Serializable

class CustomerServicePwdSetting : BaseActivity() {
    /**
     * Members shown on screen. In the isMain case this field is replaced by the room's own members
     * list.
     */
    var list = java.util.ArrayList<MucRoomMember>()

    /**
     * Flips on every right-title tap. Single-row taps do not update it, so it can disagree with
     * the rows' actual check state.
     */
    var isAll = false
    var mucRoom = MucRoom()


    /**
     * Created with no data. It is filled by setNewData once the room has loaded.
     */
    private val customerPwdAdapter by lazy { CustomerPwdAdapter(null) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_pwd_setting)
        supportActionBar?.hide()
        tb_title.setTitle(getString(R.string.pwd_setting))
        tb_title.setRightTitle("全选")

        ms_title.setBackgroundColor(mContext!!.resources.getColor(R.color.white))
        // The check matters because greenrobot EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        val officialGroupId = intent.getStringExtra("officialGroupId")
        val isMain = intent.getBooleanExtra("isMain", false)
        val commercial = intent.getSerializableExtra("custom") as MucRoom?

        val map = hashMapOf<String, String>()
        map["OfficialGroupId"] = officialGroupId
        rl_list.layoutManager = LinearLayoutManager(this)
        rl_list.adapter = customerPwdAdapter
        // A customer value of 2 selects the sale lookup by group id. Any other value, or a missing
        // "custom" extra, falls back to the map-based lookup.
        if (commercial != null && commercial.customer == 2) {
            GroupUtils.getOfficeCustomSale(this, officialGroupId, object : GroupUtils.ChangeMucRoomData {
                override fun setListMuRoom(mucRoom: MucRoom?) {
                    // Replaced with the loaded room. A null callback argument throws here.
                    this@CustomerServicePwdSetting.mucRoom = mucRoom!!
                    if (!isMain) {
                        // Finds the current user among the members, then stops. Example: with [A
                        // (self, role 1), B, C] the list gets A, B and C. If self has role 3, the
                        // list gets only A. If self is absent, the list stays empty.
                        for (friend in mucRoom.members) {
                            if (friend.userId == coreManager.self.userId) {
                                if (friend.role == 1) {
                                    list.addAll(mucRoom.members)
                                } else {
                                    list.add(friend)
                                }
                                break
                            }
                        }
                        customerPwdAdapter.setNewData(list)
                    } else {
                        // For the main entry, every member is shown without filtering.
                        list = mucRoom.members as java.util.ArrayList<MucRoomMember>
                        customerPwdAdapter.setNewData(list)
                    }
                }
            })
        } else {
            GroupUtils.getOfficeCustom(this, map, object : GroupUtils.ChangeMucRoomData {
                override fun setListMuRoom(mucRoom: MucRoom?) {
                    this@CustomerServicePwdSetting.mucRoom = mucRoom!!
                    if (!isMain) {
                        // Uses the same self/role filtering as the sale branch above.
                        for (friend in mucRoom.members) {
                            if (friend.userId == coreManager.self.userId) {
                                if (friend.role == 1) {
                                    list.addAll(mucRoom.members)
                                } else {
                                    list.add(friend)
                                }
                                break
                            }
                        }
                        customerPwdAdapter.setNewData(list)
                    } else {
                        list = mucRoom.members as java.util.ArrayList<MucRoomMember>
                        customerPwdAdapter.setNewData(list)
                    }
                }
            })
        }


        customerPwdAdapter.setOnItemClickListener { adapter, view, postition -> }
        // Flips list[i], so adapter positions must match list order. The OK button is enabled
        // while at least one member is checked. Example: check one of two members and it is
        // enabled; uncheck it and it is disabled again.
        customerPwdAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view?.id == R.id.fl_select) {
                list[i].isCheck = !list[i].isCheck
                customerPwdAdapter.notifyDataSetChanged()
                var isEable = false
                list.forEach {
                    if (it.isCheck) {
                        isEable = true
                    }
                }
                btn_ok_cutsom.isEnabled = isEable
            }

        }

        tb_title.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            // Sets every member to the new isAll value. The first tap checks all and enables OK;
            // the next tap clears all and disables it.
            override fun onRightClick(v: View?) {
                isAll = !isAll
                list.forEach {
                    it.isCheck = isAll
                }
                btn_ok_cutsom.isEnabled = isAll
                customerPwdAdapter.notifyDataSetChanged()
            }
        })
        btn_ok_cutsom.setOnClickListener {
            var intent = Intent(mContext, CustomerServicePwdSet::class.java)
            intent.putExtra("officialGroupId", officialGroupId)
            // Sends the whole list, unchecked members included, each carrying its isCheck flag.
            intent.putExtra("list", list as Serializable)
            mContext.startActivity(intent)
        }
    }


    /**
     * Delivered on the main thread, so calling finish() here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun helloEventBus(event: EventBaseBean) {
        if (event.code == 1) {
            finish()
        }
    }


    /**
     * Each row shows the nickname and a selected or unselected icon based on isCheck. It registers
     * fl_select so its taps reach the activity's child-click listener.
     */
    class CustomerPwdAdapter(data: List<MucRoomMember>?) : BaseQuickAdapter<MucRoomMember, BaseViewHolder>(R.layout.adapter_customer_service_pwd, data) {
        override fun convert(baseViewHolder: BaseViewHolder, friend: MucRoomMember?) {
            baseViewHolder.setText(R.id.tv_name_customer, friend?.nickName)
            if (friend != null && friend.isCheck)
                baseViewHolder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select)
            else
                baseViewHolder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select)

            baseViewHolder.addOnClickListener(R.id.fl_select)

        }

        /**
         * Ignores position and refreshes every row.
         */
        fun setDataSelect(position: Int) {
            notifyDataSetChanged()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
