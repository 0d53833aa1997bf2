/*
 * Runs the home screen. A banner pager shows four image URLs spread over 1000 pages and moves
 * forward one page every two seconds unless the user is dragging. Its page-change listener records
 * the drag state and passes the scroll offset to the indicator view. One second after creation the
 * stored login is checked, and the login screen opens if there is no usable user id. The screen
 * also starts an update check, opens a web page for the notice row and switches to MainActivity
 * from the image button.
 */
package com.example.ex_templete;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.xinbo.bannder.BannerItemFragment;

import reginger.LoginActivity;

import toolUtil.LoginDB;
import toolUtil.User;
import toolUtil.WebTools;

import selrero.yunxin;

public class MainoneActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager mviewpager;
	/**
	 * Set to true only while the pager reports dragging. The auto-scroll runnable reads it to
	 * decide whether to skip a move.
	 */
	private boolean isDrag = false;
	private yunxin myuanxin;
	private LinearLayout remind;
	private User user;
	private ImageButton daijiaImageButton;
	private final Handler handler = new Handler();// 广告条自动滚动
	
	private String[] banner_images = { 
			"http://i6.qhimg.com/t011a480595b0bf6382.jpg",
			"http://i6.qhimg.com/t011a480595b0bf6382.jpg",
			"http://i6.qhimg.com/t011a480595b0bf6382.jpg",
			"http://i6.qhimg.com/t011a480595b0bf6382.jpg",};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onemain);
		remind = (LinearLayout)findViewById(R.id.remind);
		remind.setOnClickListener(this);
		
		mviewpager = (ViewPager) findViewById(R.id.view_pager);
		myuanxin = (yunxin)findViewById(R.id.yunxin1);
		// The indicator is given the real image count of 4, while the pager has 1000 pages, so
		// every position sent to it is first reduced modulo 4.
		myuanxin.setPosition(banner_images.length);	
		daijiaImageButton=(ImageButton) findViewById(R.id.imageButton1);
		daijiaimagerbutton();
		bannder();
		autoScroll();
		// The check runs one second after creation and reads the login store again rather than
		// using the user field.
		new Handler().postDelayed(new Runnable() {
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void run() {
				LoginDB login = new LoginDB(MyApplication.getMyApp());
				User user = login.getLogin();
				if (user != null) {
					// Only a non-empty id other than "0" counts as logged in. For example, an id
					// of "0" goes to the else branch and opens the login screen.
					if(!user.getUserId().equals("") 
							&& (!user.getUserId().isEmpty())
							&& (!user.getUserId().equals("0"))){
						
					}else{
						goLoginActivity();
					}
				} else {
					goLoginActivity();
				}
			}
		}, 1000);
		
		// 百度自动升级更新
		BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback(){

			@Override
			public void onCheckComplete() {
				
			}
		});
	}

	/**
	 * Any exception from startActivity is printed and swallowed, so the caller carries on
	 * unaffected.
	 */
	public void goLoginActivity() {
		try {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void daijiaimagerbutton()
	{
		daijiaImageButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainoneActivity.this,
						MainActivity.class);
				MainoneActivity.this.startActivity(intent);
				// Finishing here removes the home screen from the back stack, so pressing back in
				// MainActivity does not return to it.
				MainoneActivity.this.finish();
			}
		});
		
	}


	/**
	 * 启动内部消息 滚动
	 */
	private void autoScroll() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A tick that finds a drag in progress skips its move; ticks go on until onDestroy.
				if (!MainoneActivity.this.isDrag) {
					int position = mviewpager.getCurrentItem() + 1;
					MainoneActivity.this.mviewpager.setCurrentItem(position);
				}
				handler.postDelayed(this, 2000);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Removes the self-reposting scroll runnable. Without this it would go on posting itself
		// and moving the pager after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	private void bannder() {
		FragmentManager fm = getSupportFragmentManager();
		BannerAdapter bb = new BannerAdapter(fm);
		mviewpager.setAdapter(bb);
		mviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float percent, int arg2) {
				// Converts the page index to an image index. For example, page 6 with 4 images
				// gives index 2, and percent is how far the pager has moved toward the next page.
				int i = position % banner_images.length;
				myuanxin.move(percent, i);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					Log.e("state--", "SCROLL_STATE_IDLE");
					MainoneActivity.this.isDrag = false;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					Log.e("state--", "SCROLL_STATE_DRAGGING");
					MainoneActivity.this.isDrag = true;
					break;
				// Settling also clears the drag flag, so after a fling the next timer tick moves
				// the pager again without waiting for idle.
				case ViewPager.SCROLL_STATE_SETTLING:
					Log.e("state--", "SCROLL_STATE_SETTLING");
					MainoneActivity.this.isDrag = false;
					break;
				}
			}
		});
	}

	/**
	 * Exposes 1000 pages built from four image URLs, so the images repeat in a cycle.
	 */
	class BannerAdapter extends FragmentPagerAdapter {

		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BannerItemFragment mm = new BannerItemFragment();
			// For example, position 5 gives 5 % 4 = 1, which selects the second URL and labels the
			// fragment with position 1.
			int i = position % banner_images.length;
			mm.setImageRes(banner_images[i]);
			mm.setPositon(i);
			return mm;
		}

		@Override
		public int getCount() {
			return 1000;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind:
			WebTools webTools=new WebTools();
			// title is a static field, so it is set on the class rather than on the instance put
			// into the bundle. The web screen sees whatever value was assigned last.
			WebTools.title = "活动公告";
			Intent intent=new Intent();
			intent.setClass(this,WebViewActivity.class);
			Bundle bun=new Bundle();
			bun.putSerializable("webTools",webTools);
			intent.putExtras(bun);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MyApplication.getMyApp().exit();
	}
}
