/*
 * Shows a vertically paged list of video posts, one per screen, starting from a list and position
 * passed in the intent. The RecyclerView uses PagerLayoutManager for paging and ListVideoAdapter
 * for the items. Each page selection records the current post and, after the first one, may fetch
 * the next page from GET_TRILL_LIST and append it. For posts that pass isMe, a menu button opens a
 * bottom dialog that toggles the post's visibility or commenting on the server. The local post
 * changes only when the server returns resultCode 1. onCreate must call setAdapter before
 * initData, because initData uses the adapter and the attached layout manager.
 */
package com.dradenex.TV.ui.trill

import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.dradenex.TV.R
import com.dradenex.TV.adapter.ListVideoAdapter
import com.dradenex.TV.bean.User
import com.dradenex.TV.bean.circle.PublicMessage
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.LogUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.BaseFromBottomDialog
import com.dradenex.TV.view.PagerLayoutManager
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result
import kotlinx.android.synthetic.main.activity_tri_list_v2.*
import okhttp3.Call

class TriListActivityV2 : BaseActivity() {
    /**
     * True while a page request is running. onPageSelected skips paging while it is set, and both
     * callbacks of loadData clear it.
     */
    private var isLoad: Boolean = false
    /**
     * The signed-in user, set in initData. Its userId goes into every page request.
     */
    var use: User? = null

    //当前选中的实体类
    var currentBean: PublicMessage? = null

    //首次选中页面后置为true，之后才处理分页
    var is_re: Boolean = false

    //分类号
    var mLable: Int = 0

    //分页索引
    var pagerIndex: Int = 0

    //滑屏布局管理器
    var pagerLayoutManager: PagerLayoutManager? = null

    //类型，为1时按当前用户查询
    var type: Int = 0

    var page: Int = 1

    //videoview适配器
    val adapter: ListVideoAdapter by lazy {
        // Built on first access in setAdapter, while urlList is still the empty default. initData
        // later hands the intent's list over through setData.
        ListVideoAdapter(this, urlList)
    }

    //当前视频播放的index
    var position: Int = -1

    //视频列表
    var urlList = arrayListOf<PublicMessage>()

    //当前选中的位置
    var currentPosition: Int = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tri_list_v2)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        BarUtils.setStatusBarLightMode(this, false)
        // Read before setAdapter so loadData can tell whether to send toUserId.
        type = intent.getIntExtra("type", 0)
        setAdapter()
        initData()

        iv_title_left.setOnClickListener { finish() }
        iv_title_add.setVisibility(View.GONE)
        iv_title_add.setOnClickListener { showMoreDialog() }
    }

    private fun initData() {
        // Both !! throw if coreManager or its self user is null, so this screen needs a signed-in
        // user.
        use = coreManager!!.self!!
        position = intent.getIntExtra("position", 0)
        pagerIndex = intent.getIntExtra("pagerIndex", 0)
        mLable = intent.getIntExtra("tab_lable", 0)
        // If the extra is missing, urlList keeps its empty default and the pager starts with
        // nothing to show.
        var tmp = intent.getSerializableExtra("video_play_list")
        if (tmp != null) {
            urlList = tmp as ArrayList<PublicMessage>
        }
        adapter.setData(urlList)
        adapter.setvideoIndex(position)
        recyclerView.scrollToPosition(position);
    }

    private fun setAdapter() {
        recyclerView.setNestedScrollingEnabled(true);
        pagerLayoutManager = PagerLayoutManager(this)
        // This listener is the only place that updates currentBean and currentPosition, and the
        // only place that starts loadData.
        pagerLayoutManager!!.setOnPageChangeListener(object : PagerLayoutManager.OnPageChangeListener {
            override fun onPageSelected(position: Int, isBottom: View?) {
                adapter.setvideoIndex(position)
                currentBean = adapter.getData(position)
                currentPosition = position
                if (is_re) {
                    //这里处理列表的分页
                    adapter.notifyDataSetChanged()
                    // Visible extent plus scroll offset reaching the total range means the view is
                    // at the end of its content. For example, extent 1920 plus offset 17280 equals
                    // a range of 19200.
                    var totalItemCount = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    if (totalItemCount >= recyclerView.computeVerticalScrollRange() && !isLoad) {
                        // With 10 posts, only positions 7, 8 and 9 pass this check. pagerIndex
                        // advances before the request, and onError takes it back.
                        if (position > urlList.size - 4) {
                            pagerIndex++
                            loadData()
                        }
                    }

                }
                // Set after the check, so the first selection, caused by the initial scroll, never
                // triggers paging.
                is_re = true
                Log.i("====", "====" + currentBean?.visible + "  " + currentBean?.isAllowComment)
                //判断是我自己
                if (isMe(currentBean?.userId)) {
                    iv_title_add.setVisibility(View.VISIBLE)
                } else {
                    iv_title_add.setVisibility(View.GONE)
                }
            }


        })
        recyclerView.layoutManager = pagerLayoutManager

        recyclerView.adapter = adapter
    }

    /*
    加载数据
     */
    private fun loadData() {
        isLoad = true
        var params = HashMap<String, String>()
        params.put("access_token", coreManager.selfStatus.accessToken)
        // The page number comes from pagerIndex. It starts at the intent's pagerIndex value and is
        // then advanced once per load.
        params.put("pageIndex", "" + pagerIndex.toString())
        // Each request asks for up to 200 posts.
        params.put("pageSize", "" + 200)
        if (use != null) {
            params.put("userId", use!!.userId)
        }
        // Type 1 (one author's videos) also sends that author's id as toUserId.
        if (type == 1) {
            // Uses the author of the selected post, or the user's own id when nothing is selected
            // yet.
            params.put("toUserId", currentBean?.userId ?: coreManager.self.userId)
        }
        //赋值标签
        if (mLable > 0) {
            // A label of 0 or less sends no lable filter.
            params.put("lable", mLable.toString())
        }


        HttpUtils.get().url(coreManager.config.GET_TRILL_LIST)
                .params(params)
                .build()
                .execute(object : ListCallback<PublicMessage>(PublicMessage::class.java) {
                    override fun onResponse(result: ArrayResult<PublicMessage>) {
                        DialogHelper.dismissProgressDialog()
                        isLoad = false
                        if (Result.checkSuccess(mContext, result)) {
                            var data = result.data
                            if (data != null && data.size > 0) {
                                LogUtils.log("xuan", "onResponse: " + data.size)
                                // Appends to the list the adapter already holds. A failed check or
                                // an empty page changes nothing, and pagerIndex stays advanced.
                                adapter.addData(data as ArrayList<PublicMessage>)
                            }
                        }
                    }

                    override fun onError(call: Call, e: java.lang.Exception) {
                        DialogHelper.dismissProgressDialog()
                        isLoad = false
                        // Rolls the page back so the next trigger asks for the same page again.
                        pagerIndex--
                        ToastUtil.showErrorNet(this@TriListActivityV2)
                    }
                })
    }

    /**
     * 设置是否允许评论
     */
    private fun setCircleComment() {
        val params = java.util.HashMap<String, String?>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["msgId"] = currentBean?.messageId.toString()
        // 1 becomes 0, and any other value becomes 1. So a post at 1 is switched to 0.
        val allowComment = if (currentBean?.isAllowComment == 1) 0 else 1
        params["isAllowComment"] = allowComment.toString()
        // The post and index are taken before the request, so the result updates the post that was
        // selected when the request began, even if the user has swiped since.
        val bean = currentBean
        val beanPosition = currentPosition
        HttpUtils.get().url(coreManager.config.CIRCLE_SET_COMMENT)
                .params(params)
                .build()
                .execute(object : BaseCallback<Void?>(Void::class.java) {
                    override fun onResponse(result: ObjectResult<Void?>) {
                        if (result.resultCode == 1) {
                            // Local state changes only after the server reports resultCode 1, then
                            // the list slot of the changed item is replaced.
                            if (bean != null) {
                                bean.isAllowComment = allowComment

                                var currentList = adapter.lis

                                if (currentList != null) {
                                    currentList.set(beanPosition, bean)
                                }
                            }

                            ToastUtil.showToast(mContext, "设置成功")
                        } else {
                            ToastUtil.showToast(mContext, "设置失败")
                        }
                    }

                    override fun onError(call: Call, e: Exception) {
                        ToastUtil.showErrorNet(mContext)
                    }
                })
    }

    /**
     * 是否允许别人查看
     */
    private fun setCirclePrivate() {
        val params = java.util.HashMap<String, String?>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["msgId"] = currentBean?.messageId.toString()
        // 1 becomes 2, and any other value becomes 1. showMoreDialog treats 2 as private.
        val visibleValue = if (currentBean?.visible == 1) 2 else 1
        params["visible"] = visibleValue.toString()
        val bean = currentBean
        val beanPosition = currentPosition

        HttpUtils.get().url(coreManager.config.CIRCLE_SET_PRIVATE)
                .params(params)
                .build()
                .execute(object : BaseCallback<Void?>(Void::class.java) {
                    override fun onResponse(result: ObjectResult<Void?>) {
                        if (result.resultCode == 1) {
                            if (bean != null) {
                                bean.visible = visibleValue
                                // Same write-back as in setCircleComment: the captured index gets
                                // the captured post, only after resultCode 1.
                                var currentList = adapter.lis
                                if (currentList != null) {
                                    currentList.set(beanPosition, bean)
                                }
                            }

                            ToastUtil.showToast(mContext, "设置成功")
                        } else {
                            ToastUtil.showToast(mContext, "设置失败")
                        }
                    }

                    override fun onError(call: Call, e: Exception) {
                        ToastUtil.showErrorNet(mContext)
                    }
                })
    }

    /**
     * 更多
     */
    private fun showMoreDialog() {
        // Before any page has been selected there is no post to change, so no dialog opens.
        if (currentBean == null) {
            return
        }
        var entities = arrayListOf<String>()
        // The label names the change that a tap would make. Entry 0 is always the visibility
        // option and entry 1 the comment option, which is the order the click handler relies on.
        if (currentBean?.visible == 2) {
            entities.add("设置公开")
        } else {
            entities.add("设置私密")
        }

        if (currentBean?.isAllowComment == 1) {
            entities.add("允许评论")
        } else {
            entities.add("禁止评论")
        }
        var mList = entities.toTypedArray()
        val mMoreDialog = BaseFromBottomDialog(mContext, mList, BaseFromBottomDialog.OnOptionClickListener { position ->
            if (position == 0) {//设置隐私
                setCirclePrivate()
            } else if (position == 1) {//设置是否允许评论
                setCircleComment()
            }
        })
        mMoreDialog.show()
    }

    override fun onPause() {
        super.onPause()
        // Passes pause to the adapter along with the activity.
        adapter.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Passes resume to the adapter along with the activity.
        adapter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes destroy to the adapter so it can release what it holds when the activity ends.
        adapter.onDestroy()
    }
}
