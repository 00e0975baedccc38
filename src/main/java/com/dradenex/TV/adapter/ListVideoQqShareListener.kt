/*
 * Receives the result of a QQ video share started by ListVideoShareDialogListener.shareToQQClick
 * and shows a toast using the adapter's context.
 */
package com.dradenex.TV.adapter

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.dradenex.TV.R
import com.dradenex.TV.helper.TrillStatisticsHelper
import com.dradenex.TV.util.ToastUtil

    class ListVideoQqShareListener(private val listener: ListVideoShareDialogListener, private val token: String?) : IUiListener {

        /**
         * Only a completed share records a share statistic, using the token captured when the
         * share began and the row's message id.
         */
        override fun onComplete(o: Any) {
            ToastUtil.showToast(listener.adapter.con!!, listener.adapter.con!!.getResources().getString(R.string.share_succes))
            TrillStatisticsHelper.share(listener.adapter.con, token, listener.ben.messageId)
        }

        /**
         * An error shows the same cancel text as a user cancel.
         */
        override fun onError(uiError: UiError) {
            ToastUtil.showToast(listener.adapter.con, listener.adapter.con!!.getResources().getString(R.string.share_cancel))
        }

        override fun onCancel() {
            ToastUtil.showToast(listener.adapter.con, listener.adapter.con!!.getResources().getString(R.string.share_cancel))
        }
    }
