package com.cmcc.aic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.model.RegionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 随应用发布的地区库（assets/areaaic.db）经AreaDao的三级查询 */
@RunWith(RobolectricTestRunner.class)
public class AreaDaoTest {

	private static List<String> names(List<RegionInfo> list) {
		List<String> l = new ArrayList<String>();
		for (RegionInfo r : list) {
			l.add(r.getName());
		}
		return l;
	}

	@Test
	public void threeLevelsOfShippedRegions() {
		AreaDao dao = new AreaDao(RuntimeEnvironment.getApplication());
		try {
			// ID为0的“全国”不在一级列表中
			List<RegionInfo> provinces = dao.LoadLevel1Data();
			assertEquals(Arrays.asList("北京市", "湖南省", "重庆市", "香港特别行政区"), names(provinces));

			List<RegionInfo> cities = dao.LoadLevel2Data(provinces.get(2));
			assertEquals(Arrays.asList("市辖区", "县"), names(cities));
			assertEquals("重庆市市辖区", cities.get(0).getFullName());

			// 首页的缺省地区：渝中区 430103
			RegionInfo yuzhong = dao.LoadLevel3Data(cities.get(0)).get(0);
			assertEquals("渝中区", yuzhong.getName());
			assertEquals("430103", yuzhong.getId());
			assertEquals("重庆市市辖区渝中区", yuzhong.getFullName());
			assertEquals("市辖区", yuzhong.getLevel2name());
			assertEquals("430103", dao.getRegionIDByName("渝中区"));

			// 没有下级的地区和查不到的名称
			assertTrue(dao.LoadLevel2Data(provinces.get(3)).isEmpty());
			assertNull(dao.getRegionIDByName("火星"));
		} finally {
			dao.release();
		}
	}
}
