/*
 * Draws a chart of up to four days of high and low temperatures. setData copies each day's values
 * into two int arrays and tracks the extremes. onDraw splits the width into equal columns and maps
 * each temperature linearly, with maxHigh at the top and minLow at the bottom. It joins
 * neighbouring days with a high line and a low line, and puts an icon and a label at each point;
 * with no data it draws a placeholder icon instead. The paints and label height are static, so
 * every instance shares them.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.uc.news.R;
import com.uc.news.bean.BWeatherInfo;

import java.util.List;

public class WeatherBight extends View {

	private Context context;

	private Bitmap highIcon;
	private Bitmap lowIcon;
	private Bitmap emptyIcon;

	/**
	 * These sentinels are reset on each setData call, so the first parsed value replaces them;
	 * onDraw reads maxHigh and, through tempRange, minLow.
	 */
	private int minHigh = Integer.MAX_VALUE;
	private int maxHigh = - Integer.MAX_VALUE;
	private int minLow = Integer.MAX_VALUE;
	private int maxLow = - Integer.MAX_VALUE;

	private int[] highTemps;
	private int[] lowTemps;
	private int tempRange;

	private int itemCount = 0;
	
	/**
	 * In onDraw paddingX serves as the top margin of the chart area and paddingY as its bottom
	 * margin.
	 */
	private int paddingX = 15;
	//图标上下的空间
	private int paddingY = 15;

	/**
	 * These are static, so the stroke width and text size set by the attribute constructor apply
	 * to every instance, including ones built earlier.
	 */
	private static Paint highLinePaint;
	private static Paint lowLinePaint;
	private static Paint textPaint;
	/**
	 * Set by both constructors from the shared text paint; onDraw reads it when there is data.
	 */
	private static Paint.FontMetrics fontMetrics;
	private static float labelHeight;
	private List weatherInfos;

	static {
		highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highLinePaint.setStyle(Paint.Style.STROKE);
		highLinePaint.setStrokeWidth(6f);
		highLinePaint.setColor(0xff8a2817);
		
		lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lowLinePaint.setStyle(Paint.Style.STROKE);
		lowLinePaint.setStrokeWidth(6f);
		lowLinePaint.setColor(0xff3abcf9);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelHeight=20;
		textPaint.setColor(0xffffffff);
	}

	public WeatherBight(Context context) {
		super(context);
		this.context = context;
		fontMetrics = textPaint.getFontMetrics();
		loadIcons(context);
	}

	public WeatherBight(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NewsAttrs);
		// Attribute indices 20 to 23 of NewsAttrs supply the stroke width (default 4), the text
		// size and the two paddings (default 10 px each).
		highLinePaint.setStrokeWidth(array.getInteger(20, 4));
		lowLinePaint.setStrokeWidth(array.getInteger(20, 4));
		textPaint.setTextSize(array.getDimensionPixelSize(21, 10));
		fontMetrics = textPaint.getFontMetrics();
		labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) +
		fontMetrics.leading + fontMetrics.bottom+2;

		paddingX = array.getDimensionPixelSize(22, 10);
		paddingY = array.getDimensionPixelSize(23, 10);
		
		array.recycle();

		loadIcons(context);
	}

	private void loadIcons(Context context) {
		highIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.weatherbight_high_temperature_point_icon);
		lowIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.weatherbight_low_temperature_point_icon);
		emptyIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.weatherbight_empty_point_icon);
	}

	/**
	 * 每次进行view的刷新都要重新计算
	 * */
	public void setData(List weatherInfos) {

		// Because itemCount is reset to 0 here, the later max reduces to size(), so a list of 6
		// gives min(6, 4) = 4 columns; the list must be non-null since size() is called on it.
		this.itemCount = 0;
		this.minHigh = Integer.MAX_VALUE;
		this.maxHigh = - Integer.MAX_VALUE;
		this.minLow = Integer.MAX_VALUE;
		this.maxLow = - Integer.MAX_VALUE;

		//传入view的数据，暂存
		this.weatherInfos = weatherInfos;
		
		//至多绘制四天的温度信息
		itemCount = Math.min(Math.max(this.itemCount, this.weatherInfos.size()), 4);
		// Example: lows 3, 5, 2, 6 and highs 10, 12, 9, 14 give minLow 2, maxHigh 14 and tempRange
		// 12; setData does not invalidate, so the caller must trigger the redraw.
		highTemps = new int[itemCount];
		lowTemps = new int[itemCount];
		//每天最高温度，最低温度记录
		BWeatherInfo info;
		// A null entry or one without a low temperature keeps 0 in both arrays and leaves the
		// extremes alone; a missing high keeps 0 in highTemps only, and a non-numeric string makes
		// parseInt throw NumberFormatException out of setData.
		for (int index = 0; index < itemCount; index++) {
			info = (BWeatherInfo) this.weatherInfos.get(index);
			if (null != info && null != info.getLowTemp()) {
				//每天最低温度记录
				int low = Integer.parseInt(info.getLowTemp());
				lowTemps[index] = low;
				minLow = low < minLow ? low : minLow;
				maxLow = low > maxLow ? low : maxLow;
				//每天最高温度记录
				if (null != info.getHighTemp()) {
					int high = Integer.parseInt(info.getHighTemp());
					highTemps[index] = high;
					minHigh = high < minHigh ? high : minHigh;
					maxHigh = high > maxHigh ? high : maxHigh;
				}
			}
		}
		//计算整个view的温度差范围
		tempRange = maxHigh - minLow;
	}

	/**
	 * 高低温的折线绘制：view的宽度按天数等分，
	 * 每天在其中心绘制高低温图标、温度文本，并用折线连接相邻两天。
	 * */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//如果没有任何的天气信息，直接绘制默认view，不做任何数据解析部分
		if (itemCount == 0) {
			// A placeholder taller than the view is drawn through a canvas scaled by viewHeight /
			// iconHeight, so a 100 px icon in a 50 px view gets 0.5; restore keeps the scale from
			// reaching later drawing.
			if (emptyIcon.getHeight() > getHeight()) {
				float ratio = (float) getHeight() / emptyIcon.getHeight();
				canvas.save();
				canvas.scale(ratio, ratio);
				canvas.drawBitmap(emptyIcon, (getWidth() - emptyIcon.getWidth())
						/ 2 + getWidth() * (1 - ratio) / 2, (getHeight() - ratio
								* emptyIcon.getHeight()) / 2, null);
				canvas.restore();
			} else {
				canvas.drawBitmap(emptyIcon, (getWidth() - emptyIcon.getWidth()) / 2,
						(getHeight() - emptyIcon.getHeight()) / 2, null);
			}
		} else {
			//一页上属于一个item的宽度
			int itemWidth = getWidth() / itemCount;
			//温度差范围映射到的绘制高度
			float drawHeight = getHeight() - paddingX - paddingY - labelHeight * 2;
			// Temperature t maps to y = baseHeight + (maxHigh - t) * drawHeight / tempRange. With
			// height 200, both paddings 10 and labelHeight 20, drawHeight is 140 and baseHeight
			// 30, so maxHigh lands at 30 and minLow at 170. High labels end fontMetrics.bottom
			// above that y, and low labels go below the icon.
			float baseHeight = paddingX + labelHeight;
			// Icons are drawn by their top-left corner at y, so lines are moved down and icons
			// moved left by half the high icon's width to meet at the column centre.
			int linkHotY = highIcon.getWidth()/2;
			//线
			for (int index = 0; index < itemCount - 1; index++) {
				canvas.drawLine(
						index * itemWidth + itemWidth/2,
						baseHeight + linkHotY
								+ (maxHigh - highTemps[index]) * drawHeight / tempRange,
						(index + 1) * itemWidth + itemWidth/2,
						baseHeight + linkHotY
								+ (maxHigh - highTemps[index + 1]) * drawHeight / tempRange,
						highLinePaint);
				// The low line uses the same mapping, so both series share one vertical scale.
				canvas.drawLine(
						index * itemWidth + itemWidth/2,
						baseHeight + linkHotY
								+ (maxHigh - lowTemps[index]) * drawHeight / tempRange,
						(index + 1) * itemWidth + itemWidth/2,
						baseHeight + linkHotY
								+ (maxHigh - lowTemps[index + 1]) * drawHeight / tempRange,
						lowLinePaint);
			}

			//高低温图标，文本处理
			for (int index = 0; index < itemCount; index++) {
				//高温图标
				canvas.drawBitmap(highIcon, index * itemWidth + itemWidth/2 - linkHotY,
						baseHeight + (maxHigh - highTemps[index]) * drawHeight / tempRange,
						null);

				//高温文本
				canvas.drawText(
						highTemps[index] + context.getString(R.string.temperature_unit),
						(index) * itemWidth + itemWidth/2 - textPaint.measureText(
						highTemps[index] + context.getString(R.string.temperature_unit))/2, baseHeight
								+ (maxHigh - highTemps[index]) * drawHeight / tempRange-fontMetrics.bottom, textPaint);
				
				//低温图标
				canvas.drawBitmap(lowIcon, index * itemWidth + itemWidth / 2 - linkHotY,
								baseHeight + (maxHigh - lowTemps[index]) * drawHeight / tempRange
								, null);
				
				//低温文本
				canvas.drawText(
						lowTemps[index] + context.getString(R.string.temperature_unit),
						(index) * itemWidth + itemWidth/2 - textPaint.measureText(
						lowTemps[index] + context.getString(R.string.temperature_unit))/2, baseHeight
								+ (maxHigh - lowTemps[index]) * drawHeight / tempRange+highIcon.getHeight()+
						(int)Math.ceil(-fontMetrics.ascent)
								, textPaint);
			}

		}

	}

}
