/*
 * Posts form data and reads the answer with Network.read, so bodies come back as trimmed UTF-8.
 * requestByPostCardNumber parses such an answer as a JSON array of tagId/num pairs.
 */
package com.example.beiqingnews.utils;

import com.example.beiqingnews.entity.Update;
import com.example.beiqingnews.tools.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST 请求
 */
public class GetPostUtils {

	/**
	 * Sends the params as a url-encoded form and returns the answer. A null value is left out.
	 */
	public static String requestByPost(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			// '&' goes only between pairs. For example, {a="x y", b="1"} gives "a=x+y&b=1", in the
			// map's iteration order, which a HashMap does not fix.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			// The body must be sent and the stream closed before getResponseCode, which completes
			// the request.
			out.close();
			// Any status other than 200 throws IOException, as does a timeout of the 5 s connect
			// or the 10 s read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			return Network.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 每条收藏新闻的更新数
	 */
	public static List<Update> requestByPostCardNumber(String url, Map<String, String> params)
			throws IOException, JSONException {
		JSONArray array = new JSONArray(requestByPost(url, params));
		List<Update> list = new ArrayList<Update>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// Both keys are required; a missing one throws JSONException.
			list.add(new Update(o.getInt("tagId"), o.getInt("num")));
		}
		return list;
	}
}
