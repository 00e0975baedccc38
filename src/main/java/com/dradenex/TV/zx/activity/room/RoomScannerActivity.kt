/*
 * Loads a group by the `roomId` intent extra, fills its name, number, description, avatar and a QR
 * code, and keeps the server's room in `mucRoom` for the join button to read. Clicking the button
 * takes one of two paths. If the group charges for entry, `GroupPayDialog` returns a request map,
 * which is sent through WeChat, Alipay or a wallet payment with a password. Otherwise the user
 * sends a verification request or joins directly. A finished wallet payment or join opens
 * `MucChatActivity` and closes this screen. An Alipay success comes back as `EventPaySuccess`
 * through the `EventBus` registration held between `onCreate` and `onDestroy`.
 */
package com.dradenex.TV.zx.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.Reporter
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.bean.event.EventCreateGroupFriend
import com.dradenex.TV.bean.event.EventPaySuccess
import com.dradenex.TV.bean.event.EventSendVerifyMsg
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.bean.redpacket.Balance
import com.dradenex.TV.broadcast.MucgroupUpdateUtil
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.helper.PaySecureHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.message.MucChatActivity
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult
import com.dradenex.TV.util.AppUtils
import com.dradenex.TV.util.AsyncUtils
import com.dradenex.TV.util.CommonUtils
import com.dradenex.TV.util.Constants
import com.dradenex.TV.util.Md5Util
import com.dradenex.TV.util.ScreenUtil
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.UiUtils
import com.dradenex.TV.view.HeadView
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.view.VerifyDialog
import com.dradenex.TV.zx.dialog.GroupPayDialog
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import okhttp3.Call
import java.util.HashMap

/**
 * Shows a group's QR card and lets the user join it, paying first if the group charges for entry.
 */
class RoomScannerActivity : BaseActivity() {

    /**
     * WeChat API handle. It is created and registered in `onCreate` and used only to send the
     * `PayReq` on the payType 2 path.
     */
    internal var api: IWXAPI? = null
    /**
     * Read on first use, which is the `loadMembers` call in `onCreate`. The `!!` throws if the
     * activity was started without a `roomId` extra.
     */
    private val roomId: String by lazy { intent.getStringExtra("roomId")!! }
    /**
     * Starts as a fresh `MucRoom()` and is replaced only when `loadMembers` succeeds. A click
     * before that point branches on the default object's `chargeOrNot` and `isNeedVerify`.
     */
    var mucRoom=MucRoom()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_scanner)
        supportActionBar?.hide()
        // Registration lets `helloEventBus` receive `EventPaySuccess`. It is paired with the
        // unregister in `onDestroy`, so events stop once the screen is gone.
        EventBus.getDefault().register(this)
        // The app must be registered with the WeChat SDK before `api.sendReq` can launch a
        // payment.
        api= WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER",false)
        api?.registerApp("WX_APP_ID_PLACEHOLDER")
        val ms_title = findViewById<MergerStatus>(R.id.ms_title)
        ms_title.setBackgroundResource(R.mipmap.me_top_bg)
        val titleBar = findViewById<TitleBar>(R.id.tb_title)
        titleBar.title =getString(R.string.room_info)
        val tb_title = findViewById<TitleBar>(R.id.tb_title)
        // Colour 0 is fully transparent, so the `me_top_bg` image set on `ms_title` shows behind
        // the title bar.
        tb_title.setBackgroundColor(0)
        findViewById<TitleBar>(R.id.tb_title).let { it.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {}

            override fun onRightClick(v: View) {

            }
        }) }
        // The request is asynchronous. The screen fields and `mucRoom` are filled only when the
        // response arrives.
        loadMembers()

        // A paid group (`chargeOrNot == 1`) always goes through the payment dialog, whatever its
        // verification setting. Otherwise `isNeedVerify == 1` decides between a verification
        // request and an immediate join.
        findViewById<Button>(R.id.btn_create_group).setOnClickListener {
            if (mucRoom.chargeOrNot == 1) {
                run() {
                    var dialog = GroupPayDialog(this@RoomScannerActivity,mucRoom)
                    // The dialog calls `setDataGroup` with the parameters it collected, including
                    // `payType`. Every branch below sends those same parameters to `JOINPAYGOUP`
                    // after adding `secret` and `salt`.
                    dialog!!.setChangeData(object : GroupPayDialog.ChangeGroupPay {
                        override fun setDataGroup(requestMap: MutableMap<String, String>) {
                            var patType = requestMap.get("payType")
                            val timeStamp = System.currentTimeMillis().toString()
                            val userId = CoreManager.getInstance(mContext).self.userId
                            val accessToken = CoreManager.getInstance(mContext).selfStatus.accessToken
                            // `secret` is MD5(MD5(constant + seconds) + userId + accessToken),
                            // with seconds taken as whole seconds of the clock. `salt` is a
                            // separate millisecond reading, so 5,000 ms gives seconds 5 and salt
                            // "5000".
                            val secureReq = Md5Util.toMD5(Md5Util.toMD5("API_SECRET_PLACEHOLDER" + System.currentTimeMillis() / 1000) + userId + accessToken)
                            requestMap.put("secret", secureReq)
                            requestMap.put("salt", timeStamp)
                            // payType 2 selects WeChat and 1 selects Alipay. Any other number
                            // falls through to the wallet path that asks for a pay password.
                            if (Integer.valueOf(patType) == 2) {
                                HttpUtils.get()
                                    .url(coreManager!!.config.JOINPAYGOUP)
                                    .params(requestMap!!)
                                    .build()
                                    .execute(object : BaseCallback<Balance>(Balance::class.java) {

                                        // On success the server's `Balance` carries the WeChat
                                        // prepay fields. They are copied one to one into `PayReq`,
                                        // and `sendReq` hands the payment to the WeChat app, whose
                                        // outcome is not handled in this callback.
                                        override fun onResponse(result: ObjectResult<Balance>?) {
                                            DialogHelper.dismissProgressDialog()
                                            dialog!!.dismiss()
                                            if (Result.checkSuccess(this@RoomScannerActivity, result)) {
                                                dialog!!.dismiss()
                                                val req = PayReq()
                                                req.appId = result?.data?.appId
                                                req.partnerId = result?.data?.partnerId// 商家id
                                                req.prepayId = result?.data?.prepayId
                                                // The WeChat SDK expects this fixed package value
                                                // for in-app payments.
                                                req.packageValue = "Sign=WXPay"
                                                req.nonceStr = result?.data?.nonceStr
                                                req.timeStamp = result?.data?.timeStamp
                                                req.sign = result?.data?.sign
                                                api?.sendReq(req)
                                            }
                                        }

                                        override fun onError(call: Call, e: Exception) {
                                            DialogHelper.dismissProgressDialog()
                                            dialog!!.dismiss()
                                            ToastUtil.showErrorNet(this@RoomScannerActivity)
                                        }
                                    })
                            } else if (Integer.valueOf(patType) == 1) {
                                HttpUtils.get()
                                    .url(coreManager!!.config.JOINPAYGOUP)
                                    .params(requestMap)
                                    .build()
                                    .execute(object : BaseCallback<String>(String::class.java) {

                                        // For Alipay the response data is the signed order string,
                                        // which is passed unchanged to `callAlipay`.
                                        override fun onResponse(result: ObjectResult<String>?) {
                                            DialogHelper.dismissProgressDialog()
                                            dialog!!.dismiss()

                                            if (Result.checkSuccess(this@RoomScannerActivity, result)) {
                                                val orderInfo = result?.data
                                                Log.i(TAG, "onResponse: orderInfo = $orderInfo")
                                                orderInfo?.let { callAlipay(this@RoomScannerActivity, it) }
                                            }
                                        }

                                        override fun onError(call: Call, e: Exception) {
                                            DialogHelper.dismissProgressDialog()
                                            dialog!!.dismiss()
                                            ToastUtil.showErrorNet(this@RoomScannerActivity)
                                        }
                                    })
                            } else {
                                // Wallet path: asks for the pay password, showing `chargeMoney`
                                // with a yuan suffix. `generatePwdParam` then turns the password
                                // into `payPasswordMd5`, and any failure there only dismisses
                                // progress and shows a toast.
                                PaySecureHelper.inputPayPassword(
                                    this@RoomScannerActivity,
                                    "付费活动",
                                    mucRoom.chargeMoney.toString() + "元"
                                ) { payPassword ->
                                    PaySecureHelper.generatePwdParam(
                                        mContext, payPassword, null, "",
                                        { throwable ->
                                            DialogHelper.dismissProgressDialog()
                                            ToastUtil.showToast(mContext, "支付错误")
                                        }) { payPasswordMd5, iv ->
                                        val timeStamp = System.currentTimeMillis().toString()
                                        val userId = CoreManager.getInstance(mContext).self.userId
                                        val accessToken = CoreManager.getInstance(mContext).selfStatus.accessToken
                                        // Same signature as the other paths but with
                                        // `payPasswordMd5` appended, so the request carries proof
                                        // of the entered password.
                                        val secureReq = Md5Util.toMD5(
                                            Md5Util.toMD5(
                                                "API_SECRET_PLACEHOLDER" + System.currentTimeMillis() / 1000
                                            ) + userId + accessToken + payPasswordMd5
                                        )
                                        requestMap.put("secret", secureReq)
                                        requestMap.put("salt", timeStamp)
                                        // This progress dialog is closed by `onResponse` or
                                        // `onError`, or by the dismiss listener on the password
                                        // dialog if the user backs out.
                                        DialogHelper.showMessageProgressDialog(mContext, "支付中...")
                                        HttpUtils.get().url(coreManager!!.config.JOINPAYGOUP)
                                            .params(requestMap)
                                            .build()
                                            .execute(object :
                                                BaseCallback<Balance>(
                                                    Balance::class.java
                                                ) {
                                                override fun onResponse(result: ObjectResult<Balance>) {
                                                    DialogHelper.dismissProgressDialog()
                                                    dialog!!.dismiss()
                                                    // Result code 1 means the wallet payment and the
                                                    // join succeeded. Any open `MucChatActivity` is
                                                    // finished before a new one is started for this
                                                    // group's jid. The group list is then broadcast to
                                                    // refresh.
                                                    if (result.resultCode == 1) {
                                                        ToastUtil.showToast(mContext, result.resultMsg)
                                                        ActivityUtils.finishActivity(MucChatActivity::class.java)
                                                        val intent=Intent(this@RoomScannerActivity,MucChatActivity::class.java)
                                                        intent.putExtra("userId", mucRoom.jid)
                                                        intent.putExtra("nickName", mucRoom.name)
                                                        intent.putExtra("isGroupChat", true)
                                                        startActivity(intent)
                                                        finish()
                                                        MucgroupUpdateUtil.broadcastUpdateUi(this@RoomScannerActivity)
                                                    } else {
                                                        ToastUtil.showToast(
                                                            this@RoomScannerActivity,
                                                            result.resultMsg
                                                        )
                                                    }
                                                }

                                                override fun onError(call: Call, e: Exception) {
                                                    DialogHelper.dismissProgressDialog()
                                                    ToastUtil.showErrorNet(mContext)
                                                }
                                            })
                                    }
                                }!!.setOnDismissListener { DialogHelper.dismissProgressDialog() }

                            }
                        }
                    })
                    dialog!!.show()
                }
            } else {
                // The user is not joined here. `send` only posts `EventSendVerifyMsg` with the
                // group owner's id, the group jid and the typed reason, for another subscriber to
                // deliver.
                if (mucRoom?.isNeedVerify == 1) {
                    var dialog = VerifyDialog(this)
                    dialog!!.setVerifyClickListener(
                        MyApplication.getInstance().getString(R.string.tip_reason_invite_friends),
                        object : VerifyDialog.VerifyClickListener {
                            override fun cancel() {
                            }

                            override fun send(content: String) {
                                EventBus.getDefault()
                                    .post(EventSendVerifyMsg(mucRoom!!.userId, mucRoom!!.jid, content))
                            }

                        })
                    dialog!!.show()
                } else {
                    // No fee and no verification: join straight away as the logged-in user.
                    joinRoom(mucRoom, loginUserId = coreManager.self.userId)
                }
            }
        }
    }


    /**
     * Runs on the main thread for every `EventPaySuccess`, including the one `callAlipay` posts.
     * It saves the group locally as a `Friend` keyed by `roomId` and jid, then opens the chat
     * after 1500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun helloEventBus(message: EventPaySuccess?){
        ActivityUtils.finishActivity(MucChatActivity::class.java)
        val friend = Friend()
        friend.roomId = mucRoom!!.id
        friend.userId = mucRoom!!.jid
        friend.nickName = mucRoom!!.name
        FriendDao.getInstance().createOrUpdateFriend(friend)
        // `Handler()` binds to the current thread's looper, which is the main thread because of
        // the subscription's `ThreadMode`.
        Handler().postDelayed(Runnable {
            val intent = Intent(this@RoomScannerActivity, MucChatActivity::class.java)
            intent.putExtra("userId", mucRoom!!.jid)
            intent.putExtra("nickName", mucRoom!!.name)
            intent.putExtra("isGroupChat", true)
            startActivity(intent)
            finish()
            MucgroupUpdateUtil.broadcastUpdateUi(this@RoomScannerActivity)

        }, 1500)


    }


    /**
     * `payV2` blocks while the Alipay UI runs, so it is called inside `doAsync`. Results are shown
     * through `uiThread`. An exception is reported through `Reporter` and shown as a failure toast
     * on the UI thread.
     */
    internal fun callAlipay(
        activity: Activity,
        orderInfo: String
    ) { // 必须异步调用
        AsyncUtils.doAsync(activity, {
            Reporter.post("拉起支付宝失败，", it)
            AsyncUtils.runOnUiThread(activity) { ref ->
                ToastUtil.showToast(ref, R.string.tip_alipay_failed)
            }
        }) { c ->
            val aliPay = PayTask(c.ref)
            val result = PayResult(aliPay.payV2(orderInfo, true))
            val aliResult = result.toString()
            Log.i("activity", "onResponse: aliResult = $aliResult")
            c.uiThread { ref ->
                if (TextUtils.isEmpty(result.memo)) {
                    ToastUtil.showToast(ref, R.string.pay_success)
                    EventBus.getDefault().post(EventPaySuccess()) } else{
                    ToastUtil.showToast(ref, result.memo)
                }
            }
        }
    }

    /**
     * Joins through `ROOM_JOIN`. On success it posts `EventCreateGroupFriend` and opens the chat
     * 500 ms later. The progress dialog opened here is dismissed in both callbacks.
     */
    internal fun joinRoom(room: MucRoom?, loginUserId: String) {

        DialogHelper.showDefaulteMessageProgressDialog(this)
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["roomId"] = room!!.id
        // Type "1" is sent when the logged-in user owns the group. For example, a room `userId` of
        // "7" with `loginUserId` "7" gives "1", and any other user gives "2".
        params["type"] = if (room!!.userId == loginUserId) "1" else "2"

        // The jid is set before the request. It is overwritten with "compatible" on a failed
        // result or a network error, so it keeps the jid only after a successful join.
        MyApplication.mRoomKeyLastCreate = room!!.jid
        HttpUtils.get().url(coreManager.config.ROOM_JOIN)
            .params(params)
            .build()
            .execute(object : BaseCallback<Void>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void>) {
                    DialogHelper.dismissProgressDialog()
                    if (result.resultCode == 1) {
                        EventBus.getDefault().post(EventCreateGroupFriend(room))
                        findViewById<Button>(R.id.btn_create_group).postDelayed({ interMucChat(room.jid, room.name) },
                            500)
                    } else {
                        ToastUtil.showToast(mContext, result.resultMsg)
                        MyApplication.mRoomKeyLastCreate = "compatible"
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showNetError(mContext)
                    MyApplication.mRoomKeyLastCreate = "compatible"
                }
            })
    }

    /**
     * Opens the group chat for the given jid and name, closes this screen, and broadcasts a
     * group-list refresh. The same three steps appear inline on the wallet and `EventPaySuccess`
     * paths.
     */
    internal fun interMucChat(roomJid: String, roomName: String) {
        val intent = Intent(this, MucChatActivity::class.java)
        intent.putExtra("userId", roomJid)
        intent.putExtra("nickName", roomName)
        intent.putExtra("isGroupChat", true)
        startActivity(intent)

        finish()
        MucgroupUpdateUtil.broadcastUpdateUi(this)
    }

    /**
     * Fetches the group with at most `MUC_MEMBER_PAGE_SIZE` members. It fills the card and decides
     * whether the join button is shown and enabled.
     */
    private fun loadMembers() { // 群组请求群成员
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["roomId"] = roomId
        params["pageSize"] = Constants.MUC_MEMBER_PAGE_SIZE
        HttpUtils.get().url(coreManager.config.ROOM_GET)
            .params(params)
            .build()
            .execute(object : BaseCallback<MucRoom>(MucRoom::class.java) {
                override fun onResponse(result: ObjectResult<MucRoom>) {
                    // When the server reports failure, the button is disabled and `mucRoom` keeps
                    // its default, so joining cannot start from stale data.
                    if (!Result.checkSuccess(this@RoomScannerActivity, result)) {
                        findViewById<Button>(R.id.btn_create_group).isEnabled = false
                        return
                    }
                    findViewById<TextView>(R.id.tv_name).let { it.text = result.data?.name }
                    findViewById<TextView>(R.id.tv_group_number).let { it.text = AppUtils.getFormatAccount(result.data?.groupId) }
                    if (!UiUtils.isEmpty(result.data?.desc)) {
                        findViewById<TextView>(R.id.tv_des).let { it.text = result.data?.desc }
                    }

                    // The QR code is square and 200 px narrower than the screen. A 1080 px wide
                    // screen gives an 880 × 880 bitmap.
                    val qr_width = ScreenUtil.getScreenWidth(application) - 200
                    // The encoded text is `website?action=group&shikuId=<room id>`, built from the
                    // configured website and the loaded room's id.
                    val shikuIndexUrl =
                        coreManager.config.website + "?action=" + "group" + "&shikuId=" + result.data?.id
                    val shikuIndexUrl_bitmap = CommonUtils.createQRCode(shikuIndexUrl, qr_width, qr_width)

                    findViewById<ImageView>(R.id.iv_head).let { it.setImageBitmap(shikuIndexUrl_bitmap) }
                    // From here on the click handler sees the server's room, with its charge,
                    // verification, owner, jid and name.
                    mucRoom=result.data!!
                    AvatarHelper.getInstance().displayRoomHeader(roomId,result.data?.jid,findViewById<HeadView>(R.id.riv_group))
                    val member = result!!.data
                    // The button is hidden when the user already appears among the loaded members,
                    // or when the room's `type` is 2. Otherwise it is shown and re-enabled.
                    if (isGroup(member)) {
                        findViewById<Button>(R.id.btn_create_group).visibility = View.GONE
                    } else {
                        if(mucRoom.type==2){
                            findViewById<Button>(R.id.btn_create_group).visibility = View.GONE
                        }else {
                            findViewById<Button>(R.id.btn_create_group).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btn_create_group).isEnabled = true
                        }
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showErrorNet(this@RoomScannerActivity)
                    findViewById<Button>(R.id.btn_create_group).isEnabled = false
                }
            })
    }


    /**
     * Linear scan that returns true as soon as a member's `userId` matches the logged-in user. It
     * only sees the page of members returned by `loadMembers`, so a member outside that page
     * returns false.
     */
    fun isGroup(mucRoom: MucRoom): Boolean {
        for (member in mucRoom.members as List<MucRoomMember>) {
            if (member.userId == coreManager.self.userId) {
                return true
            }
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after `super.onDestroy()`, so this destroyed activity no longer receives
        // `EventPaySuccess`.
        EventBus.getDefault().unregister(this)
    }
}
