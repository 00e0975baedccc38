/*
 * Handles each button of the share-and-save dialog shown for one video post in the list. Each
 * handler reads the post, the row's thumbnail and title views, and the adapter's context. All
 * handlers except copyLink close the adapter's shared dialog. The WeChat, QQ and copy handlers
 * find the video address the same way: they use the post's download URL, or the first video's
 * original URL when the download URL is empty. The adapter's context must be a BaseActivity,
 * because several handlers cast it to read the access token.
 */
package com.dradenex.TV.adapter

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dradenex.TV.bean.circle.PublicMessage
import com.dradenex.TV.helper.QQHelper
import com.dradenex.TV.helper.ShareSdkHelper
import com.dradenex.TV.helper.TrillStatisticsHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.view.ShareAndSaveBBSDialog
import com.dradenex.TV.view.ShareAndSaveVideoDialog

    class ListVideoShareDialogListener(val adapter: ListVideoAdapter, val ben: PublicMessage, val thumbImageView: ImageView, val titleTextView: TextView) : ShareAndSaveVideoDialog.OnShareAndSaveVideoDialogClickListener {

        override fun shareClick() {
            adapter.shareMessage(ben)
            adapter.shareAndSaveVideoDialog!!.cancel()
        }

        /**
         * Passes the post's first original image and first video to
         * ShareAndSaveBBSDialog.shareCircle, with one fixed label as both title and text. This
         * cast requires the context to be an Activity.
         */
        override fun shareToFriens() {
            val dialog: ShareAndSaveBBSDialog = ShareAndSaveBBSDialog(adapter.con!!)
            dialog.shareCircle(adapter.con as Activity,"视频分享","视频分享",ben.firstImageOriginal,ben.firstVideo)
            adapter.shareAndSaveVideoDialog!!.cancel()
        }

        override fun shareToWXClick() {
            val token = (adapter.con as BaseActivity).coreManager.selfStatus.accessToken
            // The share is counted before the URL check, so a click is recorded even when there is
            // no download URL and nothing is sent.
            TrillStatisticsHelper.share(adapter.con, token,ben.messageId)

            if (ben.body.downloadUrl != null) {
                val bitmap: Bitmap = adapter.convertViewToBitmap(thumbImageView)
                val title: String = titleTextView.text.toString()
                var videoUrl: String = ben.body.downloadUrl
                // Example: with downloadUrl "" and two videos, videos[0].originalUrl is sent. With
                // no videos, the empty string is sent.
                if (TextUtils.isEmpty(videoUrl)) {
                    if (ben.body.videos.size > 0) {
                        videoUrl = (ben.body.videos[0] as PublicMessage.Resource).originalUrl
                    }
                }
                ShareSdkHelper.getInstance(adapter.con!!).videoShareWechat(adapter.con!!, videoUrl, bitmap, title)
            }
            adapter.shareAndSaveVideoDialog!!.cancel()
        }

        /**
         * Same flow as shareToWXClick, but the video goes to WeChat Moments.
         */
        override fun shareToWXPyqClick() {
            val token = (adapter.con as BaseActivity).coreManager.selfStatus.accessToken
            TrillStatisticsHelper.share(adapter.con, token,ben.messageId)
            if (ben.body.downloadUrl != null) {
                val bitmap: Bitmap = adapter.convertViewToBitmap(thumbImageView)
                val title: String = titleTextView.text.toString()
                var videoUrl: String = ben.body.downloadUrl
                if (TextUtils.isEmpty(videoUrl)) {
                    if (ben.body.videos.size > 0) {
                        videoUrl = (ben.body.videos[0] as PublicMessage.Resource).originalUrl
                    }
                }
                ShareSdkHelper.getInstance(adapter.con!!).videoShareWechatMoments(adapter.con, videoUrl, bitmap, title)
            }
            adapter.shareAndSaveVideoDialog!!.cancel()
        }


        override fun shareToQQClick(type: Int) {
            // Unlike the WeChat handlers, nothing is counted here. The token goes to
            // ListVideoQqShareListener, which counts the share only when QQ reports success.
            val token = (adapter.con as BaseActivity).coreManager.selfStatus.accessToken
            if (ben.body.downloadUrl != null) {
                val title: String = titleTextView.text.toString()
                var videoUrl: String = ben.body.downloadUrl
                if (TextUtils.isEmpty(videoUrl)) {
                    if (ben.body.videos.size > 0) {
                        videoUrl = (ben.body.videos[0] as PublicMessage.Resource).originalUrl
                    }
                }
                // QQ gets the post's first original image URL instead of a bitmap of the
                // thumbnail, and type is passed through unchanged.
                QQHelper(adapter.con).qqShareVideo(videoUrl, title, ben.firstImageOriginal, ListVideoQqShareListener(this,token), type)
            }
            adapter.shareAndSaveVideoDialog!!.cancel()
        }

        override fun saveClick() {
            adapter.collectionEmotion(ben)
            adapter.shareAndSaveVideoDialog!!.cancel()
        }

        /**
         * Leaves the dialog open, unlike the other handlers.
         */
        override fun copyLink() {
            val token = (adapter.con as BaseActivity).coreManager.selfStatus.accessToken
            TrillStatisticsHelper.share(adapter.con, token,ben.messageId)
            var cm = adapter.con!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var videoUrl: String? = ben.body.downloadUrl
            // Here downloadUrl is nullable, and TextUtils.isEmpty treats null as empty, so a null
            // URL also falls back to the first video.
            if (TextUtils.isEmpty(videoUrl)) {
                if (ben.body.videos.size > 0) {
                    videoUrl = (ben.body.videos[0] as PublicMessage.Resource).originalUrl
                }
            }
            cm.setText(videoUrl)
            ToastUtils.showShort("复制成功!")
        }

        override fun collectVideo(isCollect: Boolean) {
            adapter.shareAndSaveVideoDialog!!.dismiss()
            // When isCollect is false the post is added to the collection; when it is true the
            // post is removed.
            if (!isCollect) {
                adapter.collectVideos(ben)
            } else {
                adapter.deleteCollection(ben)
            }
        }
    }
