/*
 * Checks what the explorer screen shows on start, that its service-signal receiver is registered
 * once across pause and resume and removed on destroy, and the size and date texts of
 * FileInfoManager.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.filemanager.FileInfoManager;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheTreeFoldersFirstAndTheStorageLine() throws Exception {
		folder("zfolder");
		file("afile.txt", "x");
		start();
		// Folders come before files, so zfolder leads although afile.txt would sort first by name.
		assertEquals("[zfolder, afile.txt]", explorerNames().toString());
		List<String> tree = new ArrayList<String>();
		for (Item_ForTreeList item : activity.mTreeArrayList) {
			tree.add(item.kindOfData + ":" + item.folder_name);
		}
		String favorite = string(R.string.forMyFavorite_treeTitle) + " ";
		// The tree lists the APK row, the NDrive row, three favorite rows, the storage path and
		// then the storage's folders, each paired with its kind number.
		assertEquals("[4:" + string(R.string.forApk_treeTitle) + ", 5:" + string(R.string.forNDrive_treeTitle)
				+ ", 1:" + favorite + "DCIM, 1:" + favorite + "Pictures, 1:" + favorite + "Download, 2:" + storage.getPath()
				+ ", 0:zfolder]", tree.toString());
		String storageLine = ((TextView) activity.findViewById(R.id.forTree_storageInfo_TextView)).getText().toString();
		// The storage line must read like "(1.2GB / 30GB)": two sizes, each with an optional
		// decimal part and unit, in parentheses.
		assertTrue(storageLine, storageLine.matches("\\(\\d+(\\.\\d+)?[GMK]?B(yte)? / \\d+(\\.\\d+)?[GMK]?B(yte)?\\)"));
	}

	@Test
	public void pauseAndResumeKeepOneServiceSignalReceiver() {
		ActivityController<ExplorerMainActivity> screen = Robolectric.buildActivity(ExplorerMainActivity.class).setup();
		screen.pause().resume();
		// Pausing and resuming must not register a second receiver for the service signal.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.peldatia.campmobileexplorer.service_signal")).size());
		screen.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.peldatia.campmobileexplorer.service_signal")).size());
	}

	@Test
	public void fileSizeAndDateTexts() {
		// 1610612736 is 1.5 times 1073741824, so it reads 1.5GB, and 2359296 is 2.25 times
		// 1048576, so 2.25MB.
		assertEquals("1.5GB", FileInfoManager.getFileSize_byString(1610612736L));
		assertEquals("2.25MB", FileInfoManager.getFileSize_byString(2359296L));
		// 1536 is 1.5 times 1024 but reads 1KB, while exactly 1024 stays in bytes, so the KB step
		// starts above 1024.
		assertEquals("1KB", FileInfoManager.getFileSize_byString(1536L));
		assertEquals("1024Byte", FileInfoManager.getFileSize_byString(1024L));
		// The default locale is fixed so the expected date text does not depend on the machine's
		// locale.
		Locale.setDefault(Locale.US);
		File file = new File(storage, "dated.txt");
		file.getParentFile().mkdirs();
		assertTrue(file.mkdir());
		file.setLastModified(new java.util.GregorianCalendar(2013, 11, 2, 12, 30).getTimeInMillis());
		// 12:30 at noon reads "PM 00:30", so the expected text uses an hour from 0 to 11 with a PM
		// marker.
		assertEquals("2013.12.02 PM 00:30", FileInfoManager.getModifyDate_fromFileClass_byString(file));
		// A folder gets the word Directory instead of a size.
		assertEquals("Directory", FileInfoManager.getFileSize_fromFileClass_byString(file));
	}
}
