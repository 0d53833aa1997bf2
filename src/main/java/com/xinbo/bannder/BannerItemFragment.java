/*
 * One banner page. The caller sets the image address before the fragment's view is built, and
 * onCreateView passes that address to Picasso for the page's ImageView, with the bannd drawable as
 * both placeholder and error image.
 */
package com.xinbo.bannder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ex_templete.R;
import com.squareup.picasso.Picasso;

/**
 * 首页轮播图的一页：按地址加载图片，加载不了时显示默认图
 */
public class BannerItemFragment extends Fragment {

	private String imageUrl;
	private int positon;

	public void setImageRes(String url) {
		this.imageUrl = url;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_banner_item, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView3);
		// imageUrl is read only here, so setImageRes must be called before the view is created for
		// the image to show.
		Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.bannd).error(R.drawable.bannd).into(iv);
		return view;
	}
}
