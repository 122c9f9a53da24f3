package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.AnimationActivity;
import com.example.beiqingnews.activity.CollectAndCardActivity;
import com.example.beiqingnews.activity.SpecialActivity;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.NewsCard;
import com.example.beiqingnews.entity.Special;
import com.example.beiqingnews.tools.FileCache;
import com.example.beiqingnews.tools.NewsListViewAdapter;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.tools.SpecialListViewAdapter;
import com.example.beiqingnews.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Specials and news lists: start screen, news list, refresh, load more, flip, exit. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends Host {

	private static SpecialActivity startSpecials() throws Exception {
		SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		Host.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	static AnimationActivity openNews(int specialId) throws Exception {
		Intent intent = new Intent(Host.context(), AnimationActivity.class).putExtra("id", specialId);
		AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.xListView_news);
		Host.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/** the rows of the list's own adapter, without headers and footer */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String rowTitle(ListView list, int row) {
		Object item = list.getItemAtPosition(row + list.getHeaderViewsCount());
		return item instanceof com.example.beiqingnews.entity.News
				? ((com.example.beiqingnews.entity.News) item).getTitle()
				: ((com.example.beiqingnews.entity.Special) item).getTitle();
	}

	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void specialsShowFromServerWithPicturesCached() throws Exception {
		SpecialActivity activity = startSpecials();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		assertEquals(3, rows(list));
		assertEquals("北京要闻", rowTitle(list, 0));
		assertEquals("体育赛事", rowTitle(list, 2));
		shadowOf(Looper.getMainLooper()).idle();
		String picture = Path.SERVER + "pics/special1.png";
		Host.waitFor(() -> new FileCache().getBmp(picture) != null);
	}

	@Test
	public void refreshReloadsAndKeepsSpecials() throws Exception {
		SpecialActivity activity = startSpecials();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		pullDown(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.waitFor(() -> !activity.getSharedPreferences("Specialtime", 0).getString("time", "").isEmpty());
		assertEquals(3, rows(list));
		assertEquals("北京要闻", rowTitle(list, 0));
		String time = activity.getSharedPreferences("Specialtime", 0).getString("time", "");
		assertEquals(time, ((TextView) activity.findViewById(R.id.xlistview_header_time)).getText().toString());
	}

	@Test
	public void newsRefreshReloadsTheFirstPage() throws Exception {
		AnimationActivity activity = openNews(1);
		ListView list = (ListView) activity.findViewById(R.id.xListView_news);
		pullDown(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.waitFor(() -> !activity.getSharedPreferences("TIME", 0).getString("time", "").isEmpty());
		assertEquals(10, rows(list));
		assertEquals("地铁新线开通", rowTitle(list, 0));
	}

	@Test
	public void refreshAfterAFailedFirstLoadShowsTheLists() throws Exception {
		Host.stopServer();
		SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		AnimationActivity news = Robolectric.buildActivity(AnimationActivity.class,
				new Intent(Host.context(), AnimationActivity.class).putExtra("id", 1)).setup().get();
		TextView retry = (TextView) news.findViewById(R.id.tv_news_lianjiechaoshi);
		Host.waitFor(() -> retry.getVisibility() == View.VISIBLE
				&& specials.findViewById(R.id.tv_special_lianjiechaoshi).getVisibility() == View.VISIBLE);
		Host.startServer();
		ListView specialList = (ListView) specials.findViewById(R.id.specialXListView);
		ListView newsList = (ListView) news.findViewById(R.id.xListView_news);
		pullDown(specialList);
		pullDown(newsList);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.waitFor(() -> specialList.getAdapter() != null && newsList.getAdapter() != null);
		assertEquals(3, rows(specialList));
		assertEquals(10, rows(newsList));
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void loadMorePastTheLastPageSaysNoMore() throws Exception {
		SpecialActivity activity = startSpecials();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		Host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(list));
	}

	@Test
	public void loadMoreAppendsTheNextPageOfNews() throws Exception {
		AnimationActivity activity = openNews(1);
		ListView list = (ListView) activity.findViewById(R.id.xListView_news);
		assertEquals(10, rows(list));
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		Host.waitFor(() -> rows(list) == 12);
		assertEquals("地铁新线开通", rowTitle(list, 0));
		assertEquals("自行车道贯通", rowTitle(list, 11));
		assertTrue(ShadowToast.getTextOfLatestToast() == null);
		// a tap on the appended row opens that news
		int position = 11 + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Host.waitFor(() -> ((ListView) activity.findViewById(R.id.lv_newscard)).getHeaderViewsCount() > 0);
		ListView cards = (ListView) activity.findViewById(R.id.lv_newscard);
		assertEquals("自行车道贯通（1）", ((com.example.beiqingnews.entity.NewsCard) cards.getItemAtPosition(1)).getSubTitle());
	}

	@Test
	public void specialPictureOpensItsNewsAndUpOpensAll() throws Exception {
		SpecialActivity activity = startSpecials();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.tv_specal_groupImg).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnimationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("id", -1));
		activity.findViewById(R.id.btn_special_menu_up).performClick();
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
	}

	@Test
	public void newsListHasCarouselThatFlipsToCardsAndBack() throws Exception {
		AnimationActivity activity = openNews(0);
		ListView list = (ListView) activity.findViewById(R.id.xListView_news);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list.findViewById(R.id.vp_guanggao);
		assertNotNull(pager);
		assertEquals(4, pager.getAdapter().getCount());
		// the header's own dots (each carousel page is a news_head too, with empty ones)
		android.view.ViewGroup dots = (android.view.ViewGroup) ((android.view.ViewGroup) pager.getParent()).getChildAt(2);
		assertEquals(4, dots.getChildCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getResources().getDrawable(R.drawable.page_indicator_focused).getConstantState(),
				dots.getChildAt(2).getBackground().getConstantState());
		// it advances by itself
		Host.waitFor(() -> pager.getCurrentItem() == 3);
		// a carousel picture flips to the cards
		View page = (View) pager.getAdapter().instantiateItem(pager, 0);
		page.findViewById(R.id.image1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.container1).getVisibility());
		activity.findViewById(R.id.btn_newscard_back_button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container1).getVisibility());
		// a news row flips, and the back key flips back
		int position = list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container2).getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container1).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backTwiceExits() throws Exception {
		AnimationActivity activity = openNews(2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// presses more than 2 s apart each only arm the exit
		for (int i = 0; i < 2; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			Thread.sleep(3000);
		}
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingTheNewsListStopsItsCarousel() throws Exception {
		ActivityController<AnimationActivity> controller = Robolectric.buildActivity(AnimationActivity.class,
				new Intent(Host.context(), AnimationActivity.class).putExtra("id", 0)).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.xListView_news);
		Host.waitFor(() -> list.getAdapter() != null);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list.findViewById(R.id.vp_guanggao);
		controller.pause().stop().destroy();
		// the carousel's first advance would come 2 s after the load
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void collectionsNeedASignedInUser() throws Exception {
		AnimationActivity activity = openNews(0);
		activity.findViewById(R.id.btn_news_menu_down).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您必须先注册,登录才能查看收藏的新闻标签", shadowOf(dialog).getMessage().toString());
		activity.findViewById(R.id.btn_news_menu_up).performClick();
		assertEquals(SpecialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Host.signIn(1, "zhangwei@example.com");
		AnimationActivity signedIn = openNews(0);
		signedIn.findViewById(R.id.btn_news_menu_down).performClick();
		assertEquals(CollectAndCardActivity.class.getName(),
				shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void redDotFollowsUpdatesOfCollectedNews() throws Exception {
		Host.signIn(1, "zhangwei@example.com");
		AnimationActivity none = openNews(0);
		assertEquals(View.GONE, none.findViewById(R.id.hongdian).getVisibility());
		// news 2 has a card uploaded later than it was collected
		com.example.beiqingnews.utils.CardDBHelper collect = new com.example.beiqingnews.utils.CardDBHelper(Host.context());
		collect.insertCollect(java.util.Arrays.asList(new com.example.beiqingnews.entity.News(2, "", "", "", "", 1, "")));
		collect.close();
		AnimationActivity updated = openNews(0);
		assertEquals(View.VISIBLE, updated.findViewById(R.id.hongdian).getVisibility());
	}

	@Test
	public void offlineListsComeFromTheCache() throws Exception {
		startSpecials();
		openNews(1);
		Host.stopServer();
		Host.setOnline(false);
		SpecialActivity specials = startSpecials();
		assertEquals(3, rows((ListView) specials.findViewById(R.id.specialXListView)));
		AnimationActivity news = openNews(1);
		ListView list = (ListView) news.findViewById(R.id.xListView_news);
		assertEquals(10, rows(list));
		assertEquals("地铁新线开通", rowTitle(list, 0));
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		Host.stopServer();
		SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		TextView retry = (TextView) activity.findViewById(R.id.tv_special_lianjiechaoshi);
		Host.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力,点击重新加载!", retry.getText().toString());
		Host.startServer();
		retry.performClick();
		ListView list = (ListView) activity.findViewById(R.id.specialXListView);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(3, rows(list));
	}

	@Test
	public void cacheReadsHoldOnlyTheRowsAskedFor() {
		DBHelper cache = new DBHelper(Host.context());
		cache.insertNews(Arrays.asList(new News(1, "", "", "", "", 0, "")), 1);
		cache.insertNews(Arrays.asList(new News(2, "", "", "", "", 0, "")), 2);
		assertEquals(1, cache.selectNews(1).size());
		List<News> second = cache.selectNews(2);
		assertEquals(1, second.size());
		assertEquals(2, second.get(0).getId());
		cache.insertNewsCard(Arrays.asList(new NewsCard("NO", "", 7, "", 1, "", "", "", "", 0, 0, 0, "", "")), 1);
		cache.selectNewsCard(1);
		assertEquals(1, cache.selectNewsCard(1).size());
	}

	/** a 1 px picture in the file cache under its own address, told apart by its width */
	static String cachedPicture() {
		new FileCache().savaBmpData("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		return "cached";
	}

	static int width(Drawable picture) {
		return ((BitmapDrawable) picture).getBitmap().getWidth();
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnPicture() throws Exception {
		SpecialActivity activity = startSpecials();
		// not cached, so it is downloaded and arrives after the row shows another news
		String late = Path.SERVER + "pics/logo1.png?late";
		NewsListViewAdapter news = new NewsListViewAdapter(activity, Arrays.asList(
				new News(1, "", late, "", "", 0, ""), new News(2, "", cachedPicture(), "", "", 0, "")));
		View row = news.getView(0, null, null);
		news.getView(1, row, null);
		Host.waitFor(() -> new FileCache().getBmp(late) != null);
		assertEquals(1, width(((ImageView) row.findViewById(R.id.image)).getDrawable()));

		String lateGroup = Path.SERVER + "pics/special1.png?late";
		SpecialListViewAdapter specials = new SpecialListViewAdapter(activity, Arrays.asList(new Special(1, lateGroup, "", ""),
				new Special(2, cachedPicture(), "", ""), new Special(3, Path.PATH, "", "")));
		View special = specials.getView(0, null, null);
		specials.getView(1, special, null);
		Host.waitFor(() -> new FileCache().getBmp(lateGroup) != null);
		ImageView group = (ImageView) special.findViewById(R.id.tv_specal_groupImg);
		assertEquals(1, width(group.getBackground()));
		// a special without a picture shows none
		specials.getView(2, special, null);
		assertNull(group.getBackground());
	}
}
