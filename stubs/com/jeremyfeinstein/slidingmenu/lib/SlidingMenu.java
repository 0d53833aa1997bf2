// Stand-in for the SlidingMenu library: a small side menu. The menu layout is inflated into this
// view; attachToActivity lays it over the activity's content, hidden; showMenu shows it, toggle
// hides or shows it. The menu is as wide as the screen less the behind offset; a tap on the
// uncovered part beside it hides it again. No sliding: mode and touch mode are taken and not kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private int behindOffset = 0;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(false);
			}
		});
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setMenu(int layoutRes) {
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		// 菜单自身的点击不关闭菜单
		menu.setClickable(true);
		addView(menu, new FrameLayout.LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		if (menu != null) {
			menu.getLayoutParams().width = menuWidth();
			menu.requestLayout();
		}
	}

	private int menuWidth() {
		return getResources().getDisplayMetrics().widthPixels - behindOffset;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		setVisibility(View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void toggle(boolean animate) {
		setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}
}
