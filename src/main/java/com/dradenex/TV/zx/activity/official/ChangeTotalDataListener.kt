/*
 * Fills an official group screen from a loaded group record: group name, member totals, four
 * sub-group counts, avatar, and the latest announcement. The activity is passed in once and
 * receives the room, its id and the whole record as shared state before any views are touched;
 * initFragment and getNumber then run with that state already set. The announcement area shows one
 * of four layouts (plain text, image, file or video), chosen by the news type, or an empty-state
 * label when there is no news or control is 2.
 */
package com.dradenex.TV.zx.activity.official

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.db.dao.RoomMemberDao
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.mucfile.XfileUtils
import com.dradenex.TV.ui.mucfile.bean.MucFileBean
import com.dradenex.TV.util.DateUtils
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.view.ChatImageView
import com.dradenex.TV.zx.bean.OfficeGroupMuc
import com.dradenex.TV.zx.util.GroupUtils
import com.dradenex.TV.zx.view.TextViewTopView
import kotlin.jvm.internal.Ref

/**
 * Callback object handed to GroupUtils; it holds no state of its own and writes everything into
 * the wrapped OfficialTotalActivity.
 */
internal class ChangeTotalDataListener(private val activity: OfficialTotalActivity) : GroupUtils.ChangeToalData {
    /**
     * A null record leaves the screen unchanged; a non-null record must carry a non-null room,
     * because every room access is force-unwrapped.
     */
    override fun setOfficeGroupMucm(muc: OfficeGroupMuc?) {
        if (muc != null) {
            activity.muGroup = muc.room
            // muGroup, myRoomId and offic are set before initFragment and getNumber, so those
            // calls can read the current room.
            activity.myRoomId = activity.muGroup!!.id
            activity.offic = muc
            activity.findViewById<TextView>(R.id.tv_name).text = muc.room!!.name
            activity.findViewById<TextView>(R.id.tv_number).text =
                "总群员：" + muc.room!!.userSize + activity.getString(R.string.ren)
            // The four counters are written in a fixed order: main, branch, zhiq and zq sub-group
            // sizes.
            activity.findViewById<TextViewTopView>(R.id.tv_main).setTv_number_group(muc.mainGroupSize)
            activity.findViewById<TextViewTopView>(R.id.tv_fz).setTv_number_group(muc.branchGroupSize)
            activity.findViewById<TextViewTopView>(R.id.tv_zhiq).setTv_number_group(muc.ofGroupSize)
            activity.findViewById<TextViewTopView>(R.id.tv_zq).setTv_number_group(muc.subGroupSize)
            // Any double quotes inside the logo string are stripped before Glide loads it.
            if (!TextUtils.isEmpty(muc.room!!.logo)) {
                Glide.with(activity.mContext)
                    .load(muc.room!!.logo.replace("\"", ""))
                    .into(activity.findViewById<RoundedImageView>(R.id.riv_head))
            } else {
                // Without a logo, the avatar URL is built from the room jid and gets an s
                // parameter set to the current time, so the URL differs on each call.
                val url = AvatarHelper.getGroupAvatarUrl(muc.room!!.jid, false)
                AvatarHelper.INSTANCE.displayUrl(
                    "$url?s=${DateUtils.getCurrentTime()}",
                    activity.findViewById<RoundedImageView>(R.id.riv_head)
                )
            }
            activity.initFragment()
            activity.getNumber()
            // Control value 2 shows the same empty state as missing news, whatever news the record
            // holds.
            if (muc!!.control == 2) {
                activity.findViewById<View>(R.id.iv_line).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_empt).visibility = View.VISIBLE
            } else {
                // Both news and its information must be present before the title and the typed
                // layouts are used.
                if (muc!!.news != null && muc!!.news.information != null) {
                    activity.findViewById<TextView>(R.id.tv_empt).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_title).text = muc!!.news.information.title
                    val roomMemberlist = RoomMemberDao.getInstance()
                        .getRoomMember(muc.room.officialGroupId)
                    if (roomMemberlist != null) {
                        for (i in 0 until roomMemberlist.size) {
                            if (roomMemberlist[i].userId == CoreManager.getInstance(MyApplication.getContext()).self.userId) {
                                break
                            }
                        }
                    }
//                    文字类型
                    if (muc!!.news.information.text != null) {
                        // Text only switches tv_cns on; the image, file and video branches below
                        // switch it off again, so text stays visible only when no typed branch
                        // matches.
                        activity.findViewById<TextView>(R.id.tv_cns).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_cns).text = muc!!.news.information.text
                    }
//                    图片
                    if (muc!!.news.information.resource != null && muc!!.news.information.type == "3") {
                        // ll_image is shown and every other content area is hidden, so leftovers
                        // from an earlier record of another type disappear.
                        activity.findViewById<LinearLayout>(R.id.ll_image).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.ll_file).visibility = View.GONE
                        activity.findViewById<View>(R.id.iv_line).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_cns).visibility = View.GONE
                        activity.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                        AvatarHelper.getInstance().displayUrl(
                            muc!!.news.information.resource.getoUrl(),
                            activity.findViewById<RoundedImageView>(R.id.riv_des)
                        )
                        activity.findViewById<TextView>(R.id.tv_title).text = muc!!.news.information.title
                        val uri = muc.news.information.resource.getoUrl()
                        // The preview listener receives the same original URL that was used for
                        // the thumbnail.
                        activity.findViewById<LinearLayout>(R.id.ll_image).setOnClickListener(ImagePreviewClickListener(activity, uri))
                        // Returning here skips the file and video checks.
                        return
                    }
                    //                    文件
                    if (muc!!.news.information.resource != null && muc!!.news.information.type == "1") {
                        activity.findViewById<TextView>(R.id.tv_cns).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_image).visibility = View.GONE
                        activity.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_file).visibility = View.VISIBLE
                        activity.findViewById<View>(R.id.iv_line).visibility = View.GONE
                        // The original URL is both the download address and the fallback source
                        // for the file name and extension.
                        val content = muc!!.news.information.resource.getoUrl()
                        val extension = content.lastIndexOf(".")
                        if (extension != -1) {
                            // The extension after the last dot is lower-cased for the icon lookup,
                            // for example ".../Report.PDF" gives "pdf"; a URL with no dot keeps
                            // whatever icon was there before.
                            val fileImg = content.substring(extension + 1).toLowerCase()
                            AvatarHelper.getInstance().fillFileView(fileImg, activity.findViewById<ImageView>(R.id.file_img))
                            val lastRelIndex = content.lastIndexOf("/")
                            // The time field is multiplied by 1000 before formatting; the size
                            // line below overwrites this text whenever the length is positive.
                            activity.findViewById<TextView>(R.id.tv_file_size).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tv_file_size).text =
                                TimeUtils.f_long_2_str(muc!!.news.information.time * 1000)
                            if (!TextUtils.isEmpty(muc!!.news.information.resource.getoFileName())) {
                                activity.findViewById<TextView>(R.id.tv_file_name).text =
                                    muc!!.news.information.resource.getoFileName()
                            } else {
                                // With no stored file name, the text after the last slash is used,
                                // so "h/x/report.pdf" gives "report.pdf"; with no slash,
                                // lastIndexOf returns -1 and the whole URL is used.
                                activity.findViewById<TextView>(R.id.tv_file_name).text =
                                    content.substring(lastRelIndex + 1, content.length)
                            }

                        }


                        // Only a positive length replaces the time text with a formatted size; a
                        // length of zero or less keeps the time.
                        if (muc!!.news.information.resource.length > 0) {
                            activity.findViewById<TextView>(R.id.tv_file_size).text =
                                XfileUtils.fromatSize(muc!!.news.information.resource.length)
                        }
                        // The bean gets the same URL and the same fallback name as the visible
                        // label, so a download saves under the name the user sees.
                        val mucFileBean = MucFileBean()
                        mucFileBean.url = muc.news.information.resource.getoUrl()
                        var lastRelIndex = content.lastIndexOf("/")
                        if (!TextUtils.isEmpty(muc!!.news.information.resource.getoFileName())) {
                            mucFileBean.name = muc!!.news.information.resource.getoFileName()
                        } else {
                            mucFileBean.name = content.substring(lastRelIndex + 1, content.length)
                        }
                        // The bean reaches the download listener wrapped in a Ref.ObjectRef
                        // element.
                        activity.findViewById<LinearLayout>(R.id.ll_file).setOnClickListener(DownloadClickListener(Ref.ObjectRef<Any>().also { it.element = mucFileBean }))
                        return
                    }
                    //                    视频类型
                    if (muc!!.news.information.resource != null && muc!!.news.information.type == "2") {
                        activity.findViewById<TextView>(R.id.tv_cns).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_image).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_file).visibility = View.GONE
                        activity.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
                        activity.findViewById<View>(R.id.iv_line).visibility = View.GONE
                        // The video thumbnail comes from information.url, not from the resource's
                        // original URL used by the image and file branches.
                        AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(
                            muc!!.news.information.url,
                            activity.findViewById<ChatImageView>(R.id.chat_jcvideo)
                        )

                        return

                    }

                } else {
                    // Missing news or information gives the same layout as control 2: divider and
                    // title hidden, empty label shown.
                    activity.findViewById<View>(R.id.iv_line).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_empt).visibility = View.VISIBLE
                }

            }

        }
    }
}
