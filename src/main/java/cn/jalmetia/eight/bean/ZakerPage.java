/*
 * Wraps the list of News for one page and reads single fields by index.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

/**
 * One pager page: up to six news items.
 */
public class ZakerPage {

	private List<News> news;

	public ZakerPage(List<News> news) {
		this.news = news;
	}

	/**
	 * Callers check this before each getter, because the getters index the list directly and throw
	 * for positions past its end.
	 */
	public boolean existNews(int i) {
		return i < news.size();
	}

	public String getNewsTitle(int i) {
		return news.get(i).getTitle();
	}

	public String getNewsId(int i) {
		return news.get(i).getId();
	}

	public String getNewsPictUrl(int i) {
		return news.get(i).getPictureUrl();
	}

	public String getNewsContent(int i) {
		return news.get(i).getContent();
	}
}
