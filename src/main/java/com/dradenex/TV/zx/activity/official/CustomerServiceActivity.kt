/*
 * Shows the current user's message history with the customer service account as a list, and
 * appends new notices from that account while the screen is open. The activity loads the stored
 * messages once, when the adapter is first created, and hands that same list to the adapter. It
 * registers as a chat listener in onCreate and unregisters in onDestroy. The adapter turns the
 * service account's notices of types 954 and 955 into text with a tappable link that opens another
 * screen and closes this one.
 */
package com.dradenex.TV.zx.activity.official

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.ChatMessage
import com.dradenex.TV.db.dao.ChatMessageDao
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.message.multi.AddContactsActivity
import com.dradenex.TV.util.ForegroundUtil
import com.dradenex.TV.util.PreferenceUtils
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.util.UiUtils
import com.dradenex.TV.xmpp.ListenerManager
import com.dradenex.TV.xmpp.listener.ChatMessageListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_customer_service.*

import org.json.JSONObject

class CustomerServiceActivity : BaseActivity(), ChatMessageListener {

    /**
     * Replaced when the adapter is built, so later appends in onNewMessage change the adapter's
     * backing data.
     */
    var list = ArrayList<ChatMessage>()

    // Messages exchanged with the customer service account "10000", oldest first
    private val customerAdapter: CustomerAdapter by lazy {
        // Loads the stored messages between the logged-in user and "10000", passing 0.0 as the
        // time argument, and casts the DAO result to ArrayList.
        list = ChatMessageDao.getInstance().searchMessagesByTimeTpye(coreManager.self.userId, "10000", 0.0) as ArrayList<ChatMessage>
        // Reversed in place, so the adapter and the list field keep sharing one instance.
        list.reverse()
        CustomerAdapter(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        supportActionBar?.hide()
        // Paired with the removal in onDestroy, so the listener manager drops this activity when
        // the screen is destroyed.
        ListenerManager.getInstance().addChatMessageListener(this)
        ll_group_gq.visibility = View.GONE
        mergerStatus.setBackgroundResource(R.mipmap.me_top_bg)
        tv_title_center.text = getString(R.string.customer_service_name)
        rlv_list.layoutManager = LinearLayoutManager(this)
        rlv_list.adapter = customerAdapter
        // Scrolls to the last index so the newest message is in view.
        rlv_list.scrollToPosition(customerAdapter.data.size - 1)
        iv_title_left.setOnClickListener { finish() }
    }

    /**
     * Returns false for anything not handled here. A notice from the service account is appended
     * either way, and the result is true only while this activity is in the foreground.
     */
    override fun onNewMessage(fromUserId: String?, message: ChatMessage?, isGroupMsg: Boolean): Boolean {
        // Only the service account's own notices belong here; others are left to their chats
        if(message == null || isGroupMsg || fromUserId != "10000") {
            return false
        }
        if(message != null) {
            list.add(message)
            // Redraws the whole list rather than inserting one row.
            customerAdapter.notifyDataSetChanged()
        }
        return ForegroundUtil.isForeground(mContext as Activity)
    }

    override fun onMessageSendStateChange(messageState: Int, msgId: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().removeChatMessageListener(this)
    }

    /**
     * Binds each message to a row that shows its time and content, with the content rendered
     * according to the message type.
     */
    class CustomerAdapter(data: MutableList<ChatMessage>?) : BaseQuickAdapter<ChatMessage, BaseViewHolder>(R.layout.adapter_customer_service, data) {
        override fun convert(baseViewHolder: BaseViewHolder, friend: ChatMessage) {
           baseViewHolder.setText(R.id.tv_time, TimeUtils.getFriendlyTimeDesc(mContext, friend.timeSend))

            // The stored "font_size" preference is an offset on 16: a stored 2 gives 18, and
            // setFontSize(fontSize, true) applies it in dp to the link text only.
            val fontSize = PreferenceUtils.getInt(mContext, "font_size") + 16
            // Type 954 reads a group name from the message's JSON extra and offers a link to
            // AddContactsActivity.
            if(friend.type == 954) {
                var json = ""
                try {
                    // If the extra is missing, malformed or has no "name", json stays empty and
                    // the text shows empty quotes.
                    val jsonObject = JSONObject(friend.other)
                    json = jsonObject.getString("name")
                }catch (e: Exception) {}

                var message = ("您申请创建的官群已审核通过，请您")

                if(!UiUtils.isEmpty(message)) {
                    message = "您申请创建的官群: \"" + json + "\"" + " 已审核通过，请您"
                }

                // Content that contains the marker text is shown as plain text, with no link.
                if(friend.content != null && friend.content.contains("初始密码")) {
                    baseViewHolder.setText(R.id.tv_content, friend.content)
                }else {
                    // The prefix is drawn in the text color, and the link part in the main color
                    // and the preference font size.
                    SpanUtils.with(baseViewHolder.getView(R.id.tv_content))
                            .append(message)
                            .setForegroundColor(mContext.resources.getColor(R.color.text_color))
                            .append("选择核心成员")
                            .setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // Forwards the original JSON extra and flags the next screen
                                    // with "isMain", then closes this screen.
                                    val intent = Intent(mContext, AddContactsActivity::class.java)
                                    intent.putExtra("isMain", true)
                                    intent.putExtra("json", friend.other)
                                    mContext.startActivity(intent)
                                    ActivityUtils.finishActivity(CustomerServiceActivity::class.java)
                                }
                            })
                            .setFontSize(fontSize, true)
                            .setForegroundColor(mContext.resources.getColor(R.color.main_color))
                            .create()
                }
            }else if(friend.type == 955) {
                // Type 955 links to CreateOfficialActivity in edit mode, forwarding the same JSON
                // extra and then closing this screen.
                SpanUtils.with(baseViewHolder.getView(R.id.tv_content))
                        .append("您上传的营业执照不符合在秀平台创建官群的标准，请您")
                        .setForegroundColor(mContext.resources.getColor(R.color.text_color))
                        .append("重新上传")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val intent = Intent(mContext, CreateOfficialActivity::class.java)
                                intent.putExtra("isEdit", true)
                                intent.putExtra("json", friend.other)
                                mContext.startActivity(intent)
                                ActivityUtils.finishActivity(CustomerServiceActivity::class.java)
                            }
                        })
                        .setFontSize(fontSize, true)
                        .setForegroundColor(mContext.resources.getColor(R.color.main_color))
                        .create()
            }else if(friend.type == 963) {
                // Type 963 and all other types show the stored content unchanged.
                baseViewHolder.setText(R.id.tv_content, friend.content)
            }else {
                baseViewHolder.setText(R.id.tv_content, friend.content)
            }
        }

    }
}
