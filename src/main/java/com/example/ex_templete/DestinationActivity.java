/*
 * Lets the user type a place name, geocodes it within the current city through RegeocodeTask, and
 * lists the formatted addresses that come back. Tapping a row turns that place into a
 * PositionEntity, stores it as the route end point, broadcasts it and closes the screen. The
 * places and names lists are filled in the same order, so a row position maps straight back to its
 * GeocodeAddress. Of the three listener callbacks, only onGecodeGet does any work.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

import mapUtil.OnLocationGetListener;
import mapUtil.PositionEntity;
import mapUtil.RegeocodeTask;
import mapUtil.RouteTask;

import toolUtil.UtilSelf;

/**
 * 选择目的地
 */
public class DestinationActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnLocationGetListener {

	private ImageView destination_back;
	private EditText destination_edittext;
	private Button destination_search;
	private ListView recommend_list;
	private RegeocodeTask mRegeocodeTask;
	/**
	 * Replaced with each geocode reply. Its indexes match names, and onItemClick relies on that
	 * match.
	 */
	private List<GeocodeAddress> places = new ArrayList<GeocodeAddress>();// 搜到的地点
	/**
	 * The adapter holds this exact list object, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	private ArrayList<String> names = new ArrayList<String>();// 地点的地址
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_destination);
		initView();
	}

	public void initView() {
		destination_back = (ImageView) findViewById(R.id.destination_back);
		destination_edittext = (EditText) findViewById(R.id.destination_edittext);
		destination_search = (Button) findViewById(R.id.destination_search);
		recommend_list = (ListView) findViewById(R.id.recommend_list);
		// Binds the adapter to names once; later changes show only after notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		recommend_list.setAdapter(adapter);

		destination_back.setOnClickListener(this);
		destination_search.setOnClickListener(this);
		recommend_list.setOnItemClickListener(this);
		// Results come back to this activity. Only name searches are started here, so only
		// onGecodeGet receives results.
		mRegeocodeTask = new RegeocodeTask(this);
		mRegeocodeTask.setOnLocationGetListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.destination_back:
			finish();
			break;
		case R.id.destination_search:
			String keyword = destination_edittext.getText().toString().trim();
			if (keyword.length() > 0) {
				// 在当前城市里搜
				String city = UtilSelf.ucity.equals("0") ? "" : UtilSelf.ucity;
				mRegeocodeTask.search(keyword, city);
			} else {
				Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGecodeGet(GeocodeResult geocodeResult) {
		// RegeocodeTask calls here only for replies with result code 0.
		places = geocodeResult.getGeocodeAddressList();
		names.clear();
		for (GeocodeAddress place : places) {
			names.add(place.getFormatAddress());
		}
		// Runs before the empty check, so an empty reply also clears the previous rows from the
		// screen.
		adapter.notifyDataSetChanged();
		if (places.isEmpty()) {
			Toast.makeText(this, "没有找到相关地点", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选中的地点作为终点，通知下单界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes names, which was built from places in the same order.
		GeocodeAddress place = places.get(position);
		PositionEntity entity = new PositionEntity();
		entity.latitude = place.getLatLonPoint().getLatitude();
		entity.longitude = place.getLatLonPoint().getLongitude();
		entity.address = place.getFormatAddress();
		entity.city = place.getCity();
		// The shared RouteTask keeps this entity as the end point for its next search. The
		// broadcast carries the same entity as a Serializable extra, limited to receivers holding
		// the given permission.
		RouteTask.getInstance(getApplicationContext()).setEndPoint(entity);
		Intent intent = new Intent("com.nuo.driver.searchReceiver");
		intent.putExtra("search", entity);
		sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
		finish();
	}

	/**
	 * Required by OnLocationGetListener; location fixes and reverse-geocode results are not used
	 * on this screen.
	 */
	@Override
	public void onLocationGet(AMapLocation aMapLocation) {
	}

	@Override
	public void onRegecodeGet(RegeocodeResult regeocodeResult) {
	}
}
