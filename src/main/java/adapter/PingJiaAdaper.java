/*
 * Shows reviews, held as string maps with "Addtime", "Description" and "Score", as
 * pingjia_list_item rows with a star RatingBar. The child views are cached in a ViewHolder kept in
 * each view's tag. initData clears the old list in place, then adopts the new one and refreshes
 * the view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.ex_templete.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import toolUtil.SharePreferenceUtil;

public class PingJiaAdaper extends BaseAdapter
{
	private Context context;
	private LinkedList<LinkedHashMap<String, String>>mdata;
	private SharePreferenceUtil util;
	public PingJiaAdaper(Context context, LinkedList<LinkedHashMap<String, String>>mData)
	{
		if(mdata != null)
		{
			mdata.clear();
		}
		this.context = context;
		mdata = mData;
		util = new SharePreferenceUtil(context, "saveNuoMember");
	}
	@Override
	public int getCount() 
	{
		return mdata.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return mdata.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		ViewHolder vh = null;
		if(convertView != null)
		{
			view = convertView;
			// The holder comes from the tag set when this view was inflated below.
			vh = (ViewHolder)view.getTag();
		}
		else
		{
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.pingjia_list_item, null);
			vh.pingjia_time_tv = (TextView)view.findViewById(R.id.pingjia_time_tv);
			vh.pingjia_content_tv = (TextView)view.findViewById(R.id.pingjia_content_tv);
			vh.pingjia_driver_star = (RatingBar)view.findViewById(R.id.pingjia_driver_star);
			view.setTag(vh);
		}
		if(mdata.size() > 0)
		{
			vh.pingjia_time_tv.setText(mdata.get(position).get("Addtime"));
			vh.pingjia_content_tv.setText(mdata.get(position).get("Description"));
			// Score must be a numeric string: "4.5" parses to 4.5 and shows four and a half stars.
			// Null or non-numeric text throws out of getView, because nothing here catches it.
			vh.pingjia_driver_star.setRating((float)Double.parseDouble(mdata.get(position).get("Score")));
		}
		return view;
	}
	private static class ViewHolder
	{
		TextView pingjia_time_tv;
		TextView pingjia_content_tv;
		RatingBar pingjia_driver_star;
	}
	
	
	/**
	 *	更新数据
	 */
	public void initData(Context context, LinkedList<LinkedHashMap<String, String>>mData)
	{
		// The held list is emptied in place, which also empties any caller still holding it.
		// Passing the same instance again leaves it empty, so callers must pass a different list.
		if(mdata != null)
		{
			mdata.clear();
		}
		mdata = mData;
		this.context = context;
		notifyDataSetChanged();
	}
	
}
