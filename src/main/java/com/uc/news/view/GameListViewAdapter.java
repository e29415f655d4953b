/*
 * Supplies rows for a news list. setItems keeps the caller's list, reloads the text-size
 * preference and reorders the list in place, so sorted type-0 items sit after the first four other
 * items. notifyDataSetChanged repeats both steps. getView inflates a fresh row on each call, using
 * one layout for type-1 items and a simple one for the rest. It highlights rows from selectedIndex
 * or from a one-shot pending selection, which clearSelection removes.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.bean.BNewsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Logger;

public class GameListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private Context context;
    final String tag = "gameGameListViewAdapter";
    private float titleTextSize;
    private float summaryTextSize;
    /**
     * One-shot flag: the next getView for selectedPosition highlights that row and then clears
     * this flag.
     */
    private boolean pendingSelect;
    private int selectedPosition = -1;
    /**
     * The row highlighted through a pending selection, kept so clearSelection can remove its
     * background.
     */
    private View selectedView;
    private boolean selectedHighlight;

    public GameListViewAdapter(Context context) {
        super();
        this.paint = new Paint();
        this.selectedIndex = -1;
        this.context = context;
    }

    private final LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        return inflater;
    }

    /**
     * Example: other items O1..O6 with type-0 items C1..C3 become O1..O4, the sorted C items, then
     * O5 and O6. Every item is cast to BNewsInfo.
     */
    private void sortItems() {
        if (this.items == null || this.items.size() == 0)
            return;

        List noCoverList = new ArrayList();
        List coverList = new ArrayList();
        for (Object item : this.items) {
            BNewsInfo bn = (BNewsInfo) item;
            if (bn.getNewsType() == 0) {
                coverList.add(bn);
            } else {
                noCoverList.add(bn);
            }
        }

        // Without any type-0 item the list keeps its original order.
        if (coverList == null || coverList.size() == 0)
            return;

        Collections.sort(coverList);
        // This rewrites the caller's own list, since setItems stores that reference.
        this.items.clear();
        int noCoverNum = noCoverList.size() > 4 ? 4 : noCoverList.size();
        for (int i = 0; i < noCoverNum; i++) {
            this.items.add(noCoverList.get(i));
        }
        this.items.addAll(coverList);
        for (int i = noCoverNum; i < noCoverList.size(); i++) {
            this.items.add(noCoverList.get(i));
        }
    }
    
    /**
     * getDimension returns pixels, which is why getView sets sizes with COMPLEX_UNIT_PX. A missing
     * preference counts as "low"; any value other than "high" or "low" selects the middle sizes.
     */
    private void loadTextSize() {
        String name = "listview_news_text_size_settings";
        SharedPreferences prefs = this.context.getSharedPreferences(
                "com.uc.news_preferences", Context.MODE_PRIVATE);
        String newsTextSize = prefs.getString(name, "low");
        if (newsTextSize.equals("high")) {
            Logger.logDebug(tag, "readNewsTextSize high");
            this.titleTextSize = this.context.getResources().getDimension(
                    R.dimen.title_text_size_high);
            this.summaryTextSize = this.context.getResources().getDimension(
                    R.dimen.summary_text_size_high);
        } else if (newsTextSize.equals("low")) {
            Logger.logDebug(tag, "readNewsTextSize low");
            this.titleTextSize = this.context.getResources().getDimension(
                    R.dimen.title_text_size_low);
            this.summaryTextSize = this.context.getResources().getDimension(
                    R.dimen.summary_text_size_low);
        } else {
            Logger.logDebug(tag, "readNewsTextSize middle");
            this.titleTextSize = this.context.getResources().getDimension(
                    R.dimen.title_text_size_middle);
            this.summaryTextSize = this.context.getResources().getDimension(
                    R.dimen.summary_text_size_middle);
        }
    }

    private Paint paint;
    private int selectedIndex;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Persistent highlight: getView applies it on every render of this index, unlike the one-shot
     * pending selection.
     */
    public void setSelectedIndex(int index) {
        Logger.logDebug(tag, "sel:" + index);
        this.selectedIndex = index;
    }

    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 设置ListView的数据源
     * 
     * @param items
     */
    public void setItems(List items) {
        // Calls the superclass directly, so the overridden notifyDataSetChanged does not reload
        // and re-sort a second time.
        this.items = items;
        loadTextSize();
        sortItems();
        super.notifyDataSetChanged();
    }

    /**
     * 去除选中背景
     * 
     * @param isHilighted
     */
    public void clearSelection(boolean isHilighted) {
        // Only the view recorded by a pending selection loses its background; a row highlighted
        // through selectedIndex keeps it.
        if (selectedHighlight && selectedView != null) {
            if (isHilighted) {
                selectedView.setBackgroundDrawable(null);
            } else {
                selectedView.setBackgroundDrawable(null);
            }

            selectedHighlight = false;
        }
        
        pendingSelect = false;
    }

    /**
     * 设置某项为选中状态
     * 
     * @param pending
     * @param position
     */
    public void setPendingSelection(boolean pending, int position) {
        // Applied when getView next renders that position.
        pendingSelect = pending;
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Null before items are set or when the list is empty.
        if (items == null || items.size() == 0)
            return null;

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes whenever sorting moves it.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; each call inflates a new row.
        BNewsInfo bNewsInfo = (BNewsInfo) items.get(position);
        String newsTitle = bNewsInfo.getTitle();

        View view = null;
        // Type 1 uses the full layout and the title text size; every other type uses the simple
        // layout and the summary size.
        if (bNewsInfo.getNewsType() == 1) {
            view = (RelativeLayout) this.getInflater().inflate(
                    R.layout.game_listview_news_item, parent, false);
            TextView newsTitleView = (TextView) view
                    .findViewById(R.id.NewsTitle);
            ImageView imageNewsReadView = (ImageView) view
                    .findViewById(R.id.ImageNewsRead);

            if (selectedIndex == position) {
                view.setBackgroundResource(R.drawable.highlighted_back);
                newsTitleView.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundResource(R.drawable.news_item_background);
            }

            newsTitleView.setText(newsTitle);

            if (bNewsInfo.getUrl() == null) {
                imageNewsReadView.setVisibility(View.INVISIBLE);
            }

            newsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        } else {
            view = (RelativeLayout) this.getInflater().inflate(
                    R.layout.game_listview_news_item_simple, parent, false);
            TextView newsTitleView = (TextView) view
                    .findViewById(R.id.NewsTitle);
            ImageView imageNewsReadView = (ImageView) view
                    .findViewById(R.id.ImageNewsRead);

            if (selectedIndex == position) {
                view.setBackgroundResource(R.drawable.highlighted_back);
            } else {
                view.setBackgroundResource(0);
            }

            newsTitleView.setText(newsTitle);

            // Read items get the article_read background, a hidden marker and a grey title; unread
            // items get article_read_s and a dark title.
            if (bNewsInfo.getRead()) {
                imageNewsReadView.setBackgroundResource(R.drawable.article_read);
                imageNewsReadView.setVisibility(View.INVISIBLE);
                newsTitleView.setTextColor(0xFF838282);
            } else {
                imageNewsReadView.setBackgroundResource(R.drawable.article_read_s);
                newsTitleView.setTextColor(0xFF222222);
            }

            newsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.summaryTextSize);
        }
        
        // Runs after the type-specific background, so it overrides that background. Recording the
        // view lets clearSelection undo the highlight, and clearing pendingSelect stops later
        // calls from reapplying it.
        if (pendingSelect && position == selectedPosition) {
            view.setBackgroundResource(R.drawable.highlighted_back);
            selectedView = view;
            selectedHighlight = true;
            pendingSelect = false;
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        Logger.logDebug(tag, "notifyDataSetChanged");
        loadTextSize();
        sortItems();
        super.notifyDataSetChanged();
    }
}
