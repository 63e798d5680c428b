/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper. It makes a search table
 * of single text items and two identical recipe tables, history and draft. Each has an
 * autoincrement _id, and in the recipe tables cbk_id is UNIQUE. An upgrade drops all three tables
 * and rebuilds them.
 */
package com.aldetra.myeat.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String SEARCH = "create table if not exists search"
				+ " (_id integer primary key autoincrement,"
				+ "item varchar(50))";

		// history and draft share one column list. DBHelper's query and insert address these
		// columns by name, so any change must be made in both statements and in DBHelper.
		String SQL = "create table if not exists history"
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cbk_id varchar(25) UNIQUE,user_id varchar(25) ,user_name varchar(25) ,"
				+ "cbk_name varchar(50) ,"
				+ "cbk_desc varchar(25) ,cbk_img varchar(100) ,cbk_time varchar(25) ,cbk_tech varchar(50) ,cbk_taste varchar(25) ,cbk_procedure varchar(25) ,"
				+ "raw_material varchar(25) ,alg_material varchar(50) ,flavouring varchar(25) , skill varchar(25) ,add_time varchar(50) ,is_expert varchar(5))";
		String SQL1 = "create table if not exists draft"
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cbk_id varchar(25) UNIQUE,user_id varchar(25) ,user_name varchar(25) ,"
				+ "cbk_name varchar(50) ,"
				+ "cbk_desc varchar(25) ,cbk_img varchar(100) ,cbk_time varchar(25) ,cbk_tech varchar(50) ,cbk_taste varchar(25) ,cbk_procedure varchar(25) ,"
				+ "raw_material varchar(25) ,alg_material varchar(50) ,flavouring varchar(25) , skill varchar(25) ,add_time varchar(50) ,is_expert varchar(5))";
		// SQLiteOpenHelper calls onCreate only when the database file is first created.
		db.execSQL(SEARCH);
		db.execSQL(SQL);
		db.execSQL(SQL1);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// There is no migration step: every stored row is discarded before onCreate rebuilds the
		// empty tables.
		String sql = "drop table if exists search";
		String sql1 = "drop table if exists history";
		String sql2 = "drop table if exists draft";
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
		onCreate(db);

	}

}
