/*
 * Checks the CityUtil singleton built from area.xml. Provinces come out sorted, and cities and
 * counties link back to their parents. Lookups by code and by exact name find cities only: a
 * county code, a partial name or a blank gives null.
 */
package com.ixradex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24: CityUtil reads res/xml/area.xml and finds cities by code and by name. */
@RunWith(RobolectricTestRunner.class)
public class CityUtilTest {

    @Test
    public void findsCitiesByCodeAndNameInTheSortedProvinces() {
        CityUtil util = CityUtil.getInstance(RuntimeEnvironment.getApplication());
        List<String> provinces = new ArrayList<>();
        for (Province p : util.getProvinces()) provinces.add(p.getName());
        // The first letters are B, G, H, H and S, which puts 北京市 first and 上海市 last.
        assertEquals(List.of("北京市", "广东省", "河北省", "河南省", "上海市"), provinces); // by first letter

        City baoding = util.getCityByCode("130600");
        assertEquals("保定市", baoding.getName());
        assertEquals("河北省", baoding.getParent().getName());
        // Coordinates are kept as ints scaled by 10^6, so latitude 38.867657 is stored as
        // 38867657.
        assertEquals(38867657, baoding.getCenterPoint().getLatE6()); // the file gives Lng before Lat
        assertEquals(115482331, baoding.getCenterPoint().getLngE6());
        List<String> counties = new ArrayList<>();
        for (Area a : baoding.getAreaList()) counties.add(a.getCode() + a.getName() + "<" + a.getParent().getName());
        assertEquals(List.of("130602竞秀区<保定市", "130606莲池区<保定市"), counties);

        City langfang = util.getCityByName("廊坊市");
        assertEquals("131000", langfang.getCode());
        // getIndex gives the city's first letter, L for 廊坊市.
        assertEquals("L", langfang.getIndex());
        assertEquals("东莞市", util.getCityByCode("441900").getName()); // a city without counties
        assertNull(util.getCityByCode("131002")); // a county is not a city
        // Only the full name matches. Without the 市 suffix nothing is found.
        assertNull(util.getCityByName("廊坊"));
        assertNull(util.getCityByName(" "));
    }
}
