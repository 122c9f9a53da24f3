/*
 * Tests the collections screen for user 1, who is signed in before each test. Collections are made
 * through the card screen's follow button, or planted directly in Host.server.collections.
 * CollectAndCardActivity then shows them with per-news update counts, clears them through the menu
 * popup, and flips to a news's cards and back with the back key. Each result is checked in the
 * list, the local CardDBHelper table and the server map, after waiting for the asynchronous
 * replies.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.beiqingnews.activity.CollectAndCardActivity;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.Update;
import com.example.beiqingnews.tools.CollectListViewAdapter;
import com.example.beiqingnews.tools.FileCache;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.utils.CardDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Collections screen: collected news with update counts, clear all, open a card. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest extends Host {

	/**
	 * Runs before each test, so every screen here sees a signed-in user 1.
	 */
	@Before
	public void signIn() {
		Host.signIn(1, "zhangwei@example.com");
	}

	/** collects a news from its cards, as the card side's follow button does */
	private static void collect(int position) throws Exception {
		Activity news = ListsTest.openNews(1);
		ListView list = (ListView) news.findViewById(R.id.xListView_news);
		// position counts news rows after the header.
		int row = list.getHeaderViewsCount() + position;
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		ListView cards = (ListView) news.findViewById(R.id.lv_newscard);
		Host.waitFor(() -> cards.getAdapter() != null);
		news.findViewById(R.id.btn_newscard_follow_button).performClick();
		// The checkmark appears only after the server confirms, so the next collect or screen
		// starts from a saved state.
		Host.waitFor(() -> news.findViewById(R.id.fl_share_checkmark_on).getVisibility() == View.VISIBLE);
	}

	private static CollectAndCardActivity openCollections() throws Exception {
		// The id extra is set to 1, matching the signed-in user.
		Intent intent = new Intent(Host.context(), CollectAndCardActivity.class).putExtra("id", 1);
		CollectAndCardActivity activity = Robolectric.buildActivity(CollectAndCardActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		Host.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	private static String count(ListView list, int row) {
		// A freshly built row, whose update-count text is read as shown.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.tv_gengxinshuju)).getText().toString();
	}

	@Test
	public void collectedNewsShowWithTheirNewCards() throws Exception {
		collect(0);
		collect(1);
		CollectAndCardActivity activity = openCollections();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		assertEquals(2, list.getCount());
		assertEquals("地铁新线开通", ((News) list.getItemAtPosition(0)).getTitle());
		// News 1 has no cards newer than its collection, so its count is 0.
		assertEquals("0", count(list, 0));
		// news 2 has a card uploaded later than it was collected
		assertEquals("1", count(list, 1));
	}

	@Test
	public void firstVisitSeedsTheLocalTableFromTheServer() throws Exception {
		// Only the server holds this collection and the local table is empty, so opening the
		// screen must copy it down.
		Host.server.collections.computeIfAbsent(1, k -> new java.util.LinkedHashMap<>()).put(2, "2026-12-01 00:00:00");
		CollectAndCardActivity activity = openCollections();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		assertEquals(1, list.getCount());
		assertEquals("1", count(list, 0));
		CardDBHelper local = new CardDBHelper(Host.context());
		List<News> rows = local.listSelectAll();
		local.close();
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).getId());
	}

	@Test
	public void clearAllEmptiesServerLocalTableAndList() throws Exception {
		collect(0);
		CollectAndCardActivity activity = openCollections();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		activity.findViewById(R.id.btn_collect_menu_down).performClick();
		// The menu button opens the popup with the clear-all and cancel buttons; cancel only
		// dismisses it.
		PopupWindow menu = shadowOf((android.app.Application) Host.context()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(menu.isShowing());

		// a failed clear says so, closes its progress dialog and keeps the list
		Host.stopServer();
		activity.findViewById(R.id.btn_collect_menu_down).performClick();
		menu = shadowOf((android.app.Application) Host.context()).getLatestPopupWindow();
		// btn_take_photo is the clear-all item.
		menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Host.waitFor(() -> "网络慢,清空失败！".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the progress dialog is closed and the single collected row is kept.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		Host.startServer();

		activity.findViewById(R.id.btn_collect_menu_down).performClick();
		menu = shadowOf((android.app.Application) Host.context()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Host.waitFor(() -> "清空所有新闻标签".equals(ShadowToast.getTextOfLatestToast()));
		// A successful clear empties the list, the server map and the local table.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(Host.server.collections.get(1).isEmpty());
		CardDBHelper local = new CardDBHelper(Host.context());
		assertTrue(local.listSelectAll().isEmpty());
		local.close();
	}

	@Test
	public void collectedNewsFlipsToItsCardsAndBackCloses() throws Exception {
		collect(0);
		CollectAndCardActivity activity = openCollections();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// This list has no header, so position 0 is the first collected news.
		list.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container2).getVisibility());
		ListView cards = (ListView) activity.findViewById(R.id.lv_newscard);
		Host.waitFor(() -> cards.getAdapter() != null);
		assertEquals(3, cards.getCount() - cards.getHeaderViewsCount());
		// The back key on the card side returns to the list without finishing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
		assertFalse(activity.isFinishing());

		// after the card side's own back button, the back key closes the screen
		list.performItemClick(null, 0, 0);
		activity.findViewById(R.id.btn_newscard_back_button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		// Back from the list finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		Host.stopServer();
		CollectAndCardActivity activity = Robolectric.buildActivity(CollectAndCardActivity.class,
				new Intent(Host.context(), CollectAndCardActivity.class).putExtra("id", 1)).setup().get();
		TextView retry = (TextView) activity.findViewById(R.id.tv_collect_lianjiechaoshi);
		// A stopped server makes the first load fail and show the retry text; after restarting, a
		// click loads the list and hides it.
		Host.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		Host.startServer();
		retry.performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_collect_shoucang);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
		// This button closes the screen.
		activity.findViewById(R.id.btn_collect_share_cancel_up).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recycledRowShowsOnlyItsOwnPictureAndCount() throws Exception {
		String late = Path.SERVER + "pics/logo1.png?late";
		CollectListViewAdapter adapter = new CollectListViewAdapter(Host.context(), Arrays.asList(
				new News(1, "", late, "", "", 0, ""), new News(2, "", ListsTest.cachedPicture(), "", "", 0, ""),
				new News(3, "", Path.SERVER + "pics/logo2.png?missing", "", "", 0, "")), Arrays.asList(new Update(1, 5)));
		View row = adapter.getView(0, null, null);
		TextView count = (TextView) row.findViewById(R.id.tv_gengxinshuju);
		ImageView image = (ImageView) row.findViewById(R.id.image);
		// Row 0 takes its count 5 from the Update for news id 1.
		assertEquals("5", count.getText().toString());
		adapter.getView(1, row, null);
		// Rebinding the same view to news 2, which has no Update, clears the count instead of
		// keeping 5.
		assertEquals("", count.getText().toString());
		Host.waitFor(() -> new FileCache().getBmp(late) != null);
		// Once the first picture lands in FileCache, the recycled image is still expected at width
		// 1. The late download must therefore not overwrite the row now bound to news 2.
		assertEquals(1, ListsTest.width(image.getDrawable()));
		// offline, a picture that is not cached shows the placeholder
		Host.setOnline(false);
		adapter.getView(2, row, null);
		// Offline, a picture missing from the cache leaves a drawable whose width is not 1.
		assertNotEquals(1, ListsTest.width(image.getDrawable()));
	}
}
