/*
 * Wraps one SharedPreferences file, named by the constructor's key, with typed getters and setters
 * for login and work-status values. The constructor opens the file once and keeps a single Editor.
 * Every setter writes through that editor and commits at once, so the getters can read the value
 * as soon as the setter returns. Getters fall back to placeholder defaults such as "0" when a key
 * has never been written.
 */
package toolUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数
 * */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;

	@SuppressLint("InlinedApi")
	public SharePreferenceUtil(Context context, String key) {
		// If creating the package context or opening the file throws, the exception is only
		// printed. sp and editor then stay null, and any later getter or setter would meet a null
		// reference.
		try {
			Context ctx = context.createPackageContext(context.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
			sp = ctx.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
			// 打开文件并操作文件
			editor = sp.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	public String getPasswd() {
		return sp.getString("passwd", "0");
	}
	
	public String getName() {
		return sp.getString("name", "0");
	}
	public void setName(String name) {
		editor.putString("name", name);
		editor.commit();
	}
	public String getImg() {
		return sp.getString("img", "0");
	}
	public void setImg(String i) {
		editor.putString("img", i);
		editor.commit();
	}
	
	//是否是第一次打开
	public void setIsFirst(boolean i){
		editor.putBoolean("isFirst",i);
		editor.commit();
	}
	
	public boolean getisFirst() {
		// Defaults to true, so the app counts as opened for the first time until setIsFirst(false)
		// is stored.
		return sp.getBoolean("isFirst", true);
	}
	
	public void setLoginId(String i) {
		editor.putString("Loginid", i);
		editor.commit();
	}
	public String getLoginId() {
		return sp.getString("Loginid", "0");
	}
	
	
	public String getWiatConnt() {
		return sp.getString("WiatConnt", "0");
	}
	public void setWiatConnt(String i) {
		editor.putString("WiatConnt", i);
		editor.commit();
	}
	
	
	
	public String getWokeTime() {
		return sp.getString("WokeTime", "00:00:00");
	}
	public void setWokeTime(String i) {
		editor.putString("WokeTime", i);
		editor.commit();
	}
	
	public String getWokeda() {
		return sp.getString("Wokeda", "0000-00-00");
	}
	public void setWokeda(String i) {
		editor.putString("Wokeda", i);
		editor.commit();
	}
	
	
	public long getWokeConnt() {
		return sp.getLong("WokeConnt", 0);
	}
	public void setWokeConnt(long i) {
		// Removes and commits the old WokeConnt entry before putting the new long. The update is
		// therefore written in separate commits rather than as one.
		removeKey("WokeConnt");
		editor.commit();
		editor.putLong("WokeConnt", i);
		editor.commit();
	}
	
	public boolean getIsWorking() {
		return sp.getBoolean("IsWorking", false);
	}
	public void setIsWorking(boolean IsWorking) {
		editor.putBoolean("IsWorking", IsWorking);
		editor.commit();
	}
	
	
	
	public String getWaitmoney() {
		return sp.getString("Waitmoney", "0.00");
	}
	public void setWaitmoney(String i) {
		editor.putString("Waitmoney", i);
		editor.commit();
	}
	
	
	/** 删除key */
	public void removeKey(String key) {
		editor.remove(key);
		editor.commit();
	}

	/** 清除数据 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

}
