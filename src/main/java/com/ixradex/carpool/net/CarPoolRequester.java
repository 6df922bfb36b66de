package com.ixradex.carpool.net;

import android.content.Context;

import com.ixradex.carpool.model.CarPoolResult;
import com.ixradex.carpool.net.req.CarPoolGetDateListRequest;
import com.ixradex.carpool.net.req.CarPoolGetTimeListRequest;
import com.ixradex.carpool.net.req.CarPoolSearchRequest;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.protocol.handler.NetRequestHandler;

import java.util.List;

/**
 * 与车友项目相关的请求处理类
 * 
 */
public class CarPoolRequester {
	private Context mContext;
	private NetRequestHandler netRequestHandler;
	/**
	 * The context must not be null: getApplicationContext is called on it directly.
	 */
	public CarPoolRequester(Context context) {
		this.mContext = context.getApplicationContext();
		netRequestHandler = new NetRequestHandler(mContext);
	}
	/**
	 * 获取支持的拼车出发时间点列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public List<Integer> getSupportTimeList() throws EXNetException, EXServiceException{	
		// Each call builds a new request and returns the handler's data list. Network and service
		// failures surface as the declared exceptions.
		return netRequestHandler.handle(new CarPoolGetTimeListRequest()).getDataList();
	}
	/**
	 * 获取支持的日期列表
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public List<String> getSupportDateList() throws EXNetException, EXServiceException{
		return netRequestHandler.handle(new CarPoolGetDateListRequest()).getDataList();
	}
	/**
	 * 查找拼车
	 * @param fromTime 出发时间
	 * @param from 出发地区域码
	 * @param to 目的地区域码
	 * @param location 当前位置
	 * @return
	 * @throws EXNetException
	 * @throws EXServiceException
	 */
	public CarPoolResult search(String fromTime, String from, String to, EXGeoPoint location)
			throws EXNetException, EXServiceException {
		
		// Argument order differs here: the request takes from, to, fromTime, location, while this
		// method takes fromTime first.
		return netRequestHandler
				.handle(new CarPoolSearchRequest(from, to, fromTime, location)).getDataObj();

	}
}
