/*
 * Reads a region hierarchy from a local SQLite table, one level per call, and turns each row into
 * a RegionInfo. Level 1 rows are picked by the LEVELS column. Level 2 and 3 rows are picked by
 * matching PARENTID to the parent's ID, so an item returned at one level is what callers pass in
 * for the next. Every query method keeps its cursor in one shared field and closes it in a finally
 * block.
 */
package com.cmcc.aic.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.aic.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDao {
	
	/**
	 * Every query method overwrites this field, so calls on one instance must run one at a time.
	 * release closes whichever cursor was opened last.
	 */
	private Cursor cur ;
	private SQLiteDatabase mRegionDb;
	
	public AreaDao(Context c){
		// Each DAO gets its own handle, and with it a fresh copy of the database file (see
		// RegionDBHelper.getInstance).
		mRegionDb = RegionDBHelper.getInstance(c);
	}
	
	/**
	 * Call this once the DAO is done. The database is not reopened, so a later query on this
	 * instance throws inside its try block and returns an empty list or null.
	 */
	public void release(){
		if(cur!=null){
			cur.close();
		}
		if(mRegionDb!=null && mRegionDb.isOpen()){
			mRegionDb.close();
		}
	}

	/**
	 * 加载一级列表的数据
	 */
	public List<RegionInfo> LoadLevel1Data() {
		List<RegionInfo> list = new ArrayList();
		try {
			String where = RegionDBHelper.COL_LEVELS+"='1'";
			cur = mRegionDb.query(RegionDBHelper.TABLE_NAME, null, where, null, null, null, null);
			while (cur.moveToNext()) {
				RegionInfo info = new RegionInfo();
				String id = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_ID));
				// IDs "-1" and "0" are skipped. A null ID throws here, and the catch below returns
				// the rows gathered so far.
				if(id.equals("-1")||id.equals("0")){
					continue;
				}
				info.setId(id);
				info.setName(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_NAME)));
				// Top-level items get a fixed parent ID of "0", and both their full name and their
				// level 1 name are the row name.
				info.setParentId("0");
				info.setFullName(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_NAME)));
				info.setLevel1name(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_NAME)));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
		}
		return list;
	}
	
	/**
	 * Children of parent, matched on parent ID. Full name joins the level 1 name and the row name
	 * with no separator. A null level 1 name gives a full name beginning with "null".
	 */
	public List<RegionInfo> LoadLevel2Data(RegionInfo parent) {
		List<RegionInfo> list = new ArrayList();
		try {
			String where = RegionDBHelper.COL_PARENT_ID+"=?";
			// Only the parent's ID is used, as a bound argument. Any failure, including a null
			// parent, is caught and yields an empty list.
			cur = mRegionDb.query(RegionDBHelper.TABLE_NAME, null, where, new String[]{String.valueOf(parent.getId())}, null, null, null);
			while (cur.moveToNext()) {
				RegionInfo info = new RegionInfo();
				String name         = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_NAME));
				String levelOneName = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_LEVEL1));
				info.setId(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_ID)));
				info.setName(name);
				info.setParentId(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_PARENT_ID)));
				info.setFullName(levelOneName+name);
				info.setLevel1name(levelOneName);
				info.setLevel2name(name);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur!=null){cur.close();}
		}
		return list;
	}
	
	/**
	 * Lists the children of a level 2 item by its ID and fills in all three level names. The full
	 * name joins them with no separator, so level 1 "A", level 2 "B" and name "C" give "ABC".
	 */
	public List<RegionInfo> LoadLevel3Data(RegionInfo parent) {
		List<RegionInfo> list = new ArrayList();
		try {
			String where = RegionDBHelper.COL_PARENT_ID+"=?";
			cur = mRegionDb.query(RegionDBHelper.TABLE_NAME, null, where, new String[]{String.valueOf(parent.getId())}, null, null, null);
			while (cur.moveToNext()) {
				RegionInfo info = new RegionInfo();
				String name 		= cur.getString(cur.getColumnIndex(RegionDBHelper.COL_NAME));
				String levelOneName = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_LEVEL1));
				String levelTwoName = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_LEVEL2));
				info.setId(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_ID)));
				info.setName(name);
				info.setParentId(cur.getString(cur.getColumnIndex(RegionDBHelper.COL_PARENT_ID)));
				info.setFullName(levelOneName+levelTwoName+name);
				info.setLevel1name(levelOneName);
				info.setLevel2name(levelTwoName);
				info.setLevel3name(name);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur!=null){cur.close();}
		}
		return list;
	}

	/**
	 * Looks up a region by exact name. When several rows share the name, the loop keeps the ID of
	 * the last row read. Returns null when nothing matches or the query fails.
	 */
	public String getRegionIDByName(String areaName){
		String id = null;
		try {
			String where = RegionDBHelper.COL_NAME + "=?";
			cur = mRegionDb.query(RegionDBHelper.TABLE_NAME, null, where, new String[]{String.valueOf(areaName)}, null, null, null);
			while (cur.moveToNext()) {
				id = cur.getString(cur.getColumnIndex(RegionDBHelper.COL_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cur != null) {
				cur.close();
			}
		}
		return id;
	}
}
