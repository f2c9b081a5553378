/*
 * Tests the NDrive tree row and NDriveSampleActivity against a local NDriveApiServer, which serves
 * a temporary folder holding a Photos folder and memo.txt. Before each test the server starts on a
 * free port and its URL is stored as "apiServer" in the "NDrive" shared preferences, and after
 * each test it is stopped. Sign-in is answered by the test itself: it takes the intent the screen
 * started for a result and sends back RESULT_OK with the extras built by signedIn(). Response
 * counts and contents are read from the Robolectric log under the tag "response".
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.nhn.android.naverlogin.OAuthLogin;
import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.NDriveSampleActivity;
import com.peldatia.campmobileexplorer.api.bean.response.Prop;
import com.peldatia.campmobileexplorer.api.bean.response.Property;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import ndrive.server.NDriveApiServer;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class NDriveTest extends AppTestBase {

	NDriveApiServer server;
	SharedPreferences ndrive;

	@Before
	public void serveAFolder() throws Exception {
		File served = Files.createTempDirectory("ndrive").toFile();
		new File(served, "Photos").mkdir();
		Files.write(new File(served, "memo.txt").toPath(), "memo".getBytes());
		server = new NDriveApiServer(served);
		// Port 0 lets the server take a free port, and start returns the one it got, which goes
		// into the stored URL.
		int port = server.start(0);
		ndrive = RuntimeEnvironment.getApplication().getSharedPreferences("NDrive", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the address is stored before any test starts the
		// screen.
		ndrive.edit().putString("apiServer", "http://127.0.0.1:" + port).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Finds the tree row whose kind is 5, checks it carries the NDrive title, clicks it through
	 * the list's listener at its own position and lets the main looper run; fails if no such row
	 * exists.
	 */
	private void tapNDriveRow() {
		ListView tree = activity.mTreeListView;
		for (int i = 0; i < activity.mTreeArrayList.size(); i++) {
			Item_ForTreeList row = activity.mTreeArrayList.get(i);
			if (row.kindOfData == 5) {
				assertEquals(string(R.string.forNDrive_treeTitle), row.folder_name);
				tree.getOnItemClickListener().onItemClick(tree, null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no NDrive row");
	}

	/**
	 * The extras a successful sign-in returns to the caller's onActivityResult.
	 */
	private Intent signedIn() {
		return new Intent().putExtra("oauth_token", "token1").putExtra("oauth_token_secret", "secret1")
				.putExtra("userid", "user1");
	}

	@Test
	public void signInThenTheRowListsTheServedFolder() throws Exception {
		start();
		tapNDriveRow();
		// With no token stored, the first tap must start the sign-in action for a result rather
		// than list anything.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OAuthLogin.ACTION_LOGIN, signIn.intent.getAction());
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn());
		// The returned token and secret must be saved under "token" and "tokenSecret".
		assertEquals("token1", ndrive.getString("token", ""));
		assertEquals("secret1", ndrive.getString("tokenSecret", ""));

		tapNDriveRow();
		// The listing comes back asynchronously, so the test polls until the list holds the served
		// folder's two names.
		waitFor(() -> explorerNames().toString().equals("[Photos, memo.txt]"));
		assertEquals(Item_ForExplorerList.GENERAL_FOLDER, activity.mExplorerArrayList.get(0).itemtype);
		assertEquals(Item_ForExplorerList.FILE, activity.mExplorerArrayList.get(1).itemtype);
		assertEquals("127.0.0.1", ndrive.getString("cmsDomain", ""));

		// Now the user is known: one tap asks for the list once
		ShadowLog.clear();
		activity.mExplorerArrayList.clear();
		tapNDriveRow();
		waitFor(() -> explorerNames().size() == 2);
		// The pause and idle give any second request time to finish and log, so the count of one
		// checks that a tap asks only once.
		Thread.sleep(500);
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("response").size());
	}

	@Test
	public void aPropertyInTheDocumentedFormatIsParsed() throws Exception {
		// resourceno here sits inside crdate/prop, not directly under property, and Property.parse
		// must still find it.
		Element property = new SAXBuilder().build(new StringReader("<property><href>/folder/</href><thumbnal>0</thumbnal>"
				+ "<totalfilecnt>4</totalfilecnt><totalfoldercnt>4</totalfoldercnt><exif/><crdate><prop><resourceno>20</resourceno>"
				+ "<resourcetype>F_c</resourcetype><getcontentlength>0</getcontentlength><creationdate>2011.05.18 18:43:22</creationdate>"
				+ "<lastaccessed/><getlastmodified/><fileuploadstatus/><protect>0</protect><subfoldercnt>0</subfoldercnt>"
				+ "</prop></crdate></property>")).getRootElement();
		Prop parsed = Property.parse(property);
		assertEquals("20", parsed.get(Prop.RESOURCE_NO));
		assertEquals("/folder/", parsed.get(Property.HREF));
	}

	@Test
	public void aRefusedRequestLeavesTheListAsItWas() throws Exception {
		file("local.txt", "x");
		// A stored token makes the tap go straight to a request, which fails because the server
		// was stopped after start.
		ndrive.edit().putString("token", "token1").putString("tokenSecret", "secret1").commit();
		start();
		server.stop();
		tapNDriveRow();
		Thread.sleep(500);
		idle();
		// The failed request must leave the local list as it was.
		assertEquals("[local.txt]", explorerNames().toString());
	}

	@Test
	public void sampleScreenSignsInStoresTheUserAndListsFiles() throws Exception {
		ActivityController<NDriveSampleActivity> controller = Robolectric.buildActivity(NDriveSampleActivity.class).setup();
		NDriveSampleActivity sample = controller.get();
		sample.findViewById(R.id.naver_login_button).performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(sample).getNextStartedActivityForResult();
		shadowOf(sample).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn());
		// After sign-in the get-user button is disabled.
		assertTrue(!sample.findViewById(R.id.api_get_user_button).isEnabled());

		// The sign-in itself fetches the user that the start had no token for
		SharedPreferences own = sample.getPreferences(Activity.MODE_PRIVATE);
		// The sample keeps the user in its own activity preferences, not the "NDrive" file, and
		// the fetch is asynchronous, so the test polls.
		waitFor(() -> own.getString("userIdx", "").length() > 0);
		assertEquals("127.0.0.1", own.getString("cmsDomain", ""));

		sample.findViewById(R.id.api_get_list_button).performClick();
		waitFor(() -> !ShadowLog.getLogsForTag("response").isEmpty());
		String parsed = ShadowLog.getLogsForTag("response").get(0).msg;
		assertTrue(parsed, parsed.contains("href=/Photos") && parsed.contains("href=/memo.txt"));
		// No log line may contain the token or its secret.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertTrue(item.msg, !item.msg.contains("token1") && !item.msg.contains("secret1"));
		}
	}
}
