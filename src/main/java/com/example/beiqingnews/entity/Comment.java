/*
 * Holds comment data as plain fields with getters and setters. The fields fall into three groups:
 * a news card's counters and upload time, one comment's id, text, status and time, and the
 * commenting user's profile. The full constructor fills all three groups. Each partial constructor
 * fills one group and leaves the rest at 0 or null. Times and dates are kept as strings and never
 * parsed, and no constructor or setter checks its input.
 */
package com.example.beiqingnews.entity;

/**
 * 评论
 *
 */
public class Comment {

	private int newsCardId;//新闻id
	private int commCount;//评论数量
	private int down;//点踩数量
	private int up;//点赞数
	private String newsCardUploadTime;//新闻上传时间
	private int commentId;//评论id
	private String commContent;//评论内容
	private String commentStatus;//评论状态
	private String commentUploadTime;//评论上传时间
	private int userId;//用户id
	private String lastName;//姓
	private String firstName;//名
	private String email;//邮箱
	private String usable;//是否有效
	private String createDate;//用户创建时间
	/**
	 * Stores every argument as given, in declaration order; null strings stay null and negative
	 * counts are accepted.
	 */
	public Comment(int newsCardId, int commCount, int down, int up,
			String newsCardUploadTime, int commentId, String commContent,
			String commentStatus, String commentUploadTime, int userId,
			String lastName, String firstName, String email, String usable,
			String createDate) {
		super();
		this.newsCardId = newsCardId;
		this.commCount = commCount;
		this.down = down;
		this.up = up;
		this.newsCardUploadTime = newsCardUploadTime;
		this.commentId = commentId;
		this.commContent = commContent;
		this.commentStatus = commentStatus;
		this.commentUploadTime = commentUploadTime;
		this.userId = userId;
		this.lastName = lastName;
		this.firstName = firstName;
		this.email = email;
		this.usable = usable;
		this.createDate = createDate;
	}
	/**
	 * User-only form: the card and comment fields keep their defaults, 0 for ints and null for
	 * strings.
	 */
	public Comment(int userId,String lastName,
			String firstName,String email,String usable,String createDate) {
		super();
		this.userId = userId;
		this.lastName = lastName;
		this.firstName = firstName;
		this.email = email;
		this.usable = usable;
		this.createDate = createDate;
	}
	
	/**
	 * Comment-only form: the card counters and getUserId return 0, and the user strings stay null.
	 */
	public Comment(int commentId, String commContent, String commentStatus,
			String commentUploadTime) {
		super();
		this.commentId = commentId;
		this.commContent = commContent;
		this.commentStatus = commentStatus;
		this.commentUploadTime = commentUploadTime;
	}
	/**
	 * Card-summary form with the three counters and the card's upload time; the comment and user
	 * fields are left unset.
	 */
	public Comment(int newsCardId, int commCount, int down, int up,
			String newsCardUploadTime) {
		super();
		this.newsCardId = newsCardId;
		this.commCount = commCount;
		this.down = down;
		this.up = up;
		this.newsCardUploadTime = newsCardUploadTime;
	}
	/**
	 * For filling the object one field at a time through the setters.
	 */
	public Comment() {
		super();
	}
	public int getNewsCardId() {
		return newsCardId;
	}
	/**
	 * Setters store values unchecked, so the counts can be set to any int, including negatives.
	 */
	public void setNewsCardId(int newsCardId) {
		this.newsCardId = newsCardId;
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
	public String getNewsCardUploadTime() {
		return newsCardUploadTime;
	}
	public void setNewsCardUploadTime(String newsCardUploadTime) {
		this.newsCardUploadTime = newsCardUploadTime;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public String getCommContent() {
		return commContent;
	}
	public void setCommContent(String commContent) {
		this.commContent = commContent;
	}
	public String getCommentStatus() {
		return commentStatus;
	}
	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}
	public String getCommentUploadTime() {
		return commentUploadTime;
	}
	public void setCommentUploadTime(String commentUploadTime) {
		// Stored as the raw string, with no format enforced.
		this.commentUploadTime = commentUploadTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUsable() {
		return usable;
	}
	public void setUsable(String usable) {
		this.usable = usable;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
}
