/*
 * Application subclass that keeps a static reference to itself, a shared cached thread pool and a
 * list of registered activities that exit() finishes together. At start it restores UtilSelf.uid
 * from the saved login, or sets it to "0" when there is none. LocationTask compares uid with "0"
 * to decide whether to report the member's position.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import toolUtil.LoginDB;
import toolUtil.User;
import toolUtil.UtilSelf;

public class MyApplication extends Application {

	private static MyApplication myApp;
	private List<Activity> activityList = new LinkedList<Activity>();
	private ExecutorService thread;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getMyApp returns this instance to any code that runs after start.
		myApp = this;
		// A cached pool creates threads on demand and reuses idle ones, so it has no fixed size.
		thread = Executors.newCachedThreadPool();
		// 已登录时恢复会员id，定位上报用
		LoginDB loginDB = new LoginDB(this);
		User user = loginDB.getLogin();
		if (user != null) {
			UtilSelf.uid = user.getUserId();
		} else {
			UtilSelf.uid = "0";
		}
	}

	public static MyApplication getMyApp() {
		return myApp;
	}

	/**
	 * 后台任务的线程池
	 */
	public ExecutorService getThread() {
		return thread;
	}

	public void addActivity(Activity activity) {
		// No duplicate check and no removal here, so an activity stays in the list until exit()
		// runs.
		activityList.add(activity);
	}

	/**
	 * 关闭加入的全部Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared so a later exit() does not finish the same activities again.
		activityList.clear();
	}
}
