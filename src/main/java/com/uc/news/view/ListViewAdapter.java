package com.uc.news.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.bean.BNewsInfo;

import java.util.Collections;
import java.util.List;

import unnamed.Logger;
import unnamed.RowViewHolder;

/**
 * ListView Adapter
 */
public class ListViewAdapter extends BaseAdapter {
	
	final String TAG = "ListViewAdapter";
	
	private List newsList;                     
    private LayoutInflater inflater;  			        
    private ListView listView;
    private int selectedPosition = -1;    	
    private Context context;           
    
    private float singleLineItemHeight;
    private float multiLineItemHeight;
    private float largeTextSize;              
    private float smallTextSize;
    private float thirdTextSize;    			
    private View highlightedView;
    private Paint paint = new Paint();
    private float itemWidth;
    
    private boolean highlightShown;
    private boolean highlightPending;
    private String separator = new String("  ");
    private String ellipsis = new String("...");
    
   

	/**
	 * Text sizes and row heights are read at construction, then read again on every setData and
	 * notifyDataSetChanged, so a changed preference shows on the next refresh.
	 */
	public ListViewAdapter(Context context) {
		Logger.logDebug(TAG,"ListViewAdapter");
		this.context = context;
        loadTextSizeSettings();
	}

	private final LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
	
	/**
	 * An unset preference counts as "low"; any value other than "high" or "low" falls to the
	 * middle sizes. The single-line height is the low value at every setting, and the middle
	 * setting also takes the low multi-line height.
	 */
	private void loadTextSizeSettings() {
	    SharedPreferences settings = context.getSharedPreferences(
	    		"com.uc.news_preferences", Context.MODE_PRIVATE);
		String newsTextSize = settings.getString(
				"listview_news_text_size_settings",
				"low");
	    
		Logger.logDebug(TAG, "readNewsTextSize context.getResources().getDimension(R.dimen.ListNewsLargeTextSize_high):"+context.getResources().getDimension(R.dimen.ListNewsLargeTextSize_high));
		Logger.logDebug(TAG, "readNewsTextSize context.getResources().getDimension(R.dimen.ListNewsSmallTextSize_high):"+context.getResources().getDimension(R.dimen.ListNewsSmallTextSize_high));
		if(newsTextSize.equals("high"))
		{
			Logger.logDebug(TAG, "readNewsTextSize high");
			largeTextSize  = context.getResources().getDimension(R.dimen.ListNewsLargeTextSize_high);
			smallTextSize  = context.getResources().getDimension(R.dimen.ListNewsSmallTextSize_high);
			thirdTextSize  = context.getResources().getDimension(R.dimen.ListNewsThirdTextSize_high);
			
			multiLineItemHeight = context.getResources().getDimension(R.dimen.MuiltiLineItemHeight_high);
			singleLineItemHeight = context.getResources().getDimension(R.dimen.SingleLineItemHeight_low);
		}
		else if(newsTextSize.equals("low"))
		{
			Logger.logDebug(TAG, "readNewsTextSize low");
			largeTextSize  = context.getResources().getDimension(R.dimen.ListNewsLargeTextSize_low);
			smallTextSize  = context.getResources().getDimension(R.dimen.ListNewsSmallTextSize_low);
			thirdTextSize  = context.getResources().getDimension(R.dimen.ListNewsThirdTextSize_low);
			multiLineItemHeight = context.getResources().getDimension(R.dimen.MuiltiLineItemHeight_low);
			singleLineItemHeight = context.getResources().getDimension(R.dimen.SingleLineItemHeight_low);
		}
		else 
		{
			Logger.logDebug(TAG, "readNewsTextSize middle");
			largeTextSize  = context.getResources().getDimension(R.dimen.ListNewsLargeTextSize_middle);
			smallTextSize  = context.getResources().getDimension(R.dimen.ListNewsSmallTextSize_middle);
			thirdTextSize  = context.getResources().getDimension(R.dimen.ListNewsThirdTextSize_middle);
			multiLineItemHeight = context.getResources().getDimension(R.dimen.MuiltiLineItemHeight_low);
			singleLineItemHeight = context.getResources().getDimension(R.dimen.SingleLineItemHeight_low);
		}
		Logger.logDebug(TAG, "readNewsTextSize largeTextSize:"+largeTextSize);
		Logger.logDebug(TAG, "readNewsTextSize smallTextSize:"+smallTextSize);
		
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public void setListView(final ListView listView) {
		this.listView = listView;
	}

	/**
	 * Sorts the caller's list in place before keeping it, so the caller sees the new order too.
	 * The elements must be mutually Comparable or the sort throws.
	 */
	public void setData(List newsList) {
		Logger.logDebug(TAG,"setData");
	    loadTextSizeSettings();		
		Collections.sort(newsList);
		this.newsList = newsList;
		super.notifyDataSetChanged();

	}

	/**
	 * Only the view that was actually painted gets its background cleared; a pending highlight
	 * that was never drawn is dropped as well. Both branches clear the same way, so isShowAllNews
	 * has no effect.
	 */
	public void clearHighlight(boolean isShowAllNews) {
		if ((this.highlightShown) && (this.highlightedView != null)) {
			if (isShowAllNews)
				this.highlightedView.setBackgroundDrawable(null);
			else {
				this.highlightedView.setBackgroundDrawable(null);
			}
			this.highlightShown = false;
		}
		this.highlightPending = false;
	}

	/**
	 * Stores the request only; the background is painted when getView next builds the row at this
	 * position.
	 */
	public void setHighlightPosition(boolean highlight, int position) {
		this.highlightPending = highlight;
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return ((this.newsList != null) ? this.newsList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or absent list, but an out-of-range position on a non-empty
		// list still throws from List.get.
		if ((this.newsList == null) || (this.newsList.size() == 0)) {
			return null;
		}
		return this.newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logDebug(TAG, "getView largeTextSize:"+largeTextSize);
		View rowView;
		TextView textViewSource;
		TextView textViewTitle;
		TextView textViewRemark;
		ImageView iconView;

		
		if (convertView == null) {
			Logger.logDebug(TAG, "getView convertView == null ");
			rowView = (RelativeLayout) this.getInflater().inflate(R.layout.listview_bnews_row,parent, false);
			
			RowViewHolder viewHolder = new RowViewHolder();
			textViewTitle = viewHolder.titleView = (TextView) rowView
					.findViewById(R.id.text_news_title);
			textViewSource = viewHolder.subtitleView = (TextView) rowView
					.findViewById(R.id.text_news_subtit);
			textViewRemark = viewHolder.extraView = (TextView) rowView
					.findViewById(R.id.text_news_remark);
			iconView = viewHolder.iconView = (ImageView) rowView
					.findViewById(R.id.image_news_icon);
			rowView.setTag(viewHolder);
          
		    // The title width limit is only read when a new row is inflated, so after a rotation
		    // it updates once a fresh row gets created; recycled rows keep the width that is
		    // stored.
		    Configuration orientationChk = context.getResources().getConfiguration();
		    if(orientationChk.orientation == Configuration.ORIENTATION_PORTRAIT)
		    {
		    	Logger.logDebug(TAG, "Configuration port");
		    	itemWidth = context.getResources().getDimension(R.dimen.itemWidth_Port);
		    	Logger.logDebug(TAG, "Configuration port nWidth" + itemWidth);
		    }
		    else
		    {
		    	Logger.logDebug(TAG, "Configuration land");
		    	itemWidth = context.getResources().getDimension(R.dimen.itemWidth_Land);
		    	Logger.logDebug(TAG, "Configuration land nWidth" + itemWidth);
		    }
		    

			
		} 
		else {
			Logger.logDebug(TAG, "getView convertView != null ");
			rowView = convertView;
			RowViewHolder viewHolder = (RowViewHolder) rowView.getTag();
			textViewTitle = viewHolder.titleView;
			textViewSource = viewHolder.subtitleView;
			textViewRemark = viewHolder.extraView;
			iconView = viewHolder.iconView;
			
		}
		

		String sSource = null;
		float sTitleWidth  = 0;
		
		// Unlike getItem, this assumes newsList is set and holds a BNewsInfo at this position.
		final BNewsInfo newsItem = (BNewsInfo) newsList.get(position);
		Logger.logDebug(TAG, "source:"+newsItem.getSource());
		if(newsItem.getSource() != null)
		    sSource = newsItem.getSource();
		else
			sSource = "";
		String str_news_time = newsItem.getNewsTime(context);
		
		// The title is measured at the large text size against itemWidth. For example, a 400px
		// title against a 320px width gets the taller two-line layout; otherwise the row uses the
		// single-line height.
		paint.setTextSize(largeTextSize);
		sTitleWidth = paint.measureText(newsItem.getTitle());
		Logger.logDebug(TAG, "sTitleWidth:" + sTitleWidth);
		Logger.logDebug(TAG, "nWidth:" + itemWidth);
		
		if(sTitleWidth > itemWidth)
		{
			Logger.logDebug(TAG, "sTitleWidth > nWidth");
			
			rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) multiLineItemHeight));
			textViewTitle.setText(newsItem.getTitle());
			textViewSource.setText(sSource);
			
			// Recycled rows can come from either branch, so each branch sets the line mode and
			// line limits explicitly.
			textViewTitle.setSingleLine(false);
            textViewTitle.setMinLines(2);
            textViewTitle.setMaxLines(2);
		}
		else
		{
			
			rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) singleLineItemHeight));
			textViewTitle.setText(newsItem.getTitle());
			textViewSource.setText(sSource);
			
			// setMaxLines is not reset here, because setSingleLine(true) already limits the title
			// to one line.
			textViewTitle.setSingleLine(true);
			textViewTitle.setMinLines(1);
		}
	
		textViewRemark.setText(str_news_time);	
		
		// Read news are greyed out, unread news get an icon by priority
		if (newsItem.getRead()) {
			textViewTitle.setTextColor(0xFF838282);
			textViewSource.setTextColor(0xFF838282);
			textViewRemark.setTextColor(0xFF838282);
			iconView.setBackgroundResource(R.drawable.bnews_icon_read);
			iconView.setVisibility(View.INVISIBLE);
		} else {
			textViewTitle.setTextColor(0xFF222222);
			textViewSource.setTextColor(0xFF838282);
			textViewRemark.setTextColor(0xFF838282);
			// Priorities 2 and 3 get the high-level icon; any other value gets the plain unread
			// icon.
			if ((newsItem.getPri() == 2)
					|| (newsItem.getPri() == 3)) {
				iconView.setBackgroundResource(R.drawable.bnews_icon_unread_levelhigh);
			} else {
				iconView.setBackgroundResource(R.drawable.bnews_icon_unread);
			}
			iconView.setVisibility(View.VISIBLE);
		}

	
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
		textViewSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		textViewRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

		// The highlight is applied once and then the pending flag is cleared, so later rebinds of
		// this position do not paint it again. This needs setListView to have been called first,
		// because the selector comes from the list.
		if (this.highlightPending && position == this.selectedPosition) {
			rowView.setBackgroundDrawable(this.listView.getSelector());

			this.highlightedView = rowView;
			this.highlightShown = true;
			this.highlightPending = false;
		}

		return rowView;
	}


	/**
	 * Overridden so every refresh reloads the text sizes and sorts again; newsList must be set
	 * before this is called, or the sort gets null.
	 */
	@Override
	public void notifyDataSetChanged() {
	        Logger.logDebug(TAG, "notifyDataSetChanged");
		    loadTextSizeSettings();
			Collections.sort(newsList);
			super.notifyDataSetChanged();
	}

	
}
