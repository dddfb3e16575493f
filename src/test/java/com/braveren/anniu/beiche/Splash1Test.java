/*
 * Checks the start screen's behaviour through App: its three buttons, the trial count, the points
 * prompts and the unlock, the back prompt, and how the mode and place answered by ModeCheckServer
 * pick a prompt. Points come from DianJinPlatform's static balance, set per test, and progress is
 * read back from the "data" preferences.
 */
package com.braveren.anniu.beiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Button;

import com.braveren.anniu.beiche.server.ModeCheckServer;
import com.nd.dianjin.DianJinPlatform;
import com.seleuco.mame4all.MAME4all;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Splash1Test {
	private HttpServer server;

	/**
	 * The balance is static, so each test resets it to zero points before starting.
	 */
	@Before
	public void unpaid() {
		DianJinPlatform.setBalance(0);
	}

	/**
	 * The server binds one fixed port, so it must be stopped or the next test's bind fails.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private App startWith(String mode, String place) throws Exception {
		server = ModeCheckServer.start(mode, place);
		return App.start();
	}

	private static SharedPreferences data() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	@Test
	public void startShowsThreeButtonsAndLoadingUntilTheCheckEnds() throws Exception {
		App app = App.start();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("请稍后", shadowOf(loading).getTitle());
		assertFalse(loading.isShowing());
		String[] texts = { "开始游戏", "免费试玩", "作弊模式" };
		for (int i = 0; i < 3; i++) {
			// The ids are 1111, 2222 and 3333 for i from 0 to 2.
			Button button = app.activity.findViewById(1111 * (i + 1));
			assertEquals(texts[i], button.getText().toString());
			assertTrue(button.hasOnClickListeners());
		}
	}

	@Test
	public void freeTrialStartsTheGameTwiceThenPromptsUntilUnlocked() throws Exception {
		for (int i = 1; i <= 2; i++) {
			App app = App.start();
			app.press("免费试玩");
			assertTrue(app.activity instanceof MAME4all);
			// The preferences persist across these restarts, so "times" reads 1 and then 2, and
			// the third start prompts instead.
			assertEquals(i, data().getInt("times", 0));
		}
		App app = App.start();
		app.press("免费试玩");
		assertTrue(app.message().contains("您的试用已经结束"));
		DianJinPlatform.setBalance(65);
		app = App.start();
		app.press("免费试玩");
		assertTrue(app.activity instanceof MAME4all);
	}

	@Test
	public void lockedPromptShowsPointsNeededAndHeld() throws Exception {
		DianJinPlatform.setBalance(30);
		App app = App.start();
		assertEquals(30f, data().getFloat("jin_coin", 0), 0);
		app.press("开始游戏");
		assertEquals("温馨提示", shadowOf(app.dialog()).getTitle());
		assertTrue(app.message().contains("仅需要65个积分，您当前有30.0个积分"));
	}

	@Test
	public void enoughPointsUnlockTheGameAndSpend65() throws Exception {
		DianJinPlatform.setBalance(70);
		App app = App.start();
		assertTrue(data().getBoolean("jin_isAct", false));
		// The stub answers synchronously, so this assertion runs here: 70 minus the 65 consumed
		// leaves 5.
		DianJinPlatform.getBalance(app.activity, (code, points) -> assertEquals(5f, points, 0));
		app.press("作弊模式");
		assertTrue(app.activity instanceof MAME4all);
	}

	@Test
	public void freePointsOpensTheOfferWall() throws Exception {
		App app = App.start();
		app.press("作弊模式");
		assertTrue(app.press("免费获取积分"));
		// The expected text is the stub's log line built from the enum names PORTRAIT and ORANGE.
		assertEquals("offer wall asked for: PORTRAIT ORANGE",
				ShadowLog.getLogsForTag("DianJinPlatform").get(0).msg);
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		App app = App.start();
		app.back();
		assertEquals("是否确定退出？", app.message());
		app.press("取消");
		assertFalse(app.activity.isFinishing());
		app.back();
		app.press("确定");
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void placeOnTheBlueListGivesMode1ThoughTheSwitchSays2() throws Exception {
		App app = startWith("2", "北京");
		app.press("免费试玩");
		assertTrue(app.activity instanceof MAME4all);
	}

	@Test
	public void switch2PutsTheFreeTrialBehindThePrompt() throws Exception {
		App app = startWith("2", "上海");
		app.press("免费试玩");
		assertTrue(app.message().contains("您的试用已经结束。免费开启游戏仅需要65个积分"));
	}

	@Test
	public void mode3AndOtherAnswersGiveFixedPrompts() throws Exception {
		App app = startWith("3", "上海");
		app.press("开始游戏");
		assertTrue(app.message().contains("仅需要60个积分，您当前有25个积分"));
		// Stopped by hand because startWith overwrites the field and @After stops only the last
		// server.
		server.stop(0);
		app = startWith("9", "上海");
		app.press("作弊模式");
		assertTrue(app.message().contains("免费开启仅需要100个积分"));
	}

	@Test
	public void pageRulesStripMarkupAndMatchTheGreenList() throws Exception {
		Splash1 splash = (Splash1) App.start().activity;
		// Script and style blocks are expected to vanish with their contents, along with every
		// tag, leaving only the paragraph's text.
		assertEquals("IP：[127.0.0.1]", splash.delHTMLTag(
				"<SCRIPT type=x>a<b>c</script><style>\np{}\n</style><p class=\"x\">IP：[127.0.0.1]</p>"));
		assertTrue(splash.checkIP("来自：203.0.113.9"));
		assertFalse(splash.checkIP("来自：127.0.0.1"));
	}
}
