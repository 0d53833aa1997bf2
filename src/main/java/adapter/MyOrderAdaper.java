/*
 * Shows OrderEntity items as myorder_list_item rows. Each row has the order number, start and end
 * addresses, begin time, and a status label and colour picked from the IsOver code. Child views
 * are cached in a ViewHolder kept in the view tag. Tapping a row sends the Handler a Message with
 * obj set to the order: what is 0 for codes "1" to "5" and 1 for any other code. initData swaps
 * the list by reference and refreshes the view.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ex_templete.R;

import java.util.LinkedList;

import toolUtil.CustomProgressDialog;
import toolUtil.OrderEntity;
import toolUtil.SharePreferenceUtil;

public class MyOrderAdaper extends BaseAdapter {
	private Context context;
	private LinkedList<OrderEntity> mdata;
	private Handler hand;
	private SharePreferenceUtil util;

	public MyOrderAdaper(Context context, LinkedList<OrderEntity> mdata,
			Handler hand) {
		this.context = context;
		this.mdata = mdata;
		util = new SharePreferenceUtil(context.getApplicationContext(),
				"saveNuoMember");
		this.hand = hand;
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder vh = null;
		if (convertView != null) {
			view = convertView;
			// The holder was stored as the tag when this view was inflated in the else branch.
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.myorder_list_item, null);

			vh.order_number = (TextView) view.findViewById(R.id.order_number);
			vh.order_state = (TextView) view.findViewById(R.id.order_state);
			vh.begin_place = (TextView) view.findViewById(R.id.begin_place);
			vh.end_place = (TextView) view.findViewById(R.id.end_place);
			vh.order_time = (TextView) view.findViewById(R.id.order_time);
			vh.myorder_list_layout = (RelativeLayout) view
					.findViewById(R.id.myorder_list_layout);
			view.setTag(vh);
		}
		if (mdata.size() > 0) {
			// A null entry skips all binding, so a recycled row keeps what it showed before.
			OrderEntity order = mdata.get(position);
			if (order != null) {
				// getIsOver must not be null, because equals is called on it. Unknown codes match
				// no branch and leave the state text empty.
				vh.order_state.setText("");
				// The codes tested are distinct, so at most one branch runs. The colour is set
				// only inside a branch, so for an unknown code a recycled row keeps its earlier
				// colour.
				if (order.getIsOver().equals("1"))// 未接单
				{
					vh.order_state.setText(R.string.no_get);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.no_get));
				}
				if (order.getIsOver().equals("8"))// 取消
				{
					vh.order_state.setText(R.string.order_clean);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.clen));
				}

				if (order.getIsOver().equals("7"))// 完成
				{
					vh.order_state.setText(R.string.order_over);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.overed));
				}
				if (order.getIsOver().equals("2"))// 正在接单
				{
					vh.order_state.setText(R.string.get_ing);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.get_ing));
				}
				if (order.getIsOver().equals("6"))// 等待支付
				{
					vh.order_state.setText(R.string.no_pay);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.no_over));
				}
				if (order.getIsOver().equals("3"))// 已经到达现场
				{
					vh.order_state.setText(R.string.come_in);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.come_in));
				}
				// Both "4" and "5" get the same in-service label and colour.
				if (order.getIsOver().equals("4")
						|| order.getIsOver().equals("5")) // 服务中
				{
					vh.order_state.setText(R.string.doing);
					vh.order_state.setTextColor(view.getResources().getColor(
							R.color.doing));
				}
				vh.end_place.setText(order.getToaddress());
				vh.order_number.setText(order.getOrderNu());
				vh.order_time.setText(order.getBeginTime());
				vh.begin_place.setText(order.getFromaddress());
				// Codes "1" to "5" send what=0; for example, "3" gives 0. Every other code,
				// including "6", "7", "8" and unknown values, goes to the else branch, whose two
				// arms both send what=1.
				if (order.getIsOver().equals("1")
						|| order.getIsOver().equals("2")
						|| order.getIsOver().equals("3")
						|| order.getIsOver().equals("4")
						|| order.getIsOver().equals("5")) {
					// The listener is replaced on every bind, so a recycled row always carries its
					// current order.
					vh.myorder_list_layout
							.setOnClickListener(new OnItemChildClickListener(
									0, order));
				} else {
					if (order.getIsOver().equals("6")) // 等待支付
					{
						vh.myorder_list_layout
								.setOnClickListener(new OnItemChildClickListener(
										1, order));
					} else {
						vh.myorder_list_layout
								.setOnClickListener(new OnItemChildClickListener(
										1, order));
					}
				}
			}
		}

		return view;
	}

	// item 监听
	private class OnItemChildClickListener implements View.OnClickListener {
		/**
		 * Sent as Message.what, so the Handler can tell the two tap kinds apart.
		 */
		private int clickIndex;
		private OrderEntity order;
		private CustomProgressDialog dialog;

		public OnItemChildClickListener(int clickIndex, OrderEntity order) {
			this.clickIndex = clickIndex;
			this.order = order;
			// Built when the listener is made, which happens on every bind of a row.
			dialog = new CustomProgressDialog(context,
					context.getString(R.string.loading), R.anim.frame);
		}

		@Override
		public void onClick(View v) {
			try {
				// The Message is taken from the pool and queued, so the Handler handles it later
				// on its own thread.
				Message msg = Message.obtain();
				msg.what = clickIndex;
				msg.obj = order;
				hand.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static class ViewHolder {
		TextView order_number;
		TextView order_state;
		TextView begin_place;
		TextView end_place;
		TextView order_time;
		RelativeLayout myorder_list_layout;
	}

	/**
	 * The list is kept by reference and is not cleared, unlike initData in the message and review
	 * adapters.
	 */
	public void initData(Context context, LinkedList<OrderEntity> mdata) {
		this.context = context;
		this.mdata = mdata;
		notifyDataSetChanged();
	}
}
