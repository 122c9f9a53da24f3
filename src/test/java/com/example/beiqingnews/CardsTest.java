/*
 * Exercises the news card screen reached from special 1's news list, using the first news, which
 * has three cards. openCards leaves the activity and card list in fields that the tests share.
 * Rows are built through the adapter's getView, with the header offset applied. Several tests
 * switch between signed-out and signed-in users and between a running and stopped server. They
 * check state in up to three places: the views, the local CardDBHelper table, and the maps and
 * lists held by Host.server. Requests are asynchronous, so each outcome is awaited with
 * Host.waitFor before anything is asserted.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.AnimationActivity;
import com.example.beiqingnews.activity.NewsCardActivity;
import com.example.beiqingnews.activity.PlayWeiboActivity;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.CardDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** News cards: cards, votes, info panels, links, collect, feedback, share. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends Host {
	/**
	 * Set by openCards; every test calls it first, so these refer to the current card screen.
	 */
	private AnimationActivity activity;
	private ListView cards;

	/** opens special 1's news list and flips its first news (news 1: three cards) */
	private void openCards() throws Exception {
		activity = ListsTest.openNews(1);
		ListView list = (ListView) activity.findViewById(R.id.xListView_news);
		// The first news sits right after the list's header rows.
		int position = list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		cards = (ListView) activity.findViewById(R.id.lv_newscard);
		// The card adapter is set only after the cards load, so the test polls for it.
		Host.waitFor(() -> cards.getAdapter() != null);
	}

	private View row(int card) {
		// Card indexes start at 0 after the header. A null convertView builds a new row, so a view
		// fetched after a click reflects state at that moment.
		return cards.getAdapter().getView(cards.getHeaderViewsCount() + card, null, cards);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void cardsShowUnderTheirNewsHeader() throws Exception {
		openCards();
		// The count excludes the header row, leaving news 1's three cards.
		assertEquals(3, cards.getCount() - cards.getHeaderViewsCount());
		// Position 0 is the header row, which shows the news title without a card number.
		assertEquals("地铁新线开通", text(cards.getAdapter().getView(0, null, cards), R.id.tv_newscard_title));
		assertEquals(View.GONE, activity.findViewById(R.id.fl_share_checkmark_on).getVisibility());
		View first = row(0);
		// Card rows add their number in full-width brackets, and both vote counters start at (1).
		assertEquals("地铁新线开通（1）", text(first, R.id.tv_newscard_title));
		assertEquals("(1)", text(first, R.id.tv_newscard_top));
		assertEquals("(1)", text(first, R.id.tv_newsscard_stepOn));
		assertEquals("独家报道", text(first, R.id.tv_dujiabaodao));
	}

	@Test
	public void relatedLinksFillTheirSlotsByCountAndOpen() throws Exception {
		openCards();
		View one = row(0);
		// Related links fill the slots from the third one backward, so a single link uses slot 3
		// and hides slots 1 and 2.
		assertEquals(View.GONE, visibility(one, R.id.rl_preference_item1));
		assertEquals(View.GONE, visibility(one, R.id.rl_preference_item2));
		assertEquals("相关报道1", text(one, R.id.tv_xiangguanbaodao3));
		one.findViewById(R.id.rl_preference_item3).performClick();
		// A related link opens its address with an ACTION_VIEW intent.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news/1/1", view.getDataString());

		View two = row(1);
		assertEquals(View.GONE, visibility(two, R.id.rl_preference_item2));
		assertEquals("相关报道2", text(two, R.id.tv_xiangguanbaodao3));
		// the card without a picture hides it
		assertEquals(View.GONE, visibility(two, R.id.iv_newscard_image));
		assertEquals("来源：北青网2", text(two, R.id.tv_dujiabaodao));
		// For a card with a named source, the source panel opens the source's address.
		two.findViewById(R.id.dujiabaodao2).performClick();
		assertEquals("https://example.com/source/2", shadowOf(activity).getNextStartedActivity().getDataString());

		View three = row(2);
		assertEquals(View.VISIBLE, visibility(three, R.id.iv_newscard_image));
		assertEquals("相关报道1", text(three, R.id.tv_xiangguanbaodao1));
		assertEquals("相关报道2", text(three, R.id.tv_xiangguanbaodao2));
		assertEquals("相关报道3", text(three, R.id.tv_xiangguanbaodao3));
		three.findViewById(R.id.rl_preference_item2).performClick();
		assertEquals("https://example.com/news/3/2", shadowOf(activity).getNextStartedActivity().getDataString());
		// an exclusive report has no link to open
		one.findViewById(R.id.dujiabaodao2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void votesShowTheServersCount() throws Exception {
		openCards();
		View first = row(0);
		first.findViewById(R.id.iv_newsscard_top).performClick();
		// The counter changes from (1) to (2) only after the server replies, so the test waits for
		// the text on the same row view.
		Host.waitFor(() -> text(first, R.id.tv_newscard_top).equals("(2)"));
		assertEquals("顶一条", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.iv_newsscard_stepOn).performClick();
		Host.waitFor(() -> text(first, R.id.tv_newsscard_stepOn).equals("(2)"));
		assertEquals("踩一条", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoButtonTogglesTheSourcePanels() throws Exception {
		openCards();
		Button info = (Button) activity.findViewById(R.id.btn_newscard_info_button);
		// Source panels start hidden; one click shows them on every card and swaps the button
		// background, and a second click hides them again.
		assertEquals(View.GONE, visibility(row(0), R.id.dujiabaodao1));
		info.performClick();
		assertEquals(View.VISIBLE, visibility(row(0), R.id.dujiabaodao1));
		assertEquals(View.VISIBLE, visibility(row(2), R.id.dujiabaodao2));
		assertEquals(R.drawable.info_button_selected, shadowOf(info.getBackground()).getCreatedFromResId());
		info.performClick();
		assertEquals(View.GONE, visibility(row(0), R.id.dujiabaodao2));
		assertEquals(R.drawable.info_button_head, shadowOf(info.getBackground()).getCreatedFromResId());
	}

	@Test
	public void signedOutUsersAreAskedToSignIn() throws Exception {
		openCards();
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		// Each signed-out action opens an alert dialog with its own sign-in message instead of
		// acting.
		assertEquals("您必须先注册或者登录才能收藏新闻标签", message());
		activity.findViewById(R.id.btn_newscard_fankui).performClick();
		assertEquals("您必须先注册或者登录才能反馈信息", message());
		row(0).findViewById(R.id.tv_newscard_comment).performClick();
		assertEquals("您必须先注册或者登录才能评论新闻", message());
	}

	private static String message() {
		// Reads the message of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void collectThenCancel() throws Exception {
		Host.signIn(1, "zhangwei@example.com");
		openCards();
		View check = activity.findViewById(R.id.fl_share_checkmark_on);
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "收藏标签成功".equals(ShadowToast.getTextOfLatestToast()));
		// The checkmark overlay shows the collected state once the server confirms.
		assertEquals(View.VISIBLE, check.getVisibility());
		CardDBHelper local = new CardDBHelper(Host.context());
		List<News> collected = local.listSelectAll();
		assertEquals(1, collected.size());
		assertEquals(1, collected.get(0).getId());
		// A collect is recorded both in the local table and in the server's map for user 1, keyed
		// by news id.
		assertTrue(Host.server.collections.get(1).containsKey(1));

		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "取消收藏标签".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, check.getVisibility());
		assertTrue(local.listSelectAll().isEmpty());
		assertFalse(Host.server.collections.get(1).containsKey(1));
		local.close();

		// cancelling what the server never had says so
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "收藏标签成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.server.collections.get(1).clear();
		// The server map was emptied behind the app's back, so cancelling gets the not-collected
		// reply.
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "没有收藏过此标签".equals(ShadowToast.getTextOfLatestToast()));

		// a failed request says so and keeps the state
		Host.stopServer();
		// With the server stopped, the collect fails with a toast, and the checkmark stays hidden.
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "网络慢,收藏标签失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, check.getVisibility());
		Host.startServer();
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		Host.waitFor(() -> "收藏标签成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.stopServer();
		activity.findViewById(R.id.btn_newscard_follow_button).performClick();
		// A failed cancel also keeps the current state, leaving the checkmark visible.
		Host.waitFor(() -> "网络慢,取消收藏标签失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, check.getVisibility());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		Host.signIn(1, "zhangwei@example.com");
		openCards();
		// the feedback names the news: no card may share its id
		Host.server.cards.forEach(card -> card.put("id", "10" + card.get("id")));
		activity.findViewById(R.id.btn_newscard_fankui).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing a preset category sends its label as the report text at once.
		choices.findViewById(R.id.tv_lajineiro).performClick();
		Host.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("垃圾内容", Host.server.reports.get(0)[0]);
		assertEquals("1", Host.server.reports.get(0)[1]);
		// Fields 1 and 2 of the report are both 1 here, since user 1 is signed in and news 1 is
		// open.
		assertEquals("1", Host.server.reports.get(0)[2]);

		choices.findViewById(R.id.tv_woyouhuayaoshuo).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = (EditText) input.findViewById(R.id.et_qingshurucuowufankui);
		TextView left = (TextView) input.findViewById(R.id.tv_inputdialog_hasnum);
		// The counter shows the characters left, starting at 140.
		assertEquals("140", left.getText().toString());
		// Sending an empty text gives a prompt toast instead of a report.
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "请输入反馈信息".equals(ShadowToast.getTextOfLatestToast()));

		// 141 appends stop at 140 characters, leaving 0 to go.
		for (int i = 0; i < 141; i++) {
			text.getText().append('字');
		}
		assertEquals(140, text.getText().length());
		assertEquals("0", left.getText().toString());

		// A space, slash and question mark must reach the server unchanged.
		text.setText("图片 太小了");
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait is on the report count, because the toast comes only after the server's reply.
		Host.waitFor(() -> Host.server.reports.size() == 2);
		assertEquals("图片 太小了", Host.server.reports.get(1)[0]);
		assertEquals("1", Host.server.reports.get(1)[2]);
		Host.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));

		text.setText("图/文 不符?");
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> Host.server.reports.size() == 3);
		assertEquals("图/文 不符?", Host.server.reports.get(2)[0]);
	}

	@Test
	public void shareChoices() throws Exception {
		openCards();
		Button share = (Button) activity.findViewById(R.id.btn_newscard_share_toggle);
		String[] labels = { "微信", "新浪", "短信", "邮箱" };
		Intent[] started = new Intent[4];
		// Each round reopens the share dialog. The toggle shows its on background while the dialog
		// is open, and picking item i closes the dialog and restores the off background.
		for (int i = 0; i < 4; i++) {
			share.performClick();
			assertEquals(R.drawable.share_toggle_on_up, shadowOf(share.getBackground()).getCreatedFromResId());
			Dialog dialog = ShadowDialog.getLatestDialog();
			GridView grid = (GridView) dialog.findViewById(R.id.corpus_grid);
			assertEquals(labels[i], ((com.example.beiqingnews.dialog.Corpus) grid.getAdapter().getItem(i)).label);
			grid.performItemClick(null, i, i);
			assertFalse(dialog.isShowing());
			assertEquals(R.drawable.share_toggle, shadowOf(share.getBackground()).getCreatedFromResId());
			started[i] = shadowOf(activity).getNextStartedActivity();
		}
		assertTrue(ShadowToast.showedToast("未安装微信"));
		// The first choice has no app to open here, so it only shows a toast and starts nothing.
		assertNull(started[0]);
		assertEquals(PlayWeiboActivity.class.getName(), started[1].getComponent().getClassName());
		// The second choice opens the in-app share screen, with text that starts with the news
		// summary.
		assertTrue(started[1].getStringExtra("content").startsWith("地铁新线开通的简要介绍"));
		assertEquals("smsto:", started[2].getDataString());
		assertTrue(started[2].getStringExtra("sms_body").startsWith("地铁新线开通的简要介绍"));
		// The email choice fills the subject with the news title.
		assertEquals("mailto: ", started[3].getDataString());
		assertEquals("地铁新线开通", started[3].getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void weiboScreenCountsAndSends() throws Exception {
		Intent intent = new Intent(Host.context(), PlayWeiboActivity.class).putExtra("content", "一二三");
		PlayWeiboActivity weibo = Robolectric.buildActivity(PlayWeiboActivity.class, intent).setup().get();
		EditText edit = (EditText) weibo.findViewById(R.id.etEdit);
		TextView limit = (TextView) weibo.findViewById(R.id.tv_text_limit);
		assertEquals("一二三", edit.getText().toString());
		// The limit shows what is left of 140: three characters leave 137, and one more leaves
		// 136.
		assertEquals("137", limit.getText().toString());
		edit.getText().append("四");
		assertEquals("136", limit.getText().toString());
		// No app yet resolves the share intent, so sending fails and the screen stays open.
		weibo.findViewById(R.id.btnSend).performClick();
		assertEquals(weibo.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(weibo.isFinishing());

		ResolveInfo client = new ResolveInfo();
		client.activityInfo = new ActivityInfo();
		client.activityInfo.packageName = "com.sina.weibo";
		client.activityInfo.name = "com.sina.weibo.Share";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.sina.weibo");
		// Registering a resolver for a text/plain ACTION_SEND in that package lets the send
		// resolve; the send then carries the edited text and closes the screen.
		shadowOf(weibo.getPackageManager()).addResolveInfoForIntent(send, client);
		weibo.findViewById(R.id.btnSend).performClick();
		Intent sent = shadowOf(weibo).getNextStartedActivity();
		assertEquals("一二三四", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(weibo.getString(R.string.send_sucess), ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.isFinishing());

		// Without a content extra, the edit box is empty and sending asks for content.
		PlayWeiboActivity empty = Robolectric.buildActivity(PlayWeiboActivity.class).setup().get();
		empty.findViewById(R.id.btnSend).performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.btnClose).performClick();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void offlineCardsComeFromTheCacheAndFailureOffersRetry() throws Exception {
		// The first online open fills the cache, so the offline open below still finds three
		// cards.
		openCards();
		Host.stopServer();
		Host.setOnline(false);
		openCards();
		assertEquals(3, cards.getCount() - cards.getHeaderViewsCount());
		Host.setOnline(true);
		// News 2 was never loaded and the server is stopped, so the card screen built here shows
		// the retry text.
		new NewsCardActivity(activity, new News(2, "", "", "冬季供暖启动", "", 1, ""));
		TextView retry = (TextView) activity.findViewById(R.id.tv_newscard_lianjiechaoshi);
		Host.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		// no cards yet for the info button's panels
		activity.findViewById(R.id.btn_newscard_info_button).performClick();
		Host.startServer();
		ListView list = (ListView) activity.findViewById(R.id.lv_newscard);
		ListAdapter before = list.getAdapter();
		retry.performClick();
		// A successful retry replaces the adapter, so the test waits for a different instance and
		// then expects the retry text hidden.
		Host.waitFor(() -> list.getAdapter() != before);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
