/*
 * Holds one news item parsed from the server, or a collect-table row when built with the
 * two-argument constructor. Only that constructor sets currentTime. Only the seven-argument one
 * sets upToHead, which has no setter.
 */
package com.example.beiqingnews.entity;

/**
 * 新闻
 *
 */
public class News {

	private int id;//新闻id
	private String introducation;//简介
	private String logoImg;//列表图片
	private String title;//标题
	private String titleImg;//标题图片
	private int upToHead;//1: 轮播新闻
	private String uploadtime;//上传时间
	private String currentTime;//收藏表中记录的时间

	/**
	 * Leaves every field at its default, 0 for the ints and null for the strings, to be filled
	 * later through the setters.
	 */
	public News() {
		super();
	}

	public News(int id, String introducation, String logoImg, String title,
			String titleImg, int upToHead, String uploadtime) {
		super();
		this.id = id;
		this.introducation = introducation;
		this.logoImg = logoImg;
		this.title = title;
		this.titleImg = titleImg;
		this.upToHead = upToHead;
		this.uploadtime = uploadtime;
	}

	/**
	 * A row of the collect table: the news id and the time it was last seen.
	 */
	public News(int id, String currentTime) {
		// upToHead stays 0 and the other text fields stay null.
		super();
		this.id = id;
		this.currentTime = currentTime;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIntroducation() {
		return introducation;
	}
	public void setIntroducation(String introducation) {
		this.introducation = introducation;
	}
	public String getLogoImg() {
		return logoImg;
	}
	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public int getUpToHead() {
		return upToHead;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	/**
	 * Null for news built by the seven-argument constructor.
	 */
	public String getCurrentTime() {
		return currentTime;
	}

}
