/*
 * Drives the prize sign-up form in two places, as its own CwdRegistActivity screen and as the
 * third tab of CwdFragmentActivity, against the shared StubServer. Tests click through the form,
 * expect the validation dialogs in field order, and read back what the server recorded through
 * stored(). checkOrderThenFill leaves the age at -5, which the client lets through.
 * refusedThenDone depends on that value: it expects the server to refuse, then corrects the age to
 * 20. The two helpers must therefore run in that order. The tab tests also page through the
 * teacher list and open a teacher's details.
 */
package com.torrezo.cwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.activity.user.TeacherInfoDetailsActivity;
import com.torrezo.cwd.activity.winprize.CwdFragmentActivity;
import com.torrezo.cwd.activity.winprize.CwdRegistActivity;
import com.torrezo.cwd.activity.winprize.WinPrizeQuestionActivity;
import com.torrezo.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Prize sign-up (CwdRegistActivity) and the tabbed quiz (CwdFragmentActivity). */
public class PrizeSignUpTest extends AppTest {

	/** The sign-up the server stored last. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> stored() throws Exception {
		// Reads the private signUps list of the shared server by reflection. The last entry is the
		// newest sign-up; if nothing was stored, get(-1) throws.
		Field f = StubServer.class.getDeclaredField("signUps");
		f.setAccessible(true);
		List<Map<String, String>> all = (List<Map<String, String>>) f.get(server);
		return all.get(all.size() - 1);
	}

	/**
	 * Checks that the click started cls, then builds the screen from that same intent so that any
	 * extras carry over.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Submits with one more required field filled each time: the dialogs come in form order. */
	private static void checkOrderThenFill(Activity a, String tel) {
		// The three arrays are parallel: pass i clicks submit, expects prompt i, then fills field
		// i so that the next click gets past it. After the fourth pass every field is filled but
		// nothing has been submitted.
		String[] says = { "请输入真实姓名", "请输入年龄", "请输入联系电话", "请输入E-Mail邮箱地址" };
		int[] ids = { R.id.et_cwd_reg_realname, R.id.et_cwd_userage, R.id.et_cwd_realphone, R.id.et_cwd_email };
		// "-5" satisfies the client check, which only complains about an empty age, so it reaches
		// the server and is refused there.
		String[] values = { "李四", "-5", tel, "li@si.cn" };
		for (int i = 0; i < 4; i++) {
			a.findViewById(R.id.btn_cwd_register).performClick();
			assertEquals(says[i], dialogMessage());
			type(a, ids[i], values[i]);
		}
	}

	/** Submits; the server refuses age -5, then takes age 20. */
	private static void refusedThenDone(Activity a) throws Exception {
		a.findViewById(R.id.btn_cwd_register).performClick();
		// The reply from the server comes later, so the test polls for the toast instead of
		// asserting at once.
		waitFor(() -> "报名失败，请重新报名!".equals(toast()));
		type(a, R.id.et_cwd_userage, "20");
		a.findViewById(R.id.btn_cwd_register).performClick();
		waitFor(() -> "恭喜您，报名成功!".equals(toast()));
	}

	@Test
	public void signUpSendsChosenCareerAndDegreeThenGoesHome() throws Exception {
		CwdRegistActivity reg = open(start(MainActivity.class), R.id.btn_cwd_toreg, CwdRegistActivity.class);
		Spinner career = (Spinner) reg.findViewById(R.id.sp_cwd_career);
		Spinner degree = (Spinner) reg.findViewById(R.id.sp_cwd_degrees);
		// The spinners get their adapter only after the lists have loaded or failed to load, so
		// counts are read only after that.
		waitFor(() -> career.getAdapter() != null);
		// Five entries: a placeholder at position 0 plus four choices.
		assertEquals(5, career.getCount());
		assertEquals("请选择", career.getItemAtPosition(0));
		assertEquals("学生", career.getItemAtPosition(1));
		assertEquals("研究生", degree.getItemAtPosition(4));
		// The stored record below shows what positions 2 and 3 are sent as, and that sex goes as
		// "0" when it is never touched.
		career.setSelection(2);
		degree.setSelection(3);
		type(reg, R.id.et_cwd_reg_realname, "张三");
		type(reg, R.id.et_cwd_userage, "30");
		type(reg, R.id.et_cwd_realphone, "13700000001");
		type(reg, R.id.et_cwd_email, "zhang@san.cn");
		reg.findViewById(R.id.btn_cwd_register).performClick();
		waitFor(() -> "恭喜您，报名成功!".equals(toast()));
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Masking with the flag checks that the clear-top bit is set, whatever other flags the
		// intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Map<String, String> s = stored();
		assertEquals("张三|30|13700000001|zhang@san.cn|教师|本科|0",
				String.join("|", s.get("name"), s.get("age"), s.get("tel"), s.get("email"),
						s.get("career"), s.get("degree"), s.get("sex")));
	}

	@Test
	public void signUpChecksFieldsInOrderAndNeverSendsThePlaceholder() throws Exception {
		CwdRegistActivity reg = start(CwdRegistActivity.class);
		Spinner career = (Spinner) reg.findViewById(R.id.sp_cwd_career);
		waitFor(() -> career.getAdapter() != null);
		// With the placeholder chosen and the degree untouched, both are stored as empty strings,
		// as the last assertion shows.
		career.setSelection(0);
		checkOrderThenFill(reg, "13700000002");
		refusedThenDone(reg);
		assertEquals("13700000002||", stored().get("tel") + "|" + stored().get("career") + "|" + stored().get("degree"));
	}

	@Test
	public void signUpFormIsSentWhenTheListsFailToLoad() throws Exception {
		goOffline();
		CwdRegistActivity reg = start(CwdRegistActivity.class);
		Spinner career = (Spinner) reg.findViewById(R.id.sp_cwd_career);
		waitFor(() -> career.getAdapter() != null);
		// With the lists unavailable, only the placeholder is left, so the count is 1.
		assertEquals(1, career.getCount());
		// The server is reachable again before submitting, so the refusal and the acceptance both
		// come from the server.
		pointAtServer();
		checkOrderThenFill(reg, "13700000004");
		refusedThenDone(reg);
	}

	@Test
	public void tabsFollowTheTitleAndWeekTabListsTeachers() throws Exception {
		CwdFragmentActivity tabs = open(start(MainActivity.class), R.id.main_to_cwdtabs, CwdFragmentActivity.class);
		// The indicator's first child is the row of tab views: child 1 is the week tab and child 2
		// is the sign-up tab.
		ViewGroup row = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.cwd_main_indicator)).getChildAt(0);
		assertEquals("问题抢答", text(tabs, R.id.title_text));
		assertEquals("周排行版", ((TextView) row.getChildAt(1)).getText().toString());
		// The first tab's start button opens the question screen.
		open(tabs, R.id.btn_cwd_start_test, WinPrizeQuestionActivity.class);

		row.getChildAt(1).performClick();
		assertEquals("周排行版", text(tabs, R.id.title_text));
		PullToRefreshListView pull = (PullToRefreshListView) tabs.findViewById(R.id.cwd_weektop_list);
		ListView list = pull.getRefreshableView();
		// One extra row plus the 8 teachers of the first page.
		waitFor(() -> list.getCount() == 1 + 8);
		goOffline();
		// A pull while offline ends its refresh without loading anything.
		drag(pull, 200);
		waitFor(() -> !pull.isRefreshing());
		pointAtServer();
		// Once the server is back, a pull first empties the list down to its single extra row and
		// then reloads it.
		drag(pull, 200);
		assertEquals(1, list.getCount());
		waitFor(() -> list.getCount() == 1 + 8);
		list.setSelection(8);
		waitFor(() -> list.getLastVisiblePosition() == 8);
		// Dragging up from the last row loads the next page: the server's total is 12, so 8 + 4
		// teachers bring the count to 1 + 12.
		drag(pull, -200);
		waitFor(() -> list.getCount() == 1 + 12);
		// Position 2 is the second teacher, because position 1 is the first row after the extra
		// one.
		list.performItemClick(null, 2, 2);
		TeacherInfoDetailsActivity details = start(TeacherInfoDetailsActivity.class, nextStarted());
		assertEquals("李老师", text(details, R.id.teacher_name));

		row.getChildAt(2).performClick();
		assertEquals("我要报名", text(tabs, R.id.title_text));
		// The sign-up tab starts no activity; its form lives inside the tab.
		assertNull(nextStarted());
	}

	@Test
	public void signUpTabChecksFieldsAndTheHostTellsTheAnswer() throws Exception {
		CwdFragmentActivity tabs = start(CwdFragmentActivity.class);
		ViewGroup row = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.cwd_main_indicator)).getChildAt(0);
		row.getChildAt(2).performClick();
		// The tab's views exist only after the tab has been built, so the test waits for its
		// submit button.
		waitFor(() -> tabs.findViewById(R.id.btn_cwd_register) != null);
		((Spinner) tabs.findViewById(R.id.sp_cwd_career)).setSelection(1);
		checkOrderThenFill(tabs, "13700000003");
		refusedThenDone(tabs);
		// In the tab, position 1 is sent as the career that position 2 gives on the standalone
		// screen, and the untouched degree is sent as empty.
		assertEquals("13700000003|教师|", stored().get("tel") + "|" + stored().get("career") + "|" + stored().get("degree"));
	}
}
