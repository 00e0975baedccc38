/*
 * Shows the second account-cancellation screen, which holds a WebView of terms, an agreement
 * checkbox and a post button. onCreate configures the WebView and wires the buttons, then calls
 * getPrivacy to fetch the terms HTML by language and load it into the WebView. The post button
 * opens a confirmation dialog only while the checkbox is ticked. Confirming the dialog runs
 * postCancellation. On success that call clears the local session, opens the register screen and
 * posts a MessageKillLifeCircle event. Back presses step through WebView history before closing
 * the screen.
 */
package com.dradenex.TV.ui.me

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.call.talk.MessageKillLifeCircle
import com.dradenex.TV.helper.LoginHelper
import com.dradenex.TV.sp.UserSp
import com.dradenex.TV.ui.account.RegisterActivity
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.lock.DeviceLockHelper
import com.dradenex.TV.util.LocaleHelper
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.PostDialog
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result
import de.greenrobot.event.EventBus
import java.util.HashMap
import okhttp3.Call

class UserCancellationActivityTow : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_cancellation_tow)

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        setTransparentTitleBar()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        val mTvTitle = findViewById<View>(R.id.tv_title_center) as TextView
        mTvTitle.text = "《重要提醒》"
        val post = findViewById<View>(R.id.button_text_tv) as TextView
        post.text = "申请注销"

        // Each setting below looks the WebView up again by id and changes only its settings
        // object, before any content is loaded.
        findViewById<WebView>(R.id.mWebView).settings.javaScriptEnabled = true                                          // 是否允许执行JS，默认为false
        findViewById<WebView>(R.id.mWebView).settings.blockNetworkImage = false                                          // 是否阻止加载网络图像
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 下面方法是5.0（API 21）以后才有的，允许https页面加载http内容
            findViewById<WebView>(R.id.mWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        findViewById<WebView>(R.id.mWebView).settings.javaScriptCanOpenWindowsAutomatically = true             // 是否允许网页里的JS自动打开新的窗口，默认为false
        findViewById<WebView>(R.id.mWebView).settings.cacheMode = WebSettings.LOAD_DEFAULT                                // 缓存处理
        findViewById<WebView>(R.id.mWebView).settings.domStorageEnabled = true                                           // 开启Dom储存功能（用于HTML5等）
        findViewById<WebView>(R.id.mWebView).settings.useWideViewPort = true                                             // 是否支持wide viewport（即大屏模式）
        findViewById<WebView>(R.id.mWebView).settings.loadWithOverviewMode = true                                        // 是否按照大屏模式加载
        findViewById<WebView>(R.id.mWebView).settings.builtInZoomControls = false                                        // 是否启用内置的缩放功能
        findViewById<WebView>(R.id.mWebView).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)       // 设置当页面加载的时候的渲染优先级
        findViewById<WebView>(R.id.mWebView).settings.allowFileAccess = false                                     // 是否允许访问文件
        // Renders page text at 250 percent of the normal size.
        findViewById<WebView>(R.id.mWebView).settings.textZoom = 250
        // Appends the marker to the default user agent, so every request from this WebView carries
        // it.
        findViewById<WebView>(R.id.mWebView).settings.userAgentString =
            findViewById<WebView>(R.id.mWebView).settings.userAgentString + " app-shikuimapp"

        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // Without the ticked checkbox no dialog appears and no request is sent; a toast asks the
        // user to tick the agreement.
        findViewById<ImageView>(R.id.post).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cb).isChecked) {
                val postDialog =
                    PostDialog(mContext, "确定注销账号吗？注销后将无法恢复", object : PostDialog.OnClickListener {
                        override fun post() {
                            postCancellation()
                        }

                    })
                postDialog.getWindow()?.setBackgroundDrawableResource(R.color.transparent)
                postDialog.show()
            } else {
                ToastUtil.showToast(mContext, "请勾选“已阅读、理解并同意继续申请注销账号”")
            }

        }
        // Called after all WebView settings are applied, so the fetched content renders with them.
        getPrivacy()


    }

    /**
     * Sends only the current access token to the cancellation endpoint. A resultCode of 1 counts
     * as success, and any other code shows the generic data-error toast. A transport failure shows
     * the network-error toast.
     */
    fun postCancellation() {

        val params = HashMap<String, String>()
        params["access_token"] = CoreManager.getInstance(mContext).selfStatus.accessToken
        HttpUtils.post().url(CoreManager.getInstance(mContext).config.USER_CANCELLATION).params(params).build()
            .execute(object : BaseCallback<String?>(
                String::class.java
            ) {
                override fun onResponse(result: ObjectResult<String?>) {
                    if (result.resultCode == 1) {
                        // Teardown runs in this order: the lock password and stored user info are
                        // cleared, mUserStatus is set to 1, the core manager logs out and the
                        // logout is broadcast. Only then is the register screen started with true.
                        DeviceLockHelper.clearPassword()
                        UserSp.getInstance(mContext).clearUserInfo()
                        MyApplication.getInstance().mUserStatus = 1
                        coreManager.logout()
                        LoginHelper.broadcastLogout(mContext)
                        RegisterActivity.start(mContext, true)
                        finish()
                        // Posted after finish() on the default EventBus for any subscriber to
                        // MessageKillLifeCircle.
                        EventBus.getDefault().post(MessageKillLifeCircle())

                    } else {
                        ToastUtil.showErrorData(mContext)
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showNetError(mContext)
                }
            })
    }





    /**
     * Requests apiUrl + "getPrivacy" with the current locale language as the only parameter. The
     * response data is parsed as a JSON object, and its "cancellation" string is loaded as the
     * HTML body itself with a null base URL, not fetched as an address.
     */
    private fun getPrivacy() {

        val params = HashMap<String, String>()
        val lan = LocaleHelper.getLanguage(this)
        params["language"] = lan
        HttpUtils.get().url(coreManager.config.apiUrl + "getPrivacy")
            .params(params).build()
            .execute(object : BaseCallback<String?>(
                String::class.java
            ) {
                override fun onResponse(result: ObjectResult<String?>) {
                    // checkSuccess decides whether the result is usable; when it is not, nothing
                    // is loaded and the WebView stays blank.
                    if (Result.checkSuccess(this@UserCancellationActivityTow, result)) {
                        val url = JSON.parseObject(result.data).getString("cancellation")
                        findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, url, "text/html","utf-8",null);

                    }
                }

                // A failed request leaves the WebView empty and shows the exception message as a
                // toast.
                override fun onError(call: Call, e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(this@UserCancellationActivityTow, e.message)
                }
            })
    }


    override fun onBackPressed() {
        // The initial HTML comes from loadDataWithBaseURL, so canGoBack only becomes true after
        // the user follows a link inside the page.
        if (findViewById<WebView>(R.id.mWebView) != null && findViewById<WebView>(R.id.mWebView).canGoBack()) {
            findViewById<WebView>(R.id.mWebView).goBack();
        } else {
            finish();
        }
    }


}
