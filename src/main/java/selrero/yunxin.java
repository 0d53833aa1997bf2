/*
 * Draws a row of dots, one per position, plus a highlight dot whose horizontal offset is set by
 * move(), which then triggers a redraw.
 */
package selrero;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.ex_templete.R;

public class yunxin extends View {
	// 设定固定值
	private static final int cx = 5;
	private static final int cy = 5;
	private static final float radius = 5;

	private int position = 1;

	// 画笔
	private Paint one, two;
	private int offset;

	public yunxin(Context context, AttributeSet attrs) {
		super(context, attrs);
		dingzhi();
	}

	// 设置
	private void dingzhi() {
		// 画笔一~~~背景小点
		one = new Paint(Paint.ANTI_ALIAS_FLAG);
		one.setColor(getResources().getColor(R.color.y9999));
		one.setTextSize(10);
		// 画笔二~~~当前位置小点
		two = new Paint(Paint.ANTI_ALIAS_FLAG);
		two.setColor(getResources().getColor(R.color.get_ing));
		two.setTextSize(10);
	}

	/**
	 * * 设置小圆点的数量
	 * * @param position
	 * */

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画背景小圆点
		for (int i = 0; i < position; i++) {
			// Centres sit 15 pixels apart: with radius 5, dots land at x = 5, 20, 35 for i = 0, 1,
			// 2.
			canvas.drawCircle(cx + (i * 3 * cy), cx, radius, one);
		}
		// 画当前位置小圆点
		canvas.drawCircle(offset + cx, cy, radius, two);
	}

	public void move(float positionOffset, int posi) {
		// Uses the same 15-pixel step as onDraw, so posi 1 and positionOffset 0.5 give offset 22
		// and a highlight centred at x = 27, between the second and third dots.
		offset = (int) ((posi + positionOffset) * 3 * cx);
		invalidate();
	}
}
