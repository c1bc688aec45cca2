package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.model.ProductTypeInfo;
import com.cmcc.aic.parser.ProductTypeParser;
import com.cmcc.aic.parser.supplybuy.CollectDoParser;
import com.cmcc.aic.parser.supplybuy.ICollectListParser;
import com.cmcc.aic.parser.supplybuy.SpOrByDetailsPaser;
import com.cmcc.aic.parser.supplybuy.SpOrBySearchParser;
import com.cmcc.aic.parser.supplybuy.SupplyOrDemandParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 供求：最新列表、搜索、详情、分类、收藏 */
@RunWith(RobolectricTestRunner.class)
public class SupplyDemandApiTest extends ServerTestBase {

	@Test
	public void listSearchAndDetail() {
		SupplyOrDemandParser top = new SupplyOrDemandParser(post(AppCons.URL_PRODUCTLIST,
				new SupplyOrDemandParser.MyRequestBody().setParameter(0, 2)));
		assertEquals("0", top.getResponse().mHeader.respCode);
		List<ProductInfo> list = top.getResponse().mBody.list;
		assertEquals(2, list.size());
		assertEquals("供应长沙县大白菜", list.get(0).title);

		// 分类“蔬菜”包含其子类；地区“长沙市”包含其下属县市
		SpOrBySearchParser s = new SpOrBySearchParser(post(AppCons.URL_SEARCHLIST,
				new SpOrBySearchParser.MyRequestBody().setParameter("", 0, "4301", 16, 1, 1)));
		assertEquals("0", s.getResponse().mHeader.respCode);
		assertEquals(2, s.getResponse().mBody.PageCount);
		assertEquals(1, s.getResponse().mBody.List.size());
		s = new SpOrBySearchParser(post(AppCons.URL_SEARCHLIST,
				new SpOrBySearchParser.MyRequestBody().setParameter("白菜", 1, "", -1, 1, 10)));
		assertEquals(1, s.getResponse().mBody.List.size());
		assertEquals("湖南省 株洲市 株洲县", s.getResponse().mBody.List.get(0).locationfullname);

		SpOrByDetailsPaser d = new SpOrByDetailsPaser(post(AppCons.URL_PRODUCTDETAIL,
				new SpOrByDetailsPaser.MyRequestBody().setParameter("102", "1")));
		assertEquals("0", d.getResponse().mHeader.respCode);
		assertEquals("张师傅", d.getResponse().mBody.data.contactMan);
		assertEquals(1, d.getResponse().mBody.data.picUrls.size());
		d = new SpOrByDetailsPaser(post(AppCons.URL_PRODUCTDETAIL,
				new SpOrByDetailsPaser.MyRequestBody().setParameter("999", "1")));
		assertEquals("-1", d.getResponse().mHeader.respCode);
		assertNull(d.getResponse().mBody);
	}

	@Test
	public void typeTree() {
		ProductTypeParser p = new ProductTypeParser(post(AppCons.URL_PRODUCTTYPELIST,
				new ProductTypeParser.MyRequestBody().setParameter(-1)));
		List<ProductTypeInfo> top = p.getResponse().mBody.infos;
		assertEquals(8, top.size());
		assertEquals("蔬菜", top.get(0).name);
		p = new ProductTypeParser(post(AppCons.URL_PRODUCTTYPELIST,
				new ProductTypeParser.MyRequestBody().setParameter(top.get(0).id)));
		assertEquals(2, p.getResponse().mBody.infos.size());
		assertEquals(16, p.getResponse().mBody.infos.get(0).parentID);
	}

	@Test
	public void favorites() {
		CollectDoParser c = new CollectDoParser(post(AppCons.URL_SAVESPORBY,
				new CollectDoParser.MyRequestBody().setParameter("1", "103")));
		assertEquals("0", c.getResponse().mHeader.respCode);
		c = new CollectDoParser(post(AppCons.URL_SAVESPORBY, new CollectDoParser.MyRequestBody().setParameter("1", "103")));
		assertEquals("-2", c.getResponse().mHeader.respCode);
		c = new CollectDoParser(post(AppCons.URL_SAVESPORBY, new CollectDoParser.MyRequestBody().setParameter("1", "999")));
		assertEquals("-1", c.getResponse().mHeader.respCode);

		ICollectListParser l = new ICollectListParser(post(AppCons.URL_COLLECTLIST,
				new ICollectListParser.MyRequestBody().setParameter("1", 1, 10)));
		assertEquals(2, l.getResponse().mBody.infos.size());
		assertEquals("103", l.getResponse().mBody.infos.get(0).id);
		assertEquals(1, l.getResponse().mBody.PageCount);

		c = new CollectDoParser(post(AppCons.URL_COLLECTDELETE, new CollectDoParser.MyRequestBody().setParameter("1", "103")));
		assertEquals("0", c.getResponse().mHeader.respCode);
		l = new ICollectListParser(post(AppCons.URL_COLLECTLIST, new ICollectListParser.MyRequestBody().setParameter("1", 1, 10)));
		assertEquals(1, l.getResponse().mBody.infos.size());
		assertTrue(new CollectDoParser(post(AppCons.URL_COLLECTDELETE,
				new CollectDoParser.MyRequestBody().setParameter("1", "103"))).getResponse().mHeader.respCode.startsWith("-"));
	}
}
