/*
 * Shows one issue, with the title taken from the "issuesName" extra and the HTML body from the
 * "content" extra rendered in a WebView. It also offers loadHtmlText, which turns HTML into styled
 * text for a TextView. That method downloads any images on a worker thread, then passes the result
 * back through mHandler. The Message carries the target TextView in obj and the text under the
 * "data" key.
 */
package com.dradenex.TV.ui.message;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HotIssuesActivityDetail extends BaseActivity {

	//处理图片
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the activity. It expects msg.obj to be
			// a TextView and the text under "data", as loadHtmlText sets them.
			Bundle data = msg.getData();
			CharSequence charSequence = (CharSequence) data.get("data");
			TextView textView = (TextView) msg.obj;
			textView.setText(charSequence);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_issues_detail);
		initActionBar();
		initView();
	}

	private void initActionBar() {
		setTransparentTitleBar();
		findViewById(R.id.iv_title_left).setOnClickListener(view -> finish());
		TextView tv_title_center = findViewById(R.id.tv_title_center);
		// If the extra is missing, this is null and the title shows empty.
		String issuesName = getIntent().getStringExtra("issuesName");
		tv_title_center.setText(issuesName);
		ImageView viewById = findViewById(com.dradenex.TV.R.id.iv_title_right);
		viewById.setVisibility(View.GONE);
	}

	private void initView() {
		String content = getIntent().getStringExtra("content");
		WebView webView = findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same WebView instead of being handed to another
				// app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webView.getSettings();
		//设置支持离线加载
		webSettings.setAppCacheEnabled(true);
		//默认缓存策略
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// Loads the content string itself as UTF-8 HTML instead of fetching a page, so if the
		// extra is absent the view has no content to show.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	public void loadHtmlText(final TextView textView, final String html) {
		textView.post(new Runnable() {
			@Override
			public void run() {
				// Posting delays this until after layout, so the measured width is real; on a view
				// not yet laid out it would be 0.
				final int screenWidth = textView.getMeasuredWidth();
				final Message msg = Message.obtain();
				msg.obj = textView;
				final Bundle bundle = new Bundle();
				// Html.fromHtml calls the ImageGetter synchronously, and each image is a blocking
				// network read, so the conversion runs off the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Spanned text = Html.fromHtml(html, new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {
								InputStream is = null;
								Drawable drawable = null;
								try {
									is = (InputStream) new URL(source).getContent();
									drawable = Drawable.createFromStream(is, "src");
									if (drawable == null) {
										return null;
									}
									// Images are enlarged 13 times, for example 40x30 becomes
									// 520x390.
									int intrinsicWidth = drawable.getIntrinsicWidth() * 13;
									int intrinsicHeight = drawable.getIntrinsicHeight() * 13;
									drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
									// If the enlarged width is wider than the view, the image is
									// scaled to the view width while keeping its aspect ratio. For
									// example, with screenWidth 360, 520x390 becomes 360x270. The
									// height check avoids dividing by zero.
									if (intrinsicWidth > screenWidth & intrinsicHeight != 0) {
										drawable.setBounds(0, 0, screenWidth,
												(int) (screenWidth / ((float) intrinsicWidth / intrinsicHeight)));
									}
								} catch (MalformedURLException e) {
									// A bad URL or a failed read makes the getter return null for
									// that image, and the rest of the text still converts.
									drawable = null;
								} catch (IOException e) {
									drawable = null;
								} finally {
									// Once opened, the stream is closed whether decoding succeeded
									// or failed.
									if (null != is) {
										try {
											is.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								return drawable;
							}
						}, null);
						if (mHandler != null) {
							bundle.putCharSequence("data", text);
							msg.setData(bundle);
							// Sent from the worker thread; handleMessage then sets the text on the
							// handler's thread.
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			}
		});
	}
}
