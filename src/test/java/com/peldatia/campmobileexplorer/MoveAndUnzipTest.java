/*
 * Drives the explorer screen through Robolectric for cut and paste, copy, moves between two
 * storages and unzipping, then checks the files on disk, the explorer list, the latest toast and
 * the progress windows' texts. Each test builds files under the shared storage folder before
 * start() opens the screen. Where a paste or a tap starts a service, the test runs that service,
 * takes the window activity it opened and waits until the service stops before checking results.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.activity.MoveToOtherStorageWindowActivity;
import com.peldatia.campmobileexplorer.activity.UnZipFilesWindowActivity;
import com.peldatia.campmobileexplorer.service.CopyService;
import com.peldatia.campmobileexplorer.service.MoveToOtherStorageService;
import com.peldatia.campmobileexplorer.service.ZipService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MoveAndUnzipTest extends AppTestBase {

	@Test
	public void cutAndPasteMovesWithinTheStorageAndAClashGetsANumber() throws Exception {
		// a.txt already exists in dest, so the moved file must be renamed: a clash turns a.txt
		// into a_(2).txt, and the original dest/a.txt keeps "there".
		file("a.txt", "moved");
		file("dest/a.txt", "there");
		start();
		longPressRow("a.txt");
		choose(string(R.string.folderOption_cut));
		tapRow("dest");
		click(R.id.paste_files_Button);
		assertFalse(new File(storage, "a.txt").exists());
		assertEquals("moved", new String(Files.readAllBytes(new File(storage, "dest/a_(2).txt").toPath())));
		// After the paste the list shows dest's contents with the ".." parent row first, so the
		// paste leaves the view inside the target folder.
		assertEquals("[.., a.txt, a_(2).txt]", explorerNames().toString());
	}

	@Test
	public void moveIntoTheSameFolderOrIntoItselfIsRefused() throws Exception {
		file("box/inner/x.txt", "x");
		start();
		// box is cut while the view is at the storage root, so the first paste targets the folder
		// box already sits in and must give the same-location toast.
		check("box");
		click(R.id.cutting_files_Button);
		click(R.id.paste_files_Button);
		assertEquals(string(R.string.forMove_moveError_becauseOf_same_location), ShadowToast.getTextOfLatestToast());
		// Going into box/inner and pasting box there would move a folder into its own child, which
		// must give the wrong-location toast instead.
		tapRow("box");
		tapRow("inner");
		click(R.id.paste_files_Button);
		assertEquals(string(R.string.forMove_moveError_becauseOf_wrong_location), ShadowToast.getTextOfLatestToast());
		// Neither refused paste may touch the files.
		assertTrue(new File(storage, "box/inner/x.txt").exists());
	}

	@Test
	public void moveAcrossStoragesIsRefusedFromKitKatAndCopiedThenDeletedBelowIt() throws Exception {
		file("album/song.mp3", "la la");
		// A second folder outside storage stands for the SD card; its path is set as the external
		// SD address only after start().
		File sdCard = Files.createTempDirectory(new File("/dev/shm").toPath(), "sdcard").toFile();
		start();
		ExplorerMainActivity.mExtSDCardAddress = sdCard.getPath();
		check("album");
		click(R.id.cutting_files_Button);
		// The path selector switches the view to the SD card, and idle() lets that switch finish
		// before the paste.
		activity.mSdcardPathSelectorButtonTextView.performClick();
		idle();
		// At the default SDK level the cross-storage paste is refused with the KitKat toast and
		// nothing is moved.
		click(R.id.paste_files_Button);
		assertEquals(string(R.string.cannot_move_files_to_other_storage_at_kitkat), ShadowToast.getTextOfLatestToast());

		// Lowering SDK_INT to JELLY_BEAN_MR2, one level below KitKat, makes the same paste start
		// MoveToOtherStorageService, which copies and then deletes the source.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
		click(R.id.paste_files_Button);
		ServiceController<MoveToOtherStorageService> service = runStartedService(MoveToOtherStorageService.class);
		MoveToOtherStorageWindowActivity window = startedActivity(MoveToOtherStorageWindowActivity.class);
		whenStopped(service);
		assertEquals("la la", new String(Files.readAllBytes(new File(sdCard, "album/song.mp3").toPath())));
		assertFalse(new File(storage, "album").exists());
		// The view is still on the SD card, where album now sits.
		assertEquals("[album]", explorerNames().toString());
		window.findViewById(R.id.forMoveToOtherStorage_close_Button).performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void copyingAFolderIntoItselfDoesNotCopyItsOwnCopy() throws Exception {
		file("box/x.txt", "x");
		start();
		check("box");
		click(R.id.copy_files_Button);
		tapRow("box");
		click(R.id.paste_files_Button);
		// Copying box into itself must copy only what box held before the copy, giving
		// box/box/x.txt and not a further box/box/box.
		whenStopped(runStartedService(CopyService.class));
		assertTrue(new File(storage, "box/box/x.txt").exists());
		assertFalse(new File(storage, "box/box/box").exists());
	}

	@Test
	public void tappingAZipUnzipsIntoANewFolderWithItsProgressWindow() throws Exception {
		// A folder named pack already exists, so unzipping pack.zip must pick pack_2 instead.
		folder("pack");
		File zip = new File(storage, "pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("docs/readme.txt"));
		out.write("read me".getBytes("UTF-8"));
		// This entry name would resolve to storage/escape.txt if joined to pack_2 as it stands;
		// the test expects it not to be written there.
		out.putNextEntry(new ZipEntry("../escape.txt"));
		out.write("no".getBytes("UTF-8"));
		out.close();
		start();
		tapRow("pack.zip");
		answerDialog(null);
		ServiceController<ZipService> service = runStartedService(ZipService.class);
		UnZipFilesWindowActivity window = startedActivity(UnZipFilesWindowActivity.class);
		whenStopped(service);
		assertEquals("read me", new String(Files.readAllBytes(new File(storage, "pack_2/docs/readme.txt").toPath())));
		// Only the escaping entry is refused: docs/readme.txt is still extracted under pack_2.
		assertFalse(new File(storage, "escape.txt").exists());
		assertTrue(explorerNames().contains("pack_2"));
		assertEquals(string(R.string.forUnzip_complete_message),
				((TextView) window.findViewById(R.id.forUnzipCopy_title)).getText().toString());
	}

	@Test
	public void aMoveWhoseCopyFailsStopsAndDeletesNoSource() throws Exception {
		file("gone.txt", "x");
		file("kept.txt", "y");
		File sdCard = Files.createTempDirectory(new File("/dev/shm").toPath(), "sdcard").toFile();
		start();
		ExplorerMainActivity.mExtSDCardAddress = sdCard.getPath();
		check("gone.txt");
		check("kept.txt");
		click(R.id.cutting_files_Button);
		activity.mSdcardPathSelectorButtonTextView.performClick();
		idle();
		// gone.txt is deleted after it was selected, so the service's copy of it fails while
		// kept.txt is still selected.
		new File(storage, "gone.txt").delete();
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
		click(R.id.paste_files_Button);
		ServiceController<MoveToOtherStorageService> service = runStartedService(MoveToOtherStorageService.class);
		MoveToOtherStorageWindowActivity window = startedActivity(MoveToOtherStorageWindowActivity.class);
		whenStopped(service);
		// The failed copy must stop the move before any source is deleted, so kept.txt stays and
		// the title does not start with the complete message.
		assertTrue(new File(storage, "kept.txt").exists());
		assertFalse(((TextView) window.findViewById(R.id.forMoveToOtherStorage_title_and_howmanyfiles)).getText().toString()
				.startsWith(string(R.string.forMoveToOtherStorage_complete_message)));
	}

	@Test
	public void aTruncatedZipIsReportedCancelledNotComplete() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("big.txt"));
		// Writing the numbers 0 to 4999 gives the entry enough bytes that halving the archive cuts
		// into its data.
		for (int i = 0; i < 5000; i++) out.write(Integer.toString(i).getBytes("UTF-8"));
		out.close();
		// Keeping only the first size/2 bytes drops the end of the archive, including the central
		// directory that ZipOutputStream writes on close.
		Files.write(new File(storage, "broken.zip").toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
		start();
		tapRow("broken.zip");
		answerDialog(null);
		ServiceController<ZipService> service = runStartedService(ZipService.class);
		UnZipFilesWindowActivity window = startedActivity(UnZipFilesWindowActivity.class);
		whenStopped(service);
		// A broken archive must end with the cancel text as the title, not the complete text.
		assertEquals(string(R.string.forUnzip_notify_complete_cancelUnzip_message),
				((TextView) window.findViewById(R.id.forUnzipCopy_title)).getText().toString());
	}
}
