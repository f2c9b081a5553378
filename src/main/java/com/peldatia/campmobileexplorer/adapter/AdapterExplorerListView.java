/*
 * Backs the file explorer list: each Item_ForExplorerList row shows a name, an information line, a
 * checkbox and a thumbnail picked by file type. Thumbnails go through the shared Universal Image
 * Loader singleton, configured once in the constructor, with the display options field rebuilt
 * before each load. The constructor also starts two background threads that look up media IDs for
 * music and video files and store them in concurrent maps. When either thread finds any, it posts
 * code 116 to the OnUpdateUI callback on the UI thread. Checkbox taps flip isChecked in the shared
 * list and report code 115 with the new state and the path.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.filemanager.OnUpdateUI;
import com.peldatia.campmobileexplorer.imageLoader.CustomBaseImageDownloader;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.util.FileMimeTypeCheckUtil;
import com.peldatia.campmobileexplorer.util.MusicThumbnailUtil;
import com.peldatia.campmobileexplorer.util.ThumbnailManager;
import com.peldatia.campmobileexplorer.util.VideoThumbnailUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterExplorerListView extends BaseAdapter {
	
	/**
	 * The adapter keeps the caller's list by reference and does not copy it, so both the scan
	 * threads and getView see the caller's later changes.
	 */
	ArrayList<Item_ForExplorerList> mArrayList;
	// Filled by the scan threads while the UI thread reads them
	ConcurrentHashMap<String,Integer> mMusicFilesAlbumIDMap;
	ConcurrentHashMap<String,Integer> mVideoFilesIDMap;

	LayoutInflater mInflater;
	Context mContext;
	Resources mResources;
	ThumbnailManager mThumbnailManager;
	// 이미지 로더(ImageLoaderConfiguration : 세팅과 관련 , ImageLoader : 실제 로딩 모듈)
	ImageLoaderConfiguration mConfig;
	/**
	 * The process-wide ImageLoader singleton, initialised with this adapter's configuration in
	 * setImageLoaderConfig.
	 */
	ImageLoader mImageLoader;
	// 이미지 로더(DisplayImageOptions : 이미지 로더 옵션)
	DisplayImageOptions mOptions;
	/**
	 * Receives code 115 after a checkbox tap and code 116 after a media-ID scan stores entries;
	 * the adapter passes these numbers on unchanged.
	 */
	OnUpdateUI mOnUpdateUI;
	int layout;

	/**
	 * Configures the image loader and creates both media-ID maps before starting the scan threads,
	 * because those threads write into the maps; each scan works on whatever the shared list holds
	 * when it wakes.
	 */
	public AdapterExplorerListView(Context context, int layout,
			ArrayList<Item_ForExplorerList> arrayList_ForExplorerItems,
			OnUpdateUI onUpdateUI) {
		this.mContext = context;
		mResources = mContext.getResources();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mArrayList = arrayList_ForExplorerItems;
		this.layout = layout;
		mOnUpdateUI = onUpdateUI;
		
		mThumbnailManager = new ThumbnailManager(context, mContext.getResources());
		// 이미지 로더 등록(섬네일 디스플레이)
		setImageLoaderConfig();

		// 파일 경로별 음악 ALBUM_ID, 동영상 ID 를 담는 맵(백그라운드 쓰레드에서 채워진다)
		mMusicFilesAlbumIDMap = new ConcurrentHashMap<String,Integer>();
		mVideoFilesIDMap = new ConcurrentHashMap<String,Integer>();
		
		// 음악/동영상 파일의 ID를 받아오는 쓰레드 실행
		getMusicFilesAlbumIDList();
		getVideoFilesIDList();
		
	}

	// 기본 구현 메소드
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	// 기본 구현 메소드
	@Override
	public Object getItem(int position) {
		return mArrayList.get(position).folder_or_file_name;
	}

	// 기본 구현 메소드
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 기본 구현 메소드
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/******************************************************
		 * [ 1 ]XML 을 바인딩하여 객체화
		 *******************************************************/
		ItemsHolderForExplorer holder;
		// On first inflation a holder caches the child views and the checkbox listener is attached
		// once; the listener finds its row through the checkbox tag rather than the captured
		// position, because the view is later reused for other rows.
		if (convertView == null) {
			convertView = mInflater.inflate(layout, null);
			holder = new ItemsHolderForExplorer();
			holder.positionAtList = position;
			holder.folder_or_file_name = (TextView) convertView
					.findViewById(R.id.folder_or_file_name);
			holder.folder_or_file_information = (TextView) convertView
					.findViewById(R.id.folder_or_file_information);
			holder.file_or_folder_image = (ImageView) convertView
					.findViewById(R.id.file_or_folder_image);
			holder.is_checked_image = (CheckBox) convertView
					.findViewById(R.id.is_checked_image);
			holder.is_checked_image.setTag(position);
			holder.is_checked_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the position set in getView, so parsing its string form gives
					// the row the view shows now; for example, a view reused for row 7 has tag 7
					// and toggles item 7.
					int touched_index = Integer.parseInt(v.getTag().toString());
					// 체크 상태를 반전시키고 변경 내용을 알린다
					if (mArrayList.get(touched_index).isChecked) {
						mArrayList.get(touched_index).isChecked = false;
					} else {
						mArrayList.get(touched_index).isChecked = true;
					}
					// Reports the toggled state as a Boolean and the file path as a String, in
					// that order, under code 115.
					Object[] needValue = {
							new Boolean(mArrayList.get(touched_index).isChecked),
							new String(
									mArrayList.get(touched_index).folder_or_file_path) };
					mOnUpdateUI.onUpdateUIAfterOperation(
							115,
							needValue);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ItemsHolderForExplorer) convertView.getTag();
			// A reused view must get the new position here, or a tap would toggle the row this
			// view showed before.
			holder.is_checked_image.setTag(position);
		}

		/******************************************************
		 * [ 2 ] 데이터 바인딩
		 *******************************************************/
		String file_path = mArrayList.get(position).folder_or_file_path;
		String file_path_name = mArrayList.get(position).folder_or_file_name;
		String file_modifiedDate = mArrayList.get(position).folder_or_file_modify_date_byString;
		String file_size_byString = mArrayList.get(position).file_size_byString;
		int item_type = mArrayList.get(position).itemtype;

		// [ 2-A ] 파일명 , 정보(수정일 또는 부모 경로, 크기), 체크박스상태
		// ".." 일 경우 체크박스 삭제(체크기능 지원 x)
		setFilesDataIntoView(holder, file_path_name, file_path,
				file_size_byString, file_modifiedDate,
				mArrayList.get(position).isSearchedItem);
		setCheckBoxState(holder, mArrayList.get(position).isChecked,
				file_path_name);
		// [ 2-B ] 이미지 셋팅
		setThumbnail(holder, file_path, file_path_name, item_type);

		// [ 2-C ] 폴더일 경우는 아이템(파일) 사이즈, 수정일 표시를 해주지 않도록 한다
		
		if(item_type == Item_ForExplorerList.UPPER_FOLDER)
		{
			// Visibility is set in both branches because a reused view may come from an
			// upper-folder row where the line was hidden.
			holder.folder_or_file_information
			.setVisibility(View.GONE);
		}
		else
		{
			holder.folder_or_file_information
			.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// [ 1 ] 이미지 셋팅(UniversalImageLoader이용)
	public void setThumbnail(ItemsHolderForExplorer holder, String file_path,
			String file_path_name, int item_type) {
		// [ 1-A ] getDrawable을 지원하는 파일 && 즉각적으로 섬네일이 보일수 있는 파일들
		if (FileMimeTypeCheckUtil.isFile_PossibleToGetIconAtDrawable(file_path,
				file_path_name)) {
			// An immediate bitmap for the type is shown first, then the view and the loader are
			// handed to ThumbnailManager for this file type.
			holder.file_or_folder_image.setImageBitmap
			(ThumbnailManager.getThumbnailBeforeLoading(mResources, file_path, file_path_name, item_type));
			ThumbnailManager
					.setThumbnail_FilesThatPossibleToGetIconAtDrawable(
							file_path, file_path_name, item_type,
							holder.file_or_folder_image, mImageLoader);
		}
		// [ 1-B ] 이미지 로더(디폴트 아이콘이 필요한 이미지 경우)
		else if (FileMimeTypeCheckUtil.isImageFile(file_path, file_path_name)) {
			// mOptions is rebuilt with this type's placeholder just before the load call that
			// receives it; the order matters because every row shares the mOptions field.
			setImageLoaderOption(R.drawable.ic_list_file_img);
			ThumbnailManager.setThumbnail_Image(file_path,
					holder.file_or_folder_image, mImageLoader, mOptions);
		}
		// [ 1-C ] 이미지 로더(디폴트 아이콘이 필요한 음악,동영상 경우)
		else if (FileMimeTypeCheckUtil.isMusicFile(file_path, file_path_name)) {
			setImageLoaderOption(R.drawable.ic_list_file_music);

			// The album ID is null until the music scan thread has stored one for this path, since
			// ConcurrentHashMap.get returns null for a missing key.
			ThumbnailManager.setThumbnail_Music(file_path,
					mMusicFilesAlbumIDMap.get(file_path), holder.file_or_folder_image,
					mImageLoader, mOptions);
		} else if (FileMimeTypeCheckUtil.isVideoFile(file_path, file_path_name)) {
			Integer videoID = mVideoFilesIDMap.get(file_path);
			// Until the video scan has stored an ID for this path, the plain video icon is shown;
			// a later getView, run after the ID is stored, loads the thumbnail by ID.
			if(videoID != null)
			{
				VideoThumbnailUtil.loadBitmap(mContext,mResources, videoID , holder.file_or_folder_image);	
			}
			else
			{
				holder.file_or_folder_image.setImageBitmap
				(BitmapFactory.decodeResource(mResources,R.drawable.ic_list_file_video));
			}
		}
		// [ 1-D ] APK 파일일경우
		else if (FileMimeTypeCheckUtil.isAPKFile(file_path, file_path_name)) {
			// The APK options embed this file's path in a custom displayer, so they are rebuilt
			// for every APK row before the load call.
			setImageLoaderOptionAdjustAPKFile(file_path);
			ThumbnailManager.setThumbnail_APK(holder.file_or_folder_image,
					mImageLoader, mOptions);
		}
	}

	/**
	 * Builds the second line from either the modification date or, for search results, the parent
	 * directory, followed by the size.
	 */
	public void setFilesDataIntoView(ItemsHolderForExplorer holder,
			String file_path_name, String file_path, String file_size_byString,
			String file_modifiedDate, boolean isSearchedItem) {
		holder.folder_or_file_name.setText(file_path_name);

		String information;
		if (!isSearchedItem) {
			information = file_modifiedDate;
		} else {
			// 파일 경로상 부모 디렉토리
			information = file_path.substring(0, file_path.lastIndexOf("/"));
		}
		// Example: a search hit at /sdcard/Music/a.mp3 with size "3 MB" shows "/sdcard/Music  |  3
		// MB"; a normal row shows its date string in place of the directory.
		information += "  |  " + file_size_byString;
		holder.folder_or_file_information.setText(information);
	}

	/**
	 * Both the checked state and the visibility are written on every call because the view may be
	 * recycled from another row.
	 */
	public void setCheckBoxState(ItemsHolderForExplorer holder,
			boolean isChecked, String folder_or_file_name) {
		/*********************************************************************************************************
		 * isCheck : 체크박스 활성화 boolean 값 . true 면 체크 되어있음을 의미한다
		 ********************************************************************************************************/
		if (isChecked) {
			holder.is_checked_image.setChecked(true);
		} else {
			holder.is_checked_image.setChecked(false);
		}

		// 파일명이 ".." 이면 체크박스가 안생기도록함
		if (folder_or_file_name.contentEquals("..")) {
			holder.is_checked_image.setVisibility(View.GONE);
		} else {
			holder.is_checked_image.setVisibility(View.VISIBLE);
		}
	}

	/**************************************************************
	 * 리스트의 음악 파일마다 ALBUM_ID 를 받아오는 쓰레드
	 **************************************************************/
	public void getMusicFilesAlbumIDList() {
		/***********************************************************************
		 * [ 1 ] 리스트의 모든 파일을 체크한다. 도중에 리스트 크기가 바뀌면 중단한다.
		 ***********************************************************************/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// 0.2 초정도 쉬어주기
				try {
					// The scan waits 200 ms before taking the size snapshot; if the sleep is
					// interrupted, the thread prints the trace and scans anyway.
					Thread.sleep(200L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Each pass compares this snapshot with the live list and quits without posting if
				// the list has changed size; for example, 10 items at the start and 8 later stops
				// the scan at that point.
				int current_list_total_size = mArrayList.size();

				for (int i = 0; i < current_list_total_size; i++) {
					
					if (!(i < mArrayList.size())) {
						return;
					}
					// i 번째에서 사이즈가 바뀐경우 중단
					if (!(current_list_total_size == mArrayList.size())) {
						return;
					}

					// 한개의 파일
					String file_path = mArrayList.get(i).folder_or_file_path;

					// 음악파일일 경우
					if (FileMimeTypeCheckUtil.isMusicFile(file_path,
							mArrayList.get(i).folder_or_file_name)) {
						// 해당 음악 파일의 ALBUM_ID 채우기
						mMusicFilesAlbumIDMap.put(file_path,
								MusicThumbnailUtil.getAlbumID
								(mContext, file_path));
					}
				}
				
				// The callback is posted only when the map holds at least one entry, and the cast
				// requires the context to be an Activity; runOnUiThread moves the callback from
				// this worker thread onto the UI thread.
				if(mMusicFilesAlbumIDMap.size()!=0)
				{
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOnUpdateUI.onUpdateUIAfterOperation
							(116, null);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * Runs the same scan as the music one but stores video IDs; its callback uses the same code
	 * 116, so the receiver cannot tell which scan finished.
	 */
	public void getVideoFilesIDList() {
		/***********************************************************************
		 * [ 1 ] 리스트의 모든 파일을 체크한다. 도중에 리스트 크기가 바뀌면 중단한다.
		 ***********************************************************************/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// 0.2 초정도 쉬어주기
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				int current_list_total_size = mArrayList.size();

				for (int i = 0; i < current_list_total_size; i++) {
					
					if (!(i < mArrayList.size())) {
						return;
					}
					// i 번째에서 사이즈가 바뀐경우 중단
					if (!(current_list_total_size == mArrayList.size())) {
						return;
					}

					// 한개의 파일
					String file_path = mArrayList.get(i).folder_or_file_path;

					// 동영상파일일 경우
					if (FileMimeTypeCheckUtil.isVideoFile(file_path,
							mArrayList.get(i).folder_or_file_name)) {
						
						// 해당 동영상 파일의 ID 채우기
						mVideoFilesIDMap.put(file_path,
								VideoThumbnailUtil.getVideoId
								(mContext, file_path));
					}
				}
				
				if(mVideoFilesIDMap.size()!=0)
				{
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOnUpdateUI.onUpdateUIAfterOperation
							(116, null);
						}
					});
				}
			}
		}).start();
	}

	/**************************************************************
	 * ImageLoader 세팅을 해준다
	 **************************************************************/
	public void setImageLoaderConfig() {
		// [ 1 ] DisplayImageOption 객체를 기본부터 생성해준다(디폴트 섬네일을 위해)
		setImageLoaderOption(R.drawable.ic_list_file_blank);

		// [ 2 ] mConfig 를 생성해준다
		mConfig = new ImageLoaderConfiguration.Builder(mContext)
				.imageDownloader(new CustomBaseImageDownloader(mContext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		// [ 3 ] mImageLoader 를 가져온다
		mImageLoader = ImageLoader.getInstance();

		// [ 4 ] ImageLoader 에 설정을 등록시켜준다
		mImageLoader.init(mConfig);
	}

	/**
	 * Replaces the shared mOptions field with options that show the given drawable while loading,
	 * for an empty URI and on failure; the constructor first calls this with the blank icon, so
	 * mOptions is set before any load.
	 */
	public void setImageLoaderOption(int defaultImage_drawableId) {
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(defaultImage_drawableId)
				// 로딩 중 보여질 이미지
				.showImageForEmptyUri(defaultImage_drawableId)
				// 빈Uri에 대한 이미지(디폴트이미지)
				.showImageOnFail(defaultImage_drawableId)
				// 에러 발생시 이미지
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 스케일 조절
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 픽셀당 2바이트로 처리
				.build();
	}

	/**
	 * Works like setImageLoaderOption but uses the APK icon and a displayer that discards the
	 * loaded bitmap and shows ThumbnailManager's icon for this APK path instead.
	 */
	public void setImageLoaderOptionAdjustAPKFile(String apk_path) {

		// Copied to a final local so the anonymous displayer can capture it.
		final String fullPath = apk_path;
		mOptions = new DisplayImageOptions.Builder()
				.displayer(new BitmapDisplayer() {

					@Override
					public Bitmap display(Bitmap bitmap, ImageView imageView,
							LoadedFrom arg2) {

						// 로딩된 비트맵 대신 APK 아이콘을 표시한다
						bitmap.recycle();
						// The displayer returns the APK icon rather than the recycled bitmap, so
						// the loader receives the bitmap that is actually on screen.
						Bitmap apkBitmap = ThumbnailManager.getApkThumbnail(mContext, mResources, fullPath);
						imageView.setImageBitmap(apkBitmap);
						return apkBitmap;
					}
				})

				.showStubImage(R.drawable.ic_list_file_apk)
				// 로딩 중 보여질 이미지
				.showImageForEmptyUri(R.drawable.ic_list_file_apk)
				// 빈Uri에 대한 이미지(디폴트이미지)
				.showImageOnFail(R.drawable.ic_list_file_apk)
				// 에러 발생시 이미지
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 스케일 조절
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 픽셀당 2바이트로 처리
				.build();
	}
}
