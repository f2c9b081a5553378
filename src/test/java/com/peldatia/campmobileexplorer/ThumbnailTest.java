/*
 * Checks that explorer rows show an icon whose center color matches the file's type, that a
 * picture shows itself, and that ThumbnailManager turns an APK icon that is not a bitmap into a
 * Bitmap. Colors are compared with a small tolerance, and each check waits until the row's image
 * matches.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.util.ThumbnailManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric bitmaps hold real pixels, so getPixel reads what was
 * drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest extends AppTestBase {

	/**
	 * Reads the pixel at the center of a row's image; an image with no bitmap gives 0, whose alpha
	 * of 0 fails near(), so shows() keeps waiting.
	 */
	private int centerColor(String name) {
		View row = activity.mExplorerListView.getChildAt(explorerRow(name));
		Drawable drawable = ((ImageView) row.findViewById(R.id.file_or_folder_image)).getDrawable();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Each channel may differ by at most 8 and alpha must be above 200; for example, a center of
	 * (0, 195, 3) passes for (0, 200, 0).
	 */
	private boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 9 && Math.abs(Color.green(color) - Color.green(expected)) < 9
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 9 && Color.alpha(color) > 200;
	}

	/**
	 * Waits through waitFor until the row's center is near the expected color.
	 */
	private void shows(String name, int expected) throws InterruptedException {
		waitFor(() -> near(centerColor(name), expected));
	}

	@Test
	public void listRowsShowAnIconByTypeAndPicturesThemselves() throws Exception {
		folder("album");
		file("notes.txt", "n");
		file("song.mp3", "m");
		file("movie.mp4", "v");
		file("app.apk", "a");
		file("table.xls", "x");
		// A 20 by 20 PNG filled with green; its own pixels should appear as its thumbnail.
		Bitmap green = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.rgb(0, 200, 0));
		FileOutputStream out = new FileOutputStream(storage.getPath() + "/pic.png");
		green.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		start();
		// The rows are laid out before centerColor reads child views.
		layoutList();
		shows("album", Color.rgb(0xff, 0xc6, 0x00));
		shows("notes.txt", Color.rgb(0xe0, 0xe0, 0xe0));
		shows("table.xls", Color.rgb(0x1e, 0x7b, 0x45));
		shows("song.mp3", Color.rgb(0xe9, 0x1e, 0x63));
		shows("movie.mp4", Color.rgb(0x1a, 0x23, 0x7e));
		shows("app.apk", Color.rgb(0x3d, 0xdc, 0x84));
		shows("pic.png", Color.rgb(0, 200, 0));
	}

	@Test
	public void anApkIconThatIsNoBitmapIsDrawnIntoOne() throws Exception {
		String apk = file("adaptive.apk", "a").getPath();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.adaptive";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// Icon id 1 is the id resolved below to a ColorDrawable, which is not a BitmapDrawable.
		info.applicationInfo.icon = 1;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, info);
		shadowOf(app.getPackageManager()).addDrawableResolution(info.packageName, 1, new ColorDrawable(Color.BLUE));
		Bitmap icon = ThumbnailManager.getApkThumbnail(app, app.getResources(), apk);
		// A blue pixel in the corner shows the drawable was drawn over the whole bitmap.
		assertEquals(Color.BLUE, icon.getPixel(0, 0));
	}
}
