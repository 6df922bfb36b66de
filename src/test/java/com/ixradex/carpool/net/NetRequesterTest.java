package com.ixradex.carpool.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixradex.TestSupport;
import com.ixradex.carpool.model.ShareContent;
import com.ixradex.carpool.net.req.CitysGetCountryListRequest;
import com.ixradex.model.Area;
import com.ixradex.model.Version;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.stub.BackEndServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetRequester's requests against the back-end stand-in (backend-data.json). */
@RunWith(RobolectricTestRunner.class)
public class NetRequesterTest {
    private NetRequester net;

    @Before
    public void setUp() {
        TestSupport.startServer();
        net = new NetRequester(RuntimeEnvironment.getApplication());
    }

    private static List<String> codes(List<? extends Area> areas) {
        List<String> codes = new ArrayList<>();
        for (Area a : areas) codes.add(a.getCode() + " " + a.getName() + " " + a.getIndex());
        return codes;
    }

    @Test
    public void areasProvincesCitiesCountiesAndZone() throws Exception {
        assertEquals(Arrays.asList("110000 北京市 B", "440000 广东省 G", "130000 河北省 H", "410000 河南省 H", "310000 上海市 S"),
                codes(net.getProvinceList()));
        assertEquals(Arrays.asList("130100 石家庄市 S", "130600 保定市 B", "131000 廊坊市 L"),
                codes(net.getCityList("130000")));
        // GEO lists carpool zones only: 西城区 belongs to 东城区's zone; ADMIN lists every county
        List<String> geo = codes(net.getCountyList("110100"));
        assertEquals(Arrays.asList("110101 东城区 D", "110105 朝阳区 C", "110106 丰台区 F", "110108 海淀区 H",
                "110112 通州区 T", "110114 昌平区 C"), geo);
        CitysGetCountryListRequest admin = new CitysGetCountryListRequest("110100");
        admin.setType(1);
        List<String> all = codes(new NetRequestHandler(RuntimeEnvironment.getApplication()).handle(admin).getDataList());
        assertEquals(7, all.size());
        assertEquals("110102 西城区 X", all.get(1));
        assertEquals("110101 东城区 D", codes(Arrays.asList(net.getGeoAreaCode("110102"))).get(0));
    }

    @Test
    public void versionUserEventAndShareContent() throws Exception {
        // the manifest's versionCode 1 is sent; latest is 2, forced only below 1
        Version v = net.checkUpgrade();
        assertEquals(2, v.getVersionCode());
        assertEquals("1.1.0", v.getVersion());
        assertEquals("http://api.service.example/apk/carpool-2.apk", v.getUrl());
        assertEquals("新增按发车时间浏览拼车\n修复定位不准的问题\n", v.getDescribe());
        assertFalse(v.getIsLatest());
        assertFalse(v.getIsForceUpdate());

        String mark = "net-test-" + System.nanoTime();
        assertTrue(net.addUserEvent(new JSONObject().put("UserEventType", 1).put("Remark", mark)));
        assertTrue(BackEndServer.events().toString().contains(mark));

        ShareContent share = net.getShareContent("3", new JSONObject().put("FromAreaCode", "110000")
                .put("ToAreaCode", "130000").put("FromTime", "2030-01-02 07:00"));
        assertEquals("北京市到河北省 2030-01-02 07:00 的拼车信息", share.getTitle());
        assertEquals("http://api.service.example/share/search?from=110000&to=130000&time=2030-01-02+07%3A00",
                share.getUrl());
    }
}
