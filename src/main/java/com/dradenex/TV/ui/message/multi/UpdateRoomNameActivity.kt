/*
 * Lets the user edit the company name on a group approval record, upload a logo and a business
 * licence image, accept a pledge, and submit the change. start() packs five strings into the
 * intent. onCreate reads them back, fills the form, loads the pledge text and looks up the
 * approval record, whose id becomes objectId and whose status may close the screen. Tapping an
 * image sets isLogo and opens the picker. The first picked path is uploaded, and the returned URL
 * goes to the logo or licence field according to isLogo. submit() sends objectId with the name and
 * both URLs, so it depends on the lookup having already filled objectId.
 */
package com.dradenex.TV.ui.message.multi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.dradenex.TV.R
import com.dradenex.TV.bean.UpdateRoomOff
import com.dradenex.TV.bean.UploadFileUrlBean
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.CameraUtil
import com.dradenex.TV.util.PermissionUtil
import com.dradenex.TV.util.SensitiveWordsUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.UploadTask
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result
import java.util.Locale
import kotlinx.android.synthetic.main.activity_update_room_name.*
import okhttp3.Call

class UpdateRoomNameActivity :BaseActivity() {

    /**
     * Set by the two image tap listeners before the picker opens and read only in the upload
     * success callback, so it must still match the tapped image when the upload finishes.
     */
    private var isLogo = false //true为logo上传图片，false为营业执照上传

    private var roomId = ""
    private var oRoomName = ""
    private var companyName = ""
    /**
     * Starts as the existing logo passed in the intent, so submit's logo check passes without a
     * new upload; an uploaded logo replaces it.
     */
    private var oLogoUrl = ""
    /**
     * Starts empty and is filled only by a licence upload, so submit stays blocked until one
     * succeeds.
     */
    private var licenseUrl = ""//营业执照图片地址
    /**
     * Starts true, so the pledge counts as accepted until ch_tv is tapped; each tap flips it.
     */
    private var isCb = true //協議是否勾選
    /**
     * Filled from the lookup response; while empty, submit only shows a toast and sends nothing.
     */
    var objectId = ""//訂單id

    private val REQUEST_CODE_PICK_PHOTO = 111
    private val PERM_CODE_ONLY_FOR_PHOTO = 106
    /**
     * Sent to the lookup as approveOfficialGroupId.
     */
    private var businessInfoId = ""//公司執照id 也是审核id
    private var mImageList = java.util.ArrayList<String>()

    companion object {
        // The extra keys here must match the ones onCreate reads, or those fields arrive unset.
        fun start(context: Context, roomId: String, oRoomName: String, oLogoUrl: String, companyName: String, businessInfoId: String) {
            val intent = Intent(context, UpdateRoomNameActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("oRoomName", oRoomName)
            intent.putExtra("oLogoUrl", oLogoUrl)
            intent.putExtra("companyName", companyName)
            intent.putExtra("businessInfoId", businessInfoId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_room_name)
        initActionBar()

        roomId = intent.getStringExtra("roomId")
        oRoomName = intent.getStringExtra("oRoomName")
        oLogoUrl = intent.getStringExtra("oLogoUrl")
        companyName = intent.getStringExtra("companyName")
        businessInfoId = intent.getStringExtra("businessInfoId")
        et_name.setText(companyName)
        // Puts the cursor after the prefilled name, e.g. a 4-character name puts it at index 4.
        et_name.setSelection(companyName.length)
        if (oLogoUrl.isNotEmpty()){
            Glide.with(this).load(oLogoUrl).into(logo)
        }

        // This request and getApproveOfficialGroup run at the same time, and their responses can
        // arrive in either order.
        getCNS()

        //同意與否
        ch_tv.setOnClickListener {
            isCb = !isCb
            // The icon follows the new isCb value. setCompoundDrawables needs explicit bounds, so
            // a 16dp square is set first.
            val drawable = resources.getDrawable(if (isCb) R.mipmap.group_person_select else R.mipmap.group_preson_selected)
            drawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
            ch_tv.setCompoundDrawables(drawable, null, null, null)
        }

        //營業執照單點
        license.setOnClickListener {
            isLogo = false
            selectImg()
        }

        //logo
        logo.setOnClickListener {
            isLogo = true
            selectImg()
        }

        //提交按鈕
        post_bt.setOnClickListener {
            submit()
        }

        //清空
        iv_delete.setOnClickListener {
            et_name.setText("")
        }

        getApproveOfficialGroup()
    }

    //查詢訂單id
    private fun getApproveOfficialGroup(){
        val parames = HashMap<String, String>()
        parames["groupName"] = ""
        parames["companyName"] = companyName
        parames["approveOfficialGroupId"] = businessInfoId
        DialogHelper.showDefaulteMessageProgressDialog(this@UpdateRoomNameActivity)
        HttpUtils.get().url(coreManager.config.GET_APPROVE_OFF_GROUP)
            .params(parames)
            .build()
            .execute(object : BaseCallback<UpdateRoomOff>(UpdateRoomOff::class.java) {
                override fun onResponse(result: ObjectResult<UpdateRoomOff>) {
                    DialogHelper.dismissProgressDialog()
                    // A null payload leaves objectId empty, which later blocks submit.
                    if (result.data == null) return
                    objectId = result.data.id

                    // Status 1 and status 4 both show the same dialog, whose button closes the
                    // screen. Status 2, status 3 and any other value leave the form usable.
                    when(result.data.approveStatus){
                        1->{
                            val dialog = AlertDialog.Builder(this@UpdateRoomNameActivity).create()
                            val view = LayoutInflater.from(this@UpdateRoomNameActivity).inflate(R.layout.u_r_n_d, null, false)
                            view.findViewById<View>(com.dradenex.TV.R.id.id_sure_btn).setOnClickListener {
                                dialog.dismiss()
                                finish()
                            }
                            dialog.setView(view)
                            dialog.show()
                        }
                        2, 3->{
                        }
                        4->{
                            val dialog = AlertDialog.Builder(this@UpdateRoomNameActivity).create()
                            val view = LayoutInflater.from(this@UpdateRoomNameActivity).inflate(R.layout.u_r_n_d, null, false)
                            view.findViewById<View>(com.dradenex.TV.R.id.id_sure_btn).setOnClickListener {
                                dialog.dismiss()
                                finish()
                            }
                            dialog.setView(view)
                            dialog.show()
                        }
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showErrorNet(mContext)
                }
            })
    }

    //修改
    fun submit(){
        if(et_name.text.toString().isEmpty()){
            ToastUtil.showToast(this@UpdateRoomNameActivity,"公司名称不能为空")
            return
        }

        if (SensitiveWordsUtils.contains(et_name.text.toString())) {
            ToastUtil.showToast(this@UpdateRoomNameActivity,"公司名称包含敏感词，请重新输入")
            return
        }

        if(oLogoUrl.isEmpty()){
            ToastUtil.showToast(this@UpdateRoomNameActivity,"公司logo不能为空")
            return
        }
        if(licenseUrl.isEmpty()){
            ToastUtil.showToast(this@UpdateRoomNameActivity,"公司营业执照不能为空")
            return
        }
        if(!isCb){
            ToastUtil.showToast(this@UpdateRoomNameActivity,"请勾选并确认申请承诺书")
            return
        }

        if(objectId.isEmpty()){
            ToastUtil.showToast(this@UpdateRoomNameActivity,"官群objectId为空")
            return
        }

        val parames = HashMap<String,String>()
        // Sends the current field values, not the ones passed in through the intent.
        parames["id"] = objectId

        parames["companyName"] = et_name.text.toString()
        parames["companyLogo"] = oLogoUrl
        parames["businessPicture"] = licenseUrl

        DialogHelper.showDefaulteMessageProgressDialog(this@UpdateRoomNameActivity)

        HttpUtils.get().url(coreManager.config.UPDATE_APPROVE_OFF_GROUP)
            .params(parames)
            .build()
            .execute(object : BaseCallback<String>(String::class.java) {

                override fun onResponse(result: ObjectResult<String>) {
                    DialogHelper.dismissProgressDialog()
                    Log.e("***********","修改返回："+result)
                    // resultCode 1 shows the layout's default dialog, and confirming it closes the
                    // screen. Any other code reuses the layout with a title and the server
                    // message, and confirming it only dismisses the dialog so the user can retry.
                    if (result.resultCode == 1) {
                        //申請成功
                        val dialog = AlertDialog.Builder(this@UpdateRoomNameActivity).create()
                        val view = LayoutInflater.from(this@UpdateRoomNameActivity).inflate(R.layout.u_r_n_d, null, false)
                        view.findViewById<View>(com.dradenex.TV.R.id.id_sure_btn).setOnClickListener {
                            dialog.dismiss()
                            finish()
                        }
                        dialog.setView(view)
                        dialog.show()
                    }else{
                        //彈窗提示
                        val dialog = AlertDialog.Builder(this@UpdateRoomNameActivity).create()
                        val view = LayoutInflater.from(this@UpdateRoomNameActivity).inflate(R.layout.u_r_n_d, null, false)
                        val tv1 = view.findViewById<TextView>(R.id.tv1)//标题
                        val tv2 = view.findViewById<TextView>(R.id.tv2)//内容
                        // The safe calls skip setting the text if the layout has no such view.
                        tv1?.text = "提示"
                        tv2?.text = result.resultMsg
                        view.findViewById<View>(com.dradenex.TV.R.id.id_sure_btn).setOnClickListener {
                            dialog.dismiss()
                        }

                        dialog.setView(view)
                        dialog.show()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showErrorNet(mContext)
                }
            })
    }

    /**
     * If any of the three permissions is missing, this only requests them with code 106 and does
     * not open the picker in that call.
     */
    fun selectImg() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!PermissionUtil.checkSelfPermissions(this, *perms)) {
            PermissionUtil.requestPermissions(this, PERM_CODE_ONLY_FOR_PHOTO, *perms)
        } else {
            CameraUtil.pickImages(this, mImageList, REQUEST_CODE_PICK_PHOTO, 1)
        }
    }

    /**
     * Hides the platform action bar in favour of the layout's own title bar, whose left icon
     * closes the screen.
     */
    private fun initActionBar() {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        setTransparentTitleBar()
        iv_title_left.setOnClickListener { finish() }
        val textView = findViewById<View>(R.id.tv_title_center) as TextView
        textView.text = "修改公司名"
    }

    /**
     * Fetches the pledge text using the access token, the device language code (e.g. "en") and
     * type "1". On success it renders the returned HTML into tv_cns.
     */
    private fun getCNS(){
        val parames = HashMap<String, String>()
        parames["access_token"] = coreManager.selfStatus.accessToken
        parames["language"] = Locale.getDefault().language
        parames["type"] = "1"

        HttpUtils.get().url(coreManager.config.OFFICIALGROUPDGEMENT)
                .params(parames)
                .build()
                .execute(object : BaseCallback<String>(String::class.java) {

                    override fun onResponse(result: ObjectResult<String>) {
                        DialogHelper.dismissProgressDialog()
                        if (Result.checkSuccess(mContext, result)) {
                            tv_cns.text = Html.fromHtml(result.data)
                        }
                    }

                    override fun onError(call: Call, e: Exception) {
                        DialogHelper.dismissProgressDialog()
                        ToastUtil.showErrorNet(mContext)
                    }
                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (data != null) {
                // Only the first path is used, because the loop breaks after one pass. Picking
                // three images uploads only list[0], and an empty list uploads nothing.
                val list = data.getStringArrayListExtra("select_result")
                for (i in 0 until list.size) {
                    val path = list[0]
                    oploadTask(path)
                    break
                }
            } else {
                ToastUtil.showToast(this,R.string.c_photo_album_failed)
            }
        }

    }

    //上传任务
    fun oploadTask(imgPath: String){
        val tempPicList = ArrayList<String>()
        tempPicList.add(imgPath)
        DialogHelper.showDefaulteMessageProgressDialog(mContext)
        UploadTask(mContext, tempPicList, coreManager, object : UploadTask.OnUploadListener {
            override fun onSuccess(imageData: String) {
                DialogHelper.dismissProgressDialog()
                // The response is a JSON array parsed with Gson using the TypeToken's generic
                // type. Only the first entry's URL is used.
                val result: List<UploadFileUrlBean> = Gson().fromJson(imageData, object: TypeToken<List<UploadFileUrlBean>>() {}.type)
                // isLogo is read here, at callback time, so it reflects the last tapped image.
                if (isLogo) {//上传 logo
                    oLogoUrl = result[0].getoUrl()
                    Glide.with(this@UpdateRoomNameActivity).load(oLogoUrl).into(logo)
                }else{//上传 营业执照
                    licenseUrl = result[0].getoUrl()
                    Glide.with(this@UpdateRoomNameActivity).load(licenseUrl).into(license)
                }
            }

            // A failed upload only closes the dialog, so the previous logo or licence URL is kept.
            override fun onFail() {
                DialogHelper.dismissProgressDialog()
            }
        }).execute()
    }


}
