/*
 * Loading dialog that shows a message next to a frame animation taken from animRes; the animation
 * runs only while the dialog is started (onStart to onStop).
 */
package toolUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ex_templete.R;

/**
 * 加载中的对话框：帧动画和提示文字
 */
public class CustomProgressDialog extends Dialog {

	private AnimationDrawable mAnimation;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
		loadingTv.setText(message);
		// animRes must be an animation-list drawable, or the cast on the next line fails.
		loadingIv.setBackgroundResource(animRes);
		mAnimation = (AnimationDrawable) loadingIv.getBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Started here, not in the constructor, so the frames run only while the dialog is
		// showing.
		mAnimation.start();
	}

	@Override
	protected void onStop() {
		// Stopped when the dialog stops, so the frames do not keep running while it is hidden.
		mAnimation.stop();
		super.onStop();
	}
}
