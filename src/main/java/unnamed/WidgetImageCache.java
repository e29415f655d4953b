/*
 * Keeps one instance per widget size (4x2 and 4x1), each holding an offscreen copy of that
 * widget's layout that is inflated once and measured and laid out at the fixed pixel size in its
 * layout params. The update methods write weather, date, time, lunar and news values into that
 * layout's views by ID, lay it out again, and call renderLayoutUri to save a PNG snapshot, keeping
 * the resulting URI. The highlight getters write, once per file, a transparent image with the
 * highlight drawable painted over one child region; the deleteSelected methods remove those files
 * so the next getter redraws them. An instance fills in only the fields for its own size, so the
 * 4x2 methods work only on the instance from getInstance4x2, and the 4x1 methods only on the one
 * from getInstance4x1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.bean.BCalendarInfo;
import com.uc.news.service.ServiceJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Renders offscreen copies of the 4x2 and 4x1 widget layouts into files in the
 * application's files directory and hands out URIs to those files.
 */
public class WidgetImageCache {

	private Context context;
	/**
	 * Each flag is set to true at the end of its init method, after the layout has been measured
	 * and laid out.
	 */
	private boolean ready4x2, ready4x1;
	/**
	 * Highlight drawables painted behind a selected child region by saveHighlightToFile.
	 */
	private Drawable background4x2, background4x1;
	/**
	 * The root is the inflated tree; the layout is the child found by ID, and it is what gets
	 * measured, drawn and sized into bitmaps.
	 */
	private ViewGroup root4x2, root4x1, layout4x2, layout4x1;
	/**
	 * URI of the last PNG written by renderLayoutUri for each size; it is null until the first
	 * render.
	 */
	private Uri uri4x2, uri4x1;
	

	/**
	 * One cached instance per size; the constructor also assigns these, so a live instance
	 * registers itself as soon as it is built.
	 */
	private static WidgetImageCache instance4x2;
	private static WidgetImageCache instance4x1;

	/**
	 * Relies on the ten digit drawables having consecutive resource IDs starting at clock_digit_0;
	 * for example, digit 7 gives clock_digit_0 + 7.
	 */
	private int getDigitResId(int digit){
		return digit + R.drawable.clock_digit_0;
	}
	
	/**
	 * The layout must already be measured and laid out, as the init and update methods do, because
	 * draw uses the children's current bounds. On OutOfMemoryError nothing is written and an empty
	 * URI is returned.
	 */
	private Uri renderLayoutUri(boolean is4x2){
		/*
		 * Draws the already measured and laid out ViewGroup on a Canvas backed by a bitmap,
		 * saves the bitmap to a file and returns the URI of that file.
		 */
		Bitmap bmpLayout = null;
		
		File f = null;
		FileOutputStream fos = null;
		
		String fileName;
		ViewGroup tempLayout;
		
		if (is4x2){
			tempLayout = layout4x2;
		} else {
			tempLayout = layout4x1;
		}
		
		try {
			// The bitmap size comes from the layout params in pixels and costs 4 bytes per pixel,
			// so a 320x160 layout needs 204,800 bytes.
			bmpLayout = Bitmap.createBitmap(tempLayout.getLayoutParams().width, tempLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e1) { 
			e1.printStackTrace(); 
			return Uri.parse(""); 
		}		
		
		Canvas canvas = new Canvas();
		canvas.setBitmap(bmpLayout);
		// Draws the view tree as it stands now, so any text or image change must be made and laid
		// out before this call.
		tempLayout.draw(canvas);
		
		//Alternate between two file names: if the first file exists it is deleted and the second one is written,
		//	otherwise the second file is deleted and the first one is written
		fileName = getSelectedFileName( is4x2 ? R.drawable.widget4x2_custom_mask : R.drawable.widget4x1_mask, true );
		f = new File("/data/data/com.uc.news/files/" + fileName);
		// In the else branch fileName still holds the first name, so the first file is the one
		// written, and the stale second file is removed.
		if(f != null && f.exists()) {
			f.delete();
			fileName = getSelectedFileName( is4x2 ? R.drawable.widget4x2_custom_mask : R.drawable.widget4x1_mask, false );
		} else {
			f = new File("/data/data/com.uc.news/files/" + 
					getSelectedFileName( is4x2 ? R.drawable.widget4x2_custom_mask : R.drawable.widget4x1_mask, false ));
			f.delete();
		}
		
		try{
			// openFileOutput creates or truncates the named file in the application's files
			// directory.
			fos=context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmpLayout.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			// The pixel memory is released as soon as the PNG has been written; the bitmap is not
			// used after this.
			bmpLayout.recycle();
		}
		
		// The URI is built from the name actually written, so callers receive whichever of the two
		// alternating files was produced.
		return Uri.parse("data/data/com.uc.news/files/"+fileName);
	}
	
	/**
	 * Created on the first call; later calls return the cached instance, and their context
	 * argument is ignored.
	 */
	public static WidgetImageCache getInstance4x2(Context con){
		if(instance4x2 == null)
			instance4x2 = new WidgetImageCache(con,true);
		
		return instance4x2;
	}
	
	/**
	 * Maps a mask drawable ID and a first/second flag to one of two file names per size; any other
	 * ID yields an empty string.
	 */
	private static String getSelectedFileName( int drawableId, boolean isFirstFile ){
		String fileName = "";
		switch( drawableId ) {
			case R.drawable.widget4x1_mask: {
				fileName = isFirstFile ? "widget_4x1_theme1_bg.png" : "widget_4x1_theme1_bg1.png";
				break;
			}
			case R.drawable.widget4x2_custom_mask: {
				fileName = isFirstFile ? "widget_4x2_theme1_bg.png" : "widget_4x2_theme1_bg1.png";
				break;
			}
			default: {
				break;
			}
		}
		return fileName;
	}
	
	/**
	 * Produces a transparent bitmap the size of the whole layout with only the highlight drawable
	 * painted, not the widget content, at the selected child's bounds. It overwrites any existing
	 * file with that name.
	 */
	private void saveHighlightToFile( String fileName, View selectedParent, boolean is4x2 ) {
		FileOutputStream fos = null;
		Bitmap bmpLayout = null;	
		
		try {
			ViewGroup tempLayout;
			if (is4x2){
				tempLayout = layout4x2;
			} else {
				tempLayout = layout4x1;
			}
			bmpLayout = Bitmap.createBitmap(tempLayout.getLayoutParams().width, tempLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e1) { 
			e1.printStackTrace(); 
		}
		
		Canvas canvas = new Canvas();
		canvas.setBitmap(bmpLayout);

		// When the child ID was not found, selectedParent is null, and a fully transparent image
		// is still written.
		if ( selectedParent != null ) {
			Drawable tempBg;
			if (is4x2){
				tempBg = background4x2;
			} else {
				tempBg = background4x1;
			}
			// getLeft, getTop, getRight and getBottom are relative to the child's direct parent,
			// so the highlight lands at those coordinates within the bitmap.
			tempBg.setBounds(selectedParent.getLeft(), selectedParent.getTop(), selectedParent.getRight(), selectedParent.getBottom());
			tempBg.draw(canvas);
		}
		
		try{
			fos=context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			
			bmpLayout.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			bmpLayout.recycle();
		}
	}

	/**
	 * Same lazy creation as the 4x2 factory, keyed to the 4x1 layout.
	 */
	public static WidgetImageCache getInstance4x1(Context con){
		if(instance4x1 == null)
			instance4x1 = new WidgetImageCache(con,false);
		
		return instance4x1;
	}

	/**
	 * Removes the four 4x1 highlight files, each only if it exists, so the next matching getter
	 * call renders them again.
	 */
	public static void deleteSelected4x1Files() {
		String fileName;
		File file;
		
		fileName = "time_selected_4x1.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "weather_selected_4x1.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "news_selected_4x1.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "enhance_selected_4x1.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
	}
	
	/**
	 * The 4x2 counterpart of deleteSelected4x1Files, with the same names ending in _4x2.
	 */
	public static void deleteSelected4x2Files() {
		String fileName;
		File file;
		
		fileName = "time_selected_4x2.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "weather_selected_4x2.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "news_selected_4x2.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
		
		fileName = "enhance_selected_4x2.png";
		file = new File("data/data/com.uc.news/files/"+fileName);
		if(file.exists())
			file.delete();
	}
	
	/**
	 * Only the layout for the chosen size is initialized; the other size's drawable, root, layout
	 * and URI fields stay null in this instance.
	 */
	private WidgetImageCache(Context con,boolean is4x2) {
		context = con;
		
		if(is4x2){
			instance4x2 = this;
			initLayout4x2();
		} else {
			instance4x1 = this;
			initLayout4x1();
		}
	}
	
	/*
	 * Inflates, measures and lays out the offscreen 4x2 layout.
	 */
	private void initLayout4x2(){
		// Fetched through WidgetManager with the same size argument (2) that the 4x2 digit
		// drawables use.
		background4x2 = WidgetManager.getInstance(context).getDrawable(R.drawable.widget_highlight_bg, 2);
		
		// Inflated with no parent, so the root has no layout params of its own, while the inner
		// layout gets its width and height from its parent in the XML; that is why the inner
		// layout is the one measured and drawn.
		root4x2 = (ViewGroup) WidgetManager
					.getInstance(context)
					.inflate4x2Layout(context, R.layout.widget_4x2, null, false);
		layout4x2 = (ViewGroup)root4x2.findViewById(R.id.layout);

		// EXACTLY specs force the layout to the sizes in its layout params, so those must be fixed
		// pixel values for the measure, the layout and the bitmap to agree.
		layout4x2.measure(
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().height, MeasureSpec.EXACTLY));

		// Placing the layout at the origin makes child coordinates match bitmap coordinates when
		// drawing.
		layout4x2.layout(0,
				0,
				layout4x2.getLayoutParams().width,
				layout4x2.getLayoutParams().height);
		 
		ready4x2 = true;
	}
	
	/*
	 * Inflates, measures and lays out the offscreen 4x1 layout.
	 */
	private void initLayout4x1(){
		// Same as the 4x2 init, with size argument 1 and the offscreen_4x1_root view as the
		// layout.
		background4x1 = WidgetManager.getInstance(context).getDrawable(R.drawable.widget_highlight_bg, 1);
		
		root4x1 = (ViewGroup) WidgetManager
					.getInstance(context)
					.inflate4x1Layout(context, R.layout.widget_4x1, null, false);
		layout4x1 = (ViewGroup)root4x1.findViewById(R.id.offscreen_4x1_root);

		layout4x1.measure(
				MeasureSpec.makeMeasureSpec(layout4x1.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layout4x1.getLayoutParams().height, MeasureSpec.EXACTLY));

		layout4x1.layout(0,
				0,
				layout4x1.getLayoutParams().width,
				layout4x1.getLayoutParams().height);
		 
		ready4x1 = true;
	}
	
	/**
	 * Writes a 1x1 bitmap; a new ARGB_8888 bitmap starts fully transparent, so the file holds a
	 * single transparent pixel.
	 */
	private void saveMaskFile() {
		FileOutputStream fos = null;
		Bitmap bmpLayout = null;	
		
		try {
			bmpLayout = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e1) { 
			e1.printStackTrace(); 
		}
		
		try{
			fos=context.openFileOutput("mask_selected.png", Context.MODE_WORLD_READABLE);
			bmpLayout.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			bmpLayout.recycle();
		}
	}
	
	/**
	 * Clears both static caches; the next getInstance call builds a new instance and inflates the
	 * layout again, while references callers still hold keep working.
	 */
	public void clearInstances(){
		instance4x2 = null;
		instance4x1 = null;
	}

	/**
	 * Each view is updated only if its ID is found in the layout, and absent views are skipped.
	 * After all values are set, the layout is measured and laid out again and rendered, and uri4x2
	 * is replaced.
	 */
	public void updateWidget4x2(String txtCurrentTemp,String txtTempInterval,String txtForecast,String txtLocation, int weatherIcon, int moonPhaseIcon,int ucFlag,String newsText,String widgetNewHaveNum){
		Logger.logDebug("1111111111111111111111111111 perform4x2Update", "currentTemp:" + txtCurrentTemp);
		
		// Rebuilds the 4x2 layout if it was never initialized in this instance.
		if(layout4x2==null)
			initLayout4x2();
		
		TextView txtView;
		ImageView imgView;
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtCurrentTemp);
		if(txtView != null){
			txtView.setText(txtCurrentTemp);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtTempInterval);
		if(txtView != null){
			txtView.setText(txtTempInterval);
		}

		int index = -1;
		if(txtTempInterval!=null) {
			// The range is split at "~". For example, "12~20" puts "20" in the high view and "12"
			// plus the unit string in the low view. Without a "~" the index is -1: the high view
			// gets the whole string, and the low view is cleared.
			index = txtTempInterval .indexOf("~");
			txtView = (TextView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_temp_high"));
			
			if(txtView != null){
				txtView.setText(txtTempInterval.substring(index+1));
			}
			
			txtView = (TextView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_temp_low"));
			if(txtView != null){
				txtView.setText(index != -1 ? txtTempInterval.substring(0,index) + this.context.getText(R.string.temperature_unit) : "");
			}
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtLunar);
		if(txtView != null){
			// The lunar text is read only when the native data-center handle is nonzero and a
			// lunar date exists; otherwise the view keeps its previous text. If the date is
			// "A<year_suffix>B", the view shows only "B"; skipping exactly one character assumes
			// the suffix is a single character.
			if(ServiceJni.serviceJniGetDataCenterInstance() != 0) {
				BCalendarInfo cinfo = ServiceJni.serviceJnigetCalendar();
				if(cinfo != null && cinfo.getLunarDate() != null) {
					String lunarDate = cinfo.getLunarDate();
					int start = lunarDate.indexOf(context.getString(R.string.year_suffix));
					if(start != -1) {
						start = start+1;
						txtView.setText(lunarDate.substring(start));
					}
					else{
						txtView.setText(lunarDate);
					}
				}
			}
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtDay);
		if(txtView != null){
			txtView.setText(UtilResources.getMonthDayString(context));
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtWeek);
		if(txtView != null){
			txtView.setText(UtilResources.getTodayWeekName(context));
		}
		
		// The digit images take characters 0, 1, 3 and 4 of the time string, so it must look like
		// "HH:MM"; "09:45" gives 0, 9, 4, 5. Any other shape throws a NumberFormatException or an
		// index exception.
		String time = UtilResources.getCurrentTimeString(context);
		txtView = (TextView) layout4x2.findViewById(R.id.txtTime);
		if ( txtView != null ) {
			txtView.setText( time );
		}
		
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_hour_decade"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(0, 1));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_hour_units"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(1, 2));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_min_decade"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(3, 4));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_min_units"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(4, 5));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		
		imgView = (ImageView) layout4x2.findViewById(R.id.imgProMode);
		if(imgView != null){
			// The pro-mode badge follows a boolean in the default shared preferences file; it is
			// hidden when the key is absent.
			SharedPreferences prefs = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			boolean isProWeather = prefs.getBoolean("config_weather_pro_mode_onoff", false);
			if(isProWeather) {
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(R.drawable.pro_mode_badge, 2));
			}
			else{
				imgView.setVisibility(View.GONE);
			}
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtWeatherWord);
		if(txtView != null){
			txtView.setText(txtForecast);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtLocation);
		if(txtView!= null){
			txtView.setText(txtLocation);
		}
		
		imgView = (ImageView) layout4x2.findViewById(R.id.imgWeatherPic);
		if(imgView != null){
			imgView.setImageResource(weatherIcon);
		}
		

		txtView = (TextView) layout4x2.findViewById(R.id.txtNews);
		if ( txtView != null ) {
			txtView.setText( newsText );
		}
		
		imgView = (ImageView) layout4x2.findViewById(R.id.imgNewsHeadUcFlag);
		if (imgView != null) {
			// The flag is shown whenever widgetNewHaveNum is non-null, even if it is empty; its
			// value is never read.
			imgView.setVisibility(widgetNewHaveNum!=null?View.VISIBLE:View.GONE);
		}
		
		imgView = (ImageView) layout4x2.findViewById(R.id.imgAmPmFlag);
		if (imgView != null) {
			// The AM/PM image is shown only when the system uses 12-hour time, chosen from the
			// current Calendar hour half.
			if (DateFormat.is24HourFormat(this.context)) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				if(calendar.get(Calendar.AM_PM)==Calendar.AM)
					imgView.setImageResource(R.drawable.am_flag_image);
				else 
					imgView.setImageResource(R.drawable.pm_flag_image);
			}
		}
		// 看当前温度是否是正数，还是负数
		String currentTempString = txtCurrentTemp;
		Logger.logDebug("1111111111111111111111111111","currentTemp:"+currentTempString);
		if(currentTempString!=null && !currentTempString.equals("")) {
			StringBuilder tempInfo = new StringBuilder(currentTempString);
			// deleteCharAt removes a single character where the unit string starts, so only a
			// one-character unit leaves a clean number; "-5°" becomes "-5", which parses to -5. If
			// the rest is not an integer, Integer.valueOf throws NumberFormatException and the
			// render below is never reached.
			int unitTempPos = tempInfo.indexOf(this.context.getString(R.string.temperature_unit));
			if(unitTempPos != -1){
				tempInfo.deleteCharAt(tempInfo.indexOf(this.context.getString(R.string.temperature_unit)));
				int currentTemp = Integer.valueOf(tempInfo.toString());
				
				// The sign image shows only for temperatures below zero; the digits below are
				// drawn from the absolute value.
				ImageView imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_signal"));
				if (imageView != null){
					if(currentTemp<0) { // 如果是零下的话
						imageView.setVisibility(View.VISIBLE);						
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
				
				// Chooses the digit layout for magnitudes up to 99, using the same consecutive-ID
				// rule as the clock digits. For -5, the decade slot shows digit 5, the units slot
				// is hidden, and the sign is visible. For 23, the decade slot shows 2 and the
				// units slot shows 3.
				if(Math.abs(currentTemp)/10 ==0) { // 个位数的情况 
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_decade"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp));
						
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_units"));
					if (imageView != null)
						imageView.setVisibility(View.GONE);
					
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_suffix"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_degree);
					
				} else {//两位数的情况
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_decade"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp)/10);
							
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_units"));		
					if (imageView != null)
					{
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp)%10);
					}
					
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_suffix"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_degree);
				}	
			}
		}

		// New text and images can change the children's sizes, so the layout is measured and laid
		// out again at the same fixed size before it is drawn.
		layout4x2.measure(
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().height, MeasureSpec.EXACTLY));

		layout4x2.layout(0,
				0,
				layout4x2.getLayoutParams().width,
				layout4x2.getLayoutParams().height);
		
		// Stores the new file's URI; because the file names alternate, consecutive renders return
		// different URIs.
		uri4x2 = renderLayoutUri(true);
	}
	
	/**
	 * Same flow as the 4x2 update for the 4x1 layout: set the views found by ID, lay out again,
	 * render and store uri4x1. The header argument becomes the weekday text.
	 */
	public void updateWidget4x1(String location,String temp,String tempRangeInterval,String forecast, int weatherIcon,int moonPhaseIcon,int ucFlag,String newsItem,String header,String widgetNewHaveNum){
		TextView txtView;
		ImageView imgView;
		
		txtView = (TextView) layout4x1.findViewById(R.id.location);
		if(txtView != null){
			txtView.setText(location);
		}
		
		txtView = (TextView) layout4x1.findViewById(R.id.txtTemp);
		if(txtView != null){
			txtView.setText(temp);
		}
		
		txtView = (TextView) layout4x1.findViewById(R.id.widget4x1_lunar_date);
		if(txtView != null){
			// Same lunar lookup and year-suffix trimming as in the 4x2 update.
			if(ServiceJni.serviceJniGetDataCenterInstance() != 0) {
				BCalendarInfo cinfo = ServiceJni.serviceJnigetCalendar();
				if(cinfo != null && cinfo.getLunarDate() != null) {
					String lunarDate = cinfo.getLunarDate();
					int start = lunarDate.indexOf(context.getString(R.string.year_suffix));
					if(start != -1) {
						start = start+1;
						txtView.setText(lunarDate.substring(start));
					}
					else {
						txtView.setText(lunarDate);
					}
				}
			}
		}
		
		txtView = (TextView) layout4x1.findViewById(R.id.widget4x1_month_day);
		if(txtView != null){
			txtView.setText(UtilResources.getMonthDayString(context));
		}
		
		txtView = (TextView) layout4x1.findViewById(R.id.txtTodayWeek);
		if(txtView != null){
			txtView.setText(header);
		}
		
		txtView = (TextView) layout4x1.findViewById(R.id.forecast);
		if(txtView != null){
			txtView.setText(forecast);
		}
		
		imgView = (ImageView) layout4x1.findViewById(R.id.widget4x1_weather_icon);
		if(imgView != null){
			imgView.setImageResource(weatherIcon);
		}

		txtView = (TextView) layout4x1.findViewById(R.id.news_item);
		if(txtView != null){
			txtView.setText(newsItem);
		}
		
		imgView = (ImageView) layout4x1.findViewById(R.id.new_news_badge);
		if (imgView != null) 
			imgView.setVisibility(widgetNewHaveNum!=null?View.VISIBLE:View.INVISIBLE);

		// The layout is measured and laid out again so that changed text lengths take effect
		// before the snapshot.
		layout4x1.measure(
				MeasureSpec.makeMeasureSpec(layout4x1.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layout4x1.getLayoutParams().height, MeasureSpec.EXACTLY));

		layout4x1.layout(0,
				0,
				layout4x1.getLayoutParams().width,
				layout4x1.getLayoutParams().height);
		
		uri4x1 = renderLayoutUri(false);
	}
	
	/**
	 * A 4x2 update variant that takes the lunar text directly as moonPhase instead of asking the
	 * native calendar, and always shows the default news placeholder. The pro badge and the news
	 * flag are not touched, so they keep their last state.
	 */
	public void updateWidget4x2Alt(String temp,String tempRange,String forecast,String location, int weatherIcon,String moonPhase){
		TextView txtView;
		ImageView imgView;
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtCurrentTemp);
		if(txtView!= null){
			txtView.setText(temp);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtTempInterval);
		if(txtView != null){
			txtView.setText(tempRange);
		}
		
		int index = -1;
		if(tempRange!=null) {
			// Same "~" split as in updateWidget4x2; for example, "3~9" gives "9" as the high value
			// and "3" plus the unit as the low value.
			index = tempRange .indexOf("~");
			txtView = (TextView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_temp_high"));
			
			if(txtView != null){
				txtView.setText(tempRange.substring(index+1));
			}
			
			txtView = (TextView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_temp_low"));
			if(txtView != null){
				txtView.setText(index != -1 ? tempRange.substring(0,index) + this.context.getText(R.string.temperature_unit) : "");
			}
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtWeatherWord);	
		if(txtView != null){
			txtView.setText(forecast);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtLunar);
		if(txtView != null){
			txtView.setText(moonPhase);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtLocation);
		if(txtView != null){
			txtView.setText(location);
		}
		
		imgView = (ImageView) layout4x2.findViewById(R.id.imgWeatherPic);
		if(imgView != null){
			imgView.setImageResource(weatherIcon);
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtDay);
		if(txtView != null){
			txtView.setText(UtilResources.getMonthDayString(context));
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtWeek);
		if ( txtView != null ) {
			txtView.setText( UtilResources.getTodayWeekName( context ) );
		}
		
		// The time string must have the same "HH:MM" shape as in updateWidget4x2.
		String time = UtilResources.getCurrentTimeString(context);
		txtView = (TextView) layout4x2.findViewById(R.id.txtTime);
		if ( txtView != null ){
			txtView.setText( time );
		}
		
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_hour_decade"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(0, 1));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_hour_units"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(1, 2));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_min_decade"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(3, 4));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		imgView = (ImageView) layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_min_units"));
		if (imgView != null) {
			int hour = Integer.parseInt(time.substring(4, 5));
			imgView.setImageDrawable(WidgetManager.getInstance(context).getDrawable(getDigitResId(hour), 2));
		}
		
		txtView = (TextView) layout4x2.findViewById(R.id.txtNews);
		if ( txtView != null ) {
			txtView.setText(context.getString(R.string.widget_placeholder_default_news_text));
		}

		imgView = (ImageView) layout4x2.findViewById(R.id.imgAmPmFlag);
		if (imgView != null) {
			if (DateFormat.is24HourFormat(this.context)) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				if(calendar.get(Calendar.AM_PM)==Calendar.AM)
					imgView.setImageResource(R.drawable.am_flag_image);
				else 
					imgView.setImageResource(R.drawable.pm_flag_image);
			}
		}
		// 看当前温度是否是正数，还是负数
		String currentTempString = temp;
		Logger.logDebug("1111111111111111111111111111","currentTemp:"+currentTempString);
		if(currentTempString!=null && !currentTempString.equals("")) {
			StringBuilder tempInfo = new StringBuilder(currentTempString);
			// The temperature is parsed and drawn by the same one-character unit removal and digit
			// layout as in updateWidget4x2.
			int unitTempPos = tempInfo.indexOf(this.context.getString(R.string.temperature_unit));
			if(unitTempPos != -1){
				tempInfo.deleteCharAt(tempInfo.indexOf(this.context.getString(R.string.temperature_unit)));
				int currentTemp = Integer.valueOf(tempInfo.toString());
				
				ImageView imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_signal"));
				if (imageView != null){
					if(currentTemp<0) { // 如果是零下的话
						imageView.setVisibility(View.VISIBLE);						
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
				
				if(Math.abs(currentTemp)/10 ==0) { // 个位数的情况 
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_decade"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp));
						
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_units"));
					if (imageView != null)
						imageView.setVisibility(View.GONE);
					
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_suffix"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_degree);
					
				} else {//两位数的情况
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_decade"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp)/10);
							
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_units"));		
					if (imageView != null)
					{
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageResource(R.drawable.widget_temp_digit_0+Math.abs(currentTemp)%10);
					}
					
					imageView = (ImageView)layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_current_temp_suffix"));
					if (imageView != null)
						imageView.setImageResource(R.drawable.widget_temp_degree);
				}	
			}
		}

		layout4x2.measure(
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layout4x2.getLayoutParams().height, MeasureSpec.EXACTLY));

		layout4x2.layout(0,
				0,
				layout4x2.getLayoutParams().width,
				layout4x2.getLayoutParams().height);
		
		// Overwrites uri4x2 with the new snapshot, so getUri4x2 afterwards returns this render.
		uri4x2 = renderLayoutUri(true);
	}
	
	/*
	 * The highlight images are written only when their file does not exist yet;
	 * afterwards the same URI is returned.
	 */
	public Uri getTimeUri4x2() {
		// Once the file exists, later layout changes do not reach it until deleteSelected4x2Files
		// removes it.
		if ( ! new File("data/data/com.uc.news/files/time_selected_4x2.png").exists() ) {
			saveHighlightToFile( "time_selected_4x2.png", layout4x2.findViewById(AttrValueParser.getHashId("widget_4x2_clock_region")), true );
		}
		
		return Uri.parse("data/data/com.uc.news/files/time_selected_4x2.png");
	}
	
	public Uri getTimeUri4x1() {
		if ( ! new File("data/data/com.uc.news/files/time_selected_4x1.png").exists() ) {
			// The 4x1 clock highlight uses the region view found by the widget_4x1_clock_region
			// name.
			saveHighlightToFile( "time_selected_4x1.png", layout4x1.findViewById(AttrValueParser.getHashId("widget_4x1_clock_region")), false );
		}
		
		return Uri.parse("data/data/com.uc.news/files/time_selected_4x1.png");
	}
	
	public Uri getWeatherUri4x2() {
		if ( ! new File("data/data/com.uc.news/files/weather_selected_4x2.png").exists() ) {
			// For 4x2, the highlight covers the weather icon view itself.
			saveHighlightToFile( "weather_selected_4x2.png", layout4x2.findViewById(R.id.imgWeatherPic), true );
		}
		
		return Uri.parse("data/data/com.uc.news/files/weather_selected_4x2.png");
	}
	
	public Uri getWeatherUri4x1() {
		if ( ! new File("data/data/com.uc.news/files/weather_selected_4x1.png").exists() ) {
			// For 4x1, the highlight covers a separate weather region view rather than the icon.
			saveHighlightToFile( "weather_selected_4x1.png", layout4x1.findViewById(R.id.imgWeatherPic_Region), false );
		}
		
		return Uri.parse("data/data/com.uc.news/files/weather_selected_4x1.png");
	}
	
	public Uri getNewsUri4x2() {
		if ( ! new File("data/data/com.uc.news/files/news_selected_4x2.png").exists() ) {
			// The 4x2 news highlight spans the news text view's bounds.
			saveHighlightToFile( "news_selected_4x2.png", layout4x2.findViewById(R.id.txtNews), true );
		}
		
		return Uri.parse("data/data/com.uc.news/files/news_selected_4x2.png");
	}
	
	public Uri getNewsUri4x1() {
		if ( ! new File("data/data/com.uc.news/files/news_selected_4x1.png").exists() ) {
			// The 4x1 news highlight spans the news click-area view.
			saveHighlightToFile( "news_selected_4x1.png", layout4x1.findViewById(R.id.news_click_area), false );
		}
		
		return Uri.parse("data/data/com.uc.news/files/news_selected_4x1.png");
	}

	/*
	 * Returns the last rendered 4x2 URI, rendering the layout if there is none yet
	 */
	public Uri getUri4x2() {
		// Before any update, this renders the layout with whatever values it was inflated with.
		if(uri4x2 == null) {
			uri4x2 = renderLayoutUri(true);
		}
		
		return uri4x2;
	}
	
	/*
	 * Returns the last rendered 4x1 URI, rendering the layout if there is none yet
	 */
	public Uri getUri4x1() {
		// Same lazy rendering as getUri4x2, for the 4x1 layout.
		if(uri4x1 == null) {
			uri4x1 = renderLayoutUri(false);
		}
		
		return uri4x1;
	}
	
	/*
	 * Returns the URI of the 1x1 mask image, creating the file if it does not exist
	 */
	public Uri getMaskUri() {
		// The mask file is written only once; it never changes afterwards, so there is no delete
		// method for it.
		if ( ! new File("data/data/com.uc.news/files/mask_selected.png").exists() ) {
			saveMaskFile();
		}
		
		return Uri.parse("data/data/com.uc.news/files/mask_selected.png");
	}
}
