/*
 * Keeps favourite folders in the myfavorite SQLite table and turns them into tree entries.
 * insertFavoriteFolderInDB stores a path and display name unless that exact path is already
 * present. The Download, DCIM and Pictures methods feed it the public directories.
 * addFavoriteFolderToArrayListWhenMakeANewTree reads every row, deletes rows whose folder no
 * longer exists and inserts the rest into the caller's list. Every method gets the database from
 * the shared helper and closes it before returning.
 */
package com.peldatia.campmobileexplorer.myfavorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.filemanager.OnUpdateUI;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.io.File;
import java.util.ArrayList;

public class MyFavoriteManager {
	Context mContext;
	OnUpdateUI mOnUpdateUI;
	
	MyFavoritesDBHelper mMyFavoriteDBHelper;
	
	//생성자
	public MyFavoriteManager(Context context, OnUpdateUI onUpdateFolder) {
		this.mContext = context;
		this.mOnUpdateUI = onUpdateFolder;
		
		mMyFavoriteDBHelper = new MyFavoritesDBHelper(context);
	}
	
	/**
	 * Duplicates are found by scanning every stored path in Java with a case-sensitive exact
	 * compare. On a match it shows a toast and returns false; otherwise it inserts and returns
	 * true.
	 */
	public boolean insertFavoriteFolderInDB(String pathToInsert, String folderNameToInsert)
	{
		boolean result;
		
		SQLiteDatabase database = mMyFavoriteDBHelper.getWritableDatabase();
		
		Cursor cursor = database.rawQuery("SELECT _favoritepath FROM myfavorite", null);
		
		result = false;
		
		while (cursor.moveToNext())
		{
			//등록하고자 하는 경로가 즐겨찾기 목록에 이미 등록되어 있는 경우
			if(cursor.getString(0).contentEquals(pathToInsert))
			{
				Toast.makeText(mContext, mContext.getString(R.string.forMyFavorite_already_registered_in_list_message), Toast.LENGTH_SHORT).show();
				cursor.close();
				mMyFavoriteDBHelper.close();
				return result;
			}
		}
		cursor.close();
		
		ContentValues values = new ContentValues();
		
		values.put("_favoritepath", pathToInsert);
		values.put("_favoritefoldername", folderNameToInsert);
		
		database.insert("myfavorite", null, values);
		
		mMyFavoriteDBHelper.close();

		result = true;
		
		return result;
	}
	
	public void deleteFavoriteFolderInDB(String pathToDelete)
	{
		SQLiteDatabase database = mMyFavoriteDBHelper.getWritableDatabase();
		
		//받아온 경로에 작은따옴표가 있다면, 작은따옴표 2개를 붙여서 변환
		pathToDelete = pathToDelete.replaceAll("'", "''");
		
		database.execSQL("DELETE FROM myfavorite " +
				"WHERE _favoritepath = '" + pathToDelete + "';");
		
		database.close();
	}
	
	public void addFavoriteFolderToArrayListWhenMakeANewTree(ArrayList<Item_ForTreeList> treeItems)
	{
		SQLiteDatabase database = mMyFavoriteDBHelper.getWritableDatabase();
		
		Cursor cursor = database.rawQuery("SELECT _favoritepath, _favoritefoldername FROM myfavorite", null);
		
		while (cursor.moveToNext())
		{
			String pathToInsert = cursor.getString(0);
			
			// Doubled quotes are collapsed before the existence check on disk.
			File existCheckOfFavorite_folder = new File(pathToInsert.replaceAll("''", "'"));
			//등록한 폴더가 기기에 존재하지 않는 경우는 제외하고 진행
			if(!existCheckOfFavorite_folder.exists())
			{
				//즐겨찾기 DB에서도 해당 폴더 지워주기
				database.delete("myfavorite", "_favoritepath = ?", new String[] { pathToInsert });
				
				continue;
			}
			
			pathToInsert = pathToInsert.replaceAll("''", "'");
			
			Item_ForTreeList tree_favorite_folder = new Item_ForTreeList(
					mContext.getString(R.string.forMyFavorite_treeTitle) + " " + cursor.getString(1), pathToInsert);
			
			tree_favorite_folder.setKindOfData(Item_ForTreeList.MYFAVORITE);
			
			// Each favourite goes in at index 1, right after the first item, so rows read as A
			// then B end up as [first, B, A, ...]. The list must already hold at least one item.
			treeItems.add(1, tree_favorite_folder);
		}
		
		cursor.close();
		mMyFavoriteDBHelper.close();
	}
	
	
	/**
	 * A repeat call finds the path already stored and only shows the duplicate toast.
	 */
	public void insertDownloadFolderToDB()
	{
		File download_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		
		if(download_folderFile != null)
		{
			String pathToInsert = download_folderFile.getPath();
			String folderNameToInsert = mContext.getString(R.string.forMyFavorite_Download_folderName);
			
			insertFavoriteFolderInDB(pathToInsert, folderNameToInsert);
		}
	}
	
	public void insertDcimFolderToDB()
	{
		File dcim_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		
		if(dcim_folderFile != null)
		{
			String pathToInsert = dcim_folderFile.getPath();
			String folderNameToInsert = mContext.getString(R.string.forMyFavorite_DCIM_folderName);
			
			insertFavoriteFolderInDB(pathToInsert, folderNameToInsert);
		}
	}
	
	public void insertPicturesFolderToDB()
	{
		File pictures_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		
		if(pictures_folderFile != null)
		{
			String pathToInsert = pictures_folderFile.getPath();
			String folderNameToInsert = mContext.getString(R.string.forMyFavorite_Pictures_folderName);
			
			insertFavoriteFolderInDB(pathToInsert, folderNameToInsert);
		}
	}
	
}
