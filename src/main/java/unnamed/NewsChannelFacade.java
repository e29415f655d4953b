/*
 * Static entry points that forward every news call to one shared NewsChannelApi, created as a
 * NewsChannelImpl when the class loads.
 */
package unnamed;

import com.uc.news.bean.BNewsInfo;

import java.util.List;

public class NewsChannelFacade {
	/**
	 * Package-visible and not final, so code in this package can swap the implementation, and
	 * every caller then sees the change.
	 */
	static NewsChannelApi api = new NewsChannelImpl();
	
	public static List<BNewsInfo> loadNewsByChannel(int channelid,int start)
	{
		return api.loadNewsByChannel(channelid, start);
	} 
	
	public static List<BNewsInfo> loadNewsForWidget(List<Integer> ListchanneSelected,int start)
	{
		return api.loadNewsForWidget(ListchanneSelected, start);
	}
	
	public static void cleanChannel(int channelid)
	{
		 api.cleanChannel(channelid);
	}
	
	public static void deleteNews(BNewsInfo newsInfo)
	{
		 api.deleteNews(newsInfo);
	}
	
	public static void setRead(BNewsInfo newsInfo)
	{
		 api.setRead(newsInfo);
	}
	
	
}
