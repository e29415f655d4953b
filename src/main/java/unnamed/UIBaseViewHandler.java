/*
 * Handles only message 4097: unless the view is selected, it calls onLongPress at the view's last
 * touch point and sets focused when that returns true.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.view.UIBaseView;

public class UIBaseViewHandler extends Handler {
	final UIBaseView view;
	public UIBaseViewHandler(UIBaseView view){
		this.view = view;
	}
	@Override
	public void handleMessage(Message msg){
		if( msg.what == 4097 ){
			if( ! view.selected ){
				if( view.onLongPress(view.lastX,view.lastY) ){
					view.focused = true;
				}
			}
		}
	}
}
