/*
 * Shows a full-screen popup list that asks the user either to create a new folder or file, or to
 * pick which kind of app should open a file. callOptionPopupWindow sets the title, stores the
 * caller's path in the shared argument field, rebuilds the item list, attaches a fresh adapter and
 * click listener, and then shows the popup over the main activity. On a click, the item's option
 * kind is looked up by position in that same list. The handler then either opens a name-entry
 * dialog for the stored path or launches a view intent with a MIME wildcard, and finally dismisses
 * the popup.
 */
package com.peldatia.campmobileexplorer.popupwindows;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.adapter.AdapterOptionDialogListView;
import com.peldatia.campmobileexplorer.customdialog.CustomDialogIncludeEditText;
import com.peldatia.campmobileexplorer.filemanager.FileMakingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionByListPopUpWindowManager {

	FileMakingManager fileMakingManager;
	ExplorerMainActivity mainActivity;
	Context context;

	PopupWindow optionPopupWindow;
	public ListView optionPopupWindowListView;
	TextView forOptionDialog_upperBar_TextView; // ID : forOptionDialog_upperBar_TextView
	TextView forOptionDialog_cancel_TextView; // ID : forOptionDialog_cancel_TextView

	public static final int FOR_MAKE_NEWFILE_OR_NEWFOLDER = 0; // 새 폴더 / 새 파일 - opionPopupWindow
	public static final int FOR_CUSTOM_FILE_OPEN = 1; // 프로그램 선택 opionPopupWindow

	/**
	 * Path passed to callOptionPopupWindow: a directory for the new-item list, a file for the
	 * open-with list. It is read only later by the click listener, so it must be stored before the
	 * popup is shown.
	 */
	Object argument;

	/**
	 * Backing list shared by the adapter and the click listener, which indexes into it by clicked
	 * position; both must see the same contents.
	 */
	ArrayList<ItemForPopUpWindow> optionItemsArrayList;

	public AdapterOptionDialogListView adapterOptionDialogListView;

	public static final int TEXT = 0;
	public static final int AUDIO = 1;
	public static final int VIDEO = 2;
	public static final int IMAGE = 3;
	public static final int ALL = 4;


	public QuestionByListPopUpWindowManager(Context context, ExplorerMainActivity mainActivity) {

		this.context = context;
		this.mainActivity = mainActivity;
		
		optionItemsArrayList = new ArrayList<ItemForPopUpWindow>();
		
		
		
		/* optionPopupWindow 초기 작업 */
		View inflate_view = View.inflate(mainActivity,
				R.layout.popupwindow_option_dialog, null);
		// The popup is sized to the full display in pixels so it covers the whole screen; the
		// invisible background and outside-touchable settings below apply to that window.
		int height = mainActivity.getResources().getDisplayMetrics().heightPixels;
		int width = mainActivity.getResources().getDisplayMetrics().widthPixels;
		optionPopupWindow = new PopupWindow(inflate_view, width,
				height, true);
		optionPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		optionPopupWindow.setBackgroundDrawable(mainActivity.getResources()
				.getDrawable(R.drawable.invisible_background));
		optionPopupWindow.setOutsideTouchable(true);
		optionPopupWindow.setFocusable(true);
		optionPopupWindowListView = (ListView) inflate_view
				.findViewById(R.id.forOptionDialog_ListView);
		forOptionDialog_cancel_TextView = (TextView) inflate_view
				.findViewById(R.id.forOptionDialog_cancel_TextView);
		// Cancel only closes the popup; no option is acted on.
		forOptionDialog_cancel_TextView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						optionPopupWindow.dismiss();
					}
				});

		forOptionDialog_upperBar_TextView = (TextView) inflate_view
				.findViewById(R.id.forOptionDialog_upperBar_TextView);
		
		
	}

	public void callOptionPopupWindow(int kindOfPopupWindow, Object argument) {

		// Only these two kinds set the title and argument. Any other value keeps the previous
		// title and argument and gets an empty list from makeItemsForOptionPopupWindow.
		if (kindOfPopupWindow == FOR_MAKE_NEWFILE_OR_NEWFOLDER) {
			forOptionDialog_upperBar_TextView.setText(context.getString(R.string.folderOption_new));
			this.argument = argument;
		}
		else if (kindOfPopupWindow == FOR_CUSTOM_FILE_OPEN) {
			forOptionDialog_upperBar_TextView.setText(context.getString(R.string.forFileOpen_chose_the_program_for_open_file));
			this.argument = argument;
		}
		
		/* optionItemsArrayList 지정해주기 */
		makeItemsForOptionPopupWindow(kindOfPopupWindow);
				
		
		/* ListView 에 어댑터 연결 */
		adapterOptionDialogListView = new AdapterOptionDialogListView(context,
				R.layout.item_folder_option_listview_layout,
				optionItemsArrayList);
		// A new adapter and listener are attached on every call, so the list view always shows the
		// items that were just rebuilt.
		optionPopupWindowListView.setAdapter(adapterOptionDialogListView);
		optionPopupWindowListView.setOnItemClickListener(new OptionListViewOnItemClickListener(context, mainActivity));


		/* optionPopupWindow 보여주기 */
		optionPopupWindow.showAtLocation(
				(View) mainActivity.findViewById(R.id.mainActivity), Gravity.NO_GRAVITY, 0, 0);

		
	}
	
	
	
	public void makeItemsForOptionPopupWindow(int kindOfPopupWindow) {
		
		
		// Cleared first so items from an earlier call do not remain. Insertion order is the
		// on-screen order, e.g. position 1 in the open-with list is BY_MUSIC_PROGRAM.
		optionItemsArrayList.clear();
		
		switch (kindOfPopupWindow) {
		case FOR_MAKE_NEWFILE_OR_NEWFOLDER:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKE_NEW_FOLDER, context.getString(R.string.forNew_newFolder)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKE_NEW_FILE, context.getString(R.string.forNew_newFile)));
			break;
			
		case FOR_CUSTOM_FILE_OPEN:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.BY_DOCUMENT_PROGRAM, context.getString(R.string.forFileOpen_byDocumentProgram)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.BY_MUSIC_PROGRAM, context.getString(R.string.forFileOpen_byMusicProgram)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.BY_MOVIE_PROGRAM, context.getString(R.string.forFileOpen_byMovieProgram)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.BY_IMAGE_PROGRAM, context.getString(R.string.forFileOpen_byImageProgram)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.BY_ALL_PROGRAM, context.getString(R.string.forFileOpen_byAllProgram)));
			break;
		}
		
	}
	
	

	// OnItemClickListener for ListView of OptionPopupWindow
	public class OptionListViewOnItemClickListener implements
			AdapterView.OnItemClickListener {

		Context context;
		ExplorerMainActivity mainActivity;
		

		public OptionListViewOnItemClickListener(Context context,
				ExplorerMainActivity mainActivity) {

			this.context = context;
			this.mainActivity = mainActivity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The clicked position indexes straight into optionItemsArrayList, which is the list
			// the adapter displays.
			int kindOfOption = optionItemsArrayList.get(position).kindOfOption;

			CustomDialogIncludeEditText customDialog;
			
			switch (kindOfOption) {


			case ItemForPopUpWindow.MAKE_NEW_FOLDER : // 새 폴더
	    		// The argument is cast to String here; for this list it holds the directory in
	    		// which the dialog creates the folder.
	    		String locationPath_toMake = (String) argument;
				customDialog = new CustomDialogIncludeEditText(context, mainActivity, CustomDialogIncludeEditText.MAKE_A_NEW_FOLDER, locationPath_toMake, null);
				customDialog.show();
				break;
				
				
			case ItemForPopUpWindow.MAKE_NEW_FILE : // 새 파일
	    		locationPath_toMake = (String) argument;
				customDialog = new CustomDialogIncludeEditText(context, mainActivity, CustomDialogIncludeEditText.MAKE_A_NEW_FILE, locationPath_toMake, null);
				customDialog.show();
				break;
				
				
			case ItemForPopUpWindow.BY_DOCUMENT_PROGRAM : 
				// For the open-with list the argument is the file path; each branch differs only
				// in the program kind passed on.
				String filePath = (String) argument;
				fileOpenByProgram(filePath, TEXT);
				break;
				
			case ItemForPopUpWindow.BY_MUSIC_PROGRAM : 
				filePath = (String) argument;
				fileOpenByProgram(filePath, AUDIO);
				break;
				
			case ItemForPopUpWindow.BY_MOVIE_PROGRAM : 
				filePath = (String) argument;
				fileOpenByProgram(filePath, VIDEO);
				break;
				
			case ItemForPopUpWindow.BY_IMAGE_PROGRAM : 
				filePath = (String) argument;
				fileOpenByProgram(filePath, IMAGE);
				break;
				
			case ItemForPopUpWindow.BY_ALL_PROGRAM : 
				filePath = (String) argument;
				fileOpenByProgram(filePath, ALL);
				break;
				
				
			}

			// The popup is dismissed after every click, after the dialog has been shown or the
			// intent has been launched.
			optionPopupWindow.dismiss();

		}

	}

	
	
    public void fileOpenByProgram(String filePath, int whatProgram) {
		
		// Uri.fromFile produces a file-scheme Uri for the given path.
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		
		// The type is a wildcard rather than the file's real type, so the chosen kind alone
		// decides which apps match. A whatProgram value outside the five kinds leaves the intent
		// with no data or type.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		switch (whatProgram) {
		case ALL:
			intent.setDataAndType(uri, "*/*");
			break;
		case TEXT:
			intent.setDataAndType(uri, "text/*");
			break;
		case IMAGE:
			intent.setDataAndType(uri, "image/*");
			break;
		case AUDIO:
			intent.setDataAndType(uri, "audio/*");
			break;
		case VIDEO:
			intent.setDataAndType(uri, "video/*");
			break;

		}

		// queryIntentActivities checks that at least one activity can handle the intent. An empty
		// result shows a toast with the file name formatted into the message instead of starting
		// an activity, because startActivity would otherwise find no handler.
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_META_DATA);
		if (list.size() == 0) {
			Toast.makeText(context,
					String.format(context.getString(R.string.forFileOpen_thereIsNotProgramToOpenFile), file.getName()),
					Toast.LENGTH_SHORT).show();
		} else {
			mainActivity.startActivity(intent);
		}

	}

}
