/*
 * Feeds a city picker list. setCities stores the names and computes each one's section from its
 * first character: 0 for '#', 1 to 26 for A to Z. Latin letters are used directly, and Chinese
 * characters are placed through their GB2312 code. getView shows a letter title on the first row
 * of each run of equal sections and ticks the row matching selectedCity. getPositionForSection
 * maps a section from the letter bar to a row. Both rely on the cities being ordered by section.
 */
package com.uc.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import unnamed.CityListViewHolder;

/**
 * 城市选择列表：第 p 行就是第 p 个城市（调用者用同一位置取 entryValues），
 * 每组的第一行带拼音首字母标题，选中的城市打勾。
 */
public class CityListAdapter extends BaseAdapter {

	/**
	 * 0 号留给首字母不是 A-Z 的城市
	 */
	public static final String[] SECTION_LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * GB2312 一级汉字按拼音排列，每个声母的起始区位码（最后一个为一级汉字的结束）
	 */
	private static final int[] GB2312_CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String GB2312_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	private Context context;
	/**
	 * Empty by default, so getCount is 0 and no rows exist before setCities.
	 */
	private CharSequence[] cities = new CharSequence[0];
	/**
	 * sections[i] is the section of cities[i]; setCities keeps both arrays the same length.
	 */
	private int[] sections = new int[0];
	private String selectedCity;

	public CityListAdapter(Context context) {
		this.context = context;
	}

	public void setCities(CharSequence[] cities) {
		this.cities = cities;
		// The array reference is kept as given and sections are computed only here, so changing
		// the array's contents later leaves the sections stale.
		sections = new int[cities.length];
		for (int i = 0; i < cities.length; i++) {
			sections[i] = getSection(cities[i]);
		}
	}

	public void setSelectedCity(String city) {
		selectedCity = city;
	}

	/**
	 * 字母条上的字母，第 i 个对应 SECTION_LETTERS[i + 1]
	 */
	public String[] getSectionLetters() {
		// Copies entries 1 to 26, so the letter bar gets 26 letters and no '#'.
		String[] letters = new String[SECTION_LETTERS.length - 1];
		System.arraycopy(SECTION_LETTERS, 1, letters, 0, letters.length);
		return letters;
	}

	/**
	 * 第一个首字母不早于该字母的城市；没有时返回最后一行
	 */
	public int getPositionForSection(int section) {
		// A linear scan that relies on ascending sections. For section 3 ('C') with sections
		// {0,1,1,4}, it returns row 3, the first 'D' city, because no 'C' exists.
		for (int i = 0; i < sections.length; i++) {
			if (sections[i] >= section) {
				return i;
			}
		}
		// No row reaches the section, so the last row is used; with no cities this yields -1.
		return cities.length - 1;
	}

	private static int getSection(CharSequence name) {
		if (name.length() == 0) {
			return 0;
		}
		// Upper-casing puts lower-case Latin names in the capital's section; for example, 'b'
		// gives 2.
		char c = Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return c - 'A' + 1;
		}
		try {
			// Only a character that encodes to exactly two GB2312 bytes is looked up; anything
			// else falls through to section 0.
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Turns the two bytes into a row-column code. For example, bytes 0xB0 0xA1 give
				// (176-160)*100 + (161-160) = 1601.
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				// GB2312_LETTERS has one fewer entry than GB2312_CODES, so i + 1 stays in range.
				// Each letter owns the half-open range from its code up to the next one, so 1601
				// maps to 'A', section 1. A code outside every range gives 0.
				for (int i = 0; i < GB2312_LETTERS.length(); i++) {
					if (code >= GB2312_CODES[i] && code < GB2312_CODES[i + 1]) {
						return GB2312_LETTERS.charAt(i) - 'A' + 1;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset is only logged, and the city lands in section 0.
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getCount() {
		return cities.length;
	}

	@Override
	public Object getItem(int position) {
		return cities[position].toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityListViewHolder holder;
		// A new row is a vertical pair of title and single-choice text. Its holder is stored as
		// the tag, so a recycled row skips the building step.
		if (convertView == null) {
			holder = new CityListViewHolder(this, null);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			holder.titleView = new TextView(context);
			holder.checkBox = (CheckedTextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, layout, false);
			layout.addView(holder.titleView);
			layout.addView(holder.checkBox);
			holder.view = layout;
			layout.setTag(holder);
		} else {
			holder = (CityListViewHolder) convertView.getTag();
		}
		// 每组的第一行显示首字母
		if (position == 0 || sections[position] != sections[position - 1]) {
			// Visibility is set in both branches because a recycled row may still show the title
			// from its previous position.
			holder.titleView.setText(SECTION_LETTERS[sections[position]]);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		holder.checkBox.setText(cities[position]);
		// The comparison is by text, so every row whose name equals selectedCity is ticked, and a
		// null selectedCity ticks none.
		holder.checkBox.setChecked(cities[position].toString().equals(selectedCity));
		return holder.view;
	}
}
