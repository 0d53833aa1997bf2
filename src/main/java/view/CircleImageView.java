/*
 * Draws the ImageView's picture clipped to the largest circle centred in the view, shrunk by the
 * border width, then strokes a ring of that width on the outer edge. The constructor reads the
 * border width and colour from styled attributes, with defaults of 0 and black. With a width of 0,
 * no ring is drawn.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.ex_templete.R;

/**
 * 圆形头像：图片裁成圆形，外加一圈边框（border_widthf, border_colorf）
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_widthf, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_colorf, Color.BLACK);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 100 by 80 view gives cx 50, cy 40 and radius 40. With a border of 4, the
		// picture is clipped to radius 36. The stroke is centred at 38 and spans 36 to 40, so it
		// meets the clip edge with no gap.
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The Path object is reused on every draw, so reset is needed; without it, circles from
		// earlier sizes would pile up in the clip.
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		// save and restore keep the clip to the picture only, so the ring drawn afterwards is not
		// cut away.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
