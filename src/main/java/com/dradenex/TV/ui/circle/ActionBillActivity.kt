/*
 * Shows the bill of one activity: a header with amounts, sign-up count and activity details, and
 * below it a list of payments. start puts an ActivityList into the intent, and onCreate reads it
 * back, builds the header and both recyclers, then calls loadData. loadData's callback fills the
 * header texts and copies the fetched payments into oList and then into list. Text typed in the
 * search box filters oList by user name into sList, which a second recycler shows. Tapping a
 * payment row opens ActionBillDetailActivity for that payment.
 */
package com.dradenex.TV.ui.circle

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradenex.TV.R
import com.dradenex.TV.bean.ActionBillBean
import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.UiUtils
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import kotlinx.android.synthetic.main.activity_action_bill.*
import okhttp3.Call
import java.util.HashMap

class ActionBillActivity : BaseActivity() {

    /**
     * Set from the intent extra in onCreate; its id is the request key in loadData, and its title,
     * nickname, charge, type and phone fill the header and the detail screen.
     */
    var activityList: ActivityList? = null
    /**
     * Header views are null until headerView is read in onCreate, so every write to them goes
     * through ?. or ?.run.
     */
    var receivable: TextView? = null
    var actualReceipt: TextView? = null
    var registrationFee: TextView? = null
    var signUpNumber: TextView? = null
    var signUpNumber2: TextView? = null
    var tv_active_nickname: TextView? = null
    var contactPhone: TextView? = null
    var activity_id: TextView? = null
    var tv_active_type: TextView? = null
    var tv_active_address: TextView? = null
    var tv_active_time: TextView? = null
    var tv_free_paid: TextView? = null
    var tv_active_name: TextView? = null
    var activity_id_copy_iv: ImageView? = null

    var billBean: ActionBillBean? = null
    /**
     * Backs the main adapter; after each load it holds the same items as oList.
     */
    val list = ArrayList<ActionBillBean.PaymentDetailsBean>()
    /**
     * Full payment list from the last response; search reads only from this, so filtering never
     * changes what list shows.
     */
    var oList = ArrayList<ActionBillBean.PaymentDetailsBean>()
    /**
     * Filtered subset for searchAdapter; it is cleared and refilled on every search call.
     */
    var sList = ArrayList<ActionBillBean.PaymentDetailsBean>()

    /**
     * Both adapters are lazy, so they are created on their first use in onCreate and keep
     * references to list and sList; those lists are changed in place, never replaced.
     */
    private val adapter: Adapter by lazy {
        Adapter(R.layout.action_bill_item, list)
    }

    private val searchAdapter: Adapter by lazy {
        Adapter(R.layout.action_bill_item, sList)
    }

    companion object {
        /**
         * Sends the ActivityList as a Serializable extra under "activityList", the key onCreate
         * reads back.
         */
        fun start(context: Context, activityList: ActivityList) {
            val starter = Intent(context, ActionBillActivity::class.java).apply {
                putExtra("activityList", activityList)
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_bill)
        // The cast has no null check, so opening this screen without the extra throws here.
        activityList = intent.getSerializableExtra("activityList") as ActivityList
        initActionBar()
        // headerView is a getter that inflates a new header and rebinds the view fields, so it
        // must run before the click listener and header texts set below.
        recyclerView.addHeaderView(headerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        searchRecycler.layoutManager = LinearLayoutManager(this)
        searchRecycler.adapter = searchAdapter

        // Both listeners call loadData and finish the gesture at once, without waiting for the
        // response; load more is also switched off at 103.
        refreshLayout.setOnRefreshListener {
            loadData()
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            loadData()
            it.finishLoadMore()
        }

        // Copies the raw activityGroupId, not the grouped text shown by getAccount; if billBean is
        // still null, null is copied.
        activity_id?.setOnClickListener {
            val manager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.text = billBean?.activityGroupId

            ToastUtils.showShort("复制成功!")
        }
        refreshLayout.setEnableLoadMore(false)
        loadData()
        // Only a charge of exactly 1 is labelled free; any other value, including a null
        // activityList, gets the paid label and red styling.
        if (activityList?.charge == 1) {
            tv_free_paid?.run {
                text = context.getString(R.string.free)
            }
            tv_free_paid?.run {
                setTextColor(context.resources.getColor(R.color.color_occe63))
            }
            tv_free_paid?.run {
                setBackgroundResource(R.drawable.bg_color_occe63_stroke_connner_4)
            }
        } else {
            tv_free_paid?.run {
                text = context.getString(R.string.paid)
            }
            tv_free_paid?.run {
                setTextColor(context.resources.getColor(R.color.color_FF4646))
            }
            tv_free_paid?.run {
                setBackgroundResource(R.drawable.bg_color_red_stroke_connner_4)
            }
        }

        tv_active_name?.run {
            text = activityList?.title
        }
        contactPhone?.run {
            text = activityList?.contactPhone
        }
        tv_active_type?.run {
            text = activityList?.type
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Empty text hides the search list; non-empty text shows it, and search may hide it
            // again when nothing matches.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val s = search.text.toString()
                if (s.isNotEmpty()) {
                    searchRecycler.visibility = View.VISIBLE
                    search(s)
                } else {
                    searchRecycler.visibility = View.GONE
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * Match is a case-sensitive substring test on userName, so searching "an" matches "Dan" but
     * not "ANN".
     */
    fun search(text: String) {
        sList.clear()
        for (item in oList) {
            if (item.userName.contains(text)) {
                sList.add(item)
            }
        }
        searchAdapter.notifyDataSetChanged()
        if (sList.size > 0) {
            searchRecycler.visibility = View.VISIBLE
        } else {
            searchRecycler.visibility = View.GONE
        }
    }

    /**
     * Each read inflates a fresh header with no parent and rebinds every field to views inside it;
     * the fields stay null for views the layout lacks.
     */
    val headerView: View get() {
        return LayoutInflater.from(this).inflate(R.layout.action_bill_header_view, null).run {
            tv_free_paid = findViewById(R.id.tv_free_paid)
            receivable = findViewById(R.id.receivable)
            actualReceipt = findViewById(R.id.actualReceipt)
            registrationFee = findViewById(R.id.registrationFee)
            signUpNumber = findViewById(R.id.signUpNumber)
            signUpNumber2 = findViewById(R.id.signUpNumber2)
            tv_active_nickname = findViewById(R.id.tv_active_nickname)
            contactPhone = findViewById(R.id.contactPhone)
            activity_id = findViewById(R.id.activity_id)
            tv_active_type = findViewById(R.id.tv_active_type)
            tv_active_address = findViewById(R.id.tv_active_address)
            tv_active_time = findViewById(R.id.tv_active_time)
            tv_active_name = findViewById(R.id.tv_active_name)
            return@run this
        }
    }

    private fun initActionBar() {
        supportActionBar?.hide()
        setTransparentTitleBar()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_center).text = "活动账单"
    }

    /**
     * One request with pageIndex 0 and pageSize 2000 fetches at most 2000 payments; there is no
     * further paging. The progress dialog is dismissed in both callbacks.
     */
    fun loadData() {
        val params = HashMap<String, String>()
        params["id"] = activityList?.id.toString()
        params["pageIndex"] = "0"
        params["pageSize"] = "2000"
        DialogHelper.showDefaulteMessageProgressDialog(mContext)
        HttpUtils.get().url(CoreManager.getInstance(mContext).config.ACTIVIYT_BILL_INFO)
                .params(params)
                .build()
                .execute(object : BaseCallback<ActionBillBean>(ActionBillBean::class.java) {
                    override fun onResponse(result: ObjectResult<ActionBillBean>) {
                        DialogHelper.dismissProgressDialog()
                        billBean = result.data
                        // Each amount shows ¥0 when UiUtils.isEmpty reports it empty; otherwise
                        // the value is shown after ¥ as it came in the response.
                        if (UiUtils.isEmpty(billBean?.receivable)) {
                            receivable?.run {
                                text = "¥0"
                            }
                        } else {
                            receivable?.run {
                                text = "¥${billBean?.receivable}"
                            }
                        }
                        if (UiUtils.isEmpty(billBean?.actualReceipt)) {
                            actualReceipt?.run {
                                text = "¥0"
                            }
                        } else {
                            actualReceipt?.run {
                                text = "¥${billBean?.actualReceipt}"
                            }
                        }
                        if (UiUtils.isEmpty(billBean?.registrationFee)) {
                            registrationFee?.run {
                                text = "¥0"
                            }
                        } else {
                            registrationFee?.run {
                                text = "¥${billBean?.registrationFee}"
                            }
                        }
                        if (UiUtils.isEmpty(billBean?.signUpNumber)) {
                            signUpNumber?.run {
                                text = "0人"
                            }
                        } else {
                            signUpNumber?.run {
                                text = "${billBean?.signUpNumber}人"
                            }
                        }
                        // signUpNumber2 mirrors signUpNumber, so both header spots show the same
                        // count.
                        if (UiUtils.isEmpty(billBean?.signUpNumber)) {
                            signUpNumber2?.run {
                                text = "0人"
                            }
                        } else {
                            signUpNumber2?.run {
                                text = "${billBean?.signUpNumber}人"
                            }
                        }
                        tv_active_nickname?.run {
                            text = billBean?.userName
                        }

                        // With no group id, the label shows a placeholder and its compound
                        // drawables are cleared. The copy listener stays set and copies the empty
                        // value.
                        if (TextUtils.isEmpty(billBean?.activityGroupId)) {
                            activity_id?.run {
                                text = "暂无"
                            }
                            activity_id?.run {
                                setCompoundDrawables(null, null, null, null)
                            }
                        } else {
                            // Shows the group id split into groups of four characters, for example
                            // "ABCDEFGHIJ" becomes "ABCD EFGH IJ".
                            activity_id?.run {
                                var account: String? = null
                                val activityGroupId = billBean?.activityGroupId
                                if (activityGroupId != null) {
                                    account = getAccount(activityGroupId)
                                }
                                text = account
                            }

                        }
                        tv_active_address?.run {
                            text = billBean?.activityAddress
                        }
                        // oList is cleared even when the response has no data, so a null result
                        // empties both visible lists.
                        oList.clear()
                        if (billBean != null) {
                            tv_active_time?.run {
                                val t = billBean!!.activityTime
                                // activityTime is passed to the formatter as is, while row trade
                                // times are multiplied by 1000 first.
                                val s = TimeUtils.f_long_2_str(t)
                                text = s
                            }
                            oList.addAll(billBean!!.paymentDetails)
                        }
                        // list is refilled from oList, not from the response, so the header list
                        // and the search source start out equal.
                        list.clear()
                        list.addAll(oList)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(call: Call, e: Exception) {
                        DialogHelper.dismissProgressDialog()
                        ToastUtil.showErrorNet(mContext)
                    }
                })
    }

    // Splits the id into groups of four characters separated by spaces
    fun getAccount(account: String): String? {
        // Empty input comes back unchanged. Otherwise a space goes before every index that is a
        // multiple of four except 0, so a length of 8 gives "ABCD EFGH" with no trailing space.
        if (TextUtils.isEmpty(account)) {
            return account
        }
        val sb = StringBuilder()
        val length = account.length
        for (i in 0 until length) {
            if (i != 0 && i % 4 == 0) {
                sb.append(" ")
            }
            sb.append(account[i])
        }
        return sb.toString()
    }

    /**
     * Shared by the main and the search recycler; inner so rows can read activityList and
     * mContext.
     */
    inner class Adapter(layoutResId: Int, data: List<ActionBillBean.PaymentDetailsBean>) : BaseQuickAdapter<ActionBillBean.PaymentDetailsBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ActionBillBean.PaymentDetailsBean) {
            AvatarHelper.getInstance().displayAvatar(item.userId, helper.getView(R.id.avatar))
            helper.setText(R.id.name, item.userName)
            helper.setText(R.id.pay_type, item.payName)
            // The trade time is multiplied by 1000 before formatting, unlike the activity time in
            // the header.
            helper.setText(R.id.time, TimeUtils.f_long_2_str(item.tradetime * 1000))
            helper.setText(R.id.overage, "¥" + item.paymentMoney)

            // The activity title and creator nickname are written onto the payment item itself
            // before it is passed on, so the detail screen gets them with the item.
            helper.getView<View>(R.id.layout).setOnClickListener {
                item.activityName = activityList?.title
                item.activityCreateName = activityList?.nickname

                ActionBillDetailActivity.start(mContext, item)
            }
        }
    }
}
