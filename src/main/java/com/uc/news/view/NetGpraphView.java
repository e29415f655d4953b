/*
 * Draws a week of daily traffic as a line chart. Sizes come from dimension resources and the daily
 * values (earliest first) come from ServiceAutoUpdate. The largest of the first seven values picks
 * one of three vertical scales. onDraw then draws the legend, the polyline, the scale labels, both
 * axes with their ticks and a date under each of seven columns, building new Paint objects on
 * every call.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.uc.news.R;
import com.uc.news.service.ServiceAutoUpdate;

import java.util.Calendar;

import unnamed.Logger;

public class NetGpraphView extends View {
	final String logTag = "NetGpraphView";
	final Context context;

	public NetGpraphView(Context context) {
		super(context);
		this.context = context;
	}

	public NetGpraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each size is a dimension resource cut down to whole pixels, and every coordinate below
		// is built from them.
		final int spareSpacing = (int) getResources().getDimension(R.dimen.netgraph_spare_spacing);
		final int VgrooveInterval = (int) getResources().getDimension(R.dimen.netgraph_vgroove_interval);
		/** 坐标图上方的空白 */
		final int GraphTopBlank = (int) getResources().getDimension(R.dimen.netgraph_top_blank);
		/** 标题与坐标图之间的空白 */
		final int titleBottomBlank = (int) getResources().getDimension(R.dimen.netgraph_title_bottom_blank);
		/**坐标图左方的空白 */
		final int GraphLeftBlank = (int) getResources().getDimension(R.dimen.netgraph_left_blank);
		/** 坐标图底下的空白 */
		final int GraphBottomBlank = (int) getResources().getDimension(R.dimen.netgraph_bottom_blank);
		/** 每天流量图所占列的宽度 */
		final int ItemItemGridWidth = (int) getResources().getDimension(R.dimen.netgraph_day_width);
		/** 每份流量值所占的像素 */
		final int EachUnitValuePixel = (int) getResources().getDimension(R.dimen.netgraph_unit_pixels);
		final int flowFontTextSize = (int) getResources().getDimension(R.dimen.netgraph_flow_text_size);
		final int flowFontTextPosivity = (int) getResources().getDimension(R.dimen.netgraph_flow_text_offset);
		/** 从最早的数据到最晚的数据 */
		double[] flowNumArray = ServiceAutoUpdate.getWeekDailyFlows(context);
		// 填充背景
		canvas.drawColor(0xff353535);
		Paint graphPaint = new Paint();
		graphPaint.setStyle(Paint.Style.STROKE);
		graphPaint.setAntiAlias(true);
		graphPaint.setColor(0xff555555);
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xfffdb900);
		linePaint.setStrokeWidth(3f);
		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		// 灰色
		textPaint.setColor(0xffcdcccc);
		textPaint.setTextSize(flowFontTextSize);
		// The two translations move the origin below the top blank and the legend row, so every
		// later y value is measured from there and not from the view's top edge.
		canvas.translate(0, GraphTopBlank);
		canvas.drawRect(new RectF(GraphLeftBlank, 0, VgrooveInterval, 5), linePaint);// 我的流量
		canvas.drawText((String) getContext().getText(R.string.netgpraphview_legend), VgrooveInterval + 5, GraphLeftBlank, textPaint);
		canvas.translate(0, titleBottomBlank);
		// 各点的纵坐标
		double[] xPixel = new double[20];
		// Slot 0 is the baseline, so the first segment rises from zero, and slot k holds the y of
		// value k-1. With 20 slots, flowNumArray may hold at most 19 values.
		xPixel[0] = GraphBottomBlank;
		double temp = 0;
		// Takes the maximum of the first seven values, starting from 0. An array with fewer than
		// seven entries throws ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < 7; i++) {
			Logger.logDebug(logTag, "data:" + flowNumArray[i]);
			if (temp < flowNumArray[i]) {
				temp = flowNumArray[i];
			}
		}
		Logger.logDebug(logTag, "temp:" + temp);
		// The maximum sets how much traffic one EachUnitValuePixel step stands for: 2 below 10, 10
		// below 50 and 20 otherwise, matching each branch's labels. Example: a maximum of 30 and
		// 20px steps place a value of 25 at 25*20/10 = 50px above the baseline.
		if (temp < 10) {
			for (int i = 0, x = VgrooveInterval, j = 0, k = 1; i < flowNumArray.length; i++, x += ItemItemGridWidth, j++, k++) {
				// Segment j runs from VgrooveInterval + j*width to one pixel past the next column,
				// so value j lands on tick j+1. Y grows downward, hence the subtraction from the
				// baseline.
				xPixel[k] = GraphBottomBlank - flowNumArray[j] * EachUnitValuePixel / 2;
				canvas.drawLine(x, (float) xPixel[i], x + ItemItemGridWidth + 1, (float) xPixel[k], linePaint);
			}
			// 流量坐标
			canvas.drawText("2M", GraphLeftBlank, EachUnitValuePixel * 5, textPaint);
			// Labels sit at fixed heights of five down to one step, while a one-step value sits
			// one step above the baseline. They line up only if GraphBottomBlank is six steps.
			canvas.drawText("4M", GraphLeftBlank, EachUnitValuePixel * 4, textPaint);
			canvas.drawText("6M", GraphLeftBlank, EachUnitValuePixel * 3, textPaint);
			canvas.drawText("8M", GraphLeftBlank, EachUnitValuePixel * 2, textPaint);
			canvas.drawText("10M", GraphLeftBlank, EachUnitValuePixel * 1, textPaint);
		} else if (temp < 50) {
			for (int i = 0, x = VgrooveInterval, j = 0, k = 1; i < flowNumArray.length; i++, x += ItemItemGridWidth, j++, k++) {
				xPixel[k] = GraphBottomBlank - flowNumArray[j] * EachUnitValuePixel / 10;
				canvas.drawLine(x, (float) xPixel[i], x + ItemItemGridWidth + 1, (float) xPixel[k], linePaint);
			}
			// 流量坐标
			canvas.drawText("10M", GraphLeftBlank, EachUnitValuePixel * 5, textPaint);
			canvas.drawText("20M", GraphLeftBlank, EachUnitValuePixel * 4, textPaint);
			canvas.drawText("30M", GraphLeftBlank, EachUnitValuePixel * 3, textPaint);
			canvas.drawText("40M", GraphLeftBlank, EachUnitValuePixel * 2, textPaint);
			canvas.drawText("50M", GraphLeftBlank, EachUnitValuePixel * 1, textPaint);
		} else {
			for (int i = 0, x = VgrooveInterval, j = 0, k = 1; i < flowNumArray.length; i++, x += ItemItemGridWidth, j++, k++) {
				xPixel[k] = GraphBottomBlank - flowNumArray[j] * EachUnitValuePixel / 20;
				canvas.drawLine(x, (float) xPixel[i], x + ItemItemGridWidth + 1, (float) xPixel[k], linePaint);
			}
			// 流量坐标
			canvas.drawText("20M", GraphLeftBlank, EachUnitValuePixel * 5, textPaint);
			canvas.drawText("40M", GraphLeftBlank, EachUnitValuePixel * 4, textPaint);
			canvas.drawText("60M", GraphLeftBlank, EachUnitValuePixel * 3, textPaint);
			canvas.drawText("80M", GraphLeftBlank, EachUnitValuePixel * 2, textPaint);
			canvas.drawText("100M", GraphLeftBlank, EachUnitValuePixel * 1, textPaint);
		}
		// 绘制坐标
		canvas.drawLine(VgrooveInterval, 0, VgrooveInterval, GraphBottomBlank + EachUnitValuePixel, graphPaint); // 纵坐标
		// Five ticks on the vertical axis, one at each label height, each 5px long.
		canvas.drawLine(VgrooveInterval, EachUnitValuePixel, VgrooveInterval + 5, EachUnitValuePixel, textPaint); // 纵坐标刻度
		canvas.drawLine(VgrooveInterval, EachUnitValuePixel * 2, VgrooveInterval + 5, EachUnitValuePixel * 2, textPaint); // 纵坐标刻度
		canvas.drawLine(VgrooveInterval, EachUnitValuePixel * 3, VgrooveInterval + 5, EachUnitValuePixel * 3, textPaint); // 纵坐标刻度
		canvas.drawLine(VgrooveInterval, EachUnitValuePixel * 4, VgrooveInterval + 5, EachUnitValuePixel * 4, textPaint); // 纵坐标刻度
		canvas.drawLine(VgrooveInterval, EachUnitValuePixel * 5, VgrooveInterval + 5, EachUnitValuePixel * 5, textPaint); // 纵坐标刻度
		canvas.drawLine(GraphLeftBlank, GraphBottomBlank, ItemItemGridWidth * 8 + VgrooveInterval, GraphBottomBlank, graphPaint); // 水平坐标
		// Seven ticks rising 5px from the baseline, one where each day's segment ends.
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 1, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 1, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 2, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 2, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 3, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 3, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 4, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 4, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 5, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 5, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 6, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 6, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		canvas.drawLine(VgrooveInterval + ItemItemGridWidth * 7, GraphBottomBlank, VgrooveInterval + ItemItemGridWidth * 7, GraphBottomBlank - 5, textPaint); // 横坐标刻度
		Calendar now = Calendar.getInstance();
		long time = now.getTimeInMillis();
		// Day i back from today is labelled under column 7 - i, so today falls on the seventh
		// tick, where the last of seven values is plotted.
		for (int i = 0; i < 7; i++) {
			// Steps back in whole 24-hour spans. The int product peaks at 518,400,000 ms for six
			// days, which stays within int range.
			now.setTimeInMillis(time - 24 * 60 * 60 * 1000 * i);
			// Calendar.MONTH is zero-based, hence the +1. Both parts are zero-padded into an MM.dd
			// label such as 03.07.
			int month = now.get(Calendar.MONTH) + 1;
			int date = now.get(Calendar.DAY_OF_MONTH);
			String dateMonth = month < 10 ? "0" + month : String.valueOf(month);
			String dateStr = dateMonth + "." + (date < 10 ? "0" + date : String.valueOf(date));
			int left = VgrooveInterval + ItemItemGridWidth * (1 + 6 - i) - 20;
			canvas.drawText(dateStr, left, GraphBottomBlank + flowFontTextPosivity, textPaint); // 横坐标日期
		}
	}
}
