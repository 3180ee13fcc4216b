package org.weldalio.javabean;

/**
 * One news entry. DisplayDetail puts the title and the detail into its HTML page.
 */
public class NewsBean {
	private String title;//新闻标题
	private String detail;//新闻详细内容
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDetail() {
		return this.detail;
	}
}
