package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsFoldersFirstAndStorageLine() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		assertTrue(new File(storage, "zfolder").mkdirs());
		assertTrue(new File(storage, "afile.txt").createNewFile());
		ActivityController<ExplorerMainActivity> controller = Robolectric.buildActivity(ExplorerMainActivity.class).setup();
		ExplorerMainActivity activity = controller.get();
		assertEquals("zfolder", activity.mExplorerArrayList.get(0).folder_or_file_name);
		assertEquals("afile.txt", activity.mExplorerArrayList.get(1).folder_or_file_name);
		String storageLine = ((TextView) activity.findViewById(R.id.forTree_storageInfo_TextView)).getText().toString();
		assertTrue(storageLine, storageLine.matches("\\(.+ / .+\\)"));
	}
}
