/*
 * Clears the activity's search input whenever the view this listener is attached to is clicked;
 * passing null text leaves the field empty.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityAddPopularCity;

public class ClearTextListener implements View.OnClickListener
{
	final ActivityAddPopularCity activity;
	
	public ClearTextListener(ActivityAddPopularCity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v)
    {		
		activity.searchInput.setText(null);
    }
}
