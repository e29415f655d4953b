/*
 * Holds the display state of one item owned by a WidgetManager: title, url, image, alpha, width,
 * level, rank, visibility and an index. It also holds a sort order, which is the only field used
 * when items are compared, so sorting them through Comparable puts lower sort orders first and
 * treats equal sort orders as equal.
 */
package unnamed;

import android.graphics.Bitmap;

public class DisplayItem implements Comparable
{

	public DisplayItem(WidgetManager widgetmanager)
	{
		this.owner = widgetmanager;
		// -1 marks that no index is assigned, and hasIndex tests for exactly this value.
		index = -1;
		visible = true;
		level = 1;
	}

	public int compareSortOrder(DisplayItem item)
	{
		// Compares instead of subtracting, so extreme values such as Integer.MIN_VALUE against 1
		// still give -1; e.g. 3 against 7 gives -1 and 7 against 7 gives 0.
		return getSortOrder() >= item.getSortOrder() ? getSortOrder() != item.getSortOrder() ? 1 : 0 : -1;
	}

	public String getTitle()
	{
		return title;
	}

	public void setAlpha(float f)
	{
		alpha = f;
	}

	public void setSortOrder(int i)
	{
		sortOrder = i;
	}

	public void setImage(Bitmap bitmap)
	{
		image = bitmap;
	}

	public void setTitle(String s)
	{
		title = s;
	}

	public void setVisible(boolean flag)
	{
		visible = flag;
	}

	public Bitmap getImage()
	{
		return image;
	}

	public void setIndex(int i)
	{
		index = i;
	}

	public void setUrl(String s)
	{
		url = s;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public void setWidth(int i)
	{
		width = i;
	}

	@Override
	public int compareTo(Object obj)
	{
		// The cast throws ClassCastException when obj is not a DisplayItem.
		return compareSortOrder((DisplayItem)obj);
	}

	public String getUrl()
	{
		return url;
	}

	public void setRank(int i)
	{
		rank = i;
	}

	public int getIndex()
	{
		return index;
	}

	public void setLevel(int i)
	{
		level = i;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean hasIndex()
	{
		boolean flag = false;
		if (index != -1)
		{
			flag = true;
		}
		return flag;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public int getRank()
	{
		return rank;
	}

	public int getLevel()
	{
		return level;
	}

	final WidgetManager owner;
	private float alpha;
	private int index;
	private Bitmap image;
	private int level;
	private int rank;
	private int sortOrder;
	private String title;
	private String url;
	private int width;
	private boolean visible;
}
