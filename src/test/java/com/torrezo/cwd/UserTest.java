/*
 * Covers user sign-up, reached from the quiz home through LoginActivity to UserRegisterActivity,
 * against the shared test server. It covers the agreement page, the code request and its
 * countdown, filling the code from an SMS in the inbox, and the order of the validation dialogs.
 * It also checks how getDynamicPass picks a code out of a message, and edits profile fields
 * through UserInfoEditDescActivity. The click helper pairs a tap with the dialog message that
 * follows it.
 */
package com.torrezo.cwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.activity.WebActivity;
import com.torrezo.cwd.activity.user.LoginActivity;
import com.torrezo.cwd.activity.user.UserInfoEditDescActivity;
import com.torrezo.cwd.activity.user.UserRegisterActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.util.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;

/** User sign-up and editing a profile field. */
public class UserTest extends AppTest {

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return dialogMessage();
	}

	@Test
	public void signUpFromQuizHome() throws Exception {
		String phone = "13600000001";
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btn_cwd_toanswer).performClick();
		LoginActivity login = start(LoginActivity.class, nextStarted());
		login.findViewById(R.id.login_to_register).performClick();
		UserRegisterActivity reg = start(UserRegisterActivity.class, nextStarted());
		reg.findViewById(R.id.reg_text).performClick();
		WebActivity web = start(WebActivity.class, nextStarted());
		assertEquals(Constant.BASE_URL + "ju_agreement?type=1",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		type(reg, R.id.teacher_reg_phone, phone);
		reg.findViewById(R.id.teacher_reg_getcode).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		// Right after the code has been sent, the button shows a countdown starting at 59 seconds.
		assertEquals("等待(59s)", text(reg, R.id.teacher_reg_getcode));
		// the code's SMS arrives in the inbox
		Uri inbox = Uri.parse("content://sms/inbox");
		String body = "验证码" + server.sentCode(phone) + "，5分钟内有效";
		// The fake inbox cursor has one row: moveToNext is always true, every column resolves to
		// index 3, and every read returns the message body.
		shadowOf(reg.getContentResolver()).setCursor(inbox, new BaseCursor() {
			public int getCount() { return 1; }
			public boolean moveToNext() { return true; }
			public int getColumnIndex(String column) { return 3; }
			public String getString(int column) { return body; }
		});
		// Notifying the inbox URI makes the screen read the cursor, and idling the looper lets it
		// fill the code field from the body.
		reg.getContentResolver().notifyChange(inbox, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.sentCode(phone), text(reg, R.id.teacher_reg_code));
		// Once 60 seconds have passed, the countdown is over and the button shows its normal label
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(reg, R.id.teacher_reg_getcode));

		type(reg, R.id.teacher_reg_password, "abc123");
		((CheckBox) reg.findViewById(R.id.reg_checkbox)).setChecked(true);
		reg.findViewById(R.id.teacher_reg_next).performClick();
		waitFor(reg::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(phone, SharedPreferencesUtils.getParam(reg, "name", ""));
		String uid = (String) SharedPreferencesUtils.getParam(reg, "uid", "");
		// The first PushUtil log line carries the uid that registration saved.
		assertEquals("alias set: " + uid, ShadowLog.getLogsForTag("PushUtil").get(0).msg);
		assertEquals(Constant.ACTION_LOGIN_STATUS,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void signUpChecksInOrderThenServerSays() throws Exception {
		UserRegisterActivity reg = start(UserRegisterActivity.class);
		// Asking for a code checks only the phone: first that it is there, then its format. A
		// rejected request leaves the button label unchanged.
		assertEquals("请输入手机号码", click(reg, R.id.teacher_reg_getcode));
		type(reg, R.id.teacher_reg_phone, "1360000000");
		assertEquals("请输入手机号码格式不正确哦", click(reg, R.id.teacher_reg_getcode));
		assertEquals("获取验证码", text(reg, R.id.teacher_reg_getcode));
		type(reg, R.id.teacher_reg_phone, "");
		// On submit, the agreement checkbox is checked before any field.
		assertEquals("请先同意示例应用用户协议", click(reg, R.id.teacher_reg_next));
		((CheckBox) reg.findViewById(R.id.reg_checkbox)).setChecked(true);
		assertEquals("请输入手机号码", click(reg, R.id.teacher_reg_next));
		// This number has 11 digits but is still rejected, because it starts with 2.
		type(reg, R.id.teacher_reg_phone, "23600000002");
		assertEquals("请输入手机号码格式不正确哦", click(reg, R.id.teacher_reg_next));
		type(reg, R.id.teacher_reg_phone, "13600000002");
		assertEquals("请输入验证码", click(reg, R.id.teacher_reg_next));
		type(reg, R.id.teacher_reg_code, "000000");
		assertEquals("请输入密码", click(reg, R.id.teacher_reg_next));
		// " 12345 " is seven characters long but is still too short, so the password is trimmed
		// before its length is checked.
		type(reg, R.id.teacher_reg_password, " 12345 ");
		assertEquals("请输入至少6位的密码", click(reg, R.id.teacher_reg_next));
		type(reg, R.id.teacher_reg_password, "123456");
		reg.findViewById(R.id.teacher_reg_next).performClick();
		// Every client check has passed, so the code "000000" is rejected by the server.
		waitFor(() -> "验证码错误".equals(dialogMessage()));
	}

	@Test
	public void dynamicPassIsLastRunOfSixDigits() {
		// The last run of exactly six digits wins: "9876543" has seven digits and is skipped, and
		// a string with no six-digit run gives "".
		assertEquals("123456", UserRegisterActivity.getDynamicPass("123456 ref 9876543"));
		assertEquals("654321", UserRegisterActivity.getDynamicPass("111111或654321"));
		assertEquals("", UserRegisterActivity.getDynamicPass("12345 a1234567"));
	}

	@Test
	public void editNicknameFromMain() throws Exception {
		String phone = "13600000003";
		signIn(phone);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_to_nickname).performClick();
		UserInfoEditDescActivity edit = start(UserInfoEditDescActivity.class, nextStarted());
		assertEquals("昵称", text(edit, R.id.title_text));
		// A nickname that was never set is shown as the phone number.
		assertEquals(phone, text(edit, R.id.edit_desc));
		type(edit, R.id.edit_desc, "小明");
		edit.findViewById(R.id.bar_right_id).performClick();
		waitFor(edit::isFinishing);
		assertEquals("保存成功", toast());
		// Signing in again reloads the profile, so the nickname shown is the one the server saved.
		signIn(phone);
		main.findViewById(R.id.main_to_nickname).performClick();
		assertEquals("小明", text(start(UserInfoEditDescActivity.class, nextStarted()), R.id.edit_desc));
	}

	@Test
	public void onlyNicknameIsLimitedQqTakesDigits() throws Exception {
		signIn("13600000004");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditDescActivity.class)
				.putExtra("title", "昵称").putExtra("key", "nn");
		UserInfoEditDescActivity edit = start(UserInfoEditDescActivity.class, intent);
		// Input that is only whitespace counts as empty.
		type(edit, R.id.edit_desc, "  ");
		assertEquals("您还没与输入内容", click(edit, R.id.bar_right_id));
		// Seventeen characters are rejected. The next line's sixteen, with spaces around them, are
		// saved after trimming, so the limit is 16.
		type(edit, R.id.edit_desc, "一二三四五六七八九十一二三四五六七");
		assertEquals("昵称过长", click(edit, R.id.bar_right_id));
		type(edit, R.id.edit_desc, " 一二三四五六七八九十一二三四五六 ");
		edit.findViewById(R.id.bar_right_id).performClick();
		waitFor(edit::isFinishing);
		edit = start(UserInfoEditDescActivity.class, intent.putExtra("key", "qq"));
		// The qq field takes only digits and has no length limit: 17 digits are saved.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) edit.findViewById(R.id.edit_desc)).getInputType());
		type(edit, R.id.edit_desc, "12345678901234567");
		edit.findViewById(R.id.bar_right_id).performClick();
		waitFor(edit::isFinishing);
		assertEquals("保存成功", toast());
	}
}
