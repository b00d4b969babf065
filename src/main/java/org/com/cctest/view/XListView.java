/*
 * Turns raw touch moves into header height. While the top is shown, moves grow the header; at the
 * end of the list, upward travel is counted. On release, a refresh or a load starts through the
 * listener. The owner must answer with stopRefresh or stopLoadMore, because refreshing and loading
 * stay set until then and block repeats.
 */
package org.com.cctest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelix.weixins.R;

/**
 * A ListView with a pull-down header that refreshes and a footer that loads more, by a tap or
 * by pulling up at the end of the list. Header and footer are not selectable, so taps on them
 * never reach the OnItemClickListener.
 */
public class XListView extends ListView {
	/** Pulls are followed at this fraction of the finger's travel. */
	private static final float OFFSET_RATIO = 1.8f;
	/** How far, in pixels, a pull-up at the end of the list must go to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View header;
	/** The header's height when all of it shows. */
	private final int headerFull;
	private final View headerProgress;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View footerContent;
	private final TextView footerHint;
	private final View footerProgress;
	/**
	 * -1 means no gesture is being tracked, and the next event of any kind only records its start.
	 */
	private float lastY = -1;
	private float pullUp;
	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The list measures a child of height 0 as unbounded: the header's height is set in a box.
		LinearLayout headerBox = new LinearLayout(context);
		header = inflater.inflate(R.layout.xlistview_header, headerBox, false);
		headerBox.addView(header);
		// This is the content's declared layout height, so the layout must give it a fixed size. A
		// pull beyond it counts as ready.
		headerFull = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerBox, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		// Hidden until setPullLoadEnable(true).
		footerContent.setVisibility(GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		footerContent.setOnClickListener(enable ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		} : null);
	}

	public void stopRefresh() {
		refreshing = false;
		// refreshing is cleared first so that setHeaderHeight shows the normal hint and hides the
		// progress.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setVisibility(VISIBLE);
		footerProgress.setVisibility(GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void startLoadMore() {
		// A tap or pull while a load runs is ignored, and nothing changes when no listener is set.
		if (loading || listener == null) {
			return;
		}
		loading = true;
		footerHint.setVisibility(GONE);
		footerProgress.setVisibility(VISIBLE);
		listener.onLoadMore();
	}

	/** Shows that much of the header, with the hint the pull has reached. */
	private void setHeaderHeight(int height) {
		// Clamped because an upward move can take more off the header than it has.
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: height > headerFull ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		headerProgress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before this event changes it, so on release it is the height the pull reached.
		int height = header.getLayoutParams().height;
		if (ev.getAction() == MotionEvent.ACTION_DOWN || lastY == -1) {
			lastY = ev.getRawY();
			pullUp = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Position 0 is the header box. A 90 px move adds 50 px, and once the header is open,
			// moves in either direction resize it.
			if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / OFFSET_RATIO));
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				pullUp -= deltaY / OFFSET_RATIO;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			// A release past full height starts one refresh. The header then snaps to full height
			// while refreshing and collapses otherwise.
			if (!refreshing && height > headerFull && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			if (refreshing || height > 0) {
				setHeaderHeight(refreshing ? headerFull : 0);
			}
			if (pullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
		}
		// The event still reaches ListView, so scrolling and row clicks go on as usual.
		return super.onTouchEvent(ev);
	}
}
