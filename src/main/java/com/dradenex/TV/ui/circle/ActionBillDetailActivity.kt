/*
 * Shows a detail screen for one payment record of an activity bill. A caller opens it through the
 * companion start(), which puts a serializable payment-details bean into the intent under the key
 * "bean". onCreate reads that bean back, sets up the title bar and fills each text view from the
 * bean's fields. Along the way it maps the status codes "0" to "3" to labels and turns the trade
 * time from seconds into milliseconds before formatting it. Tapping the registration number copies
 * its raw value to the clipboard.
 */
package com.dradenex.TV.ui.circle

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.dradenex.TV.R
import com.dradenex.TV.bean.ActionBillBean
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.TimeUtils
import kotlinx.android.synthetic.main.activity_action_bill_detail.*

/**
 * 活动账单明细
 */
class ActionBillDetailActivity : BaseActivity() {
    companion object{
        /**
         * Packs the bean under "bean", the key onCreate reads it back from.
         */
        fun start(context: Context, bean: ActionBillBean.PaymentDetailsBean){
            var intent = Intent(context, ActionBillDetailActivity::class.java)
            intent.putExtra("bean",bean)
            context.startActivity(intent)
        }
    }
    private var bean: ActionBillBean.PaymentDetailsBean? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_bill_detail)
        initActionBar()

        // The cast has no null handling, so the activity must be launched with a "bean" extra, as
        // start() does.
        bean = intent.getSerializableExtra("bean") as ActionBillBean.PaymentDetailsBean

        AvatarHelper.getInstance().displayAvatar(bean?.userId,avatar_img)


        userName.text = bean?.userName
        // The number is shown in groups of four, for example "12345678901" becomes "1234 5678
        // 901".
        tShowId.text = "注册号："+bean?.tShowId?.let { getAccount(it) }
        paymentMoney.text = "¥"+bean?.paymentMoney
        // Any other status value leaves the view with the text it had in the layout.
        when(bean?.paymentStatus){
            "0"-> paymentStatus.text = "创建成功"
            "1"-> paymentStatus.text = "支付完成"
            "2"-> paymentStatus.text = "交易完成"
            "3"-> paymentStatus.text = "交易关闭"
        }

        activityName.text = bean?.activityName
        activityCreateName.text = bean?.activityCreateName
        collectionTShowId.text = bean?.collectionTShowId
        payType.text = bean?.payName
        // tradetime is held in seconds and is multiplied by 1000 for the formatter, and the !!
        // throws if it is missing.
        tradetime.text = TimeUtils.getFormatRemindTime(true,bean?.tradetime!! *1000,1)
        orderNumber.text = bean?.orderNumber

        tShowId.setOnClickListener {
            val cm = mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager // 获取系统剪贴板
            // This copies the unspaced value, not the grouped text shown on screen.
            cm.text=bean?.tShowId
            ToastUtils.showShort("复制成功!")
        }
    }


    private fun initActionBar(){
        if (supportActionBar != null){
            supportActionBar?.hide()
        }
        //沉浸式标题栏
        setTransparentTitleBar()
        //左侧返回按钮
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_title_center.text = "账单明细"
    }

    fun getAccount(account: String): String? {
        if (TextUtils.isEmpty(account)) {
            return account
        }
        val stringBuilder = StringBuilder()
        var i = 0
        val length = account.length
        while (i < length) {
            // A space goes before each index that is a multiple of four except index 0, so the
            // result has no leading or trailing space.
            if (i != 0 && i % 4 == 0) {
                stringBuilder.append(" ")
            }
            stringBuilder.append(account[i])
            i++
        }
        return stringBuilder.toString()
    }
}
