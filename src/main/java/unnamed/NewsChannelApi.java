/*
 * Contract for reading news items for one channel or merged across several, and for clearing a
 * channel, deleting an item and marking an item read.
 */
package unnamed;

import com.uc.news.bean.BNewsInfo;

import java.util.List;

public interface NewsChannelApi {

	public abstract List<BNewsInfo> loadNewsByChannel(int channelid, int start);

	public abstract List<BNewsInfo> loadNewsForWidget(
			List<Integer> ListchanneSelected, int start);

	public abstract void cleanChannel(int channelid);

	public abstract void deleteNews(BNewsInfo newsInfo);

	public abstract void setRead(BNewsInfo newsInfo);

}
