/*
 * Screen that lists Friend entries in a vertical RecyclerView, each row showing a nickname and an
 * avatar. onCreate inflates the layout, hides the action bar, sets the title and white status
 * area, then attaches the adapter. The title bar's left button finishes the activity. The adapter
 * is built over the activity's `list` field.
 */
package com.dradenex.TV.zx.activity.official

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.view.MergerStatus

class RecordQueryActivity : BaseActivity() {

    var list: ArrayList<Friend> = ArrayList()
    /**
     * The adapter is created lazily, on its first use in onCreate, by which point `list` is
     * already initialized.
     */
    private val rcordQueryAdapter by lazy {
        CustomerSeachPwdAdapter(list)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_query)
        supportActionBar?.hide()
        val titleBar: TitleBar = findViewById(R.id.tb_title)
        titleBar.setTitle(getString(R.string.record_query))
        val mergerStatus =
            findViewById<MergerStatus>(R.id.ms_title)
        mergerStatus.setBackgroundColor(mContext.getColor(R.color.white))
        val rlList = this.findViewById<RecyclerView>(R.id.rl_list)
        rlList.layoutManager = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.rl_list).adapter = rcordQueryAdapter
        // Only the left button has behaviour; title and right clicks are accepted and do nothing.
        this.findViewById<TitleBar>(R.id.tb_title)
            .setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: View?) {
                    finish()
                }

                override fun onTitleClick(titleBar: View?) {
                }

                override fun onRightClick(titleBar: View?) {
                }

            })

    }


    /**
     * Binds each Friend to the adpater_custom_seach_service row layout, filling its name text and
     * its avatar image.
     */
    class CustomerSeachPwdAdapter(data: List<Friend>) :
        BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.adpater_custom_seach_service, data) {
        /**
         * item is nullable, so the safe calls pass a null nickname and a null user id onward
         * instead of failing here.
         */
        override fun convert(helper: BaseViewHolder, item: Friend?) {
            helper.setText(R.id.tv_name, item?.nickName)
            AvatarHelper.getInstance().displayUrl(
                AvatarHelper.getAvatarUrl(item?.userId, false),
                helper.getView<ImageView>(R.id.iv_my)
            )
        }

    }
}
