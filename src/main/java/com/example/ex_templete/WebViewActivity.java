/*
 * Shows a web page whose address and title come from a serialized WebTools extra in the launch
 * intent. onCreate sets up a WebView with JavaScript enabled and shows a loading dialog before the
 * load starts; the WebView client dismisses the dialog when a page finishes and opens clicked
 * links in the same view. The back key steps back through page history before it closes the
 * screen. onDestroy dismisses the dialog and destroys the view.
 */
package com.example.ex_templete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import toolUtil.CustomProgressDialog;
import toolUtil.WebTools;

/**
 * 打开连接界面
 * 
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private LinearLayout web_top_back_btn;
	private TextView web_title_text;
	private WebView Web;
	private Button re_btn;
	private WebTools webTools;
	private CustomProgressDialog dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure during setup, such as a missing extra, is printed and leaves the screen only
		// partly set up.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			//屏幕恒亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.web_view);
			Intent intent = getIntent();
			webTools = (WebTools) intent.getExtras().getSerializable("webTools");
			String url = webTools.url;
			dialog=new CustomProgressDialog(this, getString(R.string.loading), R.anim.frame);
			web_title_text = (TextView) findViewById(R.id.web_title_text);// 标题
			web_title_text.setText(webTools.title);			
			web_top_back_btn = (LinearLayout) findViewById(R.id.web_top_back_btn);
			web_top_back_btn.setOnClickListener(this);

			Web = (WebView) findViewById(R.id.web);
			re_btn=(Button)findViewById(R.id.re_btn);//重新加载
			re_btn.setOnClickListener(this);
			Web.getSettings().setJavaScriptEnabled(true);
			Web.getSettings().setUseWideViewPort(true);
			// 自适应屏幕
			Web.getSettings().setLoadWithOverviewMode(true);
			// 缓存
			Web.getSettings().setAppCacheEnabled(true);
			// 自动加载图片
			Web.getSettings().setLoadsImagesAutomatically(true);
			Web.setEnabled(true);
			// Shown before the load starts; apart from onDestroy, onPageFinished is the only place
			// that dismisses it.
			dialog.show();
			Web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dialog.dismiss();
				}

				// Loads every clicked link in this view and returns true, so the link is not
				// handed to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			Web.setWebChromeClient(new WebChromeClient());
			Web.loadUrl(url);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			Web = (WebView) findViewById(R.id.web);
			// Back goes to the previous page while there is history; otherwise the default
			// handling closes the activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && Web.canGoBack()) {
				Web.goBack();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.web_top_back_btn:
				finish();
				break;
			case R.id.re_btn:
				Web.reload();
				break;
			
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away, and then the WebView is destroyed
		// to release its resources.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (Web != null) {
			Web.destroy();
		}
		super.onDestroy();
	}
	
}
