/*
 * Wraps the SQLite database opened through DatabaseHelper with helpers that take the table name as
 * an argument. They work on search terms and on recipe rows in the history and draft tables.
 * Methods fetch a database from the shared helper on each call instead of keeping one open. Search
 * rows are read into SearchEntity objects by a single named column, while recipe rows are mapped
 * column by column to and from RecipeListEntity. The recipe insert skips any cbk_id already
 * stored.
 */
package com.aldetra.myeat.frame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.SearchEntity;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	/**
	 * The single open helper for this object. Constructing several DBHelper instances creates
	 * several helpers on the same file.
	 */
	private DatabaseHelper helper;

	public DBHelper(Context context) {
		// Passes version 2. Opening a database file created at a lower version makes
		// DatabaseHelper.onUpgrade drop and recreate all three tables, which erases stored
		// searches, history and drafts.
		helper = new DatabaseHelper(context, Config.DATABASE_NAME, null, 2);
	}

	// 添加搜索历史
	public void insert(String table, String item, String search) {

		// item is the column name and search its value, for example Config.SEARCH_TABLE_ITEM for
		// the search table. _id is filled in by the autoincrement key.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(item, search);
		db.insert(table, null, values);
		values.clear();
		db.close();

	}

	// 修改搜索历史
	public void update(String table) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("", "");
		db.update(table, values, "name=?", new String[] { "xxx" });
		values.clear();
		db.close();

	}

	// 根据位置删除记录
	public void delete(String table, int position) {

		SQLiteDatabase db = helper.getWritableDatabase();
		// The query is unsorted, the same as the one in searchquery, so position must be the
		// zero-based index from a list built by that method.
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		int index = 0;
		int tableid = 0;
		boolean hasdate = cursor.moveToFirst();
		// Walks every row and keeps the _id found at the requested index. For example, rows with
		// _id 3, 5 and 9 and position 1 delete _id 5. A negative or out-of-range position leaves
		// tableid at 0, so the delete targets _id 0.
		while (hasdate) {
			if (index == position) {
				tableid = cursor.getInt(cursor
						.getColumnIndex(Config.SEARCH_TABLE_ID));
			}
			index++;
			hasdate = cursor.moveToNext();
		}

		db.delete(table, Config.SEARCH_TABLE_ID + "=?",
				new String[] { String.valueOf(tableid) });

		cursor.close();
		db.close();

	}

	// 删除
	public void delete(String table, String _id, String id) {

		SQLiteDatabase db = helper.getWritableDatabase();
		// _id is the key column name and id the value to match. Every row with that value is
		// removed.
		db.delete(table, _id + "=?", new String[] { id });
		db.close();

	}

	// 删除所有
	public void deleteAll(String table) {

		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause deletes every row but keeps the table and its schema.
		db.delete(table, null, null);
		db.close();

	}

	// 查询表中item数据
	public List<SearchEntity> searchquery(String table, String item) {
		List<SearchEntity> mList = new ArrayList<SearchEntity>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, null, null, null, null, null, null);

		boolean hasdate = cursor.moveToFirst();

		while (hasdate) {

			SearchEntity entity = new SearchEntity();

			// getColumnIndex returns -1 when the table has no column named item.
			String items = cursor.getString(cursor.getColumnIndex(item));
			entity.setSearch(items);

			mList.add(entity);
			hasdate = cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return mList;
	}

	// 查询数据表中所有数据
	public List<RecipeListEntity> query(String table) {
		List<RecipeListEntity> mList = new ArrayList<RecipeListEntity>();

		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorting by _id desc returns the most recently inserted rows first.
		Cursor cursor = db.query(table, null, null, null, null, null,
				"_id desc");

		boolean hasdate = cursor.moveToFirst();

		while (hasdate) {

			RecipeListEntity entity = new RecipeListEntity();

			// Columns are read by name, so this list must match the history and draft schema in
			// DatabaseHelper. Every value, including is_expert, is read as a String.
			String add_time = cursor.getString(cursor
					.getColumnIndex("add_time"));
			entity.setAdd_time(add_time);

			String alg_material = cursor.getString(cursor
					.getColumnIndex("alg_material"));
			entity.setAlg_material(alg_material);
			String cbk_desc = cursor.getString(cursor
					.getColumnIndex("cbk_desc"));
			entity.setCbk_desc(cbk_desc);
			String cbk_id = cursor.getString(cursor
					.getColumnIndex("cbk_id"));
			entity.setCbk_id(cbk_id);
			String cbk_img = cursor.getString(cursor
					.getColumnIndex("cbk_img"));
			entity.setCbk_img(cbk_img);
			String cbk_name = cursor.getString(cursor
					.getColumnIndex("cbk_name"));
			entity.setCbk_name(cbk_name);
			String cbk_procedure = cursor.getString(cursor
					.getColumnIndex("cbk_procedure"));
			entity.setCbk_procedure(cbk_procedure);
			String cbk_taste = cursor.getString(cursor
					.getColumnIndex("cbk_taste"));
			entity.setCbk_taste(cbk_taste);
			String cbk_tech = cursor.getString(cursor
					.getColumnIndex("cbk_tech"));
			entity.setCbk_tech(cbk_tech);
			String cbk_time = cursor.getString(cursor
					.getColumnIndex("cbk_time"));
			entity.setCbk_time(cbk_time);
			String flavouring = cursor.getString(cursor
					.getColumnIndex("flavouring"));
			entity.setFlavouring(flavouring);
			String raw_material = cursor.getString(cursor
					.getColumnIndex("raw_material"));
			entity.setRaw_material(raw_material);
			String skill = cursor.getString(cursor
					.getColumnIndex("skill"));
			entity.setSkill(skill);
			String user_id = cursor.getString(cursor
					.getColumnIndex("user_id"));
			entity.setUser_id(user_id);
			String user_name = cursor.getString(cursor
					.getColumnIndex("user_name"));
			entity.setUser_name(user_name);
			String is_expert = cursor.getString(cursor
					.getColumnIndex("is_expert"));
			entity.setIs_expert(is_expert);
			mList.add(entity);
			hasdate = cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return mList;

	}

	public void insert(String historyTable, RecipeListEntity recipeListEntity) {

		SQLiteDatabase db = helper.getWritableDatabase();
		// Looks up any row with the same cbk_id first. That column is UNIQUE, and this check turns
		// a repeat insert into a no-op, so the recipe keeps its original row and place in the _id
		// desc order.
		Cursor cursor = db.query(historyTable,
				new String[] { "_id" },
				"cbk_id=?",
				new String[] { recipeListEntity.getCbk_id() }, null, null, null);
		int cacheCount = cursor.getCount();
		cursor.close();
		if (cacheCount <= 0) {
			ContentValues values = new ContentValues();
			values.put("cbk_id", recipeListEntity.getCbk_id());
			values.put("user_id", recipeListEntity.getUser_id());
			values.put("cbk_name",
					recipeListEntity.getCbk_name());
			values.put("cbk_desc",
					recipeListEntity.getCbk_desc());
			values.put("cbk_img", recipeListEntity.getCbk_img());
			values.put("cbk_time",
					recipeListEntity.getCbk_time());
			values.put("cbk_tech",
					recipeListEntity.getCbk_tech());
			values.put("cbk_taste",
					recipeListEntity.getCbk_taste());
			values.put("cbk_procedure",
					recipeListEntity.getCbk_procedure());
			values.put("raw_material",
					recipeListEntity.getRaw_material());
			values.put("alg_material",
					recipeListEntity.getAlg_material());
			values.put("flavouring",
					recipeListEntity.getFlavouring());
			values.put("skill", recipeListEntity.getSkill());
			values.put("add_time",
					recipeListEntity.getAdd_time());
			values.put("user_name",
					recipeListEntity.getUser_name());
			values.put("is_expert",
					recipeListEntity.getIs_expert());
			db.insert(historyTable, "", values);
			values.clear();
			db.close();
		}

	}

	/**
	 * Counts the rows by selecting only the _id column, so the result is the table's row count.
	 */
	public int getCount(String historyTable) {
		int cacheCount;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(historyTable, new String[] { "_id" }, null,
				null, null, null, null);
		cacheCount = cursor.getCount();
		cursor.close();
		return cacheCount;
	}

}
