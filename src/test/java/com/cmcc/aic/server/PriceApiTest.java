package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.MarketPriceTrend;
import com.cmcc.aic.model.ProductPriceInfo;
import com.cmcc.aic.model.paramter.PricQueryParameter;
import com.cmcc.aic.parser.PricTypeListParser;
import com.cmcc.aic.parser.PriceParser;
import com.cmcc.aic.parser.ProductCountyParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 行情：价格分类、价格列表（筛选、排序、分页）、十天走势 */
@RunWith(RobolectricTestRunner.class)
public class PriceApiTest extends ServerTestBase {

	private static PriceParser list(String area2, String type, int orderType, int desc, int pageNo, int pageSize) {
		PricQueryParameter q = new PricQueryParameter();
		q.setAreaName2(area2);
		q.setPriceTypeName(type);
		q.setOrderType(orderType);
		q.setOrderDesOrAsc(desc);
		q.setPageNo(pageNo);
		q.setPageSize(pageSize);
		return new PriceParser(post(AppCons.URI_PRICE_LIST, new PriceParser.MyRequestBody().setParameter(q)));
	}

	@Test
	public void typesAndList() {
		PricTypeListParser t = new PricTypeListParser(post(AppCons.URL_TREND_TYPE,
				new PricTypeListParser.MyRequestBody().setParameter(-1)));
		assertEquals("0", t.getResponse().mHeader.respCode);
		assertEquals("农产品", t.getResponse().mBody.infos.get(0).name);

		// 今天的全部行情，按价格从高到低
		PriceParser p = list(null, null, 1, 1, 1, 10);
		List<ProductPriceInfo> all = p.getResponse().mBody.mProductInfos;
		assertEquals(5, all.size());
		assertEquals(1, p.getResponse().mBody.pageCount);
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1).price >= all.get(i).price);
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), all.get(0).date);

		// “农产品”包含蔬菜和水果；长沙市只有两条
		p = list("长沙市", "农产品", 0, 0, 1, 1);
		assertEquals(1, p.getResponse().mBody.mProductInfos.size());
		assertEquals(2, p.getResponse().mBody.pageCount);
		assertEquals(0, list("株洲市", "粮油", 0, 0, 1, 10).getResponse().mBody.mProductInfos.size());
	}

	@Test
	public void trend() {
		ProductCountyParser p = new ProductCountyParser(post(AppCons.Trend,
				new ProductCountyParser.MyRequestBody().setParameter("白菜", "430121")));
		assertEquals("0", p.getResponse().mHeader.respCode);
		List<MarketPriceTrend> l = p.getResponse().mBody.data;
		assertEquals(10, l.size());
		assertEquals("长沙县", l.get(0).getAreaName());
		assertEquals("元/斤", l.get(0).getUnit());
		assertTrue(l.get(0).getDate().compareTo(l.get(9).getDate()) < 0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), l.get(9).getDate());
		p = new ProductCountyParser(post(AppCons.Trend, new ProductCountyParser.MyRequestBody().setParameter("白菜", "4302")));
		assertEquals(0, p.getResponse().mBody.data.size());
	}
}
