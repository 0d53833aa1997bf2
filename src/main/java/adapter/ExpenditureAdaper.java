/*
 * Shows expenditure records as expenditure_item rows, with each record held as a string map keyed
 * by "Code", "Type", "Money" and "Date". Child views are looked up once per inflated row and
 * cached in a ViewHolder stored as the view's tag. initData swaps in a new list and refreshes the
 * view.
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

public class ExpenditureAdaper extends BaseAdapter
{
	private Context context;
	private LinkedList<LinkedHashMap<String, String>>mlist;
	
	public ExpenditureAdaper(Context context, LinkedList<LinkedHashMap<String, String>>mlist)
	{
		this.context = context;
		this.mlist = mlist;
	}
	
	@Override
	public int getCount() 
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		ViewHolder vh = null;
		if(convertView != null)
		{
			view = convertView;
			// This cast relies on every view this adapter inflates having its holder set as the
			// tag below.
			vh = (ViewHolder)convertView.getTag();
		}
		else
		{
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.expenditure_item, null);
			vh.danhao_tet = (TextView)view.findViewById(R.id.danhao_tet);
			vh.consumption_tepy = (TextView)view.findViewById(R.id.consumption_tepy);
			vh.consumption_money = (TextView)view.findViewById(R.id.consumption_money);
			vh.shijan_tet = (TextView)view.findViewById(R.id.shijan_tet);
			view.setTag(vh);
		}
		if(mlist.size() > 0)
		{
			vh.danhao_tet.setText(mlist.get(position).get("Code"));
			vh.consumption_tepy.setText(mlist.get(position).get("Type"));
			// The yuan sign is appended to the raw value, so a missing "Money" key shows "null元".
			vh.consumption_money.setText(mlist.get(position).get("Money")+"元");
			vh.shijan_tet.setText(mlist.get(position).get("Date"));
		}
		return view;
	}
	
	private static class ViewHolder
	{
		TextView danhao_tet;
		TextView consumption_tepy;
		TextView consumption_money;
		TextView shijan_tet;
	}
	
	public void initData(Context context, LinkedList<LinkedHashMap<String, String>>mlist)
	{
		this.context = context;
		// The list is kept by reference, so later edits by the caller appear only after another
		// notifyDataSetChanged.
		this.mlist = mlist;
		notifyDataSetChanged();
	}
}
