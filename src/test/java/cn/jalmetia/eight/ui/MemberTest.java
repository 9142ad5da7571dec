/*
 * Exercises member features: login validation and storage, collecting a detail page, the message
 * history round trip, logout and feedback. signIn writes the user id, name and password to
 * PrefHelper directly instead of going through the login screen, and logout is checked by those
 * same fields reading back as empty strings. Tests wait for background requests with the inherited
 * awaitHttp before reading toasts, preferences or adapter contents.
 */
package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends AppTest {

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresMember() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View login = a.findViewById(R.id.user_login_btn);
		// Empty fields are refused one at a time, user name first, each with its own toast.
		login.performClick();
		assertEquals(a.getString(R.string.username_not_null), ShadowToast.getTextOfLatestToast());
		type(a, R.id.user_name_text, "zhangsan");
		login.performClick();
		assertEquals(a.getString(R.string.paw_not_null), ShadowToast.getTextOfLatestToast());
		// A wrong password toasts an error and leaves the screen open.
		type(a, R.id.user_paw_text, "000000");
		login.performClick();
		awaitHttp();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The right password stores id, name and password and finishes the screen.
		type(a, R.id.user_paw_text, "123456");
		login.performClick();
		awaitHttp();
		assertEquals("1", PrefHelper.getUserId(a));
		assertEquals("zhangsan", PrefHelper.getUserName(a));
		assertEquals("123456", PrefHelper.getUserPassword(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void collectedDetailIsInMyCollections() throws Exception {
		signIn();
		// A signed-in user collects this page, and it must then be first in the collections grid.
		DetailInfoActivity detail = Robolectric.buildActivity(DetailInfoActivity.class,
				new Intent().putExtra("id", "tw_3")).setup().get();
		awaitHttp();
		detail.findViewById(R.id.title_bar_right).performClick();
		awaitHttp();

		TabCollectionActivity c = Robolectric.buildActivity(TabCollectionActivity.class).setup().get();
		awaitHttp();
		AdapterView<?> grid = (AdapterView<?>) c.findViewById(R.id.gridView);
		// getView with no convertView builds the row directly, without waiting for layout.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("新办公大楼正式投入使用", text(first, R.id.title_tv));
		grid.performItemClick(first, 0, 0);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("tw_3", next.getStringExtra("id"));
	}

	@Test
	public void leftMessageIsInMyMessages() throws Exception {
		signIn();
		TabHistoryMessageActivity h = Robolectric.buildActivity(TabHistoryMessageActivity.class).setup().get();
		awaitHttp();
		AdapterView<?> list = (AdapterView<?>) h.findViewById(R.id.listView1);
		// The row count before sending is kept so exactly one added row can be checked.
		int before = list.getAdapter().getCount();
		h.findViewById(R.id.toLeaveMessageBtn).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(h).getNextStartedActivityForResult();
		// A default of 100 tells a missing extra apart from the expected 0.
		assertEquals(0, sent.intent.getIntExtra("from_type", 100));

		// Building the leave screen from the sent intent gives it the same from_type; a successful
		// send finishes it.
		TabLeaveMessageActivity leave = Robolectric.buildActivity(TabLeaveMessageActivity.class, sent.intent).setup().get();
		type(leave, R.id.editText1, "请问什么时候发货？");
		leave.findViewById(R.id.submitBtn).performClick();
		awaitHttp();
		assertTrue(leave.isFinishing());
		// Returning the leave screen's result to history makes it reload, with one more row and
		// the new message first.
		shadowOf(h).receiveResult(sent.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
		awaitHttp();
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("请问什么时候发货？", text(list.getAdapter().getView(0, null, list), R.id.left_textView_middle));
	}

	@Test
	public void logoutClearsStoredUser() {
		signIn();
		UserCenterActivity u = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The stored name is shown; quit clears all three fields, hides the info container and
		// leaves a login button that opens the login screen.
		assertEquals("zhangsan", text(u.getWindow().getDecorView(), R.id.user_name));
		u.findViewById(R.id.quit).performClick();
		assertEquals("", PrefHelper.getUserId(u));
		assertEquals("", PrefHelper.getUserName(u));
		assertEquals("", PrefHelper.getUserPassword(u));
		assertEquals(View.GONE, u.findViewById(R.id.user_info_container).getVisibility());
		u.findViewById(R.id.user_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackEmptyRefusedThenSent() throws Exception {
		TabFeedbackActivity f = Robolectric.buildActivity(TabFeedbackActivity.class).setup().get();
		View submit = f.findViewById(R.id.submitBtn);
		// Empty feedback is refused; once text is entered, sending shows the success string.
		submit.performClick();
		assertEquals("反馈内容不能为空，请重试", ShadowToast.getTextOfLatestToast());
		type(f, R.id.editText1, "希望增加夜间模式");
		submit.performClick();
		awaitHttp();
		assertEquals(f.getString(R.string.feedback_message_success), ShadowToast.getTextOfLatestToast());
	}

	private static void signIn() {
		Context c = RuntimeEnvironment.getApplication();
		PrefHelper.setUserId(c, "1");
		PrefHelper.setUserName(c, "zhangsan");
		PrefHelper.setUserPassword(c, "123456");
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
