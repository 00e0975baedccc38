/*
 * Shows the first account-cancellation screen with a fixed title and a back icon that closes it.
 * The post icon opens UserCancellationActivityTow and then finishes this screen, so pressing back
 * there skips it.
 */
package com.dradenex.TV.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradenex.TV.R
import com.dradenex.TV.ui.base.BaseActivity

open class UserCancellationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_cancellation)

        // The action bar is hidden because the layout's own title row supplies the header.
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        setTransparentTitleBar()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        val mTvTitle = findViewById<View>(R.id.tv_title_center) as TextView
        mTvTitle.text = "注销账号"
        findViewById<ImageView>(R.id.post).setOnClickListener {
            startActivity(
                Intent(
                    mContext, UserCancellationActivityTow::class.java
                )
            )
            finish()
        }

    }


}
