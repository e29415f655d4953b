/*
 * Implements the news calls on top of ServiceJni, which returns raw arrays; these are turned into
 * lists with null entries dropped. loadNewsForWidget fetches each selected channel, keeps only
 * unread items, and then merges the channels round-robin. Delete, read and clean pass the news id
 * or channel id straight to ServiceJni.
 */
package unnamed;

import com.uc.news.bean.BNewsChannel;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.service.ServiceJni;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelImpl implements NewsChannelApi {

	@Override
	public List<BNewsInfo> loadNewsByChannel(int channelid, int start) {
		Logger.logDebug("ChannelImpl", "loadNewsByChannel  begin");
		BNewsInfo[] info = (BNewsInfo[]) ServiceJni.serviceJnigetNewsByChannel(
				channelid, start);
		ArrayList<BNewsInfo> list = new ArrayList<BNewsInfo>();
		// A null array gives an empty list, never null.
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i] != null) {
					list.add(info[i]);
				}
			}
		}
		Logger.logDebug("ChannelImpl", "loadNewsByChannel  end");
		return list;
	}

	@Override
	public List<BNewsInfo> loadNewsForWidget(
			List<Integer> ListchanneSelected, int start) {
		List channelList = new ArrayList();
		Logger.logDebug("ChannelImpl", "loadNewsForWidget  begin:" + start);

		Logger.logDebug("ChannelImpl", "get newsinfo1");
		// A channel whose fetch returns null is skipped. A channel with only read items still gets
		// an entry, with an empty list, which the first merge round removes.
		for (int i = 0; i < ListchanneSelected.size(); i++) {
			int channelId = ListchanneSelected.get(i);
			BNewsInfo[] allInfo = (BNewsInfo[]) ServiceJni
					.serviceJnigetNewsByChannel(channelId, start);
			Logger.logDebug("ChannelImpl", "get newsinfo2:" + allInfo);
			if (allInfo != null) {
				BNewsChannel news_info = new BNewsChannel();
				ArrayList<BNewsInfo> list = new ArrayList<BNewsInfo>();
				for (int j = 0; j < allInfo.length; j++) {
					if (allInfo[j] != null) {
						if (!allInfo[j].getRead()) {
							list.add(allInfo[j]);
						}
					}
				}
				news_info.setNewsList(list);
				news_info.setChannel(channelId);
				channelList.add(news_info);
			}
		}

		// interleave the channels: take one unread item from each channel per round
		List InfoList = new ArrayList();
		while (channelList.size() != 0) {
			// Walks backward so that removing an exhausted channel does not shift entries this
			// loop has yet to visit.
			for (int i = channelList.size() - 1; i >= 0; i--) {
				BNewsChannel newsChannel1 = (BNewsChannel) channelList.get(i);
				if (newsChannel1.getNewsList().size() == 0) {
					channelList.remove(newsChannel1);
				}
			}
			// Takes the head of each remaining channel in selection order; e.g. channels A=[a1,a2]
			// and B=[b1] give a1, b1, a2.
			for (int j = 0; j < channelList.size(); j++) {
				BNewsChannel newsChannel = (BNewsChannel) channelList.get(j);
				BNewsInfo newsInfo = (BNewsInfo) newsChannel.getNewsList().get(0);
				if (newsInfo != null) {
					InfoList.add(newsInfo);
				}
				// The head is removed every round, so each list shrinks by one per pass and the
				// outer loop always ends.
				newsChannel.getNewsList().remove(0);
			}
		}
		Logger.logDebug("ChannelImpl", "loadNewsForWidget  end");

		return InfoList;
	}

	@Override
	public void cleanChannel(int channelid) {
		ServiceJni.serviceJniCleanChannel(channelid);
	}

	@Override
	public void deleteNews(BNewsInfo newsInfo) {
		Logger.logDebug("ChannelImpl", "deleteNews");
		// A null item is ignored with no call to ServiceJni.
		if (newsInfo != null) {
			ServiceJni.serviceJnideleteNews(newsInfo.getNewsId());
		}
	}

	@Override
	public void setRead(BNewsInfo newsInfo) {
		Logger.logDebug("ChannelImpl", "setRead");
		if (newsInfo != null) {
			ServiceJni.serviceJnisetRead(newsInfo.getNewsId());
		}
	}

}
