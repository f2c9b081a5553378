/*
 * Shared base for the UI tests: it fills the external storage directory with files and folders,
 * starts the main activity on it, and drives it through the same listeners and views a user
 * touches, reading results back from the activity's fields. Every action helper ends with idle(),
 * which runs the main looper until empty, so posted work such as list refreshes is done before a
 * test asserts. The row helpers work from the activity's current list, so start() must run before
 * any of them.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the main screen on a storage the test fills, and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The tests expect this directory to be the activity's top level, since they compare the
	 * current path against storage.getPath().
	 */
	protected File storage = Environment.getExternalStorageDirectory();
	protected ExplorerMainActivity activity;

	protected ExplorerMainActivity start() {
		activity = Robolectric.buildActivity(ExplorerMainActivity.class).setup().get();
		return activity;
	}

	protected File file(String path, String text) throws Exception {
		File file = new File(storage, path);
		// Creates missing parent folders, so a nested path like "a/b/c/x.txt" needs no folder()
		// call first.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// UTF-8 bytes make file length equal the text's byte count, e.g. "hello" is 5 bytes, which
		// the copy tests check.
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	protected File folder(String path) {
		File folder = new File(storage, path);
		folder.mkdirs();
		return folder;
	}

	protected List<String> explorerNames() {
		List<String> names = new ArrayList<String>();
		for (Item_ForExplorerList item : activity.mExplorerArrayList) {
			names.add(item.folder_or_file_name);
		}
		return names;
	}

	protected int explorerRow(String name) {
		// indexOf gives the first row with that name; -1 fails the assertion, whose message lists
		// every current name.
		int row = explorerNames().indexOf(name);
		assertTrue(name + " in " + explorerNames(), row >= 0);
		return row;
	}

	protected void tapRow(String name) {
		ListView list = activity.mExplorerListView;
		// Calls the listener directly with a null view and id 0, so the code under test must work
		// from the position alone.
		list.getOnItemClickListener().onItemClick(list, null, explorerRow(name), 0);
		idle();
	}

	protected void longPressRow(String name) {
		ListView list = activity.mExplorerListView;
		list.getOnItemLongClickListener().onItemLongClick(list, null, explorerRow(name), 0);
		idle();
	}

	/** Lays the explorer list out tall enough to hold every row. */
	protected void layoutList() {
		// An exact 4000-pixel height makes the ListView create a child for each row, so
		// getChildAt(row) matches the list position; a shorter list would leave later rows without
		// a child view.
		activity.mExplorerListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		activity.mExplorerListView.layout(0, 0, 1080, 4000);
	}

	/** Ticks the row's checkbox, as the user does. */
	protected void check(String name) {
		layoutList();
		View row = activity.mExplorerListView.getChildAt(explorerRow(name));
		row.findViewById(R.id.is_checked_image).performClick();
		idle();
	}

	protected void click(int viewId) {
		activity.findViewById(viewId).performClick();
		idle();
	}

	/** Picks the item with this text in the popup on screen. */
	protected void choose(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.forOptionDialog_ListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh row view for each position just to read its label; performItemClick
			// then passes the position as both position and id.
			View item = list.getAdapter().getView(i, null, list);
			if (((TextView) item.findViewById(R.id.forFolderOptionDialog_item_name)).getText().toString().equals(text)) {
				list.performItemClick(item, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no popup item " + text);
	}

	protected String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Types into the dialog on screen and presses its OK. */
	protected void answerDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Null means a plain confirmation dialog with only an OK; any string, even an empty one,
		// goes to the edit-text dialog.
		if (text != null) {
			((TextView) dialog.findViewById(R.id.forEditTextDialog_EditText)).setText(text);
			dialog.findViewById(R.id.forEditTextDialog_ok_TextView).performClick();
		} else {
			dialog.findViewById(R.id.forSimpleBasicDialog_ok_TextView).performClick();
		}
		idle();
	}

	/** Runs the next service the app started, as Android would. */
	protected <T extends Service> ServiceController<T> runStartedService(Class<T> kind) {
		// Robolectric only records startService calls; this takes the next recorded one, checks
		// its class, and runs create and onStartCommand with flags 0 and start id 1.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue("no service started", intent != null);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(kind.getName()));
		return Robolectric.buildService(kind, intent).create().startCommand(0, 1);
	}

	/** Once the service stops itself, Android destroys it. */
	protected void whenStopped(ServiceController<? extends Service> service) throws InterruptedException {
		// Polls until the service has called stopSelf; waitFor keeps idling the main looper
		// meanwhile, so messages the service posts are delivered.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		idle();
	}

	protected <T extends Activity> T startedActivity(Class<T> kind) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// Started activities are likewise only recorded; this builds one from the recorded intent
		// so its extras reach it.
		return Robolectric.buildActivity(kind, intent).setup().get();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads and the main looper run until the condition holds. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds; each pass sleeps 20 ms so background threads can progress,
		// then idles the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}
}
