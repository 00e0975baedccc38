/*
 * Lets the user edit an existing event that arrives as an ActivityList extra, then sends the whole
 * edited event to the server. onCreate copies the bean into the form and builds an Adapter over
 * its contents rows. The row callbacks, the time pickers and the payee picker write straight back
 * into that same bean. Image and file picks come back through onActivityResult and are uploaded,
 * and the returned URL is stored in the row at updataImgIndex, so that index must be set before
 * any picker opens. Post validates the form, reads the text fields from the widgets and the times,
 * charge, payee, cover and contents from the bean, and posts them all in one request.
 */
package com.dradenex.TV.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.dradenex.TV.AppConfig
import com.dradenex.TV.R
import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.bean.EditActiveSuccess
import com.dradenex.TV.bean.UploadFileUrlBean
import com.dradenex.TV.bean.User
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.CameraUtil
import com.dradenex.TV.util.PermissionUtil
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.UiUtils
import com.dradenex.TV.util.UploadTask
import com.dradenex.TV.util.log.FileUtils
import com.dradenex.TV.view.BaseFromBottomDialog
import com.dradenex.TV.view.SelectFileNoticeDialog
import com.dradenex.TV.view.SwitchButton
import com.dradenex.TV.zx.activity.room.SelectRoomMemberNewActivity
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call

import top.zibin.luban.Luban

/**
 * Screen state lives in two places: the bean holds values that come from pickers and uploads, and
 * the EditText widgets hold free text until Post reads them.
 */
class EditActiveActivity : BaseActivity() {
    /**
     * Working copy of the event being edited. Time pickers, payee selection, cover choice, row
     * callbacks and uploads all change it in place, and Post takes beginTime, endTime, sign-up
     * times, charge, payee, money, cover and contents from it rather than from the widgets.
     */
    var activityList: ActivityList? = null

    /**
     * Created only when the bean has a contents list; every caller checks it for null before
     * calling notifyDataSetChanged.
     */
    var adapter: Adapter? = null
    private var pvTime: TimePickerView? = null
    /**
     * Reset and recounted on each add-image tap; nothing else reads it.
     */
    var imgNum = 0
    /**
     * Row that the next upload writes into. updateImg and updateFile set it before opening a
     * picker, and oploadTask reads it only when the upload succeeds, so the row tapped most
     * recently at that moment receives the URL.
     */
    var updataImgIndex = 0
    /**
     * Request code for a content-row image pick; onActivityResult uploads the first returned path
     * into the row at updataImgIndex.
     */
    private val REQUEST_CODE_PICK_PHOTO = 111
    /**
     * Passed to PermissionUtil.requestPermissions by upDataImg when camera or storage permission
     * is missing.
     */
    private val PERM_CODE_ONLY_FOR_PHOTO = 0x6a

    /** 选择附件 */
    private val REQUEST_CODE_FILE = 112
    private val ADD_IMG = 160

    /**
     * Passed as the list argument of every content-image pickImages call; nothing in this class
     * adds to it.
     */
    private var mImageList: ArrayList<String> = ArrayList()


    /**
     * Fills every field from the extra, then wires the click and text listeners, which read and
     * change activityList afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_active)

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        // The non-null cast makes the extra required: an absent extra, or one of another type,
        // throws here before the screen is filled.
        activityList = intent.getSerializableExtra("activityList") as ActivityList

        // 先隐藏
        val llContent = findViewById<View>(R.id.ll_content) as LinearLayout
        llContent.visibility = View.GONE

        if (activityList != null) {
            // 活动标题
            val etTitle = findViewById<View>(R.id.et_title) as EditText
            etTitle.setText(activityList?.title)

            //活动链接
            (findViewById<View>(R.id.et_html) as EditText).setText(activityList?.webUrl)
            // A non-empty webUrl selects link mode: the URL field is shown, tv_one_type is drawn
            // dark, tv_two_type light, and type2_layout is hidden. An empty or null webUrl shows
            // the reverse, with the content editor visible.
            if (!activityList?.webUrl.isNullOrEmpty()) {
                (findViewById<View>(R.id.et_html) as EditText).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_one_type) as TextView).setTextColor(Color.parseColor("#ff333333"))
                (findViewById<View>(R.id.tv_two_type) as TextView).setTextColor(Color.parseColor("#ffbbbbbb"))
                (findViewById<View>(R.id.type2_layout) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById<View>(R.id.et_html) as EditText).visibility = View.GONE
                (findViewById<View>(R.id.tv_one_type) as TextView).setTextColor(Color.parseColor("#ffbbbbbb"))
                (findViewById<View>(R.id.tv_two_type) as TextView).setTextColor(Color.parseColor("#ff333333"))
                (findViewById<View>(R.id.type2_layout) as LinearLayout).visibility = View.VISIBLE
            }

            // 活动描述
            val etGroupDes = findViewById<View>(R.id.et_group_des) as EditText
            // The bean's type field holds the description text, and Post sends the edited text
            // back under the key "type".
            etGroupDes.setText(activityList?.type)
            //描述文字数量
            if (findViewById<TextView>(R.id.input_des) == null) {
                Log.e("-----", "input_des ==null")
            } else {
                ((findViewById<View>(R.id.input_des) as TextView).setText((findViewById<View>(R.id.et_group_des) as EditText).text.toString().length.toString()))
            }

            // 活动地点
            val etGroupAddress = findViewById<View>(R.id.et_group_address) as EditText
            etGroupAddress.setText(activityList?.address)

            // 活动电话
            val etGroupPhone = findViewById<View>(R.id.et_group_contactPhone) as EditText
            etGroupPhone.setText(activityList?.contactPhone)

            // 活动时间
            val tvActiveStartTime = findViewById<View>(R.id.tv_activity_start_time) as TextView
            // The four times are stored as millisecond longs in the bean; these lines format them
            // for display, and initTimePicker later replaces both the long and the text.
            tvActiveStartTime.text = TimeUtils.f_long_2_str(activityList!!.time)

            val tvActiveEndTime = findViewById<View>(R.id.tv_activity_end_time) as TextView
            tvActiveEndTime.text = TimeUtils.f_long_2_str(activityList!!.endTime)

            // 报名时间
            val tvRegistrationStartTime = findViewById<View>(R.id.tv_registration_start_time) as TextView
            tvRegistrationStartTime.text = TimeUtils.f_long_2_str(activityList!!.signUpBegin)
            val tvRegistrationEndTime = findViewById<View>(R.id.tv_registration_end_time) as TextView
            tvRegistrationEndTime.text = TimeUtils.f_long_2_str(activityList!!.signUpEnd)

            // 收费
            if (activityList!!.charge == 1) {
                val tvCheckSf = findViewById<View>(R.id.tv_check_sf) as TextView
                tvCheckSf.text = "免费"
                val msbDissolution = findViewById<View>(R.id.msb_dissolution) as SwitchButton
                msbDissolution.visibility = View.GONE
                val llMoney = findViewById<View>(R.id.ll_money) as LinearLayout
                llMoney.visibility = View.GONE
            } else {
                val tvCheckSf = findViewById<View>(R.id.tv_check_sf) as TextView
                tvCheckSf.text = "收费"
                val msbDissolution = findViewById<View>(R.id.msb_dissolution) as SwitchButton
                msbDissolution.visibility = View.VISIBLE
                msbDissolution.isChecked = true
                val llMoney = findViewById<View>(R.id.ll_money) as LinearLayout
                llMoney.visibility = View.VISIBLE
                if (!activityList?.payeeName.isNullOrEmpty()) {
                    (findViewById<View>(R.id.tv_zd_name) as TextView).text = activityList?.payeeName.toString() + ""
                } else {
                    (findViewById<View>(R.id.tv_zd_name) as TextView).text = activityList?.payee.toString() + ""
                }
                // 设置活动收费的金额
                (findViewById<View>(R.id.et_group_money) as EditText).setText(activityList!!.money.toString() + "元")
            }

            // 温馨提示
            (findViewById<View>(R.id.et_notice) as EditText).setText(activityList?.notice)
            (findViewById<View>(R.id.input_des_xz) as TextView).setText((findViewById<View>(R.id.et_notice) as EditText).text.toString().length.toString())
            // 活动规则
            (findViewById<View>(R.id.et_rule) as EditText).setText(activityList?.rule)
            (findViewById<View>(R.id.input_des_return) as TextView).setText((findViewById<View>(R.id.et_rule) as EditText).text.toString().length.toString())

            /** 成员是否允许下载群文件或相册 */
            (findViewById<View>(R.id.cb_allow_download) as CheckBox).isChecked = activityList?.isMemberDownload == 0
            /** 活动是否公开显示 */
            (findViewById<View>(R.id.cb_public_display) as CheckBox).isChecked = activityList?.isPublic == 0

            //活动封面
            if (!UiUtils.isEmpty(activityList?.cover)) {
                setCoverImg(activityList?.cover)
            }

            //编辑属性为false
            (findViewById<View>(R.id.et_group_money) as EditText).setCompoundDrawables(null, null, null, null)
            val et_money = findViewById<View>(R.id.et_group_money) as EditText
            et_money.isEnabled = false
            val msb_dissolution = findViewById<View>(R.id.msb_dissolution) as SwitchButton
            msb_dissolution.isEnabled = false

            // 内容
            if (activityList != null && activityList?.contents != null) {
                val recyclerView: RecyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
                recyclerView.setLayoutManager(LinearLayoutManager(this))
                adapter = Adapter(R.layout.edit_a_item_layout, activityList!!.contents, object : UpdateAdapter {
                    override fun updateCover(cover: String) {}
                    // Writes typed text into the row without notifying the adapter, so typing does
                    // not rebind the row being edited.
                    override fun updateText(index: Int, content: String) {
                        activityList?.contents!![index]?.content = content
                    }

                    // Removes the row at that position and refreshes the whole list, which shifts
                    // the positions of every later row; deleteImg does the same for image rows.
                    override fun deleteText(index: Int) {
                        if (activityList != null) {
                            if (activityList!!.contents != null) {
                                activityList?.contents!!.removeAt(index)
                            }
                        }
                        if (adapter != null) {
                            adapter!!.notifyDataSetChanged()
                        }
                    }

                    // Records the row before the permission check and picker, so the later upload
                    // result lands in this row.
                    override fun updateImg(index: Int) {
                        updataImgIndex = index
                        upDataImg()
                    }

                    // Records the row for a file upload; onActivityResult uploads a
                    // REQUEST_CODE_FILE result into the row at updataImgIndex.
                    override fun updateFile(index: Int) {
                        updataImgIndex = index
                        selectFile()
                    }

                    override fun deleteImg(index: Int) {
                        if (activityList != null) {
                            if (activityList!!.contents != null) {
                                activityList?.contents!!.removeAt(index)
                            }
                        }
                        if (adapter != null) {
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                })
                recyclerView.setAdapter(adapter)
            }
        }

        // Opens single-choice member selection for the event's room under request code 150;
        // onActivityResult stores the chosen user as payee.
        findViewById<View>(R.id.rl_payee).setOnClickListener {  // 转账选择成员
            val mIntent = Intent(this@EditActiveActivity, SelectRoomMemberNewActivity::class.java)
            mIntent.putExtra("roomId", activityList?.roomId)
            mIntent.putExtra("isLoadByService", false);
            mIntent.putExtra("isRead", false) // 是否是只读模式
            mIntent.putExtra("isSinge", true)  // 单选
            mIntent.putExtra("fromType", 2)
            startActivityForResult(mIntent, 150)
        }

        // All validation and the request itself happen in Post.
        findViewById<View>(R.id.btn_create_group).setOnClickListener { Post() }

        // 添加活动开始时间
        findViewById<View>(R.id.tv_activity_start_time).setOnClickListener { initTimePicker(findViewById<View>(R.id.tv_activity_start_time) as TextView, 1) }

        // 添加活动结束时间
        findViewById<View>(R.id.tv_activity_end_time).setOnClickListener { initTimePicker(findViewById<View>(R.id.tv_activity_end_time) as TextView, 2) }

        // 添加报名开始时间
        findViewById<View>(R.id.tv_registration_start_time).setOnClickListener { initTimePicker(findViewById<View>(R.id.tv_registration_start_time) as TextView, 3) }

        // 添加报名结束时间
        findViewById<View>(R.id.tv_registration_end_time).setOnClickListener { initTimePicker(findViewById<View>(R.id.tv_registration_end_time) as TextView, 4) }

        // 添加文字
        findViewById<View>(R.id.tv_add_content).setOnClickListener {
            // Adds an empty text row at the end of the list; its id is the current row count plus
            // one, so with three rows the new row gets id 4.
            val bean = ActivityList.Contents()
            bean.content = ""
            bean.id = activityList?.contents!!.size + 1
            bean.type = 1 // 文字
            if (activityList != null) {
                if (activityList!!.contents != null) {
                    activityList?.contents!!.add(bean)
                }
            }
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }

        // 添加图片
        findViewById<View>(R.id.tv_add_img).setOnClickListener {
            // 重新统计已有图片数量
            imgNum = 0
            // Counts every type 2 row, including empty placeholders and attachments, so four such
            // rows block another one. The count stays in imgNum.
            for (bean in activityList?.contents!!) if (bean.type == 2) imgNum += 1
            if (imgNum >= 4) {
                Toast.makeText(this@EditActiveActivity, "图片最多上传四张", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Adds an empty image placeholder; convert shows its image layout because its content
            // has no dot.
            val bean = ActivityList.Contents()
            bean.content = ""
            bean.id = activityList?.contents!!.size + 1
            bean.type = 2 // 图片
            if (activityList != null) {
                if (activityList!!.contents != null) {
                    activityList!!.contents!!.add(bean)
                }
            }
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }

        //描述文字输入改变实时显示长度
        (findViewById<View>(R.id.et_group_des) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewById<View>(R.id.input_des) as TextView).setText((findViewById<View>(R.id.et_group_des) as EditText).text.toString().length.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        (findViewById<View>(R.id.et_notice) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewById<View>(R.id.input_des_xz) as TextView).setText((findViewById<View>(R.id.et_notice) as EditText).text.toString().length.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        (findViewById<View>(R.id.et_rule) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewById<View>(R.id.input_des_return) as TextView).setText((findViewById<View>(R.id.et_rule) as EditText).text.toString().length.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }

        findViewById<View>(R.id.tv_title_right).setOnClickListener {
            if (activityList == null) return@setOnClickListener
            val url = activityList!!.webUrl
            if (url != null && url.isNotEmpty()) {
            }
        }

        findViewById<View>(R.id.select_cover).setOnClickListener { showSelectDialog() }
        // Removing the cover hides the thumbnail and sets the bean's cover to "", which Post then
        // sends as the cover.
        findViewById<View>(R.id.del_iv).setOnClickListener {
            (findViewById<View>(R.id.cover_thumbnail_root) as RelativeLayout).visibility = View.GONE
            if (activityList != null) {
                activityList?.cover = ""
            }
            (findViewById<View>(R.id.cover_thumbnail) as RoundedImageView).setImageResource(R.color.normal_bg)
        }
    }

    /**
     * Offers three cover sources by position: 0 camera, 1 album, 2 the app's default cover. Camera
     * and album go through onActivityResult and uploadCover, while the default URL is applied at
     * once with no upload.
     */
    private fun showSelectDialog() {
        val items = arrayOf(
            "拍照", "相册", "官群默认封面"
        )
        val dialog = BaseFromBottomDialog(mContext, items, object : BaseFromBottomDialog.OnOptionClickListener {
            override fun onOptionClick(position: Int) {
                if (position == 0) {
                    // 拍照
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this@EditActiveActivity, 1)
                    CameraUtil.captureImage(this@EditActiveActivity, mNewPhotoUri, REQUEST_CODE_PICK_PHOTO_COVER)
                } else if (position == 1) {
                    // 本地相册
                    CameraUtil.pickImages(this@EditActiveActivity, ArrayList(), REQUEST_CODE_SELECT_PHOTO, 1)
                } else if (position == 2) {
                    //群默认封面
                    setCoverImg(AppConfig.DEFAULT_ACTIVE_COVER_URL)
                }
            }
        })
        dialog.show()
    }

    // 显示上传文件选择窗口
    private fun selectFile() {
        val selectFileNoticeDialog = SelectFileNoticeDialog(mContext, SelectFileOptionListener(this), 1, true)
        selectFileNoticeDialog.show()
    }

    /**
     * Opens the content-image picker only when camera, read-storage and write-storage permissions
     * are all held; otherwise it only issues the permission request.
     */
    private fun upDataImg() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!PermissionUtil.checkSelfPermissions(this, *permissions)) {
            PermissionUtil.requestPermissions(this, PERM_CODE_ONLY_FOR_PHOTO, *permissions)
        } else {
            // The picker allows one pick, since onActivityResult uploads only the first path into
            // the row.
            CameraUtil.pickImages(this, mImageList, REQUEST_CODE_PICK_PHOTO, 1)
        }
    }

    /**
     * Set just before the camera launches and read when REQUEST_CODE_PICK_PHOTO_COVER returns.
     */
    private var mNewPhotoUri: Uri? = null

    /**
     * Shows a progress dialog, then compresses the chosen cover with Luban, where ignoreBy(100)
     * leaves files under 100 KB uncompressed; the result goes to CoverCompressListener.
     */
    private fun uploadCover(filePath: List<String>) {
        DialogHelper.showMessageProgressDialog(mContext, "图片上传中...")

        //图片压缩
        Luban.with(this).load(filePath).ignoreBy(100).setCompressListener(CoverCompressListener(this)).launch()
    }

    /**
     * Cover request codes 1 and 2 differ from 111, 112 and 150, so onActivityResult can tell cover
     * picks from content picks and payee selection.
     */
    private val REQUEST_CODE_PICK_PHOTO_COVER = 1

    private val REQUEST_CODE_SELECT_PHOTO = 2

    /**
     * Shows the thumbnail and its delete button, loads the URL with Glide and stores it as the
     * bean's cover, which is what Post sends.
     */
    fun setCoverImg(imgUrl: String?) {
        (findViewById<View>(R.id.cover_thumbnail_root) as RelativeLayout).visibility = View.VISIBLE
        Glide.with(mContext).load(imgUrl).into(findViewById<View>(R.id.cover_thumbnail) as RoundedImageView)
        (findViewById<View>(R.id.del_iv) as ImageView).visibility = View.VISIBLE
        if (activityList != null) {
            activityList?.cover = imgUrl
        }
    }

    /**
     * Builds a new bottom picker on each tap. On selection it stores the date's milliseconds in
     * the bean field chosen by tag and shows the date in tvTime; an unknown tag changes only the
     * text.
     */
    private fun initTimePicker(tvTime: TextView, tag: Int) {//Dialog 模式下，在底部弹出
        pvTime = TimePickerBuilder(this@EditActiveActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                Log.i("pvTime", "onTimeSelect")
                when (tag) {
                    1 -> {
                        activityList?.time = date.time // 开始时间
                    }

                    2 -> {
                        activityList?.endTime = date.time // 结束时间
                    }

                    3 -> {
                        activityList?.signUpBegin = date.time // 报名开始时间
                    }

                    4 -> {
                        activityList?.signUpEnd = date.time // 报名结束时间
                    }

                    else -> {}
                }
                tvTime.text = getTime(date)
            }
        })
            .setTimeSelectChangeListener(TimePickerSelectListener)
            .setType(booleanArrayOf(true, true, true, true, true, false)) // 不显示秒
            .isDialog(true)
            .addOnCancelClickListener(TimePickerCancelListener)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.6f)
            .isCyclic(true) // 是否循环显示
            .isAlphaGradient(false) // 文字的颜色渐变
            .build()
        // Makes the dialog container full width at the bottom and gives its window a slide
        // animation and a 0.3 dim.
        val mDialog: Dialog = pvTime?.dialog!!
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
        pvTime?.show()
    }

    /**
     * Formats as year-month-day hours:minutes:seconds with a 24-hour clock, in the device's
     * default time zone and locale; onCreate uses TimeUtils instead, so the two displays may
     * differ.
     */
    private fun getTime(date: Date): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dateFormat = simpleDateFormat.format(date)
        return dateFormat
    }

    /**
     * Checks run in order and any failure returns before a request is sent: a non-empty link must
     * contain "http", the contents list must have rows, and money must not exceed 200. The
     * remaining fields are then read from the widgets or the bean and posted to UPDATEALACTIVITY.
     */
    private fun Post() {
        val params = HashMap<String, String?>()

        val access_token: String = coreManager.selfStatus.accessToken

        params["access_token"] = access_token
        params["id"] = activityList?.id.toString() + ""
        params["roomId"] = activityList?.roomId.toString() + ""

        params["title"] = (findViewById<View>(R.id.et_title) as EditText).text.toString().trim()

        // The link check only looks for the substring "http": text without it is rejected, while
        // any text containing it passes, and an empty field skips the check.
        if (!TextUtils.isEmpty((findViewById<View>(R.id.et_html) as EditText).text.toString())) {
            if (!(findViewById<View>(R.id.et_html) as EditText).text.toString().contains("http")) {
                Toast.makeText(this, "请输入正确的网址链接！", Toast.LENGTH_SHORT).show()
                return
            }
        }
        val webUrl = (findViewById<View>(R.id.et_html) as EditText).text.toString().trim()
        params["webUrl"] = webUrl

        // 去除空内容
        if (activityList != null && activityList!!.contents != null) {
            // Empty rows are removed from the bean's own list, so they stay removed even if the
            // request later fails.
            val size = activityList?.contents?.size!!
            if (size <= 0) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
                return
            } else {
                // Walks backwards so each removeAt never shifts a row not yet visited. With
                // contents "a", "", "b", "", index 3 and then index 1 are removed, leaving "a",
                // "b". A row whose content is null has a null length, not 0, so it is kept.
                for (i in (activityList?.contents?.size!! - 1) downTo 0) { // 过滤空内容
                    val content = activityList?.contents!![i]?.content
                    val length = content?.length
                    if (length == 0) {
                        activityList?.contents!!.removeAt(i)
                    }
                }

                // The cleaned rows are sent as one fastjson string under "contents".
                params["contents"] = JSON.toJSONString(activityList?.contents)
                Log.i("test", JSON.toJSONString(activityList?.contents))
            }
        }

        // Checks the bean's stored amount, since the money field on screen is disabled.
        if (activityList!!.money > 200) {
            Toast.makeText(mContext, "金额最大200元", Toast.LENGTH_SHORT).show()
            return
        }

        //封面
        params["cover"] = "" + activityList?.cover
        // 活动描述
        params["type"] = (findViewById<View>(R.id.et_group_des) as EditText).text.toString().trim()

        // 活动地址
        params["address"] = (findViewById<View>(R.id.et_group_address) as EditText).text.toString().trim()

        // 活动时间
        params["beginTime"] = activityList?.time.toString() + ""
        params["endTime"] = activityList?.endTime.toString() + ""

        // 报名时间
        params["signUpBegin"] = activityList?.signUpBegin.toString() + ""
        params["signUpEnd"] = activityList?.signUpEnd.toString() + ""


        // 收费
        params["charge"] = activityList?.charge.toString() + ""
        params["payee"] = activityList?.payee.toString() + ""
        params["payeeName"] = activityList?.payeeName.toString() + ""
        params["money"] = activityList?.money.toString() + ""

        // 温馨提示
        params["notice"] = (findViewById<View>(R.id.et_notice) as EditText).text.toString().trim()


        // 活动规则
        params["rule"] = (findViewById<View>(R.id.et_rule) as EditText).text.toString().trim()

        /** 成员是否允许下载群文件或相册 */
        if ((findViewById<View>(R.id.cb_allow_download) as CheckBox).isChecked) {
            params["isMemberDownload"] = "0"
        } else {
            params["isMemberDownload"] = "1"
        }

        /** 活动是否公开显示 */
        if ((findViewById<View>(R.id.cb_public_display) as CheckBox).isChecked) {
            params["isPublic"] = "0"
        } else {
            params["isPublic"] = "1"
        }

        // 联系手机号
        params["contactPhone"] = (findViewById<View>(R.id.et_group_contactPhone) as EditText).text.toString().trim()


        // On success the screen closes, a toast shows and EditActiveSuccess is posted on EventBus
        // for any subscriber; a failed result shows the server's message and keeps the screen
        // open.
        HttpUtils.post().url(coreManager.config.UPDATEALACTIVITY).params(params).build().execute(object : BaseCallback<String?>(String::class.java) {
            override fun onResponse(result: ObjectResult<String?>) {
                DialogHelper.dismissProgressDialog()
                if (Result.checkSuccess(mContext, result)) {
                    finish() // 关闭当前的页面，返回上一层
                    ToastUtil.showToast(mContext, "修改成功!")
                    EventBus.getDefault().post(EditActiveSuccess())
                } else {
                    ToastUtil.showToast(mContext, result.resultMsg)
                }
            }

            override fun onError(call: Call, e: Exception) {
                DialogHelper.dismissProgressDialog()
                ToastUtil.showErrorNet(mContext)
            }
        })
    }

    /**
     * Uploads a single file. On success the response is parsed as a JSON list of
     * UploadFileUrlBean, and the first entry's URL becomes the content of the row at
     * updataImgIndex. convert then picks the image or file layout from that URL's extension. On
     * failure only the progress dialog closes and the row keeps its old content.
     */
    fun oploadTask(imgPath: String) {
        val files: MutableList<String> = ArrayList()
        files.add(imgPath)
        DialogHelper.showDefaulteMessageProgressDialog(mContext)
        val oploadTask = UploadTask(mContext, files, coreManager, object : UploadTask.OnUploadListener {
            override fun onSuccess(data: String) {
                DialogHelper.dismissProgressDialog()
                val fileUrls: MutableList<UploadFileUrlBean>? = Gson().fromJson(data, object : TypeToken<MutableList<UploadFileUrlBean>>() {}.type)

                //内容加入bean
                activityList?.contents!![updataImgIndex]!!.content = fileUrls?.get(0)!!.getoUrl()

                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onFail() {
                DialogHelper.dismissProgressDialog()
            }
        })
        oploadTask.execute()
    }

    /**
     * Routes results by request code: 111 uploads the first picked image into a row, 112 resolves
     * and uploads a file, 150 sets the payee, 2 uploads an album cover and 1 uploads a camera
     * cover.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                if (data != null) {
                    val imagePathList = data.getStringArrayListExtra("select_result")
                    // Only the first selected path is uploaded; an empty selection does nothing.
                    if (imagePathList.size > 0) {
                        val path = imagePathList[0]
                        oploadTask(path!!) // 对选择的图片进行上传
                    }
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed)
                }
            }
            if (requestCode == REQUEST_CODE_FILE) {
                // FileUtils.getPath turns the returned content URI into a file path; when it gives
                // null the file is reported as unsupported and nothing is uploaded.
                val path = FileUtils.getPath(this, data!!.data)
                if (path == null) {
                    ToastUtil.showToast(mContext, R.string.tip_file_not_supported)
                } else {
                    oploadTask(path)
                }
            }
        }

        // Matched on both request and result code 150, so this block runs whatever RESULT_OK
        // handling came before it.
        if (requestCode == 150 && resultCode == 150) {// 转账选择成员
            val user = data!!.getParcelableExtra<Parcelable>("user") as User
            if (activityList != null) {
                // Both the user id and nickname go into the bean, because Post sends payee and
                // payeeName from there.
                activityList!!.payee = user.userId
            }
            if (activityList != null) {
                activityList!!.payeeName = user.nickName
            }
            (findViewById<View>(R.id.tv_zd_name) as TextView).text = user.nickName
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                val imagePathList = data!!.getStringArrayListExtra("select_result")
                // Album cover picks are passed whole to uploadCover, which compresses every path
                // in the list.
                if (imagePathList != null && imagePathList.size > 0) {
                    uploadCover(imagePathList)
                }
            } else if (requestCode == REQUEST_CODE_PICK_PHOTO_COVER) {
                if (mNewPhotoUri != null) {
                    val imagePathList: MutableList<String> = ArrayList<String>()
                    // The camera photo is read from the saved URI's path.
                    imagePathList.add(mNewPhotoUri?.path.toString())
                    uploadCover(imagePathList)
                } else {
                    ToastUtil.showToast(this, R.string.c_take_picture_failed)
                }
            }
        }
    }

    /**
     * Row-to-activity callbacks; each index is the row's adapter position in
     * activityList.contents.
     */
    interface UpdateAdapter {
        fun updateCover(content: String)
        fun updateText(index: Int, content: String)
        fun deleteText(index: Int)
        fun updateImg(index: Int)
        fun updateFile(index: Int)
        fun deleteImg(index: Int)
    }

    /**
     * Shows each content row as text (type 1) or as an image or file attachment (type 2). isFile
     * and isHave are set once, in init, from the rows present at construction.
     */
    inner class Adapter(layoutResId: Int, data: List<ActivityList.Contents>, updateAdapterData: UpdateAdapter) : BaseQuickAdapter<ActivityList.Contents, BaseViewHolder>(layoutResId, data) {
        var updateAdapterData: UpdateAdapter? = null
        var isFile = false
        var isHave = false

        init {
            this.updateAdapterData = updateAdapterData
            // Classifies type 2 rows by the text after the last dot, lowercased: "a.PNG" gives
            // "png" and sets isHave, while "doc.pdf" sets isFile and stops the scan. Rows with no
            // dot are skipped.
            for (bean in data) {
                if (bean.type == 2 && bean.content != null) { // 是内容
                    val dotIndex = bean.content.lastIndexOf(".")
                    if (dotIndex == -1) {
                        continue
                    }
                    var fileType = bean.content?.substring(dotIndex + 1)
                    if (fileType == null){
                        continue
                    }
                    fileType = fileType?.lowercase(Locale.getDefault())
                    when (fileType) {
                        null -> {}
                        "jpeg", "jpg", "png" -> {
                            isHave = true
                        }
                        else -> {
                            isFile = true
                            break
                        }
                    }
                }
            }
        }

        /**
         * Each bind decides the row's controls, then fills it by type. The first row shows the
         * image/file selector and hides its delete button, while every later row shows delete.
         */
        override fun convert(holder: BaseViewHolder, bean: ActivityList.Contents) {
            try {
                val deleteBtn = holder.getView<View>(R.id.del_text) as ImageView
                val textLayout = holder.getView<View>(R.id.text_layout) as RelativeLayout
                val flieHolder = holder.getView<View>(R.id.ll_file) as LinearLayout

                if (holder.position == 0) { // 选择图片和附件的点击事件
                    holder.getView<View>(R.id.ll_select).visibility = View.VISIBLE // 选择图片和附件的点击事件
                    deleteBtn.visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.ll_select).visibility = View.GONE // 选择图片和附件的点击事件
                    deleteBtn.visibility = View.VISIBLE
                }

                val tvCover = holder.getView<View>(R.id.is_cover) as TextView
                val coverBtn = resources.getDrawable(R.mipmap.crow_select)
                val noCoverBtn = resources.getDrawable(R.mipmap.crow_no_select)
                coverBtn.setBounds(0, 0, coverBtn.intrinsicWidth, coverBtn.intrinsicHeight)
                // Both icons get the selected icon's size, so switching between them does not
                // change layout.
                noCoverBtn.setBounds(0, 0, coverBtn.intrinsicWidth, coverBtn.intrinsicHeight)
                val tvpic = holder.getView<View>(R.id.cb_pic) as TextView
                val tvFile = holder.getView<View>(R.id.cb_file) as TextView

                // File mode wins over image mode; it marks the file option and also hides the
                // activity's add-image button.
                if (isFile) {
                    tvpic.setCompoundDrawables(noCoverBtn, null, null, null)
                    tvFile.setCompoundDrawables(coverBtn, null, null, null)
                    val addImg = findViewById<View>(R.id.tv_add_img) as TextView
                    addImg.visibility = View.GONE
                } else if (isHave) {
                    tvpic.setCompoundDrawables(coverBtn, null, null, null)
                    tvFile.setCompoundDrawables(noCoverBtn, null, null, null)
                } else {
                    tvFile.setCompoundDrawables(noCoverBtn, null, null, null)
                    tvpic.setCompoundDrawables(noCoverBtn, null, null, null)
                }
                // Each bind requests focus on the row's EditText.
                val etNoticeContent = holder.getView<View>(R.id.et_group_notice_content) as EditText
                etNoticeContent.requestFocus()
                when (bean.type) {
                    1 -> {
                        flieHolder.visibility = View.GONE
                        textLayout.visibility = View.VISIBLE
                        holder.getView<View>(R.id.img_layout).visibility = View.GONE // 图片隐藏
                        holder.setText(R.id.et_group_notice_content, bean.content)
                        Log.e("---------", "--p:" + holder.position + "   content:" + bean.content)
                        tvCover.visibility = View.GONE
                        (etNoticeContent.getTag(R.id.et_group_notice_content) as? TextWatcher)?.let { etNoticeContent.removeTextChangedListener(it) }
                        val watcher = ConvertTextWatcher(this, holder)
                        etNoticeContent.addTextChangedListener(watcher)
                        etNoticeContent.setTag(R.id.et_group_notice_content, watcher)
                        deleteBtn.setOnClickListener(ConvertDeleteTextListener(this, holder))
                    }

                    2 -> {
                        textLayout.visibility = View.GONE
                        // Image and file rows share one delete listener and one image-tap
                        // listener, attached on every bind.
                        holder.setOnClickListener(R.id.del_text, ConvertDeleteImgListener(this, holder))
                        holder.setOnClickListener(R.id.img_iv, ConvertUpdateImgListener(this, holder))
                        if (bean.content != null) {
                            val dotIndex = bean.content.lastIndexOf(".")
                            // A type 2 row with no dot in its content, such as a new placeholder
                            // whose content is "", leaves the bind here with its image layout
                            // shown and its file layout hidden.
                            if (dotIndex == -1) {
                                flieHolder.visibility = View.GONE
                                holder.getView<View>(R.id.img_layout).visibility = View.VISIBLE
                                return
                            }
                            var fileType = bean.content?.substring(dotIndex + 1)
                            if (fileType == null){
                                return
                            }
                            fileType = fileType?.lowercase(Locale.getDefault())
                            when (fileType) {
                                null -> {}
                                "jpeg", "jpg", "png" -> {
                                    flieHolder.visibility = View.GONE
                                    holder.getView<View>(R.id.img_layout).visibility = View.VISIBLE
                                    // The cover marker is selected when this image's URL equals
                                    // the bean's cover.
                                    if (bean.content.equals(activityList?.cover)) {
                                        tvCover.setCompoundDrawables(coverBtn, null, null, null)
                                    } else {
                                        tvCover.setCompoundDrawables(noCoverBtn, null, null, null)
                                    }
                                    AvatarHelper.getInstance().displayUrl(bean.content, holder.getView<View>(R.id.img_iv) as ImageView, R.mipmap.activity_notice_add)
                                }
                                else -> {
                                    // Any extension other than jpeg, jpg or png is shown as a
                                    // file, with an icon chosen by that extension and no cover
                                    // marker.
                                    flieHolder.visibility = View.VISIBLE
                                    holder.getView<View>(R.id.img_layout).visibility = View.GONE
                                    tvpic.setCompoundDrawables(noCoverBtn, null, null, null)
                                    tvCover.visibility = View.GONE
                                    AvatarHelper.getInstance().fillFileView(fileType, holder.getView<View>(R.id.file_name_iv) as ImageView)
                                    // The file name prefers oFileName; otherwise it is the text
                                    // after the last slash, lowercased, so "a/b/Report.PDF" shows
                                    // "report.pdf".
                                    val endIndex = bean.content.lastIndexOf("/")
                                    if (!TextUtils.isEmpty(bean.getoFileName())) {
                                        holder.setText(R.id.file_name, bean.getoFileName())
                                    } else {
                                        holder.setText(R.id.file_name, bean.content.substring(endIndex + 1).lowercase(Locale.getDefault()))
                                    }

                                    flieHolder.setOnClickListener(ConvertUpdateFileListener(this, holder))
                                }
                            }
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * start stores the bean under the "activityList" key that onCreate reads; the Serializable
     * cast picks the Serializable overload of putExtra.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, activityList: ActivityList) {
            val intent = Intent(context, EditActiveActivity::class.java)
            intent.putExtra("activityList", activityList as Serializable)
            context.startActivity(intent)
        }
    }
}
