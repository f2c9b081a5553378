/*
 * Tests creating, renaming, deleting and copying, both through the UI and directly through the
 * delete and copy services. UI tests confirm each dialog, then run the recorded service start and
 * open its progress window by hand with the base helpers. Service-level tests build the service
 * from hand-made intents so a second request can arrive while the first still runs. Each test
 * checks the disk and the refreshed list.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;

import com.peldatia.campmobileexplorer.activity.CopyFilesWindowActivity;
import com.peldatia.campmobileexplorer.activity.DeleteFilesWindowActivity;
import com.peldatia.campmobileexplorer.service.CopyService;
import com.peldatia.campmobileexplorer.service.DeleteService;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FileOperationsTest extends AppTestBase {

	@Test
	public void newFolderAndNewFileFromTheNewButton() {
		start();
		click(R.id.making_file_Button);
		choose(string(R.string.forNew_newFolder));
		answerDialog("docs");
		assertTrue(new File(storage, "docs").isDirectory());
		click(R.id.making_file_Button);
		choose(string(R.string.forNew_newFile));
		answerDialog("a.txt");
		assertTrue(new File(storage, "a.txt").isFile());
		// Folders are listed before files, so docs comes first though made first anyway; a.txt
		// follows.
		assertEquals("[docs, a.txt]", explorerNames().toString());
	}

	@Test
	public void newFolderFromTheTreeLongPressMenu() {
		folder("music");
		start();
		// The last tree row is expected to be music, the only folder created.
		int row = activity.mTreeArrayList.size() - 1;
		assertEquals("music", activity.mTreeArrayList.get(row).folder_name);
		activity.mTreeListView.getOnItemLongClickListener().onItemLongClick(activity.mTreeListView, null, row, 0);
		choose(string(R.string.folderOption_new));
		choose(string(R.string.forNew_newFolder));
		answerDialog("live");
		assertTrue(new File(storage, "music/live").isDirectory());
	}

	@Test
	public void emptyAndForbiddenNamesAreRefused() {
		start();
		click(R.id.making_file_Button);
		choose(string(R.string.forNew_newFolder));
		// An empty folder name and a file name with '?' are each refused with a toast, and nothing
		// is created, so the storage stays empty.
		answerDialog("");
		assertEquals(string(R.string.forDialog_noFolderName_message), ShadowToast.getTextOfLatestToast());
		click(R.id.making_file_Button);
		choose(string(R.string.forNew_newFile));
		answerDialog("a?b");
		assertEquals(string(R.string.forDialog_noFileName_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, storage.list().length);
	}

	@Test
	public void renameFromTheLongPressMenu() throws Exception {
		file("old.txt", "x");
		start();
		longPressRow("old.txt");
		choose(string(R.string.folderOption_rename));
		answerDialog("new.txt");
		assertTrue(new File(storage, "new.txt").isFile());
		assertFalse(new File(storage, "old.txt").exists());
		assertEquals("[new.txt]", explorerNames().toString());
		file("taken.txt", "kept");
		// taken.txt was written after the first start, so start() runs again to list it.
		start();
		longPressRow("new.txt");
		choose(string(R.string.folderOption_rename));
		answerDialog("taken.txt");
		assertEquals(string(R.string.forDialog_rename_error_message), ShadowToast.getTextOfLatestToast());
		// 4 bytes is "kept", so the failed rename left the existing file as it was, and both names
		// stay listed.
		assertEquals(4, new File(storage, "taken.txt").length());
		assertEquals("[new.txt, taken.txt]", explorerNames().toString());
	}

	@Test
	public void deleteOneFromTheLongPressMenuWithItsProgressWindow() throws Exception {
		file("gone/inner.txt", "x");
		file("kept.txt", "y");
		start();
		longPressRow("gone");
		choose(string(R.string.folderOption_deletefiles));
		answerDialog(null);
		runStartedService(DeleteService.class);
		DeleteFilesWindowActivity window = startedActivity(DeleteFilesWindowActivity.class);
		TextView title = (TextView) window.findViewById(R.id.forDelete_title);
		// The title switches to the completion text when deletion ends; the list refresh arrives
		// separately, hence the second wait.
		waitFor(() -> title.getText().toString().equals(string(R.string.forDelete_notify_complete_message)));
		assertFalse(new File(storage, "gone").exists());
		waitFor(() -> explorerNames().toString().equals("[kept.txt]"));
		window.findViewById(R.id.forDelete_close_Button).performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void deleteTheSelectionAndCancelItsWindow() throws Exception {
		file("a.txt", "a");
		file("b.txt", "b");
		file("c.txt", "c");
		start();
		check("a.txt");
		check("c.txt");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.functionButtons_forSeletctedItems_LinearLayout).getVisibility());
		click(R.id.delete_files_Button);
		answerDialog(null);
		runStartedService(DeleteService.class);
		DeleteFilesWindowActivity window = startedActivity(DeleteFilesWindowActivity.class);
		waitFor(() -> !new File(storage, "a.txt").exists() && !new File(storage, "c.txt").exists());
		waitFor(() -> explorerNames().toString().equals("[b.txt]"));
		// Cancel is pressed after both files are gone; it still stops the service, which
		// Robolectric records, and the title shows the cancel text.
		window.findViewById(R.id.forDelete_cencel_Button).performClick();
		assertEquals(DeleteService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(string(R.string.forDelete_notify_complete_cancelDelete_message),
				((TextView) window.findViewById(R.id.forDelete_title)).getText().toString());
	}

	@Test
	public void copyAndPasteWithTheButtonsAndAClashGetsANumber() throws Exception {
		file("a.txt", "hello");
		folder("dest");
		file("dest/a.txt", "other");
		start();
		check("a.txt");
		click(R.id.copy_files_Button);
		// Copy remembers the selection; after moving into dest, paste copies into the current
		// folder.
		tapRow("dest");
		click(R.id.paste_files_Button);
		ServiceController<CopyService> service = runStartedService(CopyService.class);
		CopyFilesWindowActivity window = startedActivity(CopyFilesWindowActivity.class);
		whenStopped(service);
		// a.txt already exists in dest, so the copy is named a_(2).txt and holds the source's 5
		// bytes; the source stays in place.
		assertEquals(5, new File(storage, "dest/a_(2).txt").length());
		assertEquals("[.., a.txt, a_(2).txt]", explorerNames().toString());
		assertEquals(string(R.string.forCopy_complete_message), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(storage, "a.txt").exists());
		window.findViewById(R.id.forCopy_close_Button).performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void pasteIntoAFolderThatIsGoneIsRefused() throws Exception {
		file("a.txt", "a");
		folder("dest");
		start();
		check("a.txt");
		click(R.id.copy_files_Button);
		tapRow("dest");
		// dest is deleted after moving into it but before paste; paste then shows the location
		// error dialog and starts no service.
		new File(storage, "dest").delete();
		click(R.id.paste_files_Button);
		assertEquals(string(R.string.forCopy_notify_locationError_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void aSecondDeleteRequestDuringTheFirstDeletesBothLists() throws Exception {
		File a = file("a.txt", "a"), b = file("b.txt", "b"), c = file("c.txt", "c"), d = file("d.txt", "d");
		ServiceController<DeleteService> service = Robolectric.buildService(DeleteService.class,
				deleteIntent(a, b, c)).create().startCommand(0, 1);
		// The second request, start id 2, reaches the same service instance while the first list
		// may still be in progress; all four files must end up deleted.
		service.withIntent(deleteIntent(d)).startCommand(0, 2);
		waitFor(() -> storage.list().length == 0);
	}

	private Intent deleteIntent(File... files) {
		ArrayList<String> paths = new ArrayList<String>();
		for (File file : files) paths.add(file.getPath());
		// The extra names and the "moreThanOne" value are the ones the delete service reads, with
		// the paths in a string list.
		return new Intent().putExtra("howManyDelete", "moreThanOne")
				.putStringArrayListExtra("com.peldatia.campmobileexplorer.activity.pathList_of_selectedItems", paths);
	}

	@Test
	public void aSecondCopyRequestDuringTheFirstCopiesItsOwnItemsToTheEnd() throws Exception {
		file("a.txt", "a");
		file("b.txt", "bb");
		file("c.txt", "ccc");
		ServiceController<CopyService> service = Robolectric.buildService(CopyService.class,
				copyIntent(folder("one"), "a.txt")).create().startCommand(0, 1);
		// Targets differ, so after both requests one must hold only a.txt, and two/c.txt with 3
		// bytes shows the second request ran to its last item.
		service.withIntent(copyIntent(folder("two"), "b.txt", "c.txt")).startCommand(0, 2);
		// Android destroys the service once the latest start is stopped.
		waitFor(() -> shadowOf(service.get()).getStopSelfResultId() == 2);
		service.destroy();
		assertEquals("[a.txt]", Arrays.toString(new File(storage, "one").list()));
		assertEquals(3, new File(storage, "two/c.txt").length());
	}

	private Intent copyIntent(File target, String... names) {
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : names) paths.add(new File(storage, name).getPath());
		return new Intent().putStringArrayListExtra("com.peldatia.campmobileexplorer.activity.pathList_toCopy", paths)
				.putExtra("target_upperfolder_path", target.getPath()).putExtra("current_toplevel_address", storage.getPath());
	}

	@Test
	public void aCopyWhoseSourceIsGoneIsReportedStoppedNotComplete() throws Exception {
		file("a.txt", "a");
		file("b.txt", "b");
		folder("dest");
		start();
		check("a.txt");
		check("b.txt");
		click(R.id.copy_files_Button);
		tapRow("dest");
		// a.txt is removed after being chosen; the copy stops at the missing source, the title
		// reports the cancel text with (1/2), and b.txt is not copied.
		new File(storage, "a.txt").delete();
		click(R.id.paste_files_Button);
		ServiceController<CopyService> service = runStartedService(CopyService.class);
		CopyFilesWindowActivity window = startedActivity(CopyFilesWindowActivity.class);
		whenStopped(service);
		assertEquals(string(R.string.forCopy_notify_complete_cancelCopy_message) + "(1/2)",
				((TextView) window.findViewById(R.id.forCopy_title_and_howmanyfiles)).getText().toString());
		assertFalse(new File(storage, "dest/b.txt").exists());
	}
}
