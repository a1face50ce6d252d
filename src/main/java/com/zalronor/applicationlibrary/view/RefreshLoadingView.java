/*
 * Vertical container that wraps one AdapterView from its layout file and adds a zero-height header
 * above it and a footer below it. Touch interception decides which of the two is being pulled,
 * from the drag direction and whether the list sits at its top or bottom. onTouchEvent then grows
 * that view to half the drag distance and moves it between PULL and RELEASE. Releasing past the
 * natural height holds the view open in REFRESHING and calls the matching listener. While either
 * side is REFRESHING no new pull starts, so the listener's owner must call onHeaderRefreshComplete
 * or onFooterRefreshComplete to collapse it and allow the next pull.
 */
package com.zalronor.applicationlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.applicationlibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的容器：包住布局里的一个列表(AdapterView)，
 * 列表在顶部时下拉出现头部，在底部时上拉出现底部，拉够头部/底部的高度松手即回调刷新。
 */
public class RefreshLoadingView extends LinearLayout {

	private static final int PULL = 0; // 拉动中，未到刷新高度
	private static final int RELEASE = 1; // 已到刷新高度，松手刷新
	private static final int REFRESHING = 2; // 刷新中

	private View header, footer;
	private ImageView headerImage, footerImage;
	private View headerProgress, footerProgress;
	private TextView headerText, footerText, headerUpdatedAt;
	/**
	 * Natural heights, measured once at inflate time; a pull past these turns into RELEASE, and a
	 * refresh holds the view at exactly this height.
	 */
	private int headerHeight, footerHeight;
	private AdapterView<?> adapterView;
	private int headerState = PULL, footerState = PULL;
	/**
	 * downY is the raw screen Y of the last ACTION_DOWN, and every later dy is measured from it,
	 * with the slop distance included.
	 */
	private int touchSlop, downY, pulling; // pulling: 1 拉头部，-1 拉底部，0 未拉动
	/**
	 * When false, only header pulls can start; it is read only when a gesture is being claimed, so
	 * a footer already pulling is not affected.
	 */
	private boolean isFooterLoad = true;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	/**
	 * The only constructor takes attributes, so the view is built from a layout file; touchSlop is
	 * the platform's minimum move that counts as a scroll.
	 */
	public RefreshLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are AdapterViews the last one wins; with none, adapterView stays
		// null and no pull ever starts.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
				// 列表占据头部和底部之外的空间
				adapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerProgress = footer.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		// Measured before being added and with no size limit, so the heights are what the layouts
		// want for their full content.
		headerHeight = naturalHeight(header);
		footerHeight = naturalHeight(footer);
		// 头部和底部平时高度为0，拉动时按拉动距离撑开
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Sets the starting arrow and label; the header and footer child views must already be
		// found above.
		setHeaderState(PULL);
		setFooterState(PULL);
	}

	private int naturalHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		// Each DOWN clears any earlier decision, so every new gesture starts unclaimed.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = y;
			pulling = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && adapterView != null
				&& headerState != REFRESHING && footerState != REFRESHING) {
			int dy = y - downY;
			// Example with touchSlop 16: a 20 px drag down with the list at its top claims the
			// gesture for the header, while a 10 px drag leaves it with the list.
			if (dy > touchSlop && isTop()) {
				pulling = 1;
			} else if (dy < -touchSlop && isFooterLoad && isBottom()) {
				pulling = -1;
			}
		}
		// Once true, the rest of the gesture goes to onTouchEvent instead of the list.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == 0) {
			return super.onTouchEvent(e);
		}
		// Half the drag is shown: with headerHeight 100, a 150 px drag makes the header 75 tall
		// and still PULL, and a drag of 200 or more reaches RELEASE.
		int dy = (int) e.getRawY() - downY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == 1) {
				// Dragging back past the starting point keeps the height at 0 instead of going
				// negative.
				setHeight(header, Math.max(dy / 2, 0));
				setHeaderState(dy / 2 >= headerHeight ? RELEASE : PULL);
			} else {
				setHeight(footer, Math.max(-dy / 2, 0));
				setFooterState(-dy / 2 >= footerHeight ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is handled like UP, so a cancelled gesture that was in RELEASE still starts a
		// refresh.
		case MotionEvent.ACTION_CANCEL:
			if (pulling == 1) {
				if (headerState == RELEASE) {
					// Held at its natural height until onHeaderRefreshComplete collapses it.
					setHeight(header, headerHeight);
					setHeaderState(REFRESHING);
					if (onHeaderRefreshListener != null) {
						onHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					setHeight(header, 0);
				}
			} else {
				if (footerState == RELEASE) {
					setHeight(footer, footerHeight);
					setFooterState(REFRESHING);
					if (onFooterRefreshListener != null) {
						onFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					setHeight(footer, 0);
				}
			}
			// The DOWN handler resets this too, so a gesture with no UP still cannot leak into the
			// next one.
			pulling = 0;
			break;
		}
		// Only claimed gestures get here, and all their events are consumed.
		return true;
	}

	/**
	 * An empty list counts as being at the top; otherwise the first item must be visible and its
	 * top must not be tucked above the padding.
	 */
	private boolean isTop() {
		View first = adapterView.getChildAt(0);
		return first == null || (adapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isBottom() {
		// For an empty list getChildAt(-1) gives null, which counts as the bottom; otherwise the
		// last adapter item must be visible with its bottom inside the padded height.
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
	}

	private void setHeight(View view, int height) {
		// Changes the params attached by addView, so this works only after onFinishInflate has
		// added the views.
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	private void setHeaderState(int state) {
		headerState = state;
		// The progress view replaces the arrow only while refreshing.
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		headerImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow points up once letting go would refresh, and down while still pulling.
		headerImage.setImageResource(state == RELEASE ? R.drawable.ic_refreshloading_arrow_up
				: R.drawable.ic_refreshloading_arrow_down);
		headerText.setText(state == PULL ? R.string.pull_to_refresh_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_refreshing_label);
	}

	private void setFooterState(int state) {
		footerState = state;
		footerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		footerImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// Footer arrows are the reverse of the header's: down at RELEASE, up otherwise.
		footerImage.setImageResource(state == RELEASE ? R.drawable.ic_refreshloading_arrow_down
				: R.drawable.ic_refreshloading_arrow_up);
		footerText.setText(state == PULL ? R.string.pull_to_refresh_footer_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_refreshing_label);
	}

	/**
	 * 下拉刷新完成，收起头部并记下更新时间
	 */
	public void onHeaderRefreshComplete() {
		// Leaving REFRESHING here is what lets onInterceptTouchEvent start pulls again.
		setHeight(header, 0);
		setHeaderState(PULL);
		headerUpdatedAt.setText(getContext().getString(R.string.pull_to_refresh_tiem)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	/**
	 * 上拉加载完成，收起底部
	 */
	public void onFooterRefreshComplete() {
		setHeight(footer, 0);
		setFooterState(PULL);
	}

	/**
	 * 是否允许上拉加载
	 */
	public void setIsFooterLoad(boolean isFooterLoad) {
		this.isFooterLoad = isFooterLoad;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.onFooterRefreshListener = listener;
	}

	/**
	 * Receives this view so the handler can call the matching complete method when its work is
	 * done.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(RefreshLoadingView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(RefreshLoadingView view);
	}
}
