/*
 * Drives push registration, message handling, action dispatch, the tip dialog and the device-ID
 * helpers against a local stub server started before each test. Registration is watched through
 * the push agent's tag list and the server's request counter. Handlers are pulled from the agent's
 * private fields by reflection and fed hand-built messages. Started activities are read back from
 * the application shadow in the order they were launched.
 */
package com.velviria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.R;
import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.model.GoMoudleInfo;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.core.utdid.UTDevice;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.util.UmengPushUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.ui.WebBrowserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.MakerServer;

public class PushRegistrationTest extends AppTestBase {

	@Before
	public void server() throws Exception {
		// Gives registration an endpoint; one test stops it to stand for an unreachable server.
		MakerServer.start();
	}

	/**
	 * The shared agent instance for the application, used to inspect its tags and state.
	 */
	private PushAgent agent() {
		return PushAgent.getInstance(app());
	}

	/**
	 * The name must match the library's private field name, or getDeclaredField throws
	 * NoSuchFieldException.
	 */
	private Object agentField(String name) throws Exception {
		Field field = PushAgent.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(agent());
	}

	private static UMessage message(String action, String content) throws Exception {
		// The handlers read the action number and its content from the extra object, with the
		// content passed as a JSON string.
		return new UMessage(new JSONObject().put("extra", new JSONObject().put("action", action).put("actioncontent", content)));
	}

	@Test
	public void registeringTheDeviceSetsTheServersTags() throws Exception {
		settle(); // the app's own registration at start
		// Reset only after settling, so the startup registration cannot put tags back after the
		// reset.
		agent().getTagManager().reset();
		MMCPushAgent.getInstance().registDevice(app(), false);
		// Registration is asynchronous, so the test polls until tags arrive.
		waitFor(() -> !agent().getTagManager().list().isEmpty());
		assertTrue(agent().isRegistered());
		// Expected tags, in this order: channel, app version and language.
		assertEquals(Arrays.asList("channel_GooglePlay", "version_1.0", "lang_zh"), agent().getTagManager().list());

		// tags are set and no new tag is asked for: no new registration
		int requests = MakerServer.registerRequests();
		MMCPushAgent.getInstance().registDevice(app(), false);
		settle();
		assertEquals(requests, MakerServer.registerRequests());
		// true forces a request even though the tags are already set.
		MMCPushAgent.getInstance().registDevice(app(), true);
		waitFor(() -> MakerServer.registerRequests() > requests);
		// Exactly one extra request: the forced call is not repeated.
		assertEquals(requests + 1, MakerServer.registerRequests());
	}

	@Test
	public void anUnreachableServerLeavesTheTags() throws Exception {
		settle(); // the app's own registration at start
		// Stopped after the startup registration, so only the call below meets a dead server.
		MakerServer.stop();
		agent().getTagManager().reset();
		MMCPushAgent.getInstance().registDevice(app(), false);
		settle();
		// With no response, the reset tag list stays empty and registDevice does not throw.
		assertTrue(agent().getTagManager().list().isEmpty());
	}

	@Test
	public void messagesReachTheAppsHandler() throws Exception {
		// Installs the app's message and click handlers on the agent, which the reflection below
		// reads back.
		MMCPushAgent.getInstance().registHandler(app());
		UmengMessageHandler messages = (UmengMessageHandler) agentField("messageHandler");
		// Action 2 opens the URL in the app's own WebBrowserActivity.
		messages.dealWithCustomMessage(app(), message("2", "{\"url\":\"http://m.company.example/Shop\"}"));
		Intent browser = shadowOf(app()).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://m.company.example/Shop", browser.getDataString());
		// PushHandle keeps the baoku action to itself
		messages.dealWithCustomMessage(app(), message("3", "{}"));
		// Null here means that no activity was started.
		assertNull(shadowOf(app()).getNextStartedActivity());

		UmengNotificationClickHandler clicks = (UmengNotificationClickHandler) agentField("notificationClickHandler");
		// Click action 4 with a package name opens that package's store page through a market URI.
		clicks.dealWithCustomAction(app(), message("4", "{\"packname\":\"com.example.promoted\"}"));
		assertEquals("market://details?id=com.example.promoted", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void actionsDispatchByNumber() {
		// Each callback records its name and arguments, so the order and the content are checked
		// in one string.
		final List<String> calls = new ArrayList<String>();
		ActionDealWith deal = new ActionDealWith();
		deal.setiMessageHandlerBiz(new IMessageHandlerBiz() {
			public void openUrl(Context c, String url) { calls.add("url " + url); }
			public void openInnerUrl(Context c, String url) { calls.add("inner " + url); }
			public void openBaoku(Context c, String content) { calls.add("baoku " + content); }
			public void openApp(Context c, AppInfo app) { calls.add("app " + app.packname + " " + app.url); }
			public void goModule(Context c, GoMoudleInfo module) { calls.add("module " + module.moudleName + " " + module.sendData); }
			public void showTipDialog(Context c, TipActivityInfo tip) { calls.add("tip " + tip.title + " " + tip.button.get(0).action); }
		});
		deal.dealAction(app(), "1", "{\"url\":\"u1\"}");
		deal.dealAction(app(), "2", "{\"url\":\"u2\"}");
		// Action 3 hands its content over unparsed, so non-JSON content is accepted.
		deal.dealAction(app(), "3", "raw");
		deal.dealAction(app(), "4", "{\"packname\":\"p\",\"url\":\"u4\"}");
		// The JSON keys modulename and data land in moudleName and sendData.
		deal.dealAction(app(), "5", "{\"modulename\":\"m\",\"data\":\"d\"}");
		deal.dealAction(app(), "6", "{\"title\":\"t\",\"button\":[{\"title\":\"b\",\"action\":\"1\"}]}");
		// Unknown action 9 and malformed JSON for action 1 both lead to no call, so the list ends
		// with six entries.
		deal.dealAction(app(), "9", "{}");
		deal.dealAction(app(), "1", "not json");
		assertEquals("[url u1, inner u2, baoku raw, app p u4, module m d, tip t 1]", calls.toString());
	}

	@Test
	public void tipDialogShowsItsButtonsAndRunsTheirActions() {
		// The dialog data travels as the extra named data.
		TipActivityInfo info = new TipActivityInfo("今日提醒", "看看今天的宜忌", Arrays.asList(
				new TipActivityInfo.DicBtn("去看看", "1", "{\"url\":\"http://m.company.example/Shop\"}"),
				new TipActivityInfo.DicBtn("以后再说", "3", "{}")));
		Activity tip = Robolectric.buildActivity(TipDialogActivity.class, new Intent(app(), TipDialogActivity.class).putExtra("data", info)).setup().get();
		assertEquals("今日提醒", ((TextView) tip.findViewById(R.id.id_title)).getText());
		assertEquals("看看今天的宜忌", ((TextView) tip.findViewById(R.id.id_content)).getText());
		ViewGroup buttons = (ViewGroup) tip.findViewById(R.id.id_flowlayout);
		// Buttons are laid out in list order, so index 1 is the second button.
		assertEquals("以后再说", ((TextView) buttons.getChildAt(1)).getText());
		// Clicking runs the first button's action 1 with its URL content, and the dialog then
		// finishes.
		buttons.getChildAt(0).performClick();
		assertEquals("http://m.company.example/Shop", shadowOf(app()).getNextStartedActivity().getDataString());
		assertTrue(tip.isFinishing());
	}

	@Test
	public void deviceIdAndPushHelpers() {
		String utdid = UTDevice.getUtdid(app());
		// The ID stays the same across calls and is also written to system settings under a fixed
		// key, with a length of 16.
		assertEquals(utdid, UTDevice.getUtdid(app()));
		assertEquals(utdid, Settings.System.getString(app().getContentResolver(), "hjURMjinfdinGenp"));
		assertEquals(16, utdid.length());

		// Enables push with no callback so that a registration ID exists to compare against.
		agent().enable(null);
		// getDeviceToken returns the agent's registration ID.
		assertEquals(agent().getRegistrationId(), UmengPushUtil.getDeviceToken(app()));
		UmengPushUtil.disablePush(app());
		assertFalse(agent().isEnabled());
	}
}
