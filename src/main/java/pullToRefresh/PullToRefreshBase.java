/*
 * A vertical LinearLayout holding a header and a child view built by the subclass, with the header
 * hidden by a negative top padding equal to its height. onInterceptTouchEvent takes the gesture
 * from the child once a downward move passes the touch slop while isReadyForPullDown is true.
 * onTouchEvent then scrolls the layout by half the finger distance, switching between the pull and
 * release states at the header height. Releasing in the release state enters REFRESHING, keeps the
 * header shown and calls the listener. The owner must call onRefreshComplete to leave that state,
 * and touches are ignored until then.
 */
package pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ex_templete.R;

/**
 * 下拉刷新：头部在列表上方（上边距为负，平时看不见），从列表顶部往下拉超过头部高度后松开，
 * 进入刷新状态并回调 OnRefreshListener.onRefresh()，刷新完调用 onRefreshComplete() 复原。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * A bit flag tested against mode; if the bit is not set, the view ignores touches.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;

	/**
	 * PULL_TO_REFRESH covers idle and pulls shorter than the header, RELEASE_TO_REFRESH covers
	 * pulls past the header height, and REFRESHING lasts until onRefreshComplete.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	// 拉动距离是手指移动距离的一半
	private static final float FRICTION = 2.0f;

	private T refreshableView;
	private View header;
	private TextView headerText;
	private ProgressBar headerProgress;
	private ImageView headerImage;
	/**
	 * The header height from the last measure pass; zero before the first one.
	 */
	private int headerHeight;

	private int mode;
	private int state = PULL_TO_REFRESH;
	/**
	 * Set once a downward move passes the slop from the top; cleared on down, up and cancel.
	 */
	private boolean isBeingDragged = false;
	/**
	 * The finger's Y at ACTION_DOWN. Pull distance is measured from here, so the slop travel also
	 * counts toward the distance.
	 */
	private float initialY;
	private int touchSlop;

	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Reads the modes attribute; when it is absent, pull-down is on.
		mode = a.getInteger(R.styleable.PullToRefresh_modes, MODE_PULL_DOWN_TO_REFRESH);
		a.recycle();

		// Inflated without attaching, so it can be added with explicit params. It is added first,
		// which puts it above the child.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context);
		// Height 0 with weight 1 makes the child fill the space below the header.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		resetHeader();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 头部放在上边距之外，平时看不见
		if (header.getMeasuredHeight() != headerHeight) {
			headerHeight = header.getMeasuredHeight();
			setPadding(0, -headerHeight, 0, 0);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * 列表是否在最顶上（可以开始下拉）
	 */
	protected abstract boolean isReadyForPullDown();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 正在进行的拉动是从哪一端拉的（只有顶端下拉）
	 */
	public int getRefreshType() {
		// Always returns pull-down, whatever the mode field holds.
		return MODE_PULL_DOWN_TO_REFRESH;
	}

	public boolean isRefreshing() {
		return state == REFRESHING;
	}

	/**
	 * 刷新完成：收起头部，回到平时状态
	 */
	public void onRefreshComplete() {
		state = PULL_TO_REFRESH;
		resetHeader();
		// Scrolling back to 0 hides the header behind the negative padding again.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, or with pull-down off, nothing is intercepted, so the child gets every
		// touch.
		if (state == REFRESHING || (mode & MODE_PULL_DOWN_TO_REFRESH) == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			initialY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward travel counts. With a slop of 16 and initialY 100, a move to y 117
			// starts the drag, and pullEvent scrolls round(17/2) = 9 px.
			if (!isBeingDragged && event.getY() - initialY > touchSlop && isReadyForPullDown()) {
				isBeingDragged = true;
				pullEvent(event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture: the child gets a cancel, and later moves
		// come to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING || (mode & MODE_PULL_DOWN_TO_REFRESH) == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子视图接手按下事件时（如列表是空的）由这里接着处理
			initialY = event.getY();
			// Returning true only when ready makes the rest of the gesture come here; otherwise it
			// is not handled here.
			return isReadyForPullDown();
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged && event.getY() - initialY > touchSlop && isReadyForPullDown()) {
				isBeingDragged = true;
			}
			if (isBeingDragged) {
				pullEvent(event.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a pull past the header height starts the refresh; a shorter pull
			// collapses through onRefreshComplete, which also resets the state.
			if (isBeingDragged) {
				isBeingDragged = false;
				if (state == RELEASE_TO_REFRESH) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void pullEvent(float y) {
		// Half the finger travel, never negative. A 150 px drag scrolls 75 px, and moving back
		// above the start clamps to 0.
		int distance = Math.max(0, Math.round((y - initialY) / FRICTION));
		scrollTo(0, -distance);
		// Crossing the header height in either direction flips the state and the header look. With
		// a 60 px header, 61 switches to release and 60 switches back.
		if (state == PULL_TO_REFRESH && distance > headerHeight) {
			state = RELEASE_TO_REFRESH;
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerImage.setRotation(180);
		} else if (state == RELEASE_TO_REFRESH && distance <= headerHeight) {
			state = PULL_TO_REFRESH;
			resetHeader();
		}
	}

	private void startRefresh() {
		state = REFRESHING;
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		// Keeps the header fully in view while refreshing.
		scrollTo(0, -headerHeight);
		// The listener may be null; the view still stays in REFRESHING until onRefreshComplete.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private void resetHeader() {
		headerText.setText(R.string.pull_to_refresh_pull_down_label);
		headerImage.setRotation(0);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
	}
}
