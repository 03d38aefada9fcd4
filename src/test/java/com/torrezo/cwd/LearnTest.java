/*
 * Drives the tutoring form and the learning news screens with real taps against the stub server,
 * checking what the server stored and what the screens show. Helpers open a screen through its
 * MainActivity entry, wait for grids and lists that fill asynchronously, and pull the list by
 * dragging it.
 */
package com.torrezo.cwd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.activity.user.*;
import com.torrezo.cwd.entity.video.SelectItem;
import com.torrezo.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tutoring request, learning news and its detail, from MainActivity. */
public class LearnTest extends AppTest {

	/**
	 * Taps the entry on a fresh MainActivity, checks that the intent names cls, then starts cls
	 * with that same intent so its extras arrive.
	 */
	private static <T extends Activity> T open(int entry, Class<T> cls) {
		start(MainActivity.class).findViewById(entry).performClick();
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	private static GridView grid(Activity a, int id) throws Exception {
		GridView g = (GridView) a.findViewById(id);
		// The grid fills only after its data arrives, so children are awaited before any is
		// tapped.
		waitFor(() -> g.getChildCount() > 0);
		return g;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String submit(Activity a) {
		// Returns the latest dialog's message, so it only means something when this click shows
		// one.
		a.findViewById(R.id.put_require_btn).performClick();
		return dialogMessage();
	}

	private static ListView list(LearningInfoActivity l) throws Exception {
		waitFor(() -> l.mAdapter.getCount() > 0);
		return ((PullToRefreshListView) l.findViewById(R.id.learn_list)).getRefreshableView();
	}

	/** The hot tags header (the list's second header, after the pull indicator). */
	private static ViewGroup hot(ListView lv) {
		// Asks the adapter directly rather than the list's children, so the row is built even when
		// off screen.
		return (ViewGroup) lv.getAdapter().getView(1, null, lv);
	}

	private static void pull(LearningInfoActivity l, ListView lv, boolean up) throws Exception {
		PullToRefreshListView p = (PullToRefreshListView) l.findViewById(R.id.learn_list);
		if (up) {
			// A pull-up only starts from the end of the list, so the last row is scrolled into
			// view first.
			lv.setSelection(lv.getCount() - 1);
			waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		}
		drag(p, up ? -300 : 300);
		assertTrue(p.isRefreshing());
		waitFor(() -> !p.isRefreshing());
	}

	@Test
	public void tutoringRequestIsStoredAndFormResets() throws Exception {
		signIn("13500000001");
		PutRequireActivity p = open(R.id.main_to_require, PutRequireActivity.class);
		assertEquals("13500000001", text(p, R.id.put_req_name_value));
		assertEquals("13500000001", text(p, R.id.put_req_phonenumber_value));
		GridView g = grid(p, R.id.require_grade), s = grid(p, R.id.require_subject);
		assertEquals("一年级", ((TextView) g.getChildAt(0)).getText().toString());
		// Grade is single choice: tapping item 1 after item 0 leaves only item 1 marked, stored as
		// grade=2.
		g.getChildAt(0).performClick();
		g.getChildAt(1).performClick();
		// Subjects are multiple choice: items 0 and 2 both stay marked and are stored as
		// subjects=1,3.
		s.getChildAt(0).performClick();
		s.getChildAt(2).performClick();
		type(p, R.id.require_condition_description, "数学差");
		p.findViewById(R.id.put_require_btn).performClick();
		waitFor(() -> toast() != null);
		assertEquals("专项提分需求提交成功，请等待教学顾问和您联系", toast());
		// tutorRequests is private on StubServer, so it is read by reflection; the last entry is
		// this test's.
		Field f = StubServer.class.getDeclaredField("tutorRequests");
		f.setAccessible(true);
		List<?> stored = (List<?>) f.get(server);
		assertEquals("{name=13500000001, phone=13500000001, qq=, grade=2, subjects=1,3, desc=数学差}",
				stored.get(stored.size() - 1).toString());
		// After success the form clears name and description; the next two checks show that the
		// grade and subject choices were cleared too.
		assertEquals("", text(p, R.id.put_req_name_value) + text(p, R.id.require_condition_description));
		type(p, R.id.put_req_name_value, "王");
		type(p, R.id.put_req_phonenumber_value, "13500000001");
		assertEquals("请选择年级", submit(p));
		g.getChildAt(1).performClick();
		assertEquals("请选择提交科目", submit(p));
	}

	@Test
	public void tutoringChecksRunInOrder() throws Exception {
		PutRequireActivity p = start(PutRequireActivity.class);
		GridView g = grid(p, R.id.require_grade), s = grid(p, R.id.require_subject);
		assertEquals("请输入姓名", submit(p));
		type(p, R.id.put_req_name_value, "王");
		assertEquals("请输入手机号码", submit(p));
		// Seven digits fail the format check; eleven digits starting with 1 pass.
		type(p, R.id.put_req_phonenumber_value, "1350000");
		assertEquals("请输入手机号码格式不正确哦", submit(p));
		type(p, R.id.put_req_phonenumber_value, "13500000002");
		g.getChildAt(3).performClick();
		// A second tap on the same grade unmarks it, and the third marks it again.
		g.getChildAt(3).performClick();
		assertEquals("请选择年级", submit(p));
		g.getChildAt(3).performClick();
		assertEquals("请选择提交科目", submit(p));
		s.getChildAt(1).performClick();
		assertEquals("请输入当前学习状况描述", submit(p));
	}

	@Test
	public void learningNewsPagesAndPulls() throws Exception {
		LearningInfoActivity l = open(R.id.main_to_learn, LearningInfoActivity.class);
		ListView lv = list(l);
		assertEquals(8, l.mAdapter.getCount());
		assertEquals("作业拖拉怎么办", l.mAdapter.getItem(0).getTitle());
		ViewGroup row = (ViewGroup) hot(lv).getChildAt(0);
		assertEquals("家庭教育", ((TextView) row.getChildAt(2)).getText().toString());
		// Pulling down reloads page one: still 8 items and one row of hot tags, not a second copy.
		pull(l, lv, false);
		assertEquals(8, l.mAdapter.getCount());
		assertEquals(1, hot(lv).getChildCount());
		// Pulling up adds the next page of 2 items with no toast; the next pull finds nothing
		// more, says so and adds nothing.
		pull(l, lv, true);
		assertEquals(10, l.mAdapter.getCount());
		assertNull(toast());
		pull(l, lv, true);
		assertEquals("已加载全部！", toast());
		assertEquals(10, l.mAdapter.getCount());
	}

	@Test
	public void pullUpBeforeAnyNewsArrivedLoadsTheList() throws Exception {
		goOffline();
		LearningInfoActivity l = start(LearningInfoActivity.class);
		// The failed first load shows a toast; waiting for it makes sure the list is still empty
		// before the URL is restored.
		waitFor(() -> toast() != null);
		pointAtServer();
		pull(l, ((PullToRefreshListView) l.findViewById(R.id.learn_list)).getRefreshableView(), true);
		waitFor(() -> l.mAdapter.getCount() > 0);
	}

	@Test
	public void rowOpensItsNewsDetail() throws Exception {
		LearningInfoActivity l = open(R.id.main_to_learn, LearningInfoActivity.class);
		// List position 3 counts the header rows too; the row there carries newsid 9.
		list(l).performItemClick(null, 3, 3);
		Intent i = nextStarted();
		assertEquals("9", i.getStringExtra("newsid"));
		LearnInfoDetailActivity d = start(LearnInfoDetailActivity.class, i);
		waitFor(() -> text(d, R.id.detail_title).length() > 0);
		assertEquals("新学期课程设置有调整", text(d, R.id.detail_title));
		assertEquals("本学期部分学校增加了科学实践课，每周一课时，注重动手能力的培养。", text(d, R.id.detail_content));
	}

	@Test
	public void tagFromHotTagOrPopupReloadsThatTagFromPageOne() throws Exception {
		LearningInfoActivity l = start(LearningInfoActivity.class);
		ListView lv = list(l);
		((ViewGroup) hot(lv).getChildAt(0)).getChildAt(2).performClick();
		waitFor(() -> l.mAdapter.getCount() == 3);
		assertEquals("给孩子零花钱的学问", l.mAdapter.getItem(1).getTitle());
		l.findViewById(R.id.right_layout).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView tags = (GridView) ((ViewGroup) pw.getContentView()).getChildAt(0);
		assertEquals("全部", ((SelectItem) tags.getAdapter().getItem(0)).getName());
		// The popup shows the tag picked in the header as marked at item 3, after 全部 at item 0.
		assertTrue(((SelectItem) tags.getAdapter().getItem(3)).isSelect());
		// Picking item 4 closes the popup and reloads from page one with that tag, 2 items.
		tags.performItemClick(null, 4, 4);
		assertFalse(pw.isShowing());
		waitFor(() -> l.mAdapter.getCount() == 2);
		assertEquals("英语单词记忆的小技巧", l.mAdapter.getItem(0).getTitle());
		// 全部 drops the tag filter and brings back all 8 items of page one.
		tags.performItemClick(null, 0, 0);
		waitFor(() -> l.mAdapter.getCount() == 8);
	}

	@Test
	public void newsOfNoTagSaysThereIsNone() throws Exception {
		LearningInfoActivity l = start(LearningInfoActivity.class);
		list(l);
		assertEquals(View.GONE, l.findViewById(R.id.over_tag_layout).getVisibility());
		// Sets a tag id that has no news and reloads directly, without the UI, to reach the
		// empty-result layout.
		l.tagid = "99";
		l.initdatalist(false);
		waitFor(() -> l.findViewById(R.id.over_tag_layout).getVisibility() == View.VISIBLE);
		assertEquals("还没有任何学习资讯！", text(l, R.id.like_tip));
	}
}
