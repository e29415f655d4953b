/*
 * A ListView of cities that turns touches on controls inside a row into callbacks. On ACTION_DOWN
 * both touch methods find the row under the finger and fetch that row's child view. They then
 * compare the touch x with a control's left and right edges. onInterceptTouchEvent handles the add
 * button in the last row and the default radio button in other rows, then defers to ListView.
 * onTouchEvent handles delete and select, but only once the select, remove and default listeners
 * are all set.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uc.news.R;

/**
 * 城市列表的处理的列表view，主要处理事件拦截与处理
 * 主要提供select，add，remove，default设置四种响应操作
 * */
public class WeatherCityListView extends ListView {
	final String logTag = "WeatherCityListView";
	private WeatherCityListView$CityRemoveListener removeListener;
	private WeatherCityListView$CitySelectListener selectListener;
	private WeatherCityListView$CityAddListener addListener;
	private WeatherCityListView$CityDefaultListener defaultListener;

	/**
	 * 各个区域的点击范围，可以考虑定义区域的方法侵入
	 * */
	private Rect hitRect = new Rect();

	public void setCityAddListener(WeatherCityListView$CityAddListener addListener) {
		this.addListener = addListener;
	}

	public void setCityDefaultListener(WeatherCityListView$CityDefaultListener defaultListener) {
		this.defaultListener = defaultListener;
	}

	public void setCityRemoveListener(WeatherCityListView$CityRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	public void setCitySelectListener(WeatherCityListView$CitySelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 拦截事件分发
	 * */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int itemnum;
		ViewGroup layout;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i(logTag, "onInterceptTouchEvent");
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			// getChildAt only covers rows currently attached, so the position is converted to a
			// child index by subtracting getFirstVisiblePosition().
			itemnum = pointToPosition(x, y);
			Log.i(logTag, "itemnum:" + itemnum);
			if (itemnum != AdapterView.INVALID_POSITION) {
				Log.i(logTag,
						"getFirstVisiblePosition():"
								+ getFirstVisiblePosition());
				layout = (ViewGroup) getChildAt(itemnum
						- getFirstVisiblePosition());
				// Only left and right of the shared Rect are written; y is not checked because
				// pointToPosition already chose the row.
				Rect r = hitRect;

				Log.i(logTag, "getLastVisiblePosition():"
						+ getLastVisiblePosition());
				// Check if selection of new city
				
				if (itemnum == getCount() - 1) {
					// The last adapter row is treated as the add row and reports
					// getLastVisiblePosition() rather than itemnum; the add and default listeners
					// are called directly, so they must be set before touches arrive.
					Button img_add = (Button) layout
							.findViewById(R.id.buttonWeathercityItem);
					r.left = img_add.getLeft();
					r.right = img_add.getRight();
					Log.i(logTag, "imgadd r.left:" + r.left);
					Log.i(logTag + "", "imgadd r.right:" + r.right);
					// The bounds are strict, so a touch exactly on the control's left or right
					// edge does not count.
					if (img_add.getVisibility() == View.VISIBLE && r.left < x
							&& x < r.right) {
						Log.i(logTag, "itemnum == getLastVisiblePosition()");
						addListener.onAddCity(getLastVisiblePosition());
					}

				} else {
						RadioButton view = (RadioButton) layout
								.findViewById(R.id.radioButtonWeathercityItem);
						r.left = view.getLeft();
						r.right = view.getRight();
						if (view.getVisibility() == View.VISIBLE && r.left < x
								&& x < r.right) {
							// Check if selection of default city!
							defaultListener.onSetDefaultCity(itemnum);
						}
				}

				Log.i(logTag, "onInterceptTouchEvent itemnum:" + itemnum);
			}
			break;
		}
		// The callbacks are a side effect; whether the list intercepts is still decided by
		// ListView.
		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Only constructors taking an AttributeSet exist, so the view cannot be built from a Context
	 * alone.
	 */
	public WeatherCityListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeatherCityListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 点击事件触发回调
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		Boolean ret = true;
		Log.i(logTag, "onTouchEvent begin");
		// With all three listeners set, every event returns true and only ACTION_DOWN acts, so
		// ListView's own touch handling such as scrolling is skipped; otherwise each event goes to
		// ListView.
		if (selectListener != null && removeListener != null
				&& defaultListener != null) {

			int action = ev.getAction();

			Log.i(logTag, "onTouchEvent action:" + action);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				
				int itemnum; // 该item是从0开始计数的

				int x = (int) ev.getX();
				int y = (int) ev.getY();
				itemnum = pointToPosition(x, y);
				Log.i(logTag, "itemnum:" + itemnum);
				if (itemnum != AdapterView.INVALID_POSITION) {

					ViewGroup layout;
					ImageView deleteImg;
					Log.i(logTag,
							"getFirstVisiblePosition():"
									+ getFirstVisiblePosition());
					layout = (ViewGroup) getChildAt(itemnum
							- getFirstVisiblePosition());
					Rect r = hitRect;

					deleteImg = (ImageView) layout
							.findViewById(R.id.imageViewWeathercityItem);
					r.left = deleteImg.getLeft();
					r.right = deleteImg.getRight();
					Log.i(logTag, "remove r.left:" + r.left);
					Log.i(logTag, "remove r.right:" + r.right);
					Log.i(logTag, "remove deleteImg.getVisibility():"
							+ deleteImg.getVisibility());
					// The delete and name checks are independent, so a touch inside both ranges
					// fires remove and then select.
					if (deleteImg.getVisibility() == View.VISIBLE && r.left < x
							&& x < r.right) {
						removeListener.onRemoveCity(itemnum);
					}

					TextView txt_city_name = (TextView) layout
							.findViewById(R.id.textViewWeathercityItem);
					r.left = txt_city_name.getLeft();
					r.right = txt_city_name.getRight();
					if (txt_city_name.getVisibility() == View.VISIBLE
							&& r.left < x && x < r.right) {
						selectListener.onSelectCity(itemnum);
					}
					Log.i(logTag, "onTouchEvent itemnum:" + itemnum);
				}

				break;

			}
		} else {
			ret = super.onTouchEvent(ev);
		}

		return ret;
	}

}
