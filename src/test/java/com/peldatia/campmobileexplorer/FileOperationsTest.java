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

import java.io.File;

import org.junit.Test;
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
		assertEquals("[docs, a.txt]", explorerNames().toString());
	}

	@Test
	public void newFolderFromTheTreeLongPressMenu() {
		folder("music");
		start();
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
		tapRow("dest");
		click(R.id.paste_files_Button);
		ServiceController<CopyService> service = runStartedService(CopyService.class);
		CopyFilesWindowActivity window = startedActivity(CopyFilesWindowActivity.class);
		whenStopped(service);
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
		new File(storage, "dest").delete();
		click(R.id.paste_files_Button);
		assertEquals(string(R.string.forCopy_notify_locationError_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
