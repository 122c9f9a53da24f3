/*
 * Holds one special topic as the server describes it. All fields are set once by the constructor
 * and have only getters, so a Special cannot be changed after it is built.
 */
package com.example.beiqingnews.entity;

/**
 * 专题
 *
 */
public class Special {

	private int id;//专题id
	private String groupImg;//专题图片
	private String title;//专题标题
	private String uploadTime;//上传时间

	public Special(int id, String groupImg, String title, String uploadTime) {
		super();
		this.id = id;
		this.groupImg = groupImg;
		this.title = title;
		this.uploadTime = uploadTime;
	}

	public int getId() {
		return id;
	}
	public String getGroupImg() {
		return groupImg;
	}
	public String getTitle() {
		return title;
	}
	public String getUploadTime() {
		return uploadTime;
	}

}
