package com.example.ex_templete;

import adapter.ExpenditureAdaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshBase;
import pullToRefresh.PullToRefreshListView;
import pullToRefresh.task.ConsumptionPullTask;

import toolUtil.GetDriverDR;
import toolUtil.LoginDB;
import toolUtil.User;

/**
 * 消费信息
 */
public class ExpenditureActivity extends Activity implements View.OnClickListener{
	
	private Button back_btn;
	private PullToRefreshListView expenditure_list;
	private ListView mListView;
	private LinkedList<LinkedHashMap<String, String>> mListItems;
	private ExpenditureAdaper mEadaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expenditure);
		initView();
	}

	private void initView() {
		back_btn =(Button) findViewById(R.id.expenditure_back_btn);
		expenditure_list = (PullToRefreshListView) findViewById(R.id.expenditure_list);
		expenditure_list.setOnRefreshListener(mOnrefreshListener);
		// getData runs before mEadaper is assigned below. Its handler reads mEadaper only when a
		// queued message runs, which happens after onCreate returns.
		mListItems = getData();
		mListView= expenditure_list.getRefreshableView();
		mEadaper = new ExpenditureAdaper(this,mListItems);
		mListView.setAdapter(mEadaper);
		
		back_btn.setOnClickListener(this);
	}
	
	private LinkedList<LinkedHashMap<String, String>> getData(){
		LinkedList<LinkedHashMap<String, String>>  list = new LinkedList<LinkedHashMap<String,String>>();
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					LinkedList<LinkedHashMap<String, String>> li = (LinkedList<LinkedHashMap<String, String>>) msg.obj;
					// The first entry is the status record. On "1" it is dropped and the remaining
					// rows go to mEadaper.initData. An empty reply list makes getFirst() throw.
					LinkedHashMap<String, String> hm = li.getFirst();
					if(hm.get("status").equals("1")){
						li.removeFirst();
						mEadaper.initData(getApplicationContext(), li);
					}else{
						Toast.makeText(ExpenditureActivity.this, hm.get("message"), Toast.LENGTH_LONG).show();
					}
					
					break;

				default:
					break;
				}
			}
		};
		
		LoginDB login = new LoginDB(MyApplication.getMyApp());
		// getLogin() is dereferenced without a check, so this screen needs a stored login.
		User user = login.getLogin();
		GetDriverDR get = new GetDriverDR();
		get.get(user.getUserId(), handler);
		// This method does not fill the returned list; rows from the reply reach the adapter
		// through initData.
		return list;
	}
	
	
PullToRefreshBase.OnRefreshListener mOnrefreshListener=new PullToRefreshBase.OnRefreshListener() {
		
		
		@Override
		public void onRefresh() {
			// The refresh task receives the same mListItems that was returned by getData.
			ConsumptionPullTask pullTask=new ConsumptionPullTask(expenditure_list, expenditure_list.getRefreshType(), mEadaper, mListItems);
			pullTask.execute();
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expenditure_back_btn:
			finish();
			break;

		default:
			break;
		}
		
	}

}
