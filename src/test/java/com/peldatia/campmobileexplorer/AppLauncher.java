/*
 * Starts the main activity under Robolectric, as a launcher would, on a fixed 360x640dp xhdpi
 * screen with native graphics, and prints what it shows: the tree rows indented by depth, then the
 * current path and one line per list entry with name, date text and size text. It then draws the
 * whole window into a bitmap and saves it as a PNG.
 */
package com.peldatia.campmobileexplorer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app the way the launcher does, on Robolectric as its host:
 * mvn -q test -Dtest=AppLauncher [-Dstorage=FOLDER]
 * It prints the rows of the tree and the explorer list and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		String storage = System.getProperty("storage", "");
		if (storage.length() > 0) {
			// Must run before buildActivity, because setup() runs the activity's creation, which
			// reads the storage location to fill both lists.
			ShadowEnvironment.setExternalStorageDirectory(new File(storage).getAbsoluteFile().toPath());
		}
		ExplorerMainActivity activity = Robolectric.buildActivity(ExplorerMainActivity.class).setup().get();
		System.out.println("== tree");
		for (Item_ForTreeList item : activity.mTreeArrayList) {
			// Math.max keeps repeat from throwing on a negative depth; depth 2 gives four spaces
			// of indent.
			System.out.println("  ".repeat(Math.max(item.depth, 0)) + item.folder_name);
		}
		System.out.println("== " + activity.mCurrentExplorationPath);
		for (Item_ForExplorerList item : activity.mExplorerArrayList) {
			System.out.println(item.folder_or_file_name + "  " + item.folder_or_file_modify_date_byString + "  " + item.file_size_byString);
		}
		View screen = activity.getWindow().getDecorView();
		// The decor view's size comes from the layout setup() performed; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: target/screen.png");
	}
}
