/*
 * Walks the prize quiz under Robolectric: the buttons and pressed states on both home screens,
 * sign-in checks, the status screen, a timed round of three questions, the result screen and the
 * weekly ranking. Rounds are built by chaining helpers. open() builds the question screen and
 * keeps its controller in screen. firstSecond() starts the CwdService that the screen asked for,
 * keeps it in service, and lets one second pass. play() taps through the questions. end() destroys
 * both the screen and the service, so it must follow a finished round. Each test signs in with its
 * own phone number, so rounds and rankings on the server stay apart.
 */
package com.torrezo.cwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.activity.user.LoginActivity;
import com.torrezo.cwd.activity.user.UserRegisterActivity;
import com.torrezo.cwd.activity.winprize.CwdMainActivity;
import com.torrezo.cwd.activity.winprize.CwdOverAnsActivity;
import com.torrezo.cwd.activity.winprize.CwdRegistActivity;
import com.torrezo.cwd.activity.winprize.CwdRuleActivity;
import com.torrezo.cwd.activity.winprize.CwdStartAnswerActivity;
import com.torrezo.cwd.activity.winprize.WeekTopActivity;
import com.torrezo.cwd.activity.winprize.WinPrizeQuestionActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.service.CwdService;
import com.torrezo.cwd.util.SharedPreferencesUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The prize quiz from its home to the weekly ranking. */
public class QuizTest extends AppTest {

	@Test
	public void quizHomeBothFormsOpenTheirScreens() throws Exception {
		MainActivity main = start(MainActivity.class);
		ImageView answer = main.findViewById(R.id.btn_cwd_toanswer);
		TextView rule = main.findViewById(R.id.tv_cwd_torule);
		// A touch-down swaps in the pressed drawable on the button and the pressed color on the
		// rule link; the touch-up restores the normal drawable.
		touch(answer, MotionEvent.ACTION_DOWN);
		touch(rule, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.btn_cwd_toanswer_down, shadowOf(answer.getDrawable()).getCreatedFromResId());
		assertEquals(main.getResources().getColor(R.color.main_item_normal), rule.getCurrentTextColor());
		touch(answer, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.btn_cwd_toanswer, shadowOf(answer.getDrawable()).getCreatedFromResId());
		// The click from the touch-up is queued on the main looper, so the looper must be idled
		// before any intent has been started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// With no user signed in, the answer button sends the user to LoginActivity with toQue
		// "true" and shows a toast.
		assertEquals("true", login.getStringExtra("toQue"));
		assertEquals("您还没有登录，请先登录", toast());
		opens(main, R.id.btn_cwd_toreg, CwdRegistActivity.class);
		opens(main, R.id.tv_cwd_toweektop, WeekTopActivity.class);
		// The intent returned by opens is reused to build the rules screen.
		CwdRuleActivity rules = start(CwdRuleActivity.class, opens(main, R.id.tv_cwd_torule, CwdRuleActivity.class));
		assertEquals("相关规则", text(rules, R.id.title_text));
		assertTrue(text(rules, R.id.rule_text).contains("每位用户有2次答题机会"));

		CwdMainActivity home = start(CwdMainActivity.class);
		ImageView reg = home.findViewById(R.id.btn_cwd_toreg);
		touch(reg, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.btn_cwd_toregist_down, shadowOf(reg.getDrawable()).getCreatedFromResId());
		opens(home, R.id.btn_cwd_toanswer, LoginActivity.class);
		assertEquals("您还没有登录，请先登录", toast());
		opens(home, R.id.btn_cwd_toreg, CwdRegistActivity.class);
		opens(home, R.id.tv_cwd_toweektop, WeekTopActivity.class);
		// Once a user is signed in, both home screens go straight to the start-answer screen.
		signIn("13900000001");
		opens(home, R.id.btn_cwd_toanswer, CwdStartAnswerActivity.class);
		opens(main, R.id.btn_cwd_toanswer, CwdStartAnswerActivity.class);
	}

	@Test
	public void signInChecksFieldsSavesUserAndGoesOnToAnswer() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("toQue", "true");
		LoginActivity login = start(LoginActivity.class, in);
		// Each case fills a little more, in this order: no phone, a phone that is too short, no
		// password, then a five-character password.
		String[][] cases = { { "", "", "请输入手机号码" }, { "1390000", "", "请输入手机号码格式不正确哦" },
				{ "13900000002", "", "请输入密码" }, { "13900000002", "12345", "请输入至少6位的密码" } };
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], dialogMessage());
		}
		logIn(login, "13900000002", "123456");
		// The server rejects this phone until signIn below has run; after that, the same
		// credentials are accepted.
		waitFor(() -> dialogMessage().equals("手机号或密码错误"));
		signIn("13900000002");
		Application app = RuntimeEnvironment.getApplication();
		// The phone is cleared first, so the assertion after login proves that the login itself
		// wrote it.
		SharedPreferencesUtils.setParam(app, "phone", "");
		logIn(login, "13900000002", "123456");
		waitFor(login::isFinishing);
		assertEquals("13900000002", SharedPreferencesUtils.getParam(app, "phone", ""));
		assertTrue(SharedPreferencesUtils.isLogin(app));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> Constant.ACTION_LOGIN_STATUS.equals(i.getAction())));
		// Because of the toQue extra, a successful login goes on to the start-answer screen.
		assertEquals(CwdStartAnswerActivity.class.getName(), nextStarted().getComponent().getClassName());
		opens(login, R.id.login_to_register, UserRegisterActivity.class);
	}

	@Test
	public void answerStatusShowsRoundsLeftOrTheEndedEvent() throws Exception {
		signIn("13900000003");
		CwdStartAnswerActivity s = status();
		// A user who has not played yet has 2 rounds left and all figures at zero.
		assertEquals("本周您还有2次答题机会", text(s, R.id.tv_cwd_ansstart1));
		assertEquals("最新成绩为0分，用时0秒", text(s, R.id.tv_cwd_ansstart2));
		assertEquals("排名第0名，打败了0%的选手", text(s, R.id.tv_cwd_ansstart3));
		assertEquals(View.VISIBLE, s.findViewById(R.id.imgbtn_cwd_startans).getVisibility());
		opens(s, R.id.imgbtn_cwd_startans, WinPrizeQuestionActivity.class);
		server.setEventOver(true);
		// The finally block puts the event back to running, so later tests see it open.
		try {
			s = status();
			assertEquals(" 对不起，答题赢大奖活动已结束，谢谢您的参与！", text(s, R.id.tv_cwd_ansstart1));
			assertEquals(View.GONE, s.findViewById(R.id.imgbtn_cwd_startans).getVisibility());
		} finally {
			server.setEventOver(false);
		}
	}

	@Test
	public void roundOfRightTimedOutAndWrongIsTimedScoredAndPosted() throws Exception {
		signIn("13900000004");
		final WinPrizeQuestionActivity q = begin();
		Configuration turned = new Configuration(q.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The screen is rotated one second in. The timer read 0 in open() and 1 after firstSecond,
		// and it reads 2 after one more second, so counting went on through the rotation.
		screen.configurationChange(turned);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("计时：2", text(q, R.id.tv_cwd_itemtime));
		final View first = page(q);
		// The pattern "|15" matches "" or "15", so this waits until the countdown has started
		// ticking down.
		waitFor(() -> !countdown(first).matches("|15"));
		Button right = option(first, "C");
		right.performClick();
		assertEquals(R.drawable.img_cwd_yes, mark(right));
		// After an answer, the other options stop taking clicks.
		assertFalse(option(first, "A").isClickable());
		waitFor(() -> text(q, R.id.title_text).equals("2/3"));
		assertEquals("得分：10", text(q, R.id.tv_cwd_itemscore));
		final View second = page(q);
		// The second question is left unanswered; it times out, the title moves to 3/3, and its
		// countdown is left at "0".
		waitFor(() -> text(q, R.id.title_text).equals("3/3"));
		assertEquals("0", countdown(second));
		Button wrong = option(page(q), "B");
		wrong.performClick();
		assertEquals(R.drawable.img_cwd_no, mark(wrong));
		waitFor(q::isFinishing);
		end();
		// A wrong last answer adds nothing, so the score stays at 10.
		assertEquals("得分：10", text(q, R.id.tv_cwd_itemscore));
		CwdOverAnsActivity o = result(nextStarted());
		// Only the prefix is checked, so the total time used must begin with the digit 1.
		assertTrue(text(o, R.id.tv_cwd_overans3).startsWith("得分:10   用时:1"));
	}

	@Test
	public void leavingRightAfterAnAnswerEndsItsTimers() throws Exception {
		signIn("13900000007");
		WinPrizeQuestionActivity q = begin();
		// The answer is tapped and the screen and service are destroyed at once. The sleep and
		// idle then run anything left pending; the test passes only if none of it throws.
		option(page(q), "C").performClick();
		end();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAnswerBeforeTheFirstSecondMovesOn() throws Exception {
		signIn("13900000008");
		WinPrizeQuestionActivity q = open();
		// The tap lands before CwdService runs, yet the screen still moves to the second question
		// once the first second has passed.
		option(page(q), "C").performClick();
		firstSecond();
		waitFor(() -> text(q, R.id.title_text).equals("2/3"));
		end();
	}

	@Test
	public void resultShowsServerFiguresUntilNoRoundIsLeft() throws Exception {
		signIn("13900000005");
		// "CBA" answers all three questions right, for 30 points, and leaves one round.
		CwdOverAnsActivity o = result(play("CBA"));
		JSONObject s = ansopt();
		assertEquals("排名：第" + s.getInt("rank") + "名", text(o, R.id.tv_cwd_overans1));
		assertEquals("击败了" + s.getString("percent") + "的选手", text(o, R.id.tv_cwd_overans2));
		assertEquals("得分:30   用时:" + s.getInt("usetime") + "秒", text(o, R.id.tv_cwd_overans3));
		assertEquals("一次", text(o, R.id.tv_cwd_overans_lastnum));
		// A null class means a chooser is expected; the intent it wraps is in EXTRA_INTENT.
		Intent share = opens(o, R.id.btn_cwd_ans_share, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("获得了第" + s.getInt("rank") + "名"));
		Intent invite = opens(o, R.id.btn_cwd_ans_invite, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请", invite.getStringExtra(Intent.EXTRA_SUBJECT));
		opens(o, R.id.back_button, MainActivity.class);
		opens(o, R.id.btn_cwd_repans, CwdStartAnswerActivity.class);

		// This status screen is built before the second round and only paused and resumed
		// afterwards, to check that it refreshes when it resumes.
		ActivityController<CwdStartAnswerActivity> before = Robolectric.buildActivity(CwdStartAnswerActivity.class).setup();
		CwdStartAnswerActivity st = before.get();
		waitFor(() -> text(st, R.id.tv_cwd_ansstart1).equals("本周您还有1次答题机会"));
		// "AAA" gets every question wrong: 0 points, no rounds left, and the retry button is
		// hidden.
		o = result(play("AAA"));
		s = ansopt();
		assertEquals("得分:0   用时:" + s.getInt("usetime") + "秒", text(o, R.id.tv_cwd_overans3));
		assertEquals("0次", text(o, R.id.tv_cwd_overans_lastnum));
		assertEquals(View.INVISIBLE, o.findViewById(R.id.btn_cwd_repans).getVisibility());
		before.pause().resume();
		waitFor(() -> text(st, R.id.tv_cwd_ansstart1).equals("本周您还有0次答题机会"));
		assertEquals("最新成绩为0分，用时" + s.getInt("usetime") + "秒", text(st, R.id.tv_cwd_ansstart2));
		assertEquals("排名第" + s.getInt("rank") + "名，打败了" + s.getString("percent") + "的选手",
				text(st, R.id.tv_cwd_ansstart3));
		assertEquals(View.GONE, st.findViewById(R.id.imgbtn_cwd_startans).getVisibility());
	}

	@Test
	public void rankingShowsTheRoundAndReloadsOnce() throws Exception {
		signIn("13900000006");
		// Compared with "CBA", only the first tap matches, so this round scores 10, which is the
		// score the ranking row must show.
		play("CAB");
		WeekTopActivity w = start(WeekTopActivity.class);
		final PullToRefreshListView ptr = w.findViewById(R.id.cwd_weektop_list);
		final ListView list = ptr.getRefreshableView();
		waitFor(() -> list.getCount() > 1);
		final int n = list.getCount();
		boolean shown = false;
		// Starts at 1 to skip the extra row at position 0.
		for (int i = 1; i < n; i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown |= text(row, R.id.tv_weektop_nn).equals("13900000006")
					&& text(row, R.id.tv_weektop_score).equals("10分");
		}
		assertTrue(shown);
		drag(ptr, 300);
		assertTrue(ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing());
		// A reload on a pull keeps the same count, so rows are replaced rather than appended.
		assertEquals(n, list.getCount());
		goOffline();
		drag(ptr, 300);
		waitFor(() -> !ptr.isRefreshing());
		// A failed reload shows the failure layout with its tip text.
		assertEquals(View.VISIBLE, w.findViewById(R.id.over_cwdweektop_layout).getVisibility());
		assertEquals("数据加载失败，请稍后重试!", text(w, R.id.like_tip));
		pointAtServer();
		drag(ptr, 300);
		waitFor(() -> list.getCount() == n);
	}

	private static Intent opens(Activity a, int id, Class<?> cls) {
		a.findViewById(id).performClick();
		Intent i = nextStarted();
		// A null cls means the click must start a chooser, checked by its action; otherwise the
		// started component's class is compared.
		assertEquals(cls == null ? Intent.ACTION_CHOOSER : cls.getName(),
				cls == null ? i.getAction() : i.getComponent().getClassName());
		return i;
	}

	private static void touch(View v, int action) {
		// One event at (1,1) with down and event time 0 and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void logIn(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		login.findViewById(R.id.login_submit).performClick();
	}

	private static CwdStartAnswerActivity status() throws Exception {
		CwdStartAnswerActivity s = start(CwdStartAnswerActivity.class);
		waitFor(() -> text(s, R.id.tv_cwd_ansstart1).length() > 0);
		return s;
	}

	private static CwdOverAnsActivity result(Intent started) throws Exception {
		assertEquals(CwdOverAnsActivity.class.getName(), started.getComponent().getClassName());
		CwdOverAnsActivity o = start(CwdOverAnsActivity.class, started);
		waitFor(() -> text(o, R.id.tv_cwd_overans_lastnum).length() > 0);
		return o;
	}

	private ActivityController<WinPrizeQuestionActivity> screen;
	private ServiceController<CwdService> service;

	/** The question screen with its questions loaded and CwdService started, one second in. */
	private WinPrizeQuestionActivity begin() throws Exception {
		WinPrizeQuestionActivity q = open();
		firstSecond();
		return q;
	}

	/** The question screen with its questions loaded, before CwdService runs. */
	private WinPrizeQuestionActivity open() throws Exception {
		// The controller is kept in screen so that end() can destroy this activity later.
		screen = Robolectric.buildActivity(WinPrizeQuestionActivity.class).setup();
		WinPrizeQuestionActivity q = screen.get();
		// The title 1/3 appears only once the questions have loaded.
		waitFor(() -> text(q, R.id.title_text).equals("1/3"));
		assertEquals("计时：0", text(q, R.id.tv_cwd_itemtime));
		return q;
	}

	/** Starts the CwdService the screen asked for and lets its first second pass. */
	private void firstSecond() {
		// Takes the service intent the screen just started, so this must run after the screen is
		// built; startCommand passes flags 0 and start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(CwdService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Plays a round, tapping the given option (A-D) of each question; returns the started result. */
	private Intent play(String taps) throws Exception {
		WinPrizeQuestionActivity q = begin();
		for (int i = 0; i < taps.length(); i++) {
			// After tapping question i, the title should read (i+2)/3. After the last tap, "4/3"
			// never appears, so the wait ends when the screen finishes.
			String next = (i + 2) + "/3";
			option(page(q), taps.substring(i, i + 1)).performClick();
			waitFor(() -> q.isFinishing() || text(q, R.id.title_text).equals(next));
		}
		waitFor(q::isFinishing);
		end();
		return nextStarted();
	}

	/** Stands in for the system: destroys the finished question screen and the service it stopped. */
	private void end() {
		// Under Robolectric, a finished activity and a stopped service are not destroyed on their
		// own, so both controllers are destroyed here.
		screen.destroy();
		service.destroy();
	}

	/** The question page the pager shows. */
	private static View page(WinPrizeQuestionActivity q) {
		ViewPager pager = q.findViewById(R.id.vp_container);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the current item times the pager width is the one on
			// show: for example, item 1 in a 480-wide pager sits at left 480.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page");
	}

	private static Button option(View page, String letter) {
		ViewGroup buttons = page.findViewById(R.id.layout_cwd_answerbtn);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View b = buttons.getChildAt(i);
			// Option labels start with their letter followed by a space.
			if (b instanceof Button && ((Button) b).getText().toString().startsWith(letter + " ")) {
				return (Button) b;
			}
		}
		throw new AssertionError("no option " + letter);
	}

	private static String countdown(View page) {
		return text(page, R.id.tv_cwd_cdtime);
	}

	private static int mark(Button b) {
		// Index 2 of getCompoundDrawables() is the right-hand drawable, which holds the right or
		// wrong mark.
		return shadowOf(b.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** jcw_ansopt as the server answers it to the signed-in user. */
	private static JSONObject ansopt() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.BASE_URL + "jcw_ansopt").openConnection();
		// The app's session cookie is sent so that the server answers for the signed-in user.
		c.setRequestProperty("Cookie", CwdApplication.getInstance().getSessionCookie());
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
