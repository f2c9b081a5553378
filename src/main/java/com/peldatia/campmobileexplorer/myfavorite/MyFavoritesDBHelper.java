/*
 * Creates and opens myfavorite.db at schema version 1, holding one table with an autoincrement id,
 * a folder path and a display name. When the version number rises, onUpgrade drops the table and
 * builds it again, so every stored favourite is lost.
 */
package com.peldatia.campmobileexplorer.myfavorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyFavoritesDBHelper extends SQLiteOpenHelper{
	MyFavoritesDBHelper myFavoriteDBHelper;
	
	public MyFavoritesDBHelper(Context context) {
		//Setting DB name, version
		super(context, "myfavorite.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE myfavorite"
				+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _favoritepath TEXT,"
				+ " _favoritefoldername TEXT"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS myfavorite");
		onCreate(db);
	}
}
