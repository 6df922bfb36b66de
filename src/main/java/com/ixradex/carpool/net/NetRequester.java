/*
 * Makes general server calls: area lookups, user events, version checks and share content. Each
 * method builds a request object and passes it to a single NetRequestHandler created with the
 * application context. It then returns the parsed list or object from the response directly to the
 * caller. Network and service failures come back as EXNetException or EXServiceException.
 */
package com.ixradex.carpool.net;

import android.content.Context;

import com.ixradex.carpool.ExiuApplication;
import com.ixradex.carpool.model.ShareContent;
import com.ixradex.carpool.net.req.AddUserEventRequest;
import com.ixradex.carpool.net.req.CitysGetCityListRequest;
import com.ixradex.carpool.net.req.CitysGetCountyListRequest;
import com.ixradex.carpool.net.req.CitysGetProvinceListRequest;
import com.ixradex.carpool.net.req.GetGeoAreaCodeRequest;
import com.ixradex.carpool.net.req.GetShareContentRequest;
import com.ixradex.carpool.net.req.UpdateVersionRequest;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.model.Province;
import com.ixradex.model.Version;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.utils.SystemUtils;

import java.util.List;

import org.json.JSONObject;

public class NetRequester {
	private Context mContext;
	private NetRequestHandler netRequestHandler;
	public NetRequester(Context context) {
		// Keeping the application context avoids holding a reference to an Activity. A null
		// context throws NullPointerException here, whereas UserEventManager checks for null
		// first.
		this.mContext = context.getApplicationContext();
		netRequestHandler = new NetRequestHandler(mContext);
	}
	
	
	/**
	 * 获取省份列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public List<Province> getProvinceList() throws EXNetException, EXServiceException{
		
		return netRequestHandler.handle(new CitysGetProvinceListRequest()).getDataList();
	}
	/**
	 * 根据省份编号获取该省的城市列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public List<City> getCityList(String provinceCode) throws EXNetException, EXServiceException{
		
		// The province code is passed to the request unchanged, and whatever list the response
		// parses is returned as is.
		return netRequestHandler.handle(new CitysGetCityListRequest(provinceCode)).getDataList();
	}
	
	/**
	 * 根据城市编号获取该城市的区列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public List<Area> getCountyList(String cityCode) throws EXNetException, EXServiceException{
		
		return netRequestHandler.handle(new CitysGetCountyListRequest(cityCode)).getDataList();
	}
	/**
	 * 根据地区编号获取该地区的街道列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public Area getGeoAreaCode(String countyCode) throws EXNetException, EXServiceException{
		
		// This returns a single Area taken from the response through getArea, rather than a data
		// list like the methods above.
		return netRequestHandler.handle(new GetGeoAreaCodeRequest(countyCode)).getArea();
	}
	
	/**
	 * 添加用户行为
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public boolean addUserEvent(final JSONObject jReq) throws EXNetException, EXServiceException{
		
		// The Boolean result is unboxed. A null data object throws
		// NullPointerException here, which UserEventManager catches and prints.
		return netRequestHandler.handle(new AddUserEventRequest(jReq)).getDataObj();
	}
	


    /**
     * 检查版本
     * @return
     * @throws EXNetException
     * @throws EXServiceException
     */
    public Version checkUpgrade() throws EXNetException, EXServiceException{
    	// The request carries the app id constant and the installed version code read through
    	// SystemUtils, and the response is parsed into a Version.
    	UpdateVersionRequest req = new UpdateVersionRequest();
    	req.setSoftId(ExiuApplication.APP_SOFT_ID);
    	req.setVersionNum(SystemUtils.getVersionCode(this.mContext));
    	
    	return netRequestHandler.handle(req).getDataObj();
    }
	
	/**
	 * Both shareId and the extra jData object go into GetShareContentRequest, and the response is
	 * parsed into a ShareContent.
	 */
	public ShareContent getShareContent(String shareId, JSONObject jData) throws EXNetException,
			EXServiceException {
		
		return netRequestHandler.handle(new GetShareContentRequest(shareId, jData)).getDataObj();	
	}
}
