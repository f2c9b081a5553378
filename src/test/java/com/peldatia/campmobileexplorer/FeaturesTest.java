/*
 * Tests the features beyond browsing: opening a file by its type or through a chosen program kind,
 * sending a selection, deep, current-folder and APK searches, the sort popup and its persistence,
 * favorites in the tree, the hidden-files setting round trip, and mailing the log from the options
 * menu. Tree rows are found by their kindOfData number together with their label, because several
 * tree sections share one list; these tests use 1 for favorites, 4 for the APK row, 0 for folder
 * rows and 3 for the first row after a deep search.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerSettingActivity;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class FeaturesTest extends AppTestBase {

	private int treeRow(int kind, String name) {
		for (int i = 0; i < activity.mTreeArrayList.size(); i++) {
			Item_ForTreeList item = activity.mTreeArrayList.get(i);
			// A null name matches the first row of that kind whatever its label, which the APK row
			// needs because its label gains a count; -1 means no row matched.
			if (item.kindOfData == kind && (name == null || item.folder_name.equals(name))) {
				return i;
			}
		}
		return -1;
	}

	private void tapTreeRow(int row) {
		ListView tree = activity.mTreeListView;
		tree.getOnItemClickListener().onItemClick(tree, null, row, 0);
		idle();
	}

	/**
	 * Opens the search bar, picks the mode, then submits through the editor action, the path a
	 * keyboard search key takes.
	 */
	private void search(String keyword, int modeTextView) {
		click(R.id.searchActivation_button);
		click(modeTextView);
		activity.mSearchEditText.setText(keyword);
		activity.mSearchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void openByExtensionAndPickAProgramKindWhenNoAppTakesIt() throws Exception {
		File photo = file("photo.jpg", "jpg");
		file("notes.xyz", "?");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/*");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, viewer);
		start();
		tapRow("photo.jpg");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("image/*", opened.getType());

		// An unknown extension first asks in a dialog, then offers program kinds; picking images
		// gives notes.xyz's uri, which matches no registered entry, so a toast names the file.
		tapRow("notes.xyz");
		answerDialog(null);
		choose(string(R.string.forFileOpen_byImageProgram));
		assertEquals(string(R.string.forFileOpen_thereIsNotProgramToOpenFile, "notes.xyz"), ShadowToast.getTextOfLatestToast());
		// The long-press menu also lets a program kind be chosen for a file that opens on its own;
		// the resulting intent carries the photo's file uri.
		longPressRow("photo.jpg");
		choose(string(R.string.folderOption_selectProgramForFileOpen));
		choose(string(R.string.forFileOpen_byImageProgram));
		assertEquals(Uri.fromFile(photo), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void sendTheSelectionAndRefuseAFolderInIt() throws Exception {
		file("a.txt", "a");
		file("b.txt", "b");
		folder("dir");
		start();
		check("a.txt");
		check("b.txt");
		click(R.id.sending_files_Button);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The send is wrapped in a chooser with the real intent in EXTRA_INTENT; two selected
		// files give two stream uris.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// Once a folder is in the selection, sending is refused with a toast and no activity
		// starts.
		check("dir");
		click(R.id.sending_files_Button);
		assertEquals(string(R.string.send_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void deepSearchFindsNamesInSubfoldersButNotThroughALink() throws Exception {
		file("docs/deep/report.txt", "r");
		file("report-top.txt", "r");
		file("other.txt", "o");
		// The link points at docs, so a search that followed it would list report.txt twice;
		// exactly one hit is expected.
		Files.createSymbolicLink(new File(storage, "link").toPath(), new File(storage, "docs").toPath());
		start();
		search("", R.id.searchOption_deepSearch_TextView);
		assertEquals(string(R.string.forSearch_please_enter_keyword), ShadowToast.getTextOfLatestToast());
		// An upper-case keyword still matches lower-case names. The search runs in the background,
		// and the progress bar hiding marks its end.
		search("REPORT", R.id.searchOption_deepSearch_TextView);
		waitFor(() -> activity.mDeepSearchingProgressBar.getVisibility() == View.GONE);
		assertEquals("[report.txt, report-top.txt]", explorerNames().toString());
		// Deep results keep their full path, here three levels below the top.
		assertEquals(storage.getPath() + "/docs/deep/report.txt", activity.mExplorerArrayList.get(0).folder_or_file_path);
		assertEquals(3, activity.mTreeArrayList.get(0).kindOfData);
	}

	@Test
	public void aDeepSearchStartedWhileTheLastOneRunsRunsToo() throws Exception {
		// The first hit comes early; sorting the long folder after it keeps the search busy
		file("a/f.txt", "f");
		for (int i = 0; i < 3000; i++) file("b/x" + i, "x");
		file("docs/unique.txt", "u");
		start();
		// The keyword "f" matches a/f.txt early, while the search still has the long folder b to
		// go through.
		search("f", R.id.searchOption_deepSearch_TextView);
		waitFor(() -> !explorerNames().isEmpty());
		// The second search is submitted while the first may still run; the test passes only if
		// unique.txt shows up within the wait.
		activity.mSearchEditText.setText("unique");
		activity.mSearchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> explorerNames().contains("unique.txt"));
	}

	@Test
	public void currentFolderSearchFiltersTheList() throws Exception {
		file("Alpha.txt", "a");
		file("beta.txt", "b");
		file("sub/alpha-deep.txt", "a");
		start();
		// Current-folder search matches "alp" regardless of case, and only in this folder, so
		// sub/alpha-deep.txt and the folder sub are not listed.
		search("alp", R.id.searchOption_currentSearch_TextView);
		assertEquals("[Alpha.txt]", explorerNames().toString());
	}

	@Test
	public void apkRowSearchesApkFilesUnderTheTopLevel() throws Exception {
		file("app1.apk", "x");
		file("a/b/c/d/app2.apk", "x");
		file("note.txt", "x");
		start();
		tapTreeRow(treeRow(4, null));
		// The APK search runs in the background and sets mIsApkSearchDone; the row's label then
		// shows the count, 2 here, one file at the top and one four folders down.
		waitFor(() -> activity.mIsApkSearchDone);
		assertEquals(string(R.string.forApk_treeTitle) + " : 2", activity.mTreeArrayList.get(treeRow(4, null)).folder_name);
		List<String> names = explorerNames();
		assertTrue(names.toString(), names.contains("app1.apk") && names.contains("app2.apk") && names.size() == 2);
	}

	@Test
	public void sortPopupSortsEachWayAndIsKept() throws Exception {
		// Contents give sizes of 10, 1 and 5 bytes, and the times below make a-small.doc newest
		// and b-big.txt oldest, so each sort key gives its own order.
		file("b-big.txt", "bbbbbbbbbb");
		file("a-small.doc", "a");
		file("c-mid.pdf", "ccccc");
		folder("z-dir");
		new File(storage, "a-small.doc").setLastModified(3000000000000L);
		new File(storage, "b-big.txt").setLastModified(1000000000000L);
		new File(storage, "c-mid.pdf").setLastModified(2000000000000L);
		start();
		click(R.id.arrangeList_button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.forArrangePopUpWindow_ListView);
		// Popup position 1 sorts by modification time: the first tap gives newest first, a-small,
		// c-mid, b-big; the second tap reverses it. The folder z-dir stays first under every key.
		list.performItemClick(null, 1, 1);
		assertEquals("[z-dir, a-small.doc, c-mid.pdf, b-big.txt]", explorerNames().toString());
		list.performItemClick(null, 1, 1);
		assertEquals("[z-dir, b-big.txt, c-mid.pdf, a-small.doc]", explorerNames().toString());
		// Position 2 sorts by size: 1, 5 and 10 bytes give a-small, c-mid, b-big.
		list.performItemClick(null, 2, 2);
		assertEquals("[z-dir, a-small.doc, c-mid.pdf, b-big.txt]", explorerNames().toString());
		// Position 0 sorts by name; after two taps the order is descending, c, b, a.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		assertEquals("[z-dir, c-mid.pdf, b-big.txt, a-small.doc]", explorerNames().toString());
		// Position 3 orders by extension: the first tap gives txt, pdf, doc, the second doc, pdf,
		// txt.
		list.performItemClick(null, 3, 3);
		assertEquals("[z-dir, b-big.txt, c-mid.pdf, a-small.doc]", explorerNames().toString());
		list.performItemClick(null, 3, 3);
		assertEquals("[z-dir, a-small.doc, c-mid.pdf, b-big.txt]", explorerNames().toString());
		// A fresh activity shows the last order, so the choice outlives the activity.
		start();
		assertEquals("[z-dir, a-small.doc, c-mid.pdf, b-big.txt]", explorerNames().toString());
	}

	@Test
	public void favoritesAreSeededAddedOnceRemovedAndDroppedWhenGone() throws Exception {
		folder("DCIM");
		folder("music");
		folder("photos");
		start();
		String title = string(R.string.forMyFavorite_treeTitle) + " ";
		// Three seeded favorites are expected on first start, each labeled by the title and a
		// folder name from the string resources.
		assertTrue(treeRow(1, title + string(R.string.forMyFavorite_DCIM_folderName)) >= 0);
		assertTrue(treeRow(1, title + string(R.string.forMyFavorite_Pictures_folderName)) >= 0);
		assertTrue(treeRow(1, title + string(R.string.forMyFavorite_Download_folderName)) >= 0);
		longPressRow("music");
		choose(string(R.string.folderOption_addMyFavorite));
		assertTrue(treeRow(1, title + "music") >= 0);
		longPressRow("music");
		// Adding the same folder again only gives a toast, not a second row.
		choose(string(R.string.folderOption_addMyFavorite));
		assertEquals(string(R.string.forMyFavorite_already_registered_in_list_message), ShadowToast.getTextOfLatestToast());

		ListView tree = activity.mTreeListView;
		// A favorite is removed through the tree's own long-press menu on its row.
		tree.getOnItemLongClickListener().onItemLongClick(tree, null, treeRow(1, title + "music"), 0);
		choose(string(R.string.folderOption_deleteMyFavorite));
		assertEquals(-1, treeRow(1, title + "music"));

		longPressRow("photos");
		choose(string(R.string.folderOption_addMyFavorite));
		// photos becomes a favorite and is then deleted from disk; on the next start its row is
		// gone, music stays removed and the seeded DCIM row remains.
		assertTrue(new File(storage, "photos").delete());
		start();
		assertEquals(-1, treeRow(1, title + "music"));
		assertEquals(-1, treeRow(1, title + "photos"));
		assertTrue(treeRow(1, title + string(R.string.forMyFavorite_DCIM_folderName)) >= 0);
	}

	@Test
	public void hiddenFilesSettingRebuildsTheListsOnReturn() throws Exception {
		file(".secret", "s");
		file(".hiddendir/inner.txt", "i");
		file("shown.txt", "x");
		start();
		assertEquals("[shown.txt]", explorerNames().toString());
		click(R.id.settings_button);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ExplorerSettingActivity settings = Robolectric.buildActivity(ExplorerSettingActivity.class, request.intent).setup().get();
		ListView options = (ListView) settings.findViewById(R.id.forExplorerSetting_listView);
		// The hidden-files row shows its checkbox in a row recycled from the app-info row
		View recycled = options.getAdapter().getView(0, options.getAdapter().getView(1, null, options), options);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.forSettingsListView_checkBox).getVisibility());
		// Row 0 toggles hidden files; the back button finishes settings with RESULT_OK, and
		// delivering that result to the main activity rebuilds both lists.
		options.performItemClick(null, 0, 0);
		settings.findViewById(R.id.forExplorerSetting_backbutton).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		// Hidden names sort first because '.' comes before letters, and .hiddendir now also shows
		// as a folder row in the tree.
		assertEquals("[.hiddendir, .secret, shown.txt]", explorerNames().toString());
		assertTrue(activity.mTreeArrayList.toString(), treeRow(0, ".hiddendir") >= 0);

		// Coming back inside a folder lists that folder
		tapRow(".hiddendir");
		click(R.id.settings_button);
		// Returning from settings while inside .hiddendir must keep that folder, not jump back to
		// the top level.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("[.., inner.txt]", explorerNames().toString());
	}

	@Test
	public void optionsMenuSendsTheLogByMail() throws Exception {
		// A token is saved in preferences before start so the attachment can be checked for it.
		RuntimeEnvironment.getApplication().getSharedPreferences("NDrive", 0).edit().putString("token", "token1").commit();
		start();
		// A RoboMenuItem whose id is the string resource stands for the menu entry the user picks.
		activity.onMenuItemSelected(0, new RoboMenuItem(R.string.JAVA_LogHelper_send_email_to_developer));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The preferences, with their tokens, are never attached
		Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment may be absent; when present it is opened as a zip, and no entry may end
		// in .xml, the form shared preferences take on disk.
		assertTrue(log == null || new ZipFile(log.getPath()).stream().noneMatch(entry -> entry.getName().endsWith(".xml")));
	}
}
