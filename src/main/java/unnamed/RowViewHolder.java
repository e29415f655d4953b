/*
 * Groups the icon and three text views of one list row in public fields.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class RowViewHolder {
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView extraView;
}
