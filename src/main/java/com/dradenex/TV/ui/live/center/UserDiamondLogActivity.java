/*
 * Shows a paged list of the signed-in user's diamond log records, filtered by a "type" extra from
 * the launching Intent. onCreate sets the title and action link from that type, sets up the list
 * and starts a refresh. The refresh listener calls requestData, which fetches page 0 and replaces
 * the adapter's contents. The load-more listener calls requestMoreData, which advances mPageIndex
 * and appends the results. Both requests post the same access token, page size of 50 and type to
 * the same endpoint, and MyAdapter formats each row according to that type.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseRecyclerAdapter;
import com.dradenex.TV.adapter.SmartViewHolder;
import com.dradenex.TV.bean.UserDiamondLogBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.ShareDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserDiamondLogActivity extends BaseActivity {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	private MyAdapter myAdapter;
	private Unbinder unbinder;
	/**
	 * Index of the last page loaded. A successful refresh resets it to 0, requestMoreData steps it
	 * forward, and a failed load-more steps it back.
	 */
	private int mPageIndex = 0;
	private Context context;
	/**
	 * Type code read once in onCreate and used for the title, the action link, the request filter
	 * and the row text. Values "1" to "4" are handled; any other value, or null, leaves the
	 * layout's title and action label unchanged and makes the action click do nothing.
	 */
	private String type;
	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_description);
		unbinder = ButterKnife.bind(this);
		context = this;

		type = getIntent().getStringExtra("type");

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTv = findViewById(R.id.title_tv);
		TextView actionTv = findViewById(R.id.action_tv);

		// Types 3 and 4 hide the action link, so only types 1 and 2 can reach its click handler
		// below.
		if ("1".equals(type)) {
			titleTv.setText(getString(R.string.income_records));
			actionTv.setText(R.string.income_list);
		} else if ("2".equals(type)) {
			titleTv.setText(getString(R.string.consum_records));
			actionTv.setText(R.string.consum_list);
		} else if ("3".equals(type)) {
			titleTv.setText(getString(R.string.recharge_records));
			actionTv.setVisibility(View.GONE);
		} else if ("4".equals(type)) {
			titleTv.setText(getString(R.string.with_draw_records));
			actionTv.setVisibility(View.GONE);
		}

		actionTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(type)) {
					Intent intent = new Intent(UserDiamondLogActivity.this, IncomeListActivity.class);
					// The total_num extra given to this screen is passed on unchanged to the
					// detail list.
					String totalNum = getIntent().getStringExtra("total_num");
					intent.putExtra("total_num", totalNum);
					startActivity(intent);
				} else if ("2".equals(type)) {
					Intent intent = new Intent(UserDiamondLogActivity.this, ConsumeListActivity.class);
					String totalNum = getIntent().getStringExtra("total_num");
					intent.putExtra("total_num", totalNum);
					startActivity(intent);
				}
			}
		});

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

		Drawable shape = getDrawable(R.drawable.shape_divider);
		dividerItemDecoration.setDrawable(shape);
		recyclerView.addItemDecoration(dividerItemDecoration);
		// The three-argument constructor is used because only that one creates the date formatters
		// that onBindViewHolder calls.
		myAdapter = new MyAdapter(new ArrayList<>(), R.layout.activity_user_diamond_log_item,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					}
				});
		recyclerView.setAdapter(myAdapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// The request runs 100 ms later, posted on the refresh layout's view, rather than
				// directly inside the listener callback.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestData();
					}
				}, 100);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestMoreData();
					}
				}, 100);
			}
		});
		// Triggers the refresh listener above, so the first page is loaded through requestData.
		refreshLayout.autoRefresh();
	}

	public void requestData() {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", coreManager.getSelfStatus().accessToken);
		// A refresh always asks for page 0. mPageIndex is reset only on success, so after a failed
		// refresh, load-more continues from the previous position.
		params.put("pageIndex", "0");
		params.put("pageSize", String.valueOf(50));
		params.put("type", type);

		HttpUtils.post().url(CoreManager.requireConfig(UserDiamondLogActivity.this).DIAMOND_USER_DIAMOND_LOG)
				.params(params)
				.build()
				.execute(new ListCallback<UserDiamondLogBean>(UserDiamondLogBean.class) {
					@Override
					public void onResponse(ArrayResult<UserDiamondLogBean> result) {
						if (ArrayResult.checkSuccess(context, result)) {
							List<UserDiamondLogBean> log = result.getData();
							mPageIndex = 0;
							myAdapter.refresh(log);
						} else {
							ToastUtil.showToast(UserDiamondLogActivity.this, "" + result.getResultMsg());
						}
						// unbind in onDestroy sets this field to null, so a response that arrives
						// after the screen is destroyed skips finishing the refresh animation.
						if (refreshLayout != null)
							refreshLayout.finishRefresh();
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showToast(UserDiamondLogActivity.this, e.getMessage());
						if (refreshLayout != null)
							refreshLayout.finishRefresh();
					}
				});
	}

	public void requestMoreData() {
		// The index is incremented before the request, so the next page is sent. After a refresh,
		// the first load-more asks for pageIndex 1 and the second for 2.
		mPageIndex++;
		Map<String, String> params = new HashMap<>();
		params.put("access_token", coreManager.getSelfStatus().accessToken);
		params.put("pageIndex", String.valueOf(mPageIndex));
		params.put("pageSize", String.valueOf(50));
		params.put("type", type);


		HttpUtils.post().url(CoreManager.requireConfig(UserDiamondLogActivity.this).DIAMOND_USER_DIAMOND_LOG)
				.params(params)
				.build()
				.execute(new ListCallback<UserDiamondLogBean>(UserDiamondLogBean.class) {
					@Override
					public void onResponse(ArrayResult<UserDiamondLogBean> result) {
						if (ArrayResult.checkSuccess(context, result)) {
							List<UserDiamondLogBean> log = result.getData();
							myAdapter.loadMore(log);
						} else {
							// Undoes the increment, so the next load-more asks for the same page
							// again instead of skipping it.
							mPageIndex--;
							ToastUtil.showToast(UserDiamondLogActivity.this, "" + result.getResultMsg());
						}
						if (refreshLayout != null)
							refreshLayout.finishLoadMore();
					}

					@Override
					public void onError(Call call, Exception e) {
						mPageIndex--;
						ToastUtil.showToast(UserDiamondLogActivity.this, e.getMessage());
						if (refreshLayout != null)
							refreshLayout.finishLoadMore();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	public class MyAdapter extends BaseRecyclerAdapter<UserDiamondLogBean> {

		/**
		 * Despite its name, this formats only month and day ("MM-dd"), for example "03-07".
		 */
		private SimpleDateFormat yyyyMMdd;
		/**
		 * Formats hours, minutes and seconds on a 24-hour clock. Both formatters use the device's
		 * default time zone.
		 */
		private SimpleDateFormat HHmmss;

		public MyAdapter(Collection<UserDiamondLogBean> data, int layoutId) {
			super(data, layoutId);
		}

		public MyAdapter(Collection<UserDiamondLogBean> data, int layoutId, AdapterView.OnItemClickListener itemClickListener) {
			super(data, layoutId, itemClickListener);
			yyyyMMdd = new SimpleDateFormat("MM-dd");
			HHmmss = new SimpleDateFormat("HH:mm:ss");
		}

		@Override
		protected void onBindViewHolder(SmartViewHolder holder, UserDiamondLogBean bean, int position) {
			// createTime is taken as epoch milliseconds, and the same instant fills both the date
			// view and the time view.
			long creatTime = Long.valueOf(bean.getCreateTime());
			holder.text(R.id.date_tv, yyyyMMdd.format(Long.valueOf(creatTime)));
			holder.text(R.id.time_tv, HHmmss.format(Long.valueOf(creatTime)));
			String userName = bean.getUserNickName();
			// Types 1 and 2 build a sentence around the other user's nickname. Types 3 and 4 show
			// the record's extra text instead.
			if ("1".equals(type)) {
				holder.text(R.id.description_tv, "收到" + userName + "的礼物");
			} else if ("2".equals(type)) {
				holder.text(R.id.description_tv, "给" + userName + "刷了礼物");
			} else if ("3".equals(type)) {
				holder.text(R.id.description_tv, bean.getExtra());
			} else if ("4".equals(type)) {
				holder.text(R.id.description_tv, bean.getExtra());
			}

			// Diamond amount followed by the localized unit string.
			holder.text(R.id.diamonds_tv, bean.getDamind() + getString(R.string.individual));
		}
	}
}
