/*
 * Shows message entries, held as string maps with "Addtime" and "Description", as msg_list rows.
 * The child views are cached in a ViewHolder kept in each view's tag. initData swaps in a new
 * list, emptying the old one first, and refreshes the view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ex_templete.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import toolUtil.SharePreferenceUtil;

public class MessageAdaper extends BaseAdapter
{
	private Context context;
	private LinkedList<LinkedHashMap<String, String>>mdata;
	private SharePreferenceUtil util;
	public MessageAdaper(Context context, LinkedList<LinkedHashMap<String, String>>mData)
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
			// The holder was stored as the tag when this view was first inflated below.
			vh = (ViewHolder)view.getTag();
		}
		else
		{
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.msg_list, null);
			vh.add_time = (TextView)view.findViewById(R.id.add_time);
			vh.content_1 = (TextView)view.findViewById(R.id.content_1);
			vh.content_2 = (TextView)view.findViewById(R.id.content_2);
			view.setTag(vh);
		}
		if(mdata.size() > 0)
		{
			// A key missing from the map gives null, which leaves the TextView empty.
			vh.add_time.setText(mdata.get(position).get("Addtime"));
			vh.content_1.setText(mdata.get(position).get("Description"));
			vh.content_2.setText(mdata.get(position).get("Description"));
		}
		return view;
	}
	private static class ViewHolder
	{
		TextView add_time;
		TextView content_1;
		TextView content_2;
	}
	
	/**
	 *	更新数据
	 */
	public void initData(Context context, LinkedList<LinkedHashMap<String, String>>mData)
	{
		// Empties the previously held list in place, which also empties the caller's list, unless
		// the caller passes that same instance again.
		if(mdata != null && mdata != mData)
		{
			mdata.clear();
		}
		// The new list is adopted by reference, so the caller and the adapter share one instance.
		mdata = mData;
		this.context = context;
		notifyDataSetChanged();
	}
}
