/*
 * Holds one news card as plain fields: title text, image path, issue number, two links with their
 * titles, upload time, and up, down and comment counts. The collected flag is a String, not a
 * boolean, so callers compare text. Constructors fill the flag alone, every field, or only the
 * text, image, subtitle and time, and they leave the others at 0 or null.
 */
package com.example.beiqingnews.entity;

/**
 * 新闻卡片
 *
 */
public class NewsCard {

	private String collected;//是否收藏
	private String content;//新闻文本标题
	private int id;//新闻id
	private String image;//图片路径
	private int nnewsd;//第几期
	private String otherLink;//跳转链接1
	private String sourceLink;//跳转链接2
	private String subTitle;
	private String uploadTime;//上传时间
	private int up;//点赞量
	private int down;//点低量
	private int commCount;//评论数
	private String sourceLinkTitle;//跳转链接2标题
	private String otherLinkTitle;//跳转链接1标题
	
	/**
	 * Sets only the collected flag; every other field stays 0 or null.
	 */
	public NewsCard(String collected) {
		super();
		this.collected = collected;
	}

	/**
	 * Takes sourceLinkTitle before otherLinkTitle, which is the reverse of the link order earlier
	 * in the list, so check the argument order when calling.
	 */
	public NewsCard(String collected, String content, int id, String image,
			int nnewsd, String otherLink, String sourceLink, String subTitle,
			String uploadTime, int up, int down, int commCount,
			String sourceLinkTitle, String otherLinkTitle) {
		super();
		this.collected = collected;
		this.content = content;
		this.id = id;
		this.image = image;
		this.nnewsd = nnewsd;
		this.otherLink = otherLink;
		this.sourceLink = sourceLink;
		this.subTitle = subTitle;
		this.uploadTime = uploadTime;
		this.up = up;
		this.down = down;
		this.commCount = commCount;
		this.sourceLinkTitle = sourceLinkTitle;
		this.otherLinkTitle = otherLinkTitle;
	}
	
	/**
	 * Fills only the four display strings; the id, counters and links stay unset.
	 */
	public NewsCard(String content, String image, String subTitle,
			String uploadTime) {
		super();
		this.content = content;
		this.image = image;
		this.subTitle = subTitle;
		this.uploadTime = uploadTime;
	}

	public String getSourceLinkTitle() {
		return sourceLinkTitle;
	}
	public void setSourceLinkTitle(String sourceLinkTitle) {
		this.sourceLinkTitle = sourceLinkTitle;
	}
	public String getOtherLinkTitle() {
		return otherLinkTitle;
	}
	public void setOtherLinkTitle(String otherLinkTitle) {
		this.otherLinkTitle = otherLinkTitle;
	}
	/**
	 * Leaves every field at its default for setters to fill.
	 */
	public NewsCard() {
		super();
	}
	public int getCommCount() {
		return commCount;
	}
	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}
	public int getDown() {
		return down;
	}
	public void setDown(int down) {
		this.down = down;
	}
	public int getUp() {
		return up;
	}
	public void setUp(int up) {
		this.up = up;
	}
	public String getCollected() {
		return collected;
	}
	public void setCollected(String collected) {
		this.collected = collected;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getNnewsd() {
		return nnewsd;
	}
	public void setNnewsd(int nnewsd) {
		this.nnewsd = nnewsd;
	}
	public String getOtherLink() {
		return otherLink;
	}
	public void setOtherLink(String otherLink) {
		this.otherLink = otherLink;
	}
	public String getSourceLink() {
		return sourceLink;
	}
	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	
}
