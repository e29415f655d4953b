/*
 * Keeps a list of ServiceAutoUpdate instances. Only removal is shown: remove drops the first equal
 * entry and does nothing if the service is absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.uc.news.service.ServiceAutoUpdate;

/**
 * The news or weather observer a ServiceAutoUpdate may be attached to; detach drops it.
 */
public class WidgetObserver
{
	private final List<ServiceAutoUpdate> services = new ArrayList<ServiceAutoUpdate>();

	public void detach(ServiceAutoUpdate service)
	{
		services.remove(service);
	}
}
