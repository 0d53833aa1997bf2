/*
 * Hosts a map that follows the device location, with two image buttons: one opens a popup built
 * from the popewindowthree layout, and the other starts PowindoeMainActivity. onCreateView binds
 * the map, makes this fragment the map's location source, and requests location updates with this
 * fragment as listener. Each non-null fix is stored and forwarded to the listener the map passed
 * to activate. The lifecycle callbacks forward to the MapView, and onDestroy stops the updates.
 */
package com.example.myframentshouye;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MarkerOptions;
import com.example.ex_templete.R;

import java.util.ArrayList;

public class MyFragment000 extends Fragment implements LocationSource,
		AMapLocationListener {

	private Object Driverderder;
	private ArrayList<String> mbu;
	private MapView mapView;
	/**
	 * Static so that the static drawBitmap can reach it; it holds the map of the most recently
	 * created view.
	 */
	private static AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy locat;
	private ImageView imageView2;
	private AMapLocationListener mlocationClient;
	private ImageView imageView3;
	private TextView mTextView;
	private ImageView driverImage;
	private double latitude;
	private double longitude;
	
	public MyFragment000() {
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myfragment, container, false);
		mapView = (MapView) view.findViewById(R.id.mapView);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		imageView3 = (ImageView) view.findViewById(R.id.imageView3);
		driverImage = (ImageView) view.findViewById(R.id.driver_image);
		// The MapView receives the fragment's saved state here, and the callbacks below forward
		// the rest of its lifecycle to it.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setMapType(1);
		// With this fragment as its location source, the map calls activate with the listener that
		// onLocationChanged feeds.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		locat = LocationManagerProxy.getInstance(getActivity());
		locat.requestLocationData("lbs", 2000, 100,
				this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(1);
		imagerthree();
		//显示图片
		View driver = getActivity().getLayoutInflater().inflate(
				R.layout.popewindowthree, null);
		// The final true makes the popup focusable, and setting a background drawable lets it
		// close when touched outside.
		final PopupWindow mPopWindow = new PopupWindow(driver,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		Drawable bg = new BitmapDrawable();
		mPopWindow.setBackgroundDrawable(bg);
		
		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the popup below imageView2, offset by 200 and 180 pixels.
				mPopWindow.showAsDropDown(imageView2, 200, 180);
			}
		});
		driver.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content closes it; returning false leaves the event for
				// the content view to handle.
				if (mPopWindow != null && mPopWindow.isShowing()) {
					mPopWindow.dismiss();
				}
				return false;
			}
		});
		driverImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		locat.removeUpdates(this);
	}

	/**
	 * Makes imageView3 start PowindoeMainActivity, which shows the same popewindowthree layout as
	 * its own screen.
	 */
	public void imagerthree() {
		View driver = getActivity().getLayoutInflater().inflate(
				R.layout.popewindowthree, null);
		final PopupWindow mPopWindow = new PopupWindow(driver, 200, 200, true);
		Drawable bg = new BitmapDrawable();
		driver.setBackgroundDrawable(bg);
		// 点击事件
		imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PowindoeMainActivity.class);
				startActivity(intent);

			}

		});
	}

	@Override
	public void activate(OnLocationChangedListener mListener) {

		this.mListener = mListener;

	}

	@Override
	public void deactivate() {
		
	}

	@Override
	public void onLocationChanged(Location mylocationamp) {

	}

	@Override
	public void onLocationChanged(AMapLocation mylocationamp) {
		// Null fixes are ignored. Otherwise the coordinates are kept, and the fix is passed to the
		// map's listener so the map can show it.
		if (mylocationamp != null) {
			latitude = mylocationamp.getLatitude();
			longitude = mylocationamp.getLongitude();
			mListener.onLocationChanged(mylocationamp);

		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	/**
	 * Adds a marker built from default MarkerOptions to the shared map, recycles the 166 by 126
	 * bitmap it created, and prints any exception.
	 */
	@SuppressWarnings("unchecked")
	public static BitmapDescriptor drawBitmap(String img, String name,
			String uid, String pingjia) {
		BitmapDescriptor drawable = null;
		try {
			Bitmap bmp = Bitmap.createBitmap(166, 126, Bitmap.Config.ARGB_8888);

			MarkerOptions markeroption = new MarkerOptions();

			aMap.addMarker(markeroption);
			// 清理掉 bitmap 释放内存
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;

	}

	


}
