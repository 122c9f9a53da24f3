/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView, using a collapsible header row that
 * follows the finger and a footer row that acts as a button. onTouchEvent resizes the header while
 * the top of the list shows; on release it either starts a refresh or collapses the header. The
 * footer's click starts a load. The flags mPullRefreshing and mPullLoading block repeat callbacks
 * until the owner calls stopRefresh or stopLoadMore. The owner registers its callbacks with
 * setXListViewListener.
 */
package com.example.beiqingnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.R;

/**
 * Pulling down at the top past the header's height and letting
 * go calls onRefresh; a tap on the footer (when enabled) calls onLoadMore.
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this, so a 90 px drag opens the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Holds the raw Y of the last touch event, or -1 between gestures; MOVE uses it to get the
	 * distance since the previous event.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;
	private View mHeaderViewContent;
	private TextView mHeaderHintView, mHeaderTimeView;
	private int mHeaderViewHeight;
	private View mFooterView;
	private TextView mFooterHintView;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mEnablePullLoad = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// The refresh threshold is read from the layout's own height before setVisibleHeight(0)
		// collapses it; read afterwards, it would be 0.
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		setVisibleHeight(0);
		// Passing false makes the header row unselectable, so taps on it do not reach item click
		// handlers.
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while load-more is disabled or a load is still running, so a second tap
				// before stopLoadMore never reaches onLoadMore.
				if (mEnablePullLoad && !mPullLoading) {
					mPullLoading = true;
					mFooterHintView.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onLoadMore();
					}
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, as the last item
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		// The footer is added before super.setAdapter, so the list wraps the adapter with the
		// footer already in place.
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// When disabled, the footer takes no space, and its click handler also refuses to load.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running, so a call after a collapsed pull leaves the
		// header as it is.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		// Until this runs, mPullLoading stays true and further footer taps are ignored.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeight() {
		return mHeaderViewContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// The cast requires the header content's layout params to be LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderViewContent.getLayoutParams();
		// Negative heights are clamped, so pushing up past closed leaves the header at 0.
		lp.height = Math.max(height, 0);
		mHeaderViewContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizes only while the first row (the header) is on screen, and only if the header
			// is already open or the finger moves down. An upward move can therefore shrink an
			// open header, but it cannot open a closed one.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					// Example: with a 60 px header, a 126 px pull gives 70 px, which is over 60,
					// so the hint switches to the ready text.
					mHeaderHintView.setText(getVisibleHeight() > mHeaderViewHeight
							? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
			}
			break;
		default:
			// UP, CANCEL and every other action end the gesture and reset the sentinel.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Refresh starts only if the header was released past its full height and no
				// refresh is already running.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// While refreshing, the header settles at its full height; otherwise it closes.
				setVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的监听
	 */
	public interface IXListViewListener {
		/**
		 * Called once per release past the threshold; the owner must call stopRefresh afterwards.
		 */
		public void onRefresh();

		/**
		 * Called from a footer tap; the owner must call stopLoadMore afterwards.
		 */
		public void onLoadMore();
	}
}
