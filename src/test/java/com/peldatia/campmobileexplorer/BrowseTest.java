/*
 * Tests navigation on the main screen: moving through folders by list rows, the ".." row, the back
 * key, the path shortcut bar and the home button; expanding and collapsing tree rows; switching
 * the top-level location with refusal of a missing SD card; and how checkboxes and select-all swap
 * the two button bars. Expected lists are compared as List.toString() text, so their order is part
 * of each check.
 */
package com.peldatia.campmobileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTestBase {

	private List<String> treeNames() {
		List<String> names = new ArrayList<String>();
		for (Item_ForTreeList item : activity.mTreeArrayList) {
			// Prefixing depth lets a test tell where a folder sits, e.g. "2:b" for b once a is
			// expanded.
			names.add(item.depth + ":" + item.folder_name);
		}
		return names;
	}

	private void tapTree(String name) {
		for (int i = 0; i < activity.mTreeArrayList.size(); i++) {
			if (activity.mTreeArrayList.get(i).folder_name.equals(name)) {
				ListView tree = activity.mTreeListView;
				tree.getOnItemClickListener().onItemClick(tree, null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " not in " + treeNames());
	}

	private List<String> shortcuts() {
		// The bar holds one TextView per folder below the top level; the tests expect each to read
		// "/ name".
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.path_horizontal_scrollview_layout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void browseByListTreeUpperRowBackKeyShortcutsAndHome() throws Exception {
		file("a/b/c/x.txt", "x");
		start();
		tapRow("a");
		// Every folder below the top level lists ".." first; tapping it goes to the parent, as
		// checked below.
		assertEquals("[.., b]", explorerNames().toString());
		tapRow("b");
		tapRow("c");
		assertEquals(storage.getPath() + "/a/b/c", activity.mCurrentExplorationPath);
		assertEquals("[/ a, / b, / c]", shortcuts().toString());
		tapRow("..");
		assertEquals(storage.getPath() + "/a/b", activity.mCurrentExplorationPath);
		// Back after ".." from c goes one level further up, to a, not back into c: the list shows
		// [.., b] and the bar keeps only "/ a".
		activity.onBackPressed();
		idle();
		assertEquals("[.., b]", explorerNames().toString());
		assertEquals("[/ a]", shortcuts().toString());
		tapRow("b");
		tapRow("c");
		// The test relies on the first shortcut, "/ a", having view id 0; tapping it jumps
		// straight from c to a.
		activity.findViewById(0).performClick();
		idle();
		assertEquals(storage.getPath() + "/a", activity.mCurrentExplorationPath);
		assertEquals("[/ a]", shortcuts().toString());
		click(R.id.homeButton);
		assertEquals(storage.getPath(), activity.mCurrentExplorationPath);
		assertEquals("[a]", explorerNames().toString());
		assertTrue(shortcuts().isEmpty());
		tapRow("a");
		// Back from a folder just below the top level returns to the top-level listing.
		activity.onBackPressed();
		idle();
		assertEquals("[a]", explorerNames().toString());

		// Tapping a tree row both opens the folder in the list and expands it in the tree; a
		// second tap collapses it again.
		tapTree("a");
		assertTrue(treeNames().toString(), treeNames().contains("2:b"));
		assertEquals("[.., b]", explorerNames().toString());
		tapTree("a");
		assertFalse(treeNames().toString(), treeNames().contains("2:b"));
	}

	@Test
	public void topLevelSwitchesToRootAndBackAndAMissingSdCardIsRefused() throws Exception {
		file("in.txt", "x");
		start();
		activity.mPathSelectorButton.performClick();
		// The root choice sets the top level to "/", whose listing is expected to contain "tmp".
		activity.mRootPathSelectorButtonTextView.performClick();
		idle();
		assertEquals("/", activity.mCurrentToplevelAddress);
		assertEquals(string(R.string.root_path), activity.mRootPathSelectorTextView.getText().toString());
		assertTrue(explorerNames().toString(), explorerNames().contains("tmp"));
		// Robolectric offers no SD card, so this choice is refused with a toast and the top level
		// stays "/".
		activity.mSdcardPathSelectorButtonTextView.performClick();
		idle();
		assertEquals(string(R.string.not_exist_pass_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals("/", activity.mCurrentToplevelAddress);
		activity.mInternalPathSelectorButtonTextView.performClick();
		idle();
		assertEquals("[in.txt]", explorerNames().toString());
	}

	@Test
	public void checkboxesAndSelectAllSwitchTheFunctionButtons() throws Exception {
		file("a.txt", "a");
		file("b.txt", "b");
		start();
		View forSelection = activity.findViewById(R.id.functionButtons_forSeletctedItems_LinearLayout);
		View forExplorer = activity.findViewById(R.id.functionButtons_forExplorer_LinearLayout);
		check("a.txt");
		assertEquals(View.VISIBLE, forSelection.getVisibility());
		assertEquals(View.GONE, forExplorer.getVisibility());
		check("a.txt");
		assertEquals(View.VISIBLE, forExplorer.getVisibility());
		// Select-all toggles: the first press selects both files, the second clears the selection
		// and brings the explorer buttons back.
		click(R.id.allSelecting_ImageButton);
		assertEquals(2, activity.mSelectedPathList.size());
		assertEquals(View.VISIBLE, forSelection.getVisibility());
		click(R.id.allSelecting_ImageButton);
		assertTrue(activity.mSelectedPathList.isEmpty());
		assertEquals(View.VISIBLE, forExplorer.getVisibility());
	}

	@Test
	public void backTwiceAtTheTopLevelExits() {
		start();
		// The first back at the top level only shows a toast; the second finishes the activity.
		activity.onBackPressed();
		assertEquals(string(R.string.finish_message), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
