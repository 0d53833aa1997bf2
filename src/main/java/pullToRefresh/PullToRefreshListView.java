/*
 * Supplies a plain ListView as the pullable child. It reports ready to pull when the list shows no
 * rows, or when its first item is at the top and its top edge is not cut off.
 */
package pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// A null first child means no rows are laid out, such as an empty list, so pulling is
		// allowed. Otherwise position 0 must be the first visible row, with its top at or below
		// the list's top.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}
}
