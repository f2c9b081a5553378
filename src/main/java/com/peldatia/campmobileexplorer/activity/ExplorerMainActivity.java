/*
 * Runs a two-page file explorer screen: a folder tree on one page and a file list for the folder
 * being explored on the other, each backed by a list held in this activity's fields. onCreate
 * builds the helper managers and listeners around the activity, probes the storage paths and
 * starts exploring at internal storage. The two initializationViewPage methods then bind each
 * page's widgets and build the first tree and list, so they must run before anything that touches
 * the lists they create. Navigation, selection, copy and cut bookkeeping and search state live in
 * shared fields that the helpers and the callbacks below read and change. Background results come
 * back through handleMessage, onUpdateUIAfterOperation and a broadcast receiver for service
 * signals, and each of these rebuilds or patches the lists and refreshes the adapters.
 */
package com.peldatia.campmobileexplorer.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.adapter.AdapterExplorerListView;
import com.peldatia.campmobileexplorer.adapter.AdapterTreeListView;
import com.peldatia.campmobileexplorer.adapter.AdapterViewPager;
import com.peldatia.campmobileexplorer.appstoragemanager.AppStorageManager;
import com.peldatia.campmobileexplorer.cons.Cons;
import com.peldatia.campmobileexplorer.filemanager.FileApkManager;
import com.peldatia.campmobileexplorer.filemanager.FileArrangeManager;
import com.peldatia.campmobileexplorer.filemanager.FileSearchManager;
import com.peldatia.campmobileexplorer.filemanager.HiddenFileManager;
import com.peldatia.campmobileexplorer.filemanager.OnUpdateUI;
import com.peldatia.campmobileexplorer.foldershortcut.FolderShortCutManager;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listener.ButtonsOnClickLitener;
import com.peldatia.campmobileexplorer.listener.ExplorerListOnItemClickListener;
import com.peldatia.campmobileexplorer.listener.ExplorerListOnItemLongClickListener;
import com.peldatia.campmobileexplorer.listener.TreeListOnItemClickListener;
import com.peldatia.campmobileexplorer.listener.TreeListOnItemLongClickListener;
import com.peldatia.campmobileexplorer.listmanager.ListManager;
import com.peldatia.campmobileexplorer.loghelper.LogHelper;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoritesDBHelper;
import com.peldatia.campmobileexplorer.ui.UpdateUI;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterArrangeList;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterChangingDataOfExplorerListView;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterCheckingExplorerItem;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterMakeExplorerArrayList;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterMakeTreeArrayList;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterMakingFile;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterMakingFolder;
import com.peldatia.campmobileexplorer.ui.UpdateUIAfterRenameFile;
import com.flurry.android.FlurryAgent;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginMethod;

import java.io.File;
import java.util.ArrayList;

public class ExplorerMainActivity extends Activity implements OnUpdateUI, Handler.Callback{

	
	
	/**
	 * Sort settings read in onCreate from the "TreeExplorerPref" preferences. They default to
	 * FileArrangeManager.NAME_ARRANGE and ASC_ARRANGE when nothing has been stored yet.
	 */
	public int mArrangeModeByFileinfo;
	public int mArrangeModeByAscDesc;
	
	/**
	 * Request code passed to the OAuth login activity in LoginForNDrive and matched again in
	 * onActivityResult to read the returned tokens.
	 */
	private static final int NAVER_LOGIN_REQUEST_CODE = 500;
	
	ViewPager mMainViewPager;
	/**
	 * Static, so one value is shared by every instance of this activity. setPath fills it with the
	 * first candidate mount folder that exists, or with the literal "notFound" when none does.
	 */
	public static String mExtSDCardAddress;
	public String mInnerMemoryAddress;
	/**
	 * Always "/" after setPath. mCurrentToplevelAddress is switched between this,
	 * mInnerMemoryAddress and mExtSDCardAddress, and many checks compare the current path against
	 * that top level.
	 */
	public String mRootAddress;
	public String mCurrentToplevelAddress;		// 현재 탐색하는 TOP-LEVEL 루트 주소
	/**
	 * Holds the path that was current before the last move, so openFolderTreeByPositionOfList can
	 * tell a second touch on the folder already being explored (close it) from a touch that
	 * navigates there (keep it open).
	 */
	public String mPreviousExploreationPath;	// 이전 탐색상태의 경로
	public String mCurrentExplorationPath;		// 현재 탐색상태의 경로
	
	public int mEnteredPositionAtRoot = 0;		// 사용자가 루트디렉토리 바로 밑의 리스트에 있을때, 선택된 아이템의 position을 기억하기 위한 용도 
	
	public ListView mExplorerListView;									// 폴더들과 파일들이 exploration 되는 화면의 리스트
	public AdapterExplorerListView mExplorerAdapter;
	/**
	 * Rows shown by mExplorerAdapter. The list object is kept and its contents are replaced in
	 * place, by ListManager rebuilds, by deep search results or by APK search results, so the
	 * adapter always draws whatever this list holds at notify time.
	 */
	public ArrayList<Item_ForExplorerList> mExplorerArrayList;
	
	
	public ListManager mListManager;											// 외부ListManager
	
	public ListView mTreeListView;											// Tree탐색 방식으로 폴더들이 구성되는 화면의 리스트
	public AdapterTreeListView mTreeAdapter;
	public ArrayList<Item_ForTreeList> mTreeArrayList;
	/**
	 * Emptied by clear_selectedItems. The memorizing methods copy from it before they call
	 * clear_selectedItems, because that call wipes it.
	 */
	public ArrayList<String> mSelectedPathList;									// Explorer List View상 사용자에 의해 선택된 아이템들의 경로를 저장하는 list이다.
						// 따라서 사용자가 선택된 아이템들에게 작업명령을 내렸을시, 그 순간 mSelectedPathList에서 명령에 대해 필요한 파일의 경로를 복사해와야 한다.
	public ArrayList<String> mPathListToCopy;									// 선택된 list item을 copy할때 임시로 이동된 path들을 저장할 array (복사)
	/**
	 * Each memorizing method clears the list it fills first, so only the paths from the most
	 * recent copy or cut command are kept. mPasteMode records which of the two lists is pending.
	 */
	public ArrayList<String> mPathListToCutting;								// 선택된 list item을 자를때 임시로 이동된 path들을 저장할 array (최종정보)
	
	// Explorer 관련 변수들
	public TextView mPathSelectorButton;										// Root level 선택 팝업을 부여하는 버튼TextView
	public PopupWindow mRootPathSelectorPopupWindow;							// Root level을 선택하기 위한 popupWindow
	public TextView mRootPathSelectorButtonTextView;							// Root level constants : Root 버튼
	public TextView mInternalPathSelectorButtonTextView;						// Root level constants : 내부 메모리 path 선택 버튼
	public TextView mSdcardPathSelectorButtonTextView;							// Root level constants : 외부 sd카드 path 선택 버튼
	public ImageView mRootPathSelectorImageView;								// External storage disble이 되있다면 root path 선택 이미지를 보여줌
	public ImageView mInternalPathSelectorImageView;							// Internal storage path를 나타내주는 ImageView
	public ImageView mSdcardPathSelectorImageView;								// External storage path를 나타내주는 ImageView
	public ImageView explorer_upperBar_ImageView;								// upper bar image
	public HorizontalScrollView mPathScrollview;								// 경로 표시 scrollView
	public ImageView searchActivation_button;									// 서치 버튼
	public ImageView searchDeactivation_button;									// 서치버튼 OFF
	public ImageView arrangeList_button;										// 리스트 정렬 버튼
	
	public ImageView settings_button;											// 설정 버튼
	public ImageView homeButton;												// 홈 버튼
	
	public TextView mRootPathSelectorTextView;									// general bar의 root level 경로 보여주는 TextView
	public TextView mStorageInfoTextView;										// 스토리지 저장 정보 표시하는 TextView

	private final String TAG = "ExplorerMainActivity";
	
	// 개별 폴더 선택 기능 - 복사, 자르기 포함 작업 관련 변수
	LinearLayout mFunctionButtonsWhenNotSelectedItems_LinearLayout;		// 기본 메뉴 버튼들 묶음 Linear Layout
	/**
	 * Only one of the two button groups is visible at a time. setFunctionButtonsLayoutActivation
	 * swaps them based on whether mSelectedPathList is empty.
	 */
	LinearLayout mFunctionButtonsWhenSeletctedItems_LinearLayout;		// 개별 아이템 선택 되었을 시 나타나는 메뉴 버튼들 묶음 Linear Layout
	public ImageView mAllSelecting_ImageButton;									// 전체선택/해제 버튼
	public Button mDeleteFilesButton;											// 삭제 버튼
	public Button mMakingFileButton;											// 파일, 폴더 생성버튼
	public Button mCopyFilesButton;												// 복사 버튼
	public Button mPasteFilesButton;											// 붙여넣기 버튼
	public Button mCuttingFilesButton;											// 잘라내기 버튼
	public Button mSendingFilesButton;											// 보내기 버튼
	/**
	 * Set elsewhere when every row is selected. clear_selectedItems resets it together with the
	 * select-all icon.
	 */
	public boolean mDidSelectedAllItems;										// 전체 선택 여부 check
	
	// OnItemListener 관련 변수
	TreeListOnItemLongClickListener mTreeItemLongClickListener;
	TreeListOnItemClickListener mTreeListItemClickListener;
	ExplorerListOnItemClickListener mExplorerListItemClickListener;
	ExplorerListOnItemLongClickListener mExplorerListItemLongClickListener;
	
	// OnClickListener 관련 변수
	ButtonsOnClickLitener mButtonsOnClickLitener;
	
	FileArrangeManager mFileArrangeManager;
	FileSearchManager mFileSearchManager;
	/**
	 * Created only at the end of initializationViewPage2, so goToUpperFolder, which trims its last
	 * shortcut, needs that page to be initialized first.
	 */
	public FolderShortCutManager mFolderShorcutManager;						// 자주가는 폴더 리스트 object
	public FileApkManager	mFileApkManager;
	
	
	MyFavoritesDBHelper mMyFavoriteDBHelper;
	MyFavoriteManager mMyFavoriteManager;

	/* 자주가는 폴더 opened 검사 */
	public boolean mIsFavoriteFolderTouched;									// 자주가는 폴더 touched 검사 변수


	/* Deep 서칭 Progressbar and flag */
	public ProgressBar mDeepSearchingProgressBar;
	/**
	 * Once true it stays true. shouldMakeSearchResultFolderAtTreeUI returns it, so every later
	 * tree rebuild keeps a search-result folder entry.
	 */
	public boolean mWasThereAnyDeepSearchingTry;								// 한번이라도 deep searching이 실행되었는지를 검사하기 위한 flag
	public boolean mIsSearchResultFolderOpened;									// 서치결과 폴더 touched 검사 변수
	Thread mSearchThread;
	/* Deep 서칭 Progressbar and flag 끝*/
	
	/* APK 파일 검색 Progressbar and flag */
	public ProgressBar mApkSearchingProgressBar;
	/**
	 * While this is true the paste button is left disabled by the memorizing methods, and the APK
	 * completion messages copy the APK results into the explorer rows.
	 */
	public boolean mIsApkFilesTreeFolderOpened;									// APK파일 보기 트리폴더가 열려있는지를 체크함.
	public boolean mWasThereAnyApkFilesSearchingTry;
	/**
	 * Set by the two-depth APK stage message. showApkSearchResultToExplorer shows the APK results
	 * only once this is true, and mIsApkSearchDone marks the final stage.
	 */
	public boolean mIsTwoDepthApkSearchDone;
	public boolean mIsApkSearchDone;
	/* APK 파일 검색 Progressbar and flag 끝*/

	// NOTIFICATION 관련 변수
	static final int	COPY_NOTIFICATION = 0;
	static final int	DELETE_NOTIFICATION = 1;
	NotificationManager	mNotificationManager;
	NotificationCompat.Builder mNotifiBuilder;
	PendingIntent		mPendingIntent;
	
	// 검색 옵션 관련 변수
	public int mSearchMode;
	public RelativeLayout mSearchOptionGroup_LinearLayout;						// 검색 option이 담겨있는 테두리
	public RelativeLayout mSearch_layout;
	public TextView mSearchEditTextHintTextView;
	ImageView mSearchOption_DeepSearch_ImageView;
	ImageView mSearchOption_CurrentSearch_ImageView;
	TextView mSearchOption_DeepSearch_TextView;
	TextView mSearchOption_CurrentSearch_TextView;
	
	/**
	 * Double-press-to-exit flag. finishApp sets it on the first back press and a background thread
	 * clears it three seconds later.
	 */
	boolean mFinishThisApp;
	
	/**
	 * Fade-in from fully transparent to opaque over 200 ms, replayed each time
	 * setFunctionButtonsLayoutActivation reveals a button group.
	 */
	Animation mAlphaAnimation200;
	
	public EditText mSearchEditText;

	/* TreeViewPaste 관련 변수 */
	public static final int DISABLE_PASTE_MODE = -1;
	public static final int PASTE_COPY_FILES = 1;
	public static final int PASTE_CUT_FILES = 2;
	/**
	 * Paste mode, one of the three constants above; only the copy and cut memorizing methods set
	 * the two active values.
	 */
	public int mPasteMode = DISABLE_PASTE_MODE;		// -1 : disable , 1 : 복사파일 붙여넣기, 2 : 잘라내기 파일 붙여넣기 
	/* TreeViewPaste 관련 변수 끝 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView installs the layout, so this
		// call comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	// 타이틀바를 사라지게 하기 위해
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explorer_main);
		
		
		// Every helper gets a reference to this activity. They are all created before the
		// ViewPager adapter and before the page initializers attach the listeners to the widgets.
		mFileArrangeManager = new FileArrangeManager(ExplorerMainActivity.this, this);
		mFileSearchManager = new FileSearchManager(this, this);
		mFileApkManager = new FileApkManager(this, this);
		
		mListManager = new ListManager(this, this);
		
		mTreeItemLongClickListener = new TreeListOnItemLongClickListener(this, this);
		mTreeListItemClickListener = new TreeListOnItemClickListener(this, this);
		mExplorerListItemClickListener = new ExplorerListOnItemClickListener(ExplorerMainActivity.this, this);
		mExplorerListItemLongClickListener = new ExplorerListOnItemLongClickListener(ExplorerMainActivity.this, this);
		
		mButtonsOnClickLitener = new ButtonsOnClickLitener(ExplorerMainActivity.this, this);	
		
		// The adapter receives this activity and supplies the two pages; the page views are bound
		// by initializationViewPage1 and initializationViewPage2.
		mMainViewPager = (ViewPager)findViewById(R.id.explorerViewPager);
		mMainViewPager.setAdapter(new AdapterViewPager(getApplicationContext(), this));
		

        // setPath fills mInnerMemoryAddress, which the next line needs as the starting top level;
        // both pages' first lists are built from these two fields.
        setPath();
        
		// Exploration starts at internal storage, so the current path equals the top level and no
		// ".." row is made at first.
		mCurrentToplevelAddress = mInnerMemoryAddress;
		mCurrentExplorationPath = mCurrentToplevelAddress;
		
		// 노티피케이션
		mNotificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);		
		mNotifiBuilder = new NotificationCompat.Builder(getApplicationContext());
		
		
		// Runs from alpha 0.0 to 1.0, a plain fade-in.
		mAlphaAnimation200 = new AlphaAnimation(0.0f, 1.0f);
		mAlphaAnimation200.setDuration(200);
		
		// DB 초기화. '자주 가는 폴더' 리스트 형식의 list
		mMyFavoriteDBHelper = new MyFavoritesDBHelper(getApplicationContext());
		
		mMyFavoriteManager = new MyFavoriteManager(getApplicationContext(), this);
		
		// Keys "arrange_mode_fileinfo" and "arrange_mode_asc_desc" are read here with name and
		// ascending order as fallbacks.
		SharedPreferences pref = getSharedPreferences("TreeExplorerPref", Context.MODE_PRIVATE);
		mArrangeModeByFileinfo = pref.getInt("arrange_mode_fileinfo", FileArrangeManager.NAME_ARRANGE);
		mArrangeModeByAscDesc = pref.getInt("arrange_mode_asc_desc", FileArrangeManager.ASC_ARRANGE);
		
		// Starts false so the first back press at the top level only arms the exit and shows a
		// toast.
		mFinishThisApp = false;

		// Registered once here and unregistered in onDestroy, so the service signals also reach
		// the lists while a progress window covers this screen.
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach mSignalFromServiceBR.
		filter.addAction("com.peldatia.campmobileexplorer.service_signal");
		registerReceiver(mSignalFromServiceBR, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opens in onStart and closes in onStop, so the two calls stay
		// paired over the visible lifetime.
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
	}
	
	/**
	 * Reacts to service broadcasts; the "category" extra picks the branch, and a category not
	 * listed here changes nothing. Each branch rebuilds around mCurrentExplorationPath and reports
	 * the result with a toast.
	 */
	BroadcastReceiver mSignalFromServiceBR = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A finished move empties mPathListToCutting, so the moved paths can't be pasted
			// again. The "isThereAvailableStorageSize" extra defaults to true when the sender
			// leaves it out.
			if (intent.getStringExtra("category").contentEquals("moveToOtherStorage")) {
				mPathListToCutting.clear();
				updateTreeAndExplorerUIAtSpecialFolder(mCurrentExplorationPath);
				if (intent.getBooleanExtra("isThereAvailableStorageSize", true)) {
					Toast.makeText(getApplicationContext(), 
							getString(R.string.forMoveToOtherStorage_moveComplete), Toast.LENGTH_SHORT).show();
					updateStorageInfo();				// 이동으로 인해 변동된 스토리지 정보를 다시 업데이트 한다.
				}
				else {
					Toast.makeText(getApplicationContext(), 
							getString(R.string.not_enough_storage_message), Toast.LENGTH_SHORT).show();
				}
		        
			} else if (intent.getStringExtra("category").contentEquals("copy")) {
				// Unlike the move branch, mPathListToCopy is kept, so the same copied paths stay
				// pending. The lists are rebuilt whether or not storage ran short.
				if (intent.getBooleanExtra("isThereAvailableStorageSize", true)) {
					updateTreeAndExplorerUIAtSpecialFolder(mCurrentExplorationPath);
			        Toast.makeText(getApplicationContext(), getString(R.string.forCopy_complete_message), Toast.LENGTH_SHORT).show();
			        updateStorageInfo();				// 붙여넣기로 인해 변동된 스토리지 정보를 다시 업데이트 한다.
				}
				else {
					updateTreeAndExplorerUIAtSpecialFolder(mCurrentExplorationPath);
					Toast.makeText(getApplicationContext(), 
							getString(R.string.not_enough_storage_message), Toast.LENGTH_SHORT).show();
				}
		        
			} else if (intent.getStringExtra("category").contentEquals("unzip")) {
				updateTreeAndExplorerUIAtSpecialFolder(mCurrentExplorationPath);
		        Toast.makeText(getApplicationContext(), getString(R.string.forUnzip_complete_message), Toast.LENGTH_SHORT).show();
		        updateStorageInfo();				// 압축해제로 인해 변동된 스토리지 정보를 다시 업데이트 한다.
			} else if (intent.getStringExtra("category").contentEquals("delete")) {
				// With "doneDelete" false, the broadcast reports one removed path in "deletePath"
				// and only that row and its tree branch are dropped. With true, the whole delete
				// has ended and the selection and paste state are reset.
				if (!intent.getBooleanExtra("doneDelete", false)) {
					String path = intent.getStringExtra("deletePath");
					// Returns -1 when the deleted path is not among the current rows, e.g. when
					// another folder is being explored, and the list is then left alone.
					int delete_index = explorerItemsArrayList_indexOf(path);
					if (delete_index != -1) {
						mExplorerArrayList.remove(delete_index);
						mExplorerAdapter.notifyDataSetChanged();
					}
					
					// 삭제된 폴더와 그 하위 폴더들을 트리에서 제거
					int size = mTreeArrayList.size();
					// Removes the tree item with the deleted path and its whole subtree, meaning
					// every following item deeper than it. Example: [A(0), A/B(1), A/B/C(2), D(0)]
					// with path A gives [D]. size is refreshed after each removal so the loop
					// bound follows the shrinking list.
					for(int j=0; j < size; j++) {
						if (mTreeArrayList.get(j).path.contentEquals(path)) {
							int depth = mTreeArrayList.get(j).depth;
							mTreeArrayList.remove(j);
							mTreeAdapter.notifyDataSetChanged();
							size = mTreeArrayList.size();
							
							// When the removed item was the last one, nothing follows it. Breaking
							// here keeps get(j) in the while test from running past the end.
							if (size == j) {
								break;
							}
							
							// Items are stored depth-first, so descendants sit right after their
							// folder until an item of equal or smaller depth appears.
							while(mTreeArrayList.get(j).depth > depth) {
								mTreeArrayList.remove(j);
								mTreeAdapter.notifyDataSetChanged();
								size = mTreeArrayList.size();
								if (size == j) {
									break;
								}
							}
							// Index j now holds the item that followed the removed branch.
							// Stepping back makes the for loop's j++ check that item too, so a
							// second tree entry with the same path (e.g. a favorite copy) is also
							// removed.
							j--;
						}
					}
				}
				else {
					// False leaves the row checkboxes as they are. Paste is disabled and its label
					// reset, since the deleted paths may have been the pending copy or cut.
					clear_selectedItems(false);
					Toast.makeText(getApplicationContext(), getString(R.string.forDelete_complete_message), Toast.LENGTH_SHORT).show();
			        mPasteFilesButton.setEnabled(false);
			        mPasteFilesButton.setText(getString(R.string.folderOption_paste));
			        mPasteMode = DISABLE_PASTE_MODE;
			        updateStorageInfo();				// 삭제로 인해 변동된 스토리지 정보를 다시 업데이트 한다.
				}
			}
		}
	}; 	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerReceiver in onCreate. The deep search thread is stopped as well so
		// it does not keep posting results after the activity is gone.
		unregisterReceiver(mSignalFromServiceBR);
		mFileSearchManager.finishDeepSearchThread();
	}
	
	
	/**
	 * Adds a single menu item with a send icon and no id. onMenuItemSelected below does not look
	 * at which item was picked.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.JAVA_LogHelper_send_email_to_developer)
		.setIcon(android.R.drawable.ic_menu_send);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Any menu selection builds a LogHelper and sends it. Returning true marks the selection as
	 * handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		LogHelper helper = new LogHelper(this, "developer@mail.example", "hel");
		helper.send();
		
		return true;
	}
		
	/* 지정한 폴더 기준으로 트리와 탐색 리스트를 다시 구성 */	
	public void updateTreeAndExplorerUIAtSpecialFolder(String folderPath)
	{
		// Rebuilds the tree from the top level first, since the lookup below needs the fresh
		// items. If folderPath is found (favorite or regular copy, per mIsFavoriteFolderTouched),
		// that folder is expanded and scrolled to. The explorer is rebuilt for
		// mCurrentExplorationPath rather than folderPath, so callers pass the current path.
		mListManager.makeTreeListView(
				mTreeArrayList, mCurrentToplevelAddress, shouldMakeSearchResultFolderAtTreeUI());
		int parent_tree_index = treeItemsArrayList_indexOf(folderPath);
		if(parent_tree_index != -1) {
			openFolderTreeByPositionOfList(parent_tree_index);
			mTreeListView.setSelection(parent_tree_index);
		}
		
		mListManager.makeExplorerListView(
				mExplorerArrayList, mCurrentExplorationPath, shouldMakeGoToUpperFolderAtExplorerUI());
        // The rows were just rebuilt, so only the selected paths and button groups need resetting;
        // false skips the checkbox walk.
        clear_selectedItems(false);
	}
	
	
	/**
	 * Back closes the search bar first when it is open. Otherwise it clears the selection, goes up
	 * one folder while below the top level, and at the top level hands off to finishApp for the
	 * double-press exit.
	 */
	@Override
	public void onBackPressed() {
		if (mSearch_layout.getVisibility() == View.VISIBLE) {
			closeSearchingOptionWindow();
		}
		else {
			clear_selectedItems(true);
			
			if (!mCurrentExplorationPath.contentEquals(mCurrentToplevelAddress)) {
				goToUpperFolder();
				
		        
			} else {
				finishApp();
				return;
			}
		}
	}
	
	/**
	 * The first call arms the exit and shows a toast. A second call within three seconds calls
	 * Activity.onBackPressed directly, skipping this class's override, which finishes the
	 * activity.
	 */
	public void finishApp() {

		if (mFinishThisApp == true) {
			super.onBackPressed();
		}
		else {
			// Set before the timer thread starts, so a second press within the window sees true.
			mFinishThisApp = true;
			Toast.makeText(this, getString(R.string.finish_message), Toast.LENGTH_SHORT).show();
			
			// 3초 안에 다시 누르지 않으면 종료 대기 상태를 해제
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Sleeps off the UI thread, so the back key stays responsive during the
						// three-second window. When it wakes, the flag is cleared and the next
						// press arms the exit again.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mFinishThisApp = false;
				}
			}).start();

		}
		
	}
	
	/**
	 * Restores the normal top bar and its three buttons and hides the search bar and options. The
	 * typed keyword and the rows shown are left as they are.
	 */
	public void closeSearchingOptionWindow() {
		explorer_upperBar_ImageView.setImageResource(R.drawable.bg_top_tap);
		searchActivation_button.setVisibility(View.VISIBLE);
		arrangeList_button.setVisibility(View.VISIBLE);
		settings_button.setVisibility(View.VISIBLE);
		mSearch_layout.setVisibility(View.GONE);
		mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);
	}
	
	public void goToUpperFolder() {
		// Cuts the path at its last slash, e.g. "/storage/emulated/0/DCIM" becomes
		// "/storage/emulated/0". A path without any slash has nowhere to go, so the else branch
		// treats it like the top level and calls finishApp.
		int slashPosition = mCurrentExplorationPath.lastIndexOf("/");
		if (slashPosition != -1) {
			String upperFolder_path = mCurrentExplorationPath.substring(0, mCurrentExplorationPath.lastIndexOf("/"));
			
			// The previous and current paths shift before the rebuild, because
			// shouldMakeGoToUpperFolderAtExplorerUI reads mCurrentExplorationPath.
			mPreviousExploreationPath = mCurrentExplorationPath;
			mCurrentExplorationPath = upperFolder_path;
			
			// The list is rebuilt after mCurrentExplorationPath changes, so
			// shouldMakeGoToUpperFolderAtExplorerUI leaves ".." out at the top-level root.
			mListManager.makeExplorerListView(
					mExplorerArrayList, upperFolder_path, shouldMakeGoToUpperFolderAtExplorerUI());
			
			// 최상위 경로로 올라왔다면 자주가는 폴더 touched 상태 해제
			if(upperFolder_path.contentEquals(mCurrentToplevelAddress)) {
				// Reaching the top level ends favorite browsing, so later tree lookups search
				// regular items instead of MYFAVORITE copies.
				mIsFavoriteFolderTouched = false;
			}
			
			// The lookup honours mIsFavoriteFolderTouched, so the matching favorite or regular
			// copy is highlighted. When the parent is not in the tree (a collapsed branch), item 0
			// is highlighted instead.
			int backPosition = treeItemsArrayList_indexOf(upperFolder_path);
			if (backPosition != -1) {
				updateTouchedTreeFolderItemColorByPosition(
						treeItemsArrayList_indexOf(upperFolder_path));
			}
			else {
				// 트리에 없는 경로라면 첫 번째 아이템의 색깔 변경.
				updateTouchedTreeFolderItemColorByPosition(0);
			}
			
			// Keeps the shortcut path bar in step with the folder level by dropping its last entry
			// for each step up.
			mFolderShorcutManager.removeOneFolderShortcutAtTheEndOfList();
		}
		else {
			// Only reached when the current path holds no slash.
			finishApp();
		}

	}
	
	/**
	 * Internal storage comes from the platform's external storage directory. The external card is
	 * found by probing fixed mount folders in order, so the first one that exists wins even if
	 * later ones exist too.
	 */
	public void setPath() {
		/* ExtSdCards 폴더명 기본 구조의 종류별 검사 실시 */		
		mInnerMemoryAddress = Environment.getExternalStorageDirectory().getPath();
		
		if(new File("/mnt/external_sd/").exists()) {
			mExtSDCardAddress = "/mnt/external_sd/";
		}
		else if(new File("/mnt/extSdCard/").exists()) {
			mExtSDCardAddress = "/mnt/extSdCard/";
		}
		else if(new File("/mnt/sd/").exists()) {
			mExtSDCardAddress = "/mnt/sd/";
		}
		else if(new File("/mnt/_ExternalSD/").exists()) {
			mExtSDCardAddress = "/mnt/_ExternalSD/";
		}
		else if(new File("/mnt/sdcard/ext_sd").exists()) {
			mExtSDCardAddress = "/mnt/sdcard/ext_sd";
		}
		else if(new File("/mnt/external").exists()) {
			mExtSDCardAddress = "/mnt/external";
		}
		
		else if(new File("/mnt/sdcard/external_sd").exists()) {
			mExtSDCardAddress = "/mnt/sdcard/external_sd";
		}
		
		else if(new File("/storage/sdcard1").exists()) {
			mExtSDCardAddress = "/storage/sdcard1";
		}
		else if(new File("/sdcard/external_sd").exists()) {
			mExtSDCardAddress = "/sdcard/external_sd";
		}
		else {
			// A literal marker, not a real path; code that offers the card location has to compare
			// against this value before using it.
			mExtSDCardAddress = "notFound";
		}
			
		// Fixed filesystem root, offered as the third top-level choice.
		mRootAddress = "/";
	}
	
    /**
     * Highlights the current-path option and dims the deep option, using white text on "#373735"
     * for the active one and grey text on "#20201e" for the other. changeUIAfterSettingDeepSearch
     * is its mirror image.
     */
    public void changeUIAfterSettingCurrentSearch() {
    	
    	mSearchOption_DeepSearch_TextView.setTextColor(Color.parseColor("#949494"));
		mSearchOption_DeepSearch_TextView.setBackgroundColor(Color.parseColor("#20201e"));
		mSearchOption_CurrentSearch_TextView.setTextColor(Color.parseColor("#ffffff"));
		mSearchOption_CurrentSearch_TextView.setBackgroundColor(Color.parseColor("#373735"));
		mSearchOption_CurrentSearch_ImageView.setImageResource(R.drawable.btn_tree_location_select);
		mSearchOption_DeepSearch_ImageView.setImageResource(R.drawable.btn_tree_location_normal);
    }
    
    /**
     * Mirror of changeUIAfterSettingCurrentSearch; the click listeners in initializationViewPage2
     * set mSearchMode and then call the matching one.
     */
    public void changeUIAfterSettingDeepSearch() {
    	
    	mSearchOption_DeepSearch_TextView.setTextColor(Color.parseColor("#ffffff"));
		mSearchOption_DeepSearch_TextView.setBackgroundColor(Color.parseColor("#373735"));
		mSearchOption_CurrentSearch_TextView.setTextColor(Color.parseColor("#949494"));
		mSearchOption_CurrentSearch_TextView.setBackgroundColor(Color.parseColor("#20201e"));
		mSearchOption_DeepSearch_ImageView.setImageResource(R.drawable.btn_tree_location_select);
		mSearchOption_CurrentSearch_ImageView.setImageResource(R.drawable.btn_tree_location_normal);
    }
	
	// 폴더를 열었을때 list를 동적으로 추가,삭제하는 Method이다. 여기서 선택된 item의 depth를 설정하여 boundary offset을 조절할 수 있다. 
	public void openFolderTreeByPositionOfList(int position) {
		// Toggles a tree folder. A closed folder gets its subfolders inserted right after it at
		// depth + 1, sorted by name with bubbleSort. An open folder has every following deeper
		// item removed. Example: position 3 at depth 1 with subfolders "a" and "b" inserts them at
		// 4 and 5 with depth 2; files are skipped.
		Item_ForTreeList touched_item = mTreeArrayList.get(position);
		
		// 해당 depth : 선택된 아이템의 depth를 기억시킨다.
		int depth_of_touchedFolder = touched_item.depth;
			
		// 열리지 않은 리스트 item일 경우 -> 해당 item(touched item)의 하위 아이템 추가 (동적으로)
		if (!touched_item.isOpened) {
			// The path is joined as parent + "/" + name, so each child path is built the same way
			// the tree items store theirs.
			String path_touched_folder = touched_item.path;
			File extract_list =  new File(path_touched_folder);

			// 해당 디렉토리 하위의 list를 추출해냄; a folder that is gone or unreadable lists null
			// and stays closed.
			if (extract_list.list() != null) {
					
				// Marked open before the children are added, so the next touch takes the closing
				// branch.
				touched_item.setIsOpened_toTrue();		// 해당 TELIM은 열린 상태로 set
				String[] extracted_list = extract_list.list();
					
				// Sorted before filtering, so the subfolders keep name order after files and
				// hidden entries are dropped.
				FileArrangeManager.bubbleSort(extracted_list);
					
				// 추출 list 크기 만큼 for문으로 돌면서 item들을 ArrayList객체에 생성 후 등록
				int sizeof_list = extracted_list.length;
				// Counts inserted items only, so skipped files and hidden folders leave no gaps
				// between the new rows.
				int add_position = 1;
				for(int i = 0; i < sizeof_list; i++) {
					File checkFile = new File(path_touched_folder + "/" + extracted_list[i]);
					
					if (!checkFile.isDirectory()) {
						continue;
					}
					if (checkFile.isHidden()) {
						// Hidden folders are skipped unless the hidden-file setting says to show
						// them; this check runs for each one found.
						if (HiddenFileManager.isHiddenFileShowing(getApplicationContext()) == false) {
							continue;
						}
					}
					
					Item_ForTreeList item_toAdd = new Item_ForTreeList(
							extracted_list[i], path_touched_folder + "/" + extracted_list[i]);
					
					// 자주가는 폴더 아이템의 하위라면 같은 종류로 설정함.
					if (touched_item.kindOfData == Item_ForTreeList.MYFAVORITE) {
						item_toAdd.kindOfData = Item_ForTreeList.MYFAVORITE;
					}
					
					// 선택된 아이템의 뒤쪽에 각각 add해줌.
					mTreeArrayList.add(position + add_position, item_toAdd);
					
					// 각 item들의 depth를 설정해줌.(touched아이템 depth + 1로 setDepth함.)
					Item_ForTreeList tempItem = mTreeArrayList.get(position + add_position);
					// The depth is set after insertion, by re-reading the item at the same index;
					// it drives the indentation and the closing logic.
					tempItem.setDepth(depth_of_touchedFolder + 1);
					add_position++;
				}
				mTreeAdapter.notifyDataSetChanged();
			}
		}
		// 이미 열려진 폴더의 경우 -> 해당 폴더(item)의 하위 아이템들 제거 (닫기)
		else {
			
			// 상위 폴더 list touch시 이전 depth로 닫히는 현상을 방지
			if (mPreviousExploreationPath == null
					|| !mPreviousExploreationPath.contentEquals(mCurrentExplorationPath)) {
				// Closes only when the previous and current paths are equal, i.e. the user touched
				// the folder already being explored. Touching a parent to navigate there changes
				// the current path first, so its open branch stays expanded. A null previous path
				// means no move yet, and the folder is kept open.
				return;
			}
			touched_item.setIsOpened_toFalse();
			
			boolean isSameDepth = false;
			// 하위 아이템들 제거
			int index_to_delete = position + 1;
			
			// Starts just after the touched item and deletes until it meets an item at the same or
			// smaller depth, or the end of the list. Because removal shifts the next item into the
			// same index, the index never advances.
			while(true) {
				if (isSameDepth) {
					break;
				}
				if (index_to_delete == mTreeArrayList.size()) {
					break;
				}
				if (depth_of_touchedFolder >= mTreeArrayList.get(index_to_delete).depth) {
					break;
				}
				
				// 선택된 아이템의 depth 이하의 아이템이 나오기 전까지 계속 제거
				mTreeArrayList.remove(index_to_delete);
			}
			
			// One notify after the whole branch is removed, rather than once per item.
			mTreeAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Call this before work that reads mPreviousExploreationPath; openFolderTreeByPositionOfList
	 * uses the pair to decide whether to close a folder.
	 */
	public void updatePreviousAndCurrentPath(String newPath) {
		// mPreviousExplorationPath관리
		mPreviousExploreationPath = mCurrentExplorationPath;
		mCurrentExplorationPath = newPath;
	}

	/**
	 * A path can appear twice in the tree, once under favorites and once in the normal tree. Only
	 * the copy whose kind agrees with touched_itemType is highlighted, and every other item is
	 * cleared.
	 */
	public void updateTouchedTreeFolderItemColorByCurrentTouchedPath(String current_touched_path, int touched_itemType) {
		int treeSize = mTreeArrayList.size();
		
		for(int i = 0; i < treeSize; i++)
		{
			Item_ForTreeList item = mTreeArrayList.get(i);
			if (item.path.contentEquals(current_touched_path)) {
				if (touched_itemType == Item_ForTreeList.MYFAVORITE) 
				{
					if (item.kindOfData == Item_ForTreeList.MYFAVORITE) {
						item.setIsTouched_for_exploration_toTrue();
					}
					else {
						item.setIsTouched_for_exploration_toFalse();
					}
				}
				else {
					if (item.kindOfData != Item_ForTreeList.MYFAVORITE) {
						item.setIsTouched_for_exploration_toTrue();
					}
					else {
						item.setIsTouched_for_exploration_toFalse();
					}
				}
			}
			else {
				item.setIsTouched_for_exploration_toFalse();
			}
		}
		mTreeAdapter.notifyDataSetChanged();
	}	
	
	/**
	 * The position must be a valid index or get throws. The loop clears every other item, so
	 * exactly one tree item ends up highlighted.
	 */
	public void updateTouchedTreeFolderItemColorByPosition(int touched_position)
	{
		mTreeArrayList.get(touched_position).setIsTouched_for_exploration_toTrue();
		
		// 트리 리스트는 수시로 변경되므로 크기를 매번 다시 구함.
		int treeSize = mTreeArrayList.size();
		
		for(int i = 0; i < treeSize; i++)
		{
			if(i != touched_position)
			{
				mTreeArrayList.get(i).setIsTouched_for_exploration_toFalse();
			}
		}
		mTreeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the first item with this path whose kind fits mIsFavoriteFolderTouched: a MYFAVORITE
	 * copy while favorites are being browsed, a regular copy otherwise. Returns -1 when neither
	 * exists.
	 */
	public int treeItemsArrayList_indexOf(String path) {
		int tree_index = -1;
		int size = mTreeArrayList.size();
		for(int i = 0; i < size; i++) {
			Item_ForTreeList item = mTreeArrayList.get(i);
			if (mIsFavoriteFolderTouched) {
				if (item.path.contentEquals(path) && item.kindOfData == Item_ForTreeList.MYFAVORITE) {
					tree_index = i;
					break;
				}
			}
			else {
				if (item.path.contentEquals(path) && item.kindOfData != Item_ForTreeList.MYFAVORITE) {
					tree_index = i;
					break;
				}
			}
		}
		
		return tree_index;
	}
	
	/**
	 * Linear scan by full path that returns the first match or -1. The delete broadcast and other
	 * callers rely on -1 meaning the row is not shown.
	 */
	public int explorerItemsArrayList_indexOf(String path) {
		int index = -1;
		int size = mExplorerArrayList.size();
		for(int i = 0; i < size; i++) {
			if (mExplorerArrayList.get(i).folder_or_file_path.contentEquals(path)) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	// 아이템 선택 상태에 따라 기능 버튼 묶음을 전환
	public void setFunctionButtonsLayoutActivation()
	{
		
		// 아무것도 선택안된 상태니까 기본 버튼들을 보여줘야함.
		if(mSelectedPathList.isEmpty()) {
			// 이미 보이는지 안보이는지 체크함.
			if (mFunctionButtonsWhenNotSelectedItems_LinearLayout.getVisibility() == View.VISIBLE) {
				// The early return skips the fade when the basic group is already visible, so the
				// animation only plays on an actual swap.
				return;
			}
			
			else {
				// Hiding one group before showing the other keeps both from being on screen
				// together.
				mFunctionButtonsWhenSeletctedItems_LinearLayout.setVisibility(View.GONE);
				mFunctionButtonsWhenNotSelectedItems_LinearLayout.setVisibility(View.VISIBLE);
				mFunctionButtonsWhenNotSelectedItems_LinearLayout.startAnimation(mAlphaAnimation200);
			}
			
		}
		
		// 선택된 item이 하나라도 있는 상태니까 아이템 개별 작업 버튼들로 바꿈.
		else {
			// isShown also requires every parent to be visible, so this group is re-shown when any
			// ancestor was hidden, not only when it was.
			if (mFunctionButtonsWhenSeletctedItems_LinearLayout.isShown()) {
				return;
			}
			else {
				mFunctionButtonsWhenNotSelectedItems_LinearLayout.setVisibility(View.GONE);
				mFunctionButtonsWhenSeletctedItems_LinearLayout.setVisibility(View.VISIBLE);
				mFunctionButtonsWhenSeletctedItems_LinearLayout.startAnimation(mAlphaAnimation200);
			}
			
		}

	}
	
	/**
	 * Empties the selected paths and resets select-all. With true, it also unchecks every explorer
	 * row and every deep-search result row, which the deep search list needs because those items
	 * may be shown again later. It finishes by syncing the button groups and redrawing.
	 */
	public void clear_selectedItems(boolean need_to_change_checkui) {
		mSelectedPathList.clear();

		if (mDidSelectedAllItems) {
			mAllSelecting_ImageButton.setImageResource(R.drawable.btn_all_check_normal);
			mDidSelectedAllItems = false;
		}
		
		// 각 리스트 아이템의 체크박스 해제
		if(need_to_change_checkui)
		{
			// Rows are unchecked directly on the item objects; the adapter picks this up through
			// the notify at the end.
			int size = mExplorerArrayList.size();
			
			for(int i = 0; i < size; i++) {
				mExplorerArrayList.get(i).isChecked = false;
			}
			
			// The result list is created in initializationViewPage2, so a true argument requires
			// that page to be initialized.
			size = mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.size();
			for(int i = 0; i < size; i++) {
				mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.get(i).isChecked = false;
			}
		}
		
		// mSelectedPathList is empty by now, so this always switches to the basic button group.
		setFunctionButtonsLayoutActivation();
		mExplorerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the storage summary for the current top level in parentheses. Callers run it after
	 * moves, copies, unzips and deletes change the free space.
	 */
	public void updateStorageInfo()
	{
		mStorageInfoTextView.setText("(" + AppStorageManager.getStorageInfo(mCurrentToplevelAddress) + ")");
	}
	
	// 하나의 item에 대해서 이동명령(잘라내기 명령)을 내렸을때 기억된 그 하나의 original path를 mPathListToCutting에 담음.
	public void memorizingOneItems_forMoving(String orginalPath_ofItem)
	{
		// 붙여넣기/붙여넣기(복사) 동작시 모든 기억의 array를 삭제함.
		mPathListToCutting.clear();
		// Replaces any pending cut with this single path. mPathListToCopy is left untouched, and
		// mPasteMode records that the cut list is the pending one.
		mPathListToCutting.add(orginalPath_ofItem);
		
		// True unchecks every row as well, because a cut command ends item selection.
		clear_selectedItems(true);
		mPasteMode = PASTE_CUT_FILES;
		mPasteFilesButton.setText(getString(R.string.forMove_move_selected_items) + " (" + mPathListToCutting.size() + ")");
		
		// While the APK results folder is open the button is left disabled, because that view is
		// not a real folder to paste into.
		if (!mIsApkFilesTreeFolderOpened) {
			mPasteFilesButton.setEnabled(true);
		}
				
		// The count is the literal "1" because exactly one path is stored.
		Toast.makeText(this, "1" + getString(R.string.forMove_choose_files), Toast.LENGTH_SHORT).show();
	}
	
	// 하나 이상의 item에 대해서 이동명령(잘라내기 명령)을 내렸을때 기억된 그 하나 이상의 item들의 path를 mPathListToCutting에 담음.
	public void memorizingSelectedItems_forMoving()
	{
		// 붙여넣기/붙여넣기(복사) 동작시 모든 기억의 array를 삭제함.
		mPathListToCutting.clear();
		
		// Paths are copied before clear_selectedItems, since that call empties mSelectedPathList;
		// reversing the order would store nothing.
		int size_of_selectedItems = mSelectedPathList.size();
		
		for(int i = 0; i < size_of_selectedItems; i++) {
			String path = mSelectedPathList.get(i);
			mPathListToCutting.add(path);
		}
		
		clear_selectedItems(true);
		mPasteMode = PASTE_CUT_FILES;
		mPasteFilesButton.setText(getString(R.string.forMove_move_selected_items) + " (" + mPathListToCutting.size() + ")");
		
		if (!mIsApkFilesTreeFolderOpened) {
			mPasteFilesButton.setEnabled(true);
		}
				
		// The count was captured before the selection was cleared, so the toast still shows how
		// many paths were stored.
		Toast.makeText(this, size_of_selectedItems + getString(R.string.forMove_choose_files), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the first APKFILES item's index, or 0 when there is none, so a caller writing to the
	 * result updates item 0 in that case.
	 */
	public int findApkTreeItemPosition() {
		int size = mTreeArrayList.size();
		for (int i=0; i < size; i++) {
			if (mTreeArrayList.get(i).kindOfData == Item_ForTreeList.APKFILES) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Same scan for the DEEPSEARCHRESULT item, also falling back to 0. START_DEEPSEARCHING always
	 * inserts that item at index 0.
	 */
	public int findDeepSearchResultTreeItemPosition() {
		int size = mTreeArrayList.size();
		for (int i=0; i < size; i++) {
			if (mTreeArrayList.get(i).kindOfData == Item_ForTreeList.DEEPSEARCHRESULT) {
				return i;
			}
		}
		return 0;
	}
	
	/* DIALOG ACTION */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A null result Intent is replaced with an empty one, so the extra lookups below get null
		// values instead of a null Intent.
		if (data == null) {
			data = new Intent();
		}
		
		// This block only rebuilds after the settings screen returns OK. The login handling below
		// runs for every result code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 100 with RESULT_OK rebuilds the tree from the top-level root and the
			// explorer at the current folder. Any result code other than OK leaves them as they were.
			case Cons.REQUEST_CALL_SETTINGS_ACTIVITY:
				mListManager.makeTreeListView(mTreeArrayList, mCurrentToplevelAddress, shouldMakeSearchResultFolderAtTreeUI());
				mListManager.makeExplorerListView(mExplorerArrayList, mCurrentExplorationPath, shouldMakeGoToUpperFolderAtExplorerUI());
				mExplorerAdapter.notifyDataSetChanged();
				mTreeAdapter.notifyDataSetChanged();
			break;
			}
		}
		
		switch (requestCode) {
		case NAVER_LOGIN_REQUEST_CODE:
			switch (resultCode) {
			// On success the two token extras are stored in the "NDrive" preferences under "token"
			// and "tokenSecret"; each put is committed on its own.
			case Activity.RESULT_OK:
				// 로그인 성공!! 앱에서 로그인 정보를 저장후 로그인이 필요할 때 마다 사용.
				if (data != null) {
					
					String userId = data.getStringExtra("userid");
					String access_token = data.getStringExtra("oauth_token");
					String access_token_secret = data.getStringExtra("oauth_token_secret");
					Log.d(TAG, "Success!");
					
					
					SharedPreferences pref = getSharedPreferences("NDrive", Context.MODE_PRIVATE);
					pref.edit().putString("token", access_token).commit();
					pref.edit().putString("tokenSecret", access_token_secret).commit();
					Log.d(TAG, "Token saved");
				}
				break;
				
			// Cancellation with an "oauth_error_code" extra logs that code and returns; without
			// one, only a cancel message is logged.
			case Activity.RESULT_CANCELED:
				if (data != null) {
					String errorCode = data.getStringExtra("oauth_error_code");
					if (errorCode != null) {
						Log.d(TAG, "Naver login cancel failed! errorCode:'" + errorCode + "'");
						return;
					}
				}
				
				Log.d(TAG, "Naver login canceled!");
				break;
			}
			break;
		}
	}

	/**
	 * Binds the tree page. It creates mTreeArrayList, attaches the tree listeners, builds the root
	 * selector popup and fills the first tree for mCurrentToplevelAddress, which onCreate set to
	 * internal storage.
	 */
	public void initializationViewPage1(View view_to_add) {

		// 트리폴더 관련 ArrayList initialize
		mTreeArrayList = new ArrayList<Item_ForTreeList>();
		
		// FOR TREE EXPLORER
        mTreeListView = (ListView)view_to_add.findViewById(R.id.forTree_treeExplorerListView);
        mTreeListView.setOnItemClickListener(mTreeListItemClickListener);
        mTreeListView.setOnItemLongClickListener(mTreeItemLongClickListener);
        
        // ROOT level 선택 popupWindow
    	mRootPathSelectorTextView = (TextView)view_to_add.findViewById(R.id.forTree_path_selector_TextView);
        // The popup content is inflated without a parent and kept in a local variable; its three
        // option views are looked up from it below.
        View rootPath_selector_popupView = View.inflate(this, R.layout.popupwindow_path_selector, null);
        RelativeLayout layout = (RelativeLayout)view_to_add.findViewById(R.id.forTree_relativeLayout);
        
        float height = getApplicationContext().getResources().getDimension(R.dimen.horizontal_size_path_selector_popupwindow);
        
        // The popup is 80% of the screen width, e.g. 1080 pixels gives 864, and its height comes
        // from a dimension resource; both are cast to int pixels.
        float width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        mRootPathSelectorPopupWindow = new PopupWindow(rootPath_selector_popupView, 
    			(int)(width * 0.8), (int)height, true);
    	// A background drawable together with outside touch lets a tap outside close the popup.
    	// Focusable makes it take key input, including back.
    	mRootPathSelectorPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.invisible_background));
    	mRootPathSelectorPopupWindow.setOutsideTouchable(true);
    	mRootPathSelectorPopupWindow.setFocusable(true);
    	
    	mPathSelectorButton = (TextView)view_to_add.findViewById(R.id.forTree_path_selector_Button);
    	mPathSelectorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup drops down anchored under the path TextView, with no offset.
				mRootPathSelectorPopupWindow.showAsDropDown(mRootPathSelectorTextView, 0, 0);
			}
		});
    	
    	// popupWindow 초기화 부분. 버튼들 OnClickListener설정
    	mInternalPathSelectorButtonTextView = (TextView)rootPath_selector_popupView.findViewById(R.id.internal_path_selector_button_TextView);
    	// All three options share mButtonsOnClickLitener, so that listener tells them apart by
    	// view.
    	mSdcardPathSelectorButtonTextView = (TextView)rootPath_selector_popupView.findViewById(R.id.sdcard_path_selector_button_TextView);
    	mRootPathSelectorButtonTextView = (TextView)rootPath_selector_popupView.findViewById(R.id.root_path_selector_button_TextView);
    	
    	mInternalPathSelectorButtonTextView.setOnClickListener(mButtonsOnClickLitener);
    	mSdcardPathSelectorButtonTextView.setOnClickListener(mButtonsOnClickLitener);
    	mRootPathSelectorButtonTextView.setOnClickListener(mButtonsOnClickLitener);
    	
    	mSdcardPathSelectorImageView = (ImageView)rootPath_selector_popupView.findViewById(R.id.sdcard_path_selector_ImageView);
    	mInternalPathSelectorImageView = (ImageView)rootPath_selector_popupView.findViewById(R.id.internal_path_selector_ImageView);
    	mRootPathSelectorImageView = (ImageView)rootPath_selector_popupView.findViewById(R.id.root_path_selector_ImageView);
    	
        // mInternalPathSelectorTextView가 첫 default path 선택로 레벨이므로 configuration 초기화
        mInternalPathSelectorImageView.setImageResource(R.drawable.btn_tree_location_select);
        // Internal storage starts selected, matching mCurrentToplevelAddress from onCreate; the
        // other two options keep their layout defaults.
        mInternalPathSelectorButtonTextView.setTextColor(Color.parseColor("#20201e"));
        
        // root level 저장소 정보 보여주는 부분
        mStorageInfoTextView = (TextView)view_to_add.findViewById(R.id.forTree_storageInfo_TextView);
        
        // mCurrentToplevelAddress = mInnerMemoryAddress;가 최초 초기화 level
        mRootPathSelectorTextView.setText(getString(R.string.internal_path));
        // Filled directly from mInnerMemoryAddress here; later top-level changes go through
        // updateStorageInfo.
        mStorageInfoTextView.setText("(" + AppStorageManager.getStorageInfo(mInnerMemoryAddress) + ")");
        
		// Builds the tree last, after mTreeArrayList exists. The search-result folder flag is
		// still false at this point unless it was set earlier.
		mListManager.makeTreeListView(mTreeArrayList, mCurrentToplevelAddress, shouldMakeSearchResultFolderAtTreeUI());
	}

	/**
	 * Binds the explorer page. It creates the row, selection, copy and cut lists, attaches
	 * listeners to every button, wires the search bar and builds the first file list. Anything
	 * that uses these lists, such as the service receiver or clear_selectedItems, needs this to
	 * have run.
	 */
	public void initializationViewPage2(View view_to_add) {

		// 파일/폴더 Explorer 관련 ArrayList initialize
		mExplorerArrayList = new ArrayList<Item_ForExplorerList>();
		// The selection, copy and cut lists start empty, so there is no pending paste and the
		// paste button below starts disabled.
		mSelectedPathList = new ArrayList<String>();
		mPathListToCopy = new ArrayList<String>();
		mPathListToCutting = new ArrayList<String>();		
		
		// FOR EXPLORER of tree 
		mExplorerListView = (ListView)view_to_add.findViewById(R.id.explorerListView);
		// Tap and long press on rows go to the two explorer listeners created in onCreate.
		mExplorerListView.setOnItemClickListener(mExplorerListItemClickListener);
		mExplorerListView.setOnItemLongClickListener(mExplorerListItemLongClickListener);
		
		mPathScrollview = (HorizontalScrollView)view_to_add.findViewById(R.id.path_scrollview);
		
		// FOR EXPLORER of Progressbar : Deep searching 하는동안 회전하는 Progressbar
		mDeepSearchingProgressBar = (ProgressBar)view_to_add.findViewById(R.id.deepSearching_progressbar);
		// Both progress bars start hidden; handleMessage shows and hides them around the deep and
		// APK searches.
		mDeepSearchingProgressBar.setVisibility(View.GONE);
		
		mApkSearchingProgressBar = (ProgressBar)view_to_add.findViewById(R.id.apkSearching_progressbar);
		mApkSearchingProgressBar.setVisibility(View.GONE);
		
		// Explorer upper bar
		explorer_upperBar_ImageView = (ImageView)view_to_add.findViewById(R.id.explorer_upperBar_ImageView);
		
        // Function button layout : 기본적인 버튼들		
        mFunctionButtonsWhenNotSelectedItems_LinearLayout = 
        		(LinearLayout)view_to_add.findViewById(R.id.functionButtons_forExplorer_LinearLayout);
        
        // Function button layout : item이 선택 되었을 경우 갈아치워질 버튼들
        mFunctionButtonsWhenSeletctedItems_LinearLayout = 
        		(LinearLayout)view_to_add.findViewById(R.id.functionButtons_forSeletctedItems_LinearLayout);
        // Only the basic group shows at first, which setFunctionButtonsLayoutActivation expects
        // because the selection is empty.
        mFunctionButtonsWhenSeletctedItems_LinearLayout.setVisibility(View.GONE);
        
        // search bar hide
		mSearch_layout = (RelativeLayout)view_to_add.findViewById(R.id.search_layout);
        // The search bar starts hidden, so onBackPressed goes straight to navigation until the
        // search bar is opened.
        mSearch_layout.setVisibility(View.GONE);
        
        // AllSelecting button
        mAllSelecting_ImageButton = (ImageView)view_to_add.findViewById(R.id.allSelecting_ImageButton);
        mAllSelecting_ImageButton.setClickable(true);
        mAllSelecting_ImageButton.setOnClickListener(mButtonsOnClickLitener);
        mDidSelectedAllItems = false;
        
        // Delete button
        mDeleteFilesButton = (Button)view_to_add.findViewById(R.id.delete_files_Button);
        mDeleteFilesButton.setOnClickListener(mButtonsOnClickLitener);
        
        // Making File button
        mMakingFileButton = (Button)view_to_add.findViewById(R.id.making_file_Button);
        mMakingFileButton.setOnClickListener(mButtonsOnClickLitener);
        
        // Copy button
        mCopyFilesButton = (Button)view_to_add.findViewById(R.id.copy_files_Button);
        mCopyFilesButton.setOnClickListener(mButtonsOnClickLitener);
        
        // Paste button
        mPasteFilesButton = (Button)view_to_add.findViewById(R.id.paste_files_Button);
        mPasteFilesButton.setOnClickListener(mButtonsOnClickLitener);
        // Stays disabled until a copy or cut command stores paths; the delete broadcast disables
        // it again.
        mPasteFilesButton.setEnabled(false);
        
        // Cutting button
        mCuttingFilesButton = (Button)view_to_add.findViewById(R.id.cutting_files_Button);
        mCuttingFilesButton.setOnClickListener(mButtonsOnClickLitener);
        
        // Sending button
        mSendingFilesButton = (Button)view_to_add.findViewById(R.id.sending_files_Button);
        mSendingFilesButton.setOnClickListener(mButtonsOnClickLitener);		

        // 리스트 정렬 버튼
        arrangeList_button = (ImageView)view_to_add.findViewById(R.id.arrangeList_button);
        arrangeList_button.setOnClickListener(mButtonsOnClickLitener);
        
        // 설정 버튼
        settings_button = (ImageView)view_to_add.findViewById(R.id.settings_button);
        settings_button.setOnClickListener(mButtonsOnClickLitener);
        
        // 홈 버튼
        homeButton = (ImageView)view_to_add.findViewById(R.id.homeButton);
        homeButton.setOnClickListener(mButtonsOnClickLitener);
        
        // 서치 activation 버튼
        searchActivation_button = (ImageView)view_to_add.findViewById(R.id.searchActivation_button);
        searchActivation_button.setOnClickListener(mButtonsOnClickLitener);
        
        // 서치 deactivation 버튼
        searchDeactivation_button = (ImageView)view_to_add.findViewById(R.id.searchDeactivation_button);
        searchDeactivation_button.setOnClickListener(mButtonsOnClickLitener);
        
        // 서치 option : 0 = deep search, 1 = 현재 경로 search
        mSearchMode = FileSearchManager.DEEP_SEARCH;
        
        // The options panel starts hidden; a tap on the search box shows it and an editor action
        // hides it again.
        mSearchOptionGroup_LinearLayout = (RelativeLayout)view_to_add.findViewById(R.id.searchOptionGroup_LinearLayout);
        mSearchOptionGroup_LinearLayout.setOnClickListener(mButtonsOnClickLitener);
        mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);
        mSearchOption_DeepSearch_ImageView = (ImageView)view_to_add.findViewById(R.id.searchOption_deepSearch_ImageView);
        mSearchOption_CurrentSearch_ImageView = (ImageView)view_to_add.findViewById(R.id.searchOption_currentSearch_ImageView);
        
        mSearchEditTextHintTextView = (TextView)view_to_add.findViewById(R.id.search_editText_Hint_TextView);
        mSearchOption_DeepSearch_TextView = (TextView)view_to_add.findViewById(R.id.searchOption_deepSearch_TextView);
        mSearchOption_DeepSearch_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each option sets mSearchMode first and then restyles, so the highlighted option
				// always matches the mode used by the next search.
				mSearchMode = FileSearchManager.DEEP_SEARCH;
				changeUIAfterSettingDeepSearch();
			}
		});
        mSearchOption_CurrentSearch_TextView = (TextView)view_to_add.findViewById(R.id.searchOption_currentSearch_TextView);
        mSearchOption_CurrentSearch_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSearchMode = FileSearchManager.CURRENT_PATH_SEARCH;
				changeUIAfterSettingCurrentSearch();
			}
		});
        
        // 서치 edit text
        mSearchEditText = (EditText)view_to_add.findViewById(R.id.search_EditText);
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the box reveals the search scope options.
				mSearchOptionGroup_LinearLayout.setVisibility(View.VISIBLE);
			}
		});
        
        mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The custom hint view is shown only while the box is empty, standing in for the
				// EditText's own hint.
				if (mSearchEditText.getText().toString().contentEquals("")) {
					mSearchEditTextHintTextView.setVisibility(View.VISIBLE);
				}
				else {
					mSearchEditTextHintTextView.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// An empty keyword only shows a toast. Returning true consumes the action, so no
				// search starts.
				if (mSearchEditText.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), 
							getString(R.string.forSearch_please_enter_keyword), Toast.LENGTH_SHORT).show();
					return true;
				}
				
				// Deep search runs on a background thread rooted at the current folder and reports
				// through handleMessage. Current-path search filters the rows already listed,
				// synchronously.
				if (mSearchMode == FileSearchManager.DEEP_SEARCH) {
					mFileSearchManager.startDeepSearchThread(mCurrentExplorationPath, mSearchEditText.getText().toString());
				}
				else if (mSearchMode == FileSearchManager.CURRENT_PATH_SEARCH) {
					// Runs in place on the current rows; see startCurrentPathSearch.
					startCurrentPathSearch();
				}
				
				// enter 버튼 클릭시 서브 옵션창 닫기
				mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);
				// After starting, the options are closed, focus is dropped and the keyboard is
				// hidden through the box's window token.
				mSearchEditText.clearFocus();
		        
		        InputMethodManager imm_hide = (InputMethodManager) getSystemService(
		        		Context.INPUT_METHOD_SERVICE);
		        imm_hide.hideSoftInputFromWindow(ExplorerMainActivity.this.mSearchEditText.getWindowToken(), 0);
				return true;
			}
		});
        
        // 서치결과 리스트 - 초기화
        mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList = new ArrayList<Item_ForExplorerList>();
        
        // 폴더 touched 여부 체크
        mIsFavoriteFolderTouched = false;
        // The search and APK flags all start false, so shouldMakeGoToUpperFolderAtExplorerUI and
        // shouldMakeSearchResultFolderAtTreeUI see a plain folder view.
        mWasThereAnyDeepSearchingTry = false;
        mIsSearchResultFolderOpened = false;
        mIsApkFilesTreeFolderOpened = false;
        mWasThereAnyApkFilesSearchingTry = false;
        mIsTwoDepthApkSearchDone = false;
        mIsApkSearchDone = false;
        
        // Shortcut
		mFolderShorcutManager = new FolderShortCutManager(this, this);
		
        // 최초 리스트 만들기
		mListManager.makeExplorerListView(mExplorerArrayList, 
				mCurrentExplorationPath, shouldMakeGoToUpperFolderAtExplorerUI());
		
	}
	
	public void LoginForNDrive() {
		// Builds a login module with the app's client id, secret and name, forces web-view login,
		// and starts the login activity for NAVER_LOGIN_REQUEST_CODE. The tokens arrive later in
		// onActivityResult.
		OAuthLogin	mOAuthLoginModule = OAuthLogin.getNewInstance(
				"YOUR_OAUTH_CLIENT_ID",
				"YOUR_OAUTH_CLIENT_SECRET",
				"dodolFM");
		
		// Debug mode is switched on globally for the login library.
		OAuthLogin.setDebugMode(true);
		mOAuthLoginModule.setLoginMethodWithoutNaverApp(OAuthLoginMethod.OAUTHLOGIN_METHOD_WEBVIEW_LOGIN);
		mOAuthLoginModule.startOauthLoginActivityForResult(this, 
		NAVER_LOGIN_REQUEST_CODE);
	}
	
	/* OnUpdateUI Interfaces implementation */
	@Override
	public void onUpdateUIAfterOperation(int type, Object[] needValue) {
		// Maps each type code to an UpdateUI object built from needValue and runs it. Codes 115,
		// 117, 114, 110 and 111 cast needValue entries, so a wrong type there throws
		// ClassCastException. An unknown code leaves updateUI null and does nothing.
		UpdateUI updateUI = null;
	    switch (type)
	    {
	    case 113:
	    	updateUI = new UpdateUIAfterArrangeList(this);
	    	break;
	    case 116:
	    	updateUI = new UpdateUIAfterChangingDataOfExplorerListView(this);
	    	break;
	    case 115:
	    	// Code 115 expects needValue[0] as a Boolean check state and needValue[1] as the row's
	    	// path string.
	    	boolean isCheckedItem = (Boolean)needValue[0];
	    	String itemPath = (String)needValue[1];
	    	updateUI = new UpdateUIAfterCheckingExplorerItem(this, isCheckedItem, itemPath);
	    	break;
	    case 117:
	    	String listLocation = (String)needValue[0];
	    	updateUI = new UpdateUIAfterMakeExplorerArrayList(this, listLocation);
	    	break;
	    case 118:
	    	updateUI = new UpdateUIAfterMakeTreeArrayList(this);
	    	break;
	    case 114:
	    	String originalPath = (String)needValue[0];
	    	String newName = (String)needValue[1];
	    	updateUI = new UpdateUIAfterRenameFile(this, originalPath, newName);
	    	break;
	    case 110:
	    	String locationPath_toMakeFolder = (String)needValue[0];
	    	updateUI = new UpdateUIAfterMakingFolder(this, locationPath_toMakeFolder);
	    	break;
	    case 111:
	    	String mLocationPath_toMakeFile = (String)needValue[0];
	    	updateUI = new UpdateUIAfterMakingFile(this, mLocationPath_toMakeFile);
	    	break;
	    }
	    
	    // Null only for an unknown type code.
	    if (updateUI != null) {
	    	updateUI.updateUI();
	    }
	}
	
	/**
	 * Present for the OnUpdateUI contract and does nothing.
	 */
	public void onUpdateUIBeforeOperation(int type, Object[] needValue) {
		
	}
	
	public void copyApkSearchResultArrayList_to_explorerItemsForArrayList() {
		// Replaces the shown rows with the APK results. Only references are copied, so the result
		// items and the shown rows are the same objects.
		mExplorerArrayList.clear();
		mExplorerArrayList.addAll(mFileApkManager.mApkSearchResultArrayList);
	}

	/**
	 * Receives background search progress as Message.what codes. APK and deep search items arrive
	 * one per message in msg.obj, and completion messages refresh the tree titles. Returning true
	 * reports that each message was handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what)
		{
		/* APK 검색관련  */
		case FileApkManager.APK_SEARCHING :
		{
			// Each found APK is flagged as a search item and appended under the list's lock, since
			// the search code also touches that list.
			Item_ForExplorerList apk_item = (Item_ForExplorerList)msg.obj;
			apk_item.isSearchedItem = true;
			
			synchronized(mFileApkManager.mApkSearchResultArrayList) {
				mFileApkManager.mApkSearchResultArrayList.add(apk_item);
			}
			break;
		}
		case FileApkManager.APK_SEARCHING_DONE :
		{
			// Marks the APK scan finished, hides its progress bar and shows a completion toast.
			mIsApkSearchDone = true;
			
			Toast.makeText(getApplicationContext(), getString(R.string.forApk_search_complete), 
					Toast.LENGTH_SHORT).show();
			mApkSearchingProgressBar.setVisibility(View.GONE);
			
			// APK 트리아이템에 갯수 갱신
			int position_apkTreeItem = findApkTreeItemPosition();
			// Renames the APK tree item with the count, e.g. title + " : 12". With no APK item,
			// findApkTreeItemPosition returns 0 and item 0 is renamed.
			mTreeArrayList.get(position_apkTreeItem).folder_name = 
					getString(R.string.forApk_treeTitle) + " : " +
							mFileApkManager.mApkSearchResultArrayList.size();
			mExplorerAdapter.notifyDataSetChanged();
			mTreeAdapter.notifyDataSetChanged();
			
			// The rows are refreshed only while the APK folder is open; otherwise the results wait
			// until showApkSearchResultToExplorer runs.
			if (mIsApkFilesTreeFolderOpened) {
				copyApkSearchResultArrayList_to_explorerItemsForArrayList();
				mExplorerAdapter.notifyDataSetChanged();
			}
			break;
		}
		case FileApkManager.TWODEPTH_APKSERACHING_DONE :
			// This flag is what lets showApkSearchResultToExplorer display results. The list is
			// sorted by modify date at this point.
			mIsTwoDepthApkSearchDone = true;
			mFileArrangeManager.arrangeArrayListByModifyDate(mFileApkManager.mApkSearchResultArrayList);
			
			if (mIsApkFilesTreeFolderOpened) {
				copyApkSearchResultArrayList_to_explorerItemsForArrayList();
				mExplorerAdapter.notifyDataSetChanged();
			}
			break;
			
		/* 서치와 관련된 MsgWhat */
		case FileSearchManager.START_DEEPSEARCHING : 
			
			// progressbar visible
			mDeepSearchingProgressBar.setVisibility(View.VISIBLE);
			// Setting this makes every later tree rebuild include the search-result folder,
			// through shouldMakeSearchResultFolderAtTreeUI.
			mWasThereAnyDeepSearchingTry = true;
			
			// 현재 탐색중인 Explorer items 정보 리스트를 비워줌.
			mExplorerArrayList.clear();
			// The old rows are cleared at once, so results can be appended live as they arrive.
			mExplorerAdapter.notifyDataSetChanged();
			
			// Only item 0 is checked, so a repeated search reuses the existing result folder
			// instead of adding a second one. Its title shows the keyword with an in-progress
			// suffix and its path is empty.
			if (mTreeArrayList.get(0).kindOfData != Item_ForTreeList.DEEPSEARCHRESULT) {
				Item_ForTreeList tree_item = new Item_ForTreeList(
						getString(R.string.forSearch_treeTitle) + " " + mSearchEditText.getText().toString() 
						+ " " + getString(R.string.forSearch_duringSearching), 
						"");
				tree_item.setKindOfData(Item_ForTreeList.DEEPSEARCHRESULT);
				// Inserted at index 0, which is why DEEPSEARCHING_DONE renames item 0 and
				// updateTouchedTreeFolderItemColorByPosition(0) highlights it.
				mTreeArrayList.add(0, tree_item);
				clear_selectedItems(false);
				updateTouchedTreeFolderItemColorByPosition(0);
			}
			
			// Making files and pasting are disabled because the result folder is not a real
			// directory.
			mMakingFileButton.setEnabled(false);
			mPasteFilesButton.setEnabled(false);
			mIsSearchResultFolderOpened = true;
			
			mTreeAdapter.notifyDataSetChanged();
			break;
		case FileSearchManager.DURING_DEEPSEARCHING :
			// Each result is stored in the search manager's list under its lock, and is also shown
			// at once while the result folder is open.
			Item_ForExplorerList new_item = (Item_ForExplorerList)msg.obj;
			new_item.isSearchedItem = true;
			
			synchronized(mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList) {
				mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.add(new_item);
			}
			
			// 만약 deep searching 결과 데이터들만 보여주는 폴더로 온 상태라면, 실시간으로 데이터를 받아와서 add해줌.
			if (mIsSearchResultFolderOpened) {
				
				// The same item object is added to both lists, so checking it in one view checks
				// it in the other.
				synchronized(mExplorerArrayList) {
					mExplorerArrayList.add(new_item);
					mExplorerAdapter.notifyDataSetChanged();
				}
				
			}
			
			
			
			break;
		case FileSearchManager.DEEPSEARCHING_DONE :
			Toast.makeText(getApplicationContext(), 
					getString(R.string.forSearch_search_complete), Toast.LENGTH_SHORT).show();
			mDeepSearchingProgressBar.setVisibility(View.GONE);
			// Renames item 0 to the final title with keyword and count, e.g. title + " : foo (7)".
			// This relies on the result folder still sitting at index 0.
			mTreeArrayList.get(0).folder_name = getString(R.string.forSearch_treeTitle) +
					" : " + mSearchEditText.getText().toString() +
					" (" + mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.size() + ")";
			mExplorerAdapter.notifyDataSetChanged();
			mTreeAdapter.notifyDataSetChanged();
			break;
		}
		// True for every code, including ones not listed here.
		return true;
	}
	
	public void startCurrentPathSearch() {
		// Rebuilds the current folder's rows, then keeps only those whose name contains the
		// keyword in any letter case. For example, "pic" keeps "MyPics" and "PICTURE.jpg".
		String keyword = mSearchEditText.getText().toString();
		
		// Rebuilding first means a second search filters the full folder, not the rows left by the
		// previous filter.
		mListManager.makeExplorerListView(mExplorerArrayList, mCurrentExplorationPath, shouldMakeGoToUpperFolderAtExplorerUI());
		
		ArrayList<Item_ForExplorerList> copyExplorerList = new ArrayList<Item_ForExplorerList>();
		copyExplorerList.addAll(mExplorerArrayList);
		// The rows are snapshotted into copyExplorerList and mExplorerArrayList is cleared, so
		// matches are added back to the same list object the adapter uses.
		mExplorerArrayList.clear();
		
		if (!mCurrentExplorationPath.contentEquals(mCurrentToplevelAddress) &&
				!mIsSearchResultFolderOpened &&
				!mIsApkFilesTreeFolderOpened) {
			// A fresh ".." is added first so that it stays on top; the rebuilt list's own ".." row
			// is left out below even when its name matches the keyword.
			String dotFolder_path = mCurrentExplorationPath.substring(0, mCurrentExplorationPath.lastIndexOf("/"));
			
			// The parent path is the current path cut at its last slash, e.g.
			// "/storage/emulated/0/DCIM" gives "/storage/emulated/0". The row uses empty strings
			// for the other fields and is marked UPPER_FOLDER.
			Item_ForExplorerList itemToAdd = new Item_ForExplorerList("..", "", "", dotFolder_path);
			itemToAdd.itemtype = Item_ForExplorerList.UPPER_FOLDER;
			mExplorerArrayList.add(itemToAdd);
		}
		
		int size = copyExplorerList.size();
		// An empty keyword copies every rebuilt row back.
		if (keyword.contentEquals("")) {
			for(int i = 0; i < size; i++) {
				mExplorerArrayList.add(copyExplorerList.get(i));
			}
		}
		else {
			// Matching is a lowercase substring test on the row name; UPPER_FOLDER rows are
			// excluded so only the ".." added above remains.
			for(int i = 0; i < size; i++) {
				if (copyExplorerList.get(i).itemtype != Item_ForExplorerList.UPPER_FOLDER &&
						copyExplorerList.get(i).folder_or_file_name.toLowerCase().contains(keyword.toLowerCase())) {
					mExplorerArrayList.add(copyExplorerList.get(i));
				}
			}
		}
		
		// Only the snapshot list is emptied; the items it held are still in mExplorerArrayList.
		copyExplorerList.clear();
		mExplorerAdapter.notifyDataSetChanged();
	}
	
	public void showDeepSearchResultToExplorer(int touched_itemType, int touched_position) {
		// Drops results whose files no longer exist, then shows what is left as the explorer rows.
		int size = mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.size();
		
		// 서치 결과 반환까지는 시간 loss가 있기 때문에, 실제 확인시 제거된 폴더를 위해 한번더 검사함(exists)
		for(int i=0; i < size; i++) {
			File tempfile = new File(mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.get(i).folder_or_file_path);
			// After a removal the next element shifts into index i. Decrementing both i and size
			// rechecks that index and keeps the bound in step, so no element is skipped.
			if (!tempfile.exists()) {
				mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList.remove(i);
				size--;
				i--;
			}
		}
		
		// Results are copied by reference into the shown rows, replacing whatever folder was
		// listed.
		mExplorerArrayList.clear();
		mExplorerArrayList.addAll(mFileSearchManager.mDeepSearchingResult_ExplorerItems_ForArrayList);
		mExplorerAdapter.notifyDataSetChanged();
	}
	
	public void showApkSearchResultToExplorer(int touched_itemType, int touched_position) {
		// Prunes APK results whose files are gone, using the same index stepping as the deep
		// search version. The rows are replaced only after the two-depth stage has finished;
		// before that, the current rows stay on screen.
		int size = mFileApkManager.mApkSearchResultArrayList.size();
		
		// 서치 결과 반환까지는 시간 loss가 있기 때문에, 실제 확인시 제거된 파일을 위해 한번더 검사함(exists)
		for(int i=0; i < size; i++) {
			File tempfile = new File(mFileApkManager.mApkSearchResultArrayList.get(i).folder_or_file_path);
			if (!tempfile.exists()) {
				mFileApkManager.mApkSearchResultArrayList.remove(i);
				size--;
				i--;
			}
		}
		
		if (mIsTwoDepthApkSearchDone) {
			copyApkSearchResultArrayList_to_explorerItemsForArrayList();
			mExplorerAdapter.notifyDataSetChanged();
		}
	}
	
	public void memorizingOneItem_forCopy(String originalPath_ofItem)
	{
		// 붙여넣기/붙여넣기(복사) 동작시 모든 기억의 array를 삭제함.
		mPathListToCopy.clear();
		// Replaces any pending copy with this one path; mPathListToCut is untouched and mPasteMode
		// marks the copy list as the pending one.
		mPathListToCopy.add(originalPath_ofItem);
		
		clear_selectedItems(true);
		// Unlike memorizingSelectedItems_forCopy, this enables paste even while the search-result
		// folder is open, as long as the APK folder is not.
		mPasteMode = PASTE_COPY_FILES;
		mPasteFilesButton.setText(getString(R.string.forCopy_paste_the_copied_file) + " (" + mPathListToCopy.size() + ")");
		
		if (!mIsApkFilesTreeFolderOpened) {
			mPasteFilesButton.setEnabled(true);
		}
        
        Toast.makeText(this, "1" + getString(R.string.forCopy_files_were_copied), Toast.LENGTH_SHORT).show();
	}
	
	// 하나 이상의 item에 대해서 복사명령을 내렸을때 기억된 그 하나 이상의 item들의 path를 mPathListToCopy에 담음.
	public void memorizingSelectedItems_forCopy()
	{
		// 붙여넣기/붙여넣기(복사) 동작시 모든 기억의 array를 삭제함.
		mPathListToCopy.clear();
		
		// Paths are copied before clear_selectedItems empties the selection. size_of_selectedItems
		// is kept for the toast count.
		int size_of_selectedItems = mSelectedPathList.size();
		
		for(int i = 0; i < size_of_selectedItems; i++) {
			String path = mSelectedPathList.get(i);
			mPathListToCopy.add(path);
		}
		
		clear_selectedItems(true);
		mPasteMode = PASTE_COPY_FILES;
		mPasteFilesButton.setText(getString(R.string.forCopy_paste_the_copied_file) + " (" + mPathListToCopy.size() + ")");
		
		// Paste is enabled only when neither the APK folder nor the search-result folder is open.
		if (!mIsApkFilesTreeFolderOpened && !mIsSearchResultFolderOpened) {
			mPasteFilesButton.setEnabled(true);
		}
        
        Toast.makeText(this, size_of_selectedItems + getString(R.string.forCopy_files_were_copied), Toast.LENGTH_SHORT).show();
	}
	
	// 탐색 리스트에 상위 폴더(..) 항목을 만들어야 하는지 여부
	public boolean shouldMakeGoToUpperFolderAtExplorerUI() {
		// True only below the top level and outside both result folders, since those folders have
		// no real parent to go up to. goToUpperFolder and the rebuild calls pass this value to
		// ListManager.
		if (!mCurrentExplorationPath.contentEquals(mCurrentToplevelAddress) &&
				!mIsSearchResultFolderOpened &&
				!mIsApkFilesTreeFolderOpened) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean shouldMakeSearchResultFolderAtTreeUI() {
		// Reports whether any deep search has started; once true, tree rebuilds keep the
		// search-result folder.
		return mWasThereAnyDeepSearchingTry;
	}
}
