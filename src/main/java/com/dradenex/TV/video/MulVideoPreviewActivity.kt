/*
 * Shows a list of video URLs as full-screen pages that snap one at a time, starting at the index
 * the caller passes in. setAdapter attaches the PagerLayoutManager and adapter before initData
 * loads the list and scrolls, so the scroll has a layout manager to act on. Each page selection
 * tells the adapter which video is current, and activity pause, resume and destroy are forwarded
 * to the adapter.
 */
package com.dradenex.TV.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.dradenex.TV.R
import com.dradenex.TV.adapter.MulVideoAdapter
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.view.PagerLayoutManager

class MulVideoPreviewActivity : BaseActivity() {

	var is_re = false
	var pagerIndex = 0
	var pagerLayoutManager: PagerLayoutManager? = null
	var page = 1
	/**
	 * Built on first access in setAdapter, while urlList is still empty, so the real list reaches
	 * the adapter later through setData.
	 */
	val adapter: MulVideoAdapter by lazy {
		MulVideoAdapter(this, urlList)
	}
	var urlList: ArrayList<String> = arrayListOf()
	var currentPosition = -1
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_mul_video_preview)
		supportActionBar?.hide()
		BarUtils.setStatusBarLightMode(this, false)
		findViewById<ImageView>(R.id.back_tiny).setOnClickListener {
			finish()
		}
		setAdapter()
		initData()
	}

	private fun initData() {
		pagerIndex = intent.getIntExtra("position", 0)
		// A missing extra yields an empty list instead of null.
		urlList = intent.getSerializableExtra("video_list") as ArrayList<String>? ?: arrayListOf()
		adapter.setData(urlList)
		adapter.setvideoIndex(pagerIndex)
		findViewById<RecyclerView>(R.id.rv_video).scrollToPosition(pagerIndex)
	}

	private fun setAdapter() {
		pagerLayoutManager = PagerLayoutManager(this)
		pagerLayoutManager?.setOnPageChangeListener(object : PagerLayoutManager.OnPageChangeListener {
			override fun onPageSelected(position: Int, view: View) {
				adapter.setvideoIndex(position)
				currentPosition = position
				// Skip the refresh on the first selection made during setup
				if (is_re) {
					adapter.notifyDataSetChanged()
				}
				is_re = true
			}
		})

		findViewById<RecyclerView>(R.id.rv_video).apply {
			layoutManager = pagerLayoutManager
			adapter = this@MulVideoPreviewActivity.adapter
		}
	}

	override fun onPause() {
		super.onPause()
		adapter.onPause()
	}

	override fun onResume() {
		super.onResume()
		adapter.onResume()
	}

	override fun onDestroy() {
		super.onDestroy()
		adapter.onDestroy()
	}

}
