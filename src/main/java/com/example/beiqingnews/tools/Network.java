/*
 * Fetches the server's calls by GET through getContent and turns the JSON arrays they return into
 * entity lists; the plain-string calls return the trimmed body as it is. Any non-200 status, I/O
 * error or timeout throws IOException, and a missing required JSON field throws JSONException.
 * Callers therefore get either a full list or an exception.
 */
package com.example.beiqingnews.tools;

import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.NewsCard;
import com.example.beiqingnews.entity.Special;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * GET the server's calls and parse their JSON answers. A failed call throws.
 */
public class Network {

	/**
	 * 获得专题
	 */
	public List<Special> getContentSpecial(String url) throws IOException, JSONException {
		JSONArray array = new JSONArray(getContent(url));
		List<Special> list = new ArrayList<Special>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// Every key is required. getInt or getString throws JSONException when one is missing,
			// so a single bad object fails the whole list.
			list.add(new Special(o.getInt("id"), o.getString("groupImg"),
					o.getString("title"), o.getString("uploadTime")));
		}
		return list;
	}

	/**
	 * 获得新闻
	 */
	public List<News> getContentNews(String url) throws IOException, JSONException {
		JSONArray array = new JSONArray(getContent(url));
		List<News> list = new ArrayList<News>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			list.add(new News(o.getInt("id"), o.getString("introducation"),
					o.getString("logoImg"), o.getString("title"),
					o.getString("titleImg"), o.getInt("upToHead"),
					o.getString("uploadtime")));
		}
		return list;
	}

	/**
	 * 获得轮播新闻
	 */
	public List<News> getContentHeadNews(String url) throws IOException, JSONException {
		// Same parsing as getContentNews; only the address decides which news come back.
		return getContentNews(url);
	}

	/**
	 * 获得收藏的新闻标签
	 */
	public List<News> getContentLabel(String url) throws IOException, JSONException {
		return getContentNews(url);
	}

	/**
	 * 获得新闻卡片
	 */
	public List<NewsCard> getContentNewsCard(String url) throws IOException, JSONException {
		JSONArray array = new JSONArray(getContent(url));
		List<NewsCard> list = new ArrayList<NewsCard>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// All fields except sourceLinkTitle are required; that one falls back to null when it
			// is absent.
			list.add(new NewsCard(o.getString("collected"), o.getString("content"),
					o.getInt("id"), o.getString("image"), o.getInt("nnewsd"),
					o.getString("otherLink"), o.getString("sourceLink"),
					o.getString("subTitle"), o.getString("uploadTime"),
					o.getInt("up"), o.getInt("down"), o.getInt("commCount"),
					o.optString("sourceLinkTitle", null), o.getString("otherLinkTitle")));
		}
		return list;
	}

	/**
	 * 获得评论
	 */
	public List<Comment> getContentComment(String url) throws IOException, JSONException {
		JSONArray array = new JSONArray(getContent(url));
		List<Comment> list = new ArrayList<Comment>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// Each object carries both card and user fields, and all fifteen keys must be present.
			list.add(new Comment(o.getInt("newsCardId"), o.getInt("commCount"),
					o.getInt("down"), o.getInt("up"), o.getString("newsCardUploadTime"),
					o.getInt("commentId"), o.getString("commContent"),
					o.getString("commentStatus"), o.getString("commentUploadTime"),
					o.getInt("userId"), o.getString("lastName"), o.getString("firstName"),
					o.getString("email"), o.getString("usable"), o.getString("createDate")));
		}
		return list;
	}

	/**
	 * 取消收藏，"1" 取消成功
	 */
	public String CancelLabel(String url) throws IOException {
		// The body comes back trimmed, so a comparison with "1" ignores surrounding whitespace.
		return getContent(url);
	}

	/**
	 * 清空收藏，"delAll" 清空成功
	 */
	public String CancelALLLabel(String url) throws IOException {
		return getContent(url);
	}

	public String CollectLabel(String url) throws IOException {
		return getContent(url);
	}

	/**
	 * 顶、踩和反馈：返回服务器的回答
	 */
	public String getTopAndStepOn(String url) throws IOException {
		return getContent(url);
	}

	/**
	 * GETs the address, with spaces and non-ASCII characters sent percent-encoded as UTF-8.
	 */
	private String getContent(String url) throws IOException {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Java bytes are signed, so this test catches spaces, control characters and every
			// byte of a multi-byte UTF-8 character. For example, a space becomes "%20", and a byte
			// 0xE6, which is -26, becomes "%E6". Other ASCII characters pass through unchanged,
			// including '%' and '?'.
			if (b <= ' ') {
				encoded.append(String.format("%%%02X", b & 0xff));
			} else {
				encoded.append((char) b);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(encoded.toString()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Only 200 is accepted. The thrown message carries the status and the unencoded
			// address.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			return read(conn.getInputStream());
		} finally {
			// Runs after the body has been read in full, on success and on failure alike.
			conn.disconnect();
		}
	}

	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole body is decoded as UTF-8 and trimmed, and the finally block closes the
			// stream in every case.
			return out.toString("UTF-8").trim();
		} finally {
			in.close();
		}
	}
}
