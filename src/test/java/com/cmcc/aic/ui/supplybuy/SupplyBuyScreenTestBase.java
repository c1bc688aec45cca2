/*
 * Gives supply and buy screen tests one fixed server user, whose favourites are emptied before
 * each test and whose login is cleared after it. Tests call logIn to put that user into the
 * app-wide AppStatic, favour to add favourites on the server in a given order, and
 * serverFavourites to read back what the server holds. All three reach the server through post
 * from ServerTestBase.
 */
package com.cmcc.aic.ui.supplybuy;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.supplybuy.CollectDoParser;
import com.cmcc.aic.parser.supplybuy.ICollectListParser;
import com.cmcc.aic.server.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** 供求详情和收藏页面的测试：用种子里没有收藏的用户2，每个测试前清空他的收藏 */
public abstract class SupplyBuyScreenTestBase extends ServerTestBase {

	protected static final String USER_ID = "2";
	private static final String[] PRODUCTS = { "101", "102", "103", "201", "202" };

	@Before
	public void clearFavourites() {
		// Only the ids in PRODUCTS are deleted, so a favourite on any other product would carry
		// over into the next test.
		for (String id : PRODUCTS) {
			post(AppCons.URL_COLLECTDELETE, new CollectDoParser.MyRequestBody().setParameter(USER_ID, id));
		}
	}

	@After
	public void logOut() {
		// Clears the shared user, so a test that called logIn does not leave later tests logged
		// in.
		AppStatic.getInstance().setUser(null);
	}

	protected static void logIn() {
		User user = new User();
		user.setId(USER_ID);
		AppStatic.getInstance().setUser(user);
	}

	/** 按顺序收藏，服务器列表里最后收藏的在最前 */
	protected static void favour(String... ids) {
		for (String id : ids) {
			post(AppCons.URL_SAVESPORBY, new CollectDoParser.MyRequestBody().setParameter(USER_ID, id));
		}
	}

	/** 服务器上用户2的收藏id */
	protected static List<String> serverFavourites() {
		ICollectListParser p = new ICollectListParser(post(AppCons.URL_COLLECTLIST,
				new ICollectListParser.MyRequestBody().setParameter(USER_ID, 1, 100)));
		List<String> ids = new ArrayList<String>();
		// A null infos list comes back as an empty list, so callers can compare the result with an
		// empty list directly.
		if (p.getResponse().mBody.infos != null) {
			for (ProductInfo info : p.getResponse().mBody.infos) {
				ids.add(info.getId());
			}
		}
		return ids;
	}

}
