package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.AnimationActivity;
import com.example.beiqingnews.activity.CommentActivity;
import com.example.beiqingnews.entity.Comment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments: open from a card, list with cache, publish. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends Host {

	@Before
	public void signIn() {
		Host.signIn(1, "zhangwei@example.com");
	}

	/** the intent a card's comment button starts, for the first card of news 1 */
	private static Intent commentIntent() throws Exception {
		AnimationActivity news = ListsTest.openNews(1);
		ListView list = (ListView) news.findViewById(R.id.xListView_news);
		int position = list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		ListView cards = (ListView) news.findViewById(R.id.lv_newscard);
		Host.waitFor(() -> cards.getAdapter() != null);
		cards.getAdapter().getView(1, null, cards).findViewById(R.id.tv_newscard_comment).performClick();
		return shadowOf(news).getNextStartedActivity();
	}

	private static CommentActivity open(Intent intent) throws Exception {
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		Host.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_comment_name)).getText().toString();
	}

	@Test
	public void cardCommentsShowAndAPublishedOneJoinsThem() throws Exception {
		Intent intent = commentIntent();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		Bundle bundle = intent.getBundleExtra("bundle");
		assertEquals(1, bundle.getInt("cardId"));
		assertEquals(1, bundle.getInt("userId"));

		CommentActivity activity = open(intent);
		ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		assertEquals(2, list.getCount());
		assertEquals("伟张 : ", name(list, 0));
		assertEquals("写得很好，支持！", ((Comment) list.getItemAtPosition(0)).getCommContent());

		EditText input = (EditText) activity.findViewById(R.id.et_comment_comment);
		input.setText("我也来说 两句");
		activity.findViewById(R.id.btn_comment_publish).performClick();
		assertEquals("", input.getText().toString());
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("我也来说 两句", ((Comment) list.getAdapter().getItem(2)).getCommContent());
		assertEquals("我也来说 两句", Host.server.comments.get(3).get("content"));
	}

	@Test
	public void offlineCommentsComeFromTheCache() throws Exception {
		Intent intent = commentIntent();
		open(intent);
		Host.stopServer();
		Host.setOnline(false);
		CommentActivity offline = open(intent);
		ListView list = (ListView) offline.findViewById(R.id.lv_comment);
		assertEquals(2, list.getCount());
		assertEquals("希望多报道这样的新闻。", ((Comment) list.getItemAtPosition(1)).getCommContent());
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		Intent intent = commentIntent();
		Host.stopServer();
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		TextView retry = (TextView) activity.findViewById(R.id.tv_comment_lianjiechaoshi);
		Host.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		Host.startServer();
		retry.performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void emptyTextIsRefusedAndLongTextCut() throws Exception {
		CommentActivity activity = open(commentIntent());
		activity.findViewById(R.id.btn_comment_publish).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Host.server.comments.stream().filter(c -> c.get("cardId").equals("1")).count());
		EditText input = (EditText) activity.findViewById(R.id.et_comment_comment);
		TextView left = (TextView) activity.findViewById(R.id.tv_comment_hasnum);
		assertEquals("140", left.getText().toString());
		input.setText("评论");
		assertEquals("138", left.getText().toString());
		for (int i = 0; i < 150; i++) {
			input.getText().append('字');
		}
		assertEquals(140, input.getText().length());
		assertEquals("0", left.getText().toString());
		assertTrue(input.getText().toString().startsWith("评论"));
	}
}
