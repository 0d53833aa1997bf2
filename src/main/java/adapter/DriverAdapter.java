/*
 * Shows Driver records as rows built from driver_listitem: phone number, distance, a star rating,
 * service count and driving years. A tap on a row posts a Message to the supplied Handler, with
 * what set to 0 and obj set to that row's Driver. initData reloads the list from DriverDB and
 * refreshes the view.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ex_templete.R;

import java.util.List;

import toolUtil.Driver;
import toolUtil.DriverDB;

public class DriverAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Rows read this list directly, so its size is the row count; initData replaces it with a
	 * fresh DriverDB result.
	 */
	private List<Driver>mdata;
	/**
	 * Receives one message per row tap; the owner of this Handler decides what a tap does.
	 */
	private Handler hand;
	
	public DriverAdapter(Context context, List<Driver>mdata, Handler hand)
	{
		this.mdata = mdata;
		this.context = context;
		this.hand = hand;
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
		// The id is just the position, so it does not follow a driver when the list changes.
		return position;
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A recycled view is rebound as is; there is no view holder, so every bind looks up all
		// child views again.
		View view = null;
		if(convertView != null)
		{
			view = convertView;
		}
		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.driver_listitem, null);
		}
		
		// Any exception while binding is printed, and the row is returned with only the fields set
		// before the failure.
		try
		{
			if(mdata.size() > 0)
			{
				RelativeLayout driver_listitem = (RelativeLayout)view.findViewById(R.id.driver_listitem);
				TextView driver_name = (TextView)view.findViewById(R.id.driver_name);
				driver_name.setText(mdata.get(position).getTelNumber());
				
				TextView driver_distance = (TextView)view.findViewById(R.id.driver_distance);
				// Prefix and suffix come from string resources; for a distance "3.2" the text is
				// the ju_wo text, then "3.2", then the gongli text.
				driver_distance.setText(context.getString(R.string.ju_wo)+mdata.get(position).getDistance()+context.getString(R.string.gongli));
				
				RatingBar ratingBar1 = (RatingBar)view.findViewById(R.id.ratingBar1);
				// Dengji is a numeric string, such as "4.5" for 4.5 stars. Null or non-numeric
				// text shows no stars, and the fields below are still bound.
				try {
					ratingBar1.setRating((float)Double.parseDouble(mdata.get(position).getDengji()));
				} catch (Exception e) {
					ratingBar1.setRating(0);
				}
				
				TextView driver_fuwu_content = (TextView)view.findViewById(R.id.driver_fuwu_content);
				driver_fuwu_content.setText(mdata.get(position).getFuwu()+context.getString(R.string.ci));
				
				TextView driver_jialing_content = (TextView)view.findViewById(R.id.driver_jialing_content);
				driver_jialing_content.setText(mdata.get(position).getJialing()+context.getString(R.string.nian));
				
				// A new listener is attached on every bind, so a recycled view always reports the
				// Driver it currently shows.
				driver_listitem.setOnClickListener(new OnItemChildClickListener(0, mdata.get(position)));
			}
	    }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return view;
	}
	
	// item  监听
	private class OnItemChildClickListener implements View.OnClickListener 
	{
		private int clickIndex;
		private Driver driver;

		public OnItemChildClickListener(int clickIndex , Driver driver)
		{
			this.clickIndex = clickIndex;
			this.driver = driver;
		}

		@Override
		public void onClick(View v)
		{
			try
			{
				// Message.obtain takes a pooled Message; sendMessage queues it, so the Handler
				// runs later on its own thread.
				Message msg = Message.obtain();
				msg.what = clickIndex;
				msg.obj = driver;
				hand.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Loads from DriverDB on the calling thread and replaces both the list and the context before
	 * notifying the view.
	 */
	public void initData(Context context)
	{
		this.context = context;
		mdata = new DriverDB(context).getDriver();
		notifyDataSetChanged();
	}
}
