/*
 * Keeps app-wide state in a lazily created singleton: the logged-in user, a set of open activities
 * that can be finished together, a separate login home activity and the application Context. init
 * must run before getProductTypeList, which uses that Context to open the product type database
 * and read one level of the category tree. The static fields before the singleton hold feedback
 * and online-service flags shared by all callers.
 */
package com.cmcc.aic.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.aic.db.ProductTypeListDBHelper;
import com.cmcc.aic.model.ProductTypeInfo;
import com.cmcc.aic.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AppStatic {

	/** 是否有反馈 */
	public static boolean mHaveFeedBack = false;

	/** 反馈的条数 */
	public static int mNumFeedBack = 0;

	/** 在线客服是否有效 */
	public static boolean mService = true;

	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static AppStatic self = null;

	/**
	 * Open activities keyed by their toString value; filled by addActivity and emptied only by
	 * removeActivity or clearActivityMap.
	 */
	private HashMap<String, Activity> mActivityMap = new HashMap<String, Activity>();

	private HashMap<String, Activity> mLoginHomeActivityMap = new HashMap<String, Activity>();

	/**
	 * Set by init; getProductTypeList needs it set before it is called.
	 */
	public static Context mContext;

	private User user;

	private Activity homeActivity;

	public static AppStatic getInstance() {

		if (self == null) {
			self = new AppStatic();
		}
		return self;
	}

	public void init(Context context) {
		mContext = context;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 从数据库中得到指定父类下的产品分类列表
	 * 
	 * @return 数据
	 */
	public ArrayList<ProductTypeInfo> getProductTypeList(String id) {
		/** 参数为空时使用空字符串 */
		String serachId;
		// A null id queries with an empty string, which selects the top-level categories.
		if (id != null) {
			serachId = id;
		} else {
			serachId = "";
		}
		ArrayList<ProductTypeInfo> productTypeLists = new ArrayList<ProductTypeInfo>();
		SQLiteDatabase sdb = ProductTypeListDBHelper.getInstance(mContext);
		// Each call opens the helper's database, reads every matching row, then closes both the
		// cursor and the database in finally, so the list is fully built and nothing stays open
		// when it returns.
		Cursor cursor = sdb.rawQuery(
				"select * from TB_TRADE_PRODUCTTYPE where PARENTID=?",
				new String[] { serachId });
		try {
			while (cursor.moveToNext()) {
				ProductTypeInfo pt = new ProductTypeInfo();
				// ID and LEVELS are read as strings and parsed, so a null or non-numeric value
				// throws NumberFormatException.
				pt.setId(Integer
						.valueOf(cursor.getString(cursor.getColumnIndex("ID"))));
				// 顶级分类的PARENTID为空字符串，getInt把它读作0
				pt.setParentID(cursor.getInt(cursor.getColumnIndex("PARENTID")));
				pt.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				pt.setLevels(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex("LEVELS"))));
				pt.setLevel1Name(cursor.getString(cursor.getColumnIndex("LEVEL1NAME")));
				pt.setLevel2Name(cursor.getString(cursor.getColumnIndex("LEVEL2NAME")));
				pt.setLevel3Name(cursor.getString(cursor.getColumnIndex("LEVEL3NAME")));
				productTypeLists.add(pt);
			}
		} finally {
			cursor.close();
			if (sdb != null && sdb.isOpen()) {
				sdb.close();
			}
		}
		return productTypeLists;
	}

	/** 以实例（而非类名）为键，同一页面打开两次时两个都会被exit()关闭 */
	public void addActivity(Activity activity) {
		mActivityMap.put(activity.toString(), activity);
	}

	public void addLoginHomeActivity(Activity activity) {
		homeActivity = activity;
	}

	/**
	 * Does nothing when the activity was never added.
	 */
	public void removeActivity(Activity activity) {
		if (mActivityMap.get(activity.toString()) != null) {
			mActivityMap.remove(activity.toString());
		}
	}

	public void exit() {
		// Finishes every registered activity but leaves it in the map; clearActivityMap empties
		// the map.
		Iterator<Activity> it = mActivityMap.values().iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			activity.finish();
		}
	}

	public void exitLoginHome() {
		// addLoginHomeActivity must have run first, or homeActivity is still null here.
		homeActivity.finish();
	}

	public void clearActivityMap() {
		mActivityMap.clear();
	}

	public HashMap<String, Activity> getActivityMap() {
		// Returns the live map, so changes made by the caller also affect exit().
		return mActivityMap;
	}

}
