/*
 * Loads a three-level car catalogue (brands, then series per brand, then models per series) over
 * the network and caches each level on first use. getInstance builds one shared instance. config
 * must supply a UrlConfig before any list method needs a request, or checkConfig throws. Series
 * and model lists are cached in maps keyed by parent id. They are also attached as child lists to
 * the cached parent entry, so id lookups can search every level. destory clears the caches and
 * drops the instance, so the next getInstance builds a fresh manager.
 */
package com.ixradex.common;

import android.content.Context;

import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.CarBrand;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.protocol.req.CarGetBrandListRequest;
import com.ixradex.protocol.req.CarGetModelListBySeriesRequest;
import com.ixradex.protocol.req.CarGetSeriesListByBrandRequest;
import com.ixradex.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 车品牌管理， 可以读取、更新品牌、车系、车型列表
 *
 */
public class CarInfoManager{
	
	/**
	 * Guards creation in getInstance and teardown in destory; the list and lookup methods do not
	 * take it.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Volatile so the unlocked check in getInstance sees a fully constructed manager.
	 */
	private static volatile CarInfoManager instance = null;
	private Context mContext;
	
	private CarInfoManager(Context context) {
		// Keeps the application context so the shared instance does not hold on to a short-lived
		// context passed by a caller.
		mContext = context.getApplicationContext();
	}
	/**
	 * Must run before the first list call that misses the cache; replacing the config later does
	 * not clear lists already cached.
	 */
	public void config(UrlConfig urlConfig) {
		this.urlConfig = urlConfig;
	}
	
	/**
	 * The unlocked null test skips locking once the instance exists. The second test inside the
	 * lock stops two threads that both passed the first test from each constructing one. The
	 * context is only used on the call that creates the instance.
	 */
	public static CarInfoManager getInstance(Context context) {
		if (instance == null) {
			lock.lock();
			if (instance == null) {
				instance = new CarInfoManager(context);
			}
			lock.unlock();
		}
		return instance;
	}
	
	/**
	 * Empties every cache and releases the shared instance; callers must call getInstance again
	 * afterwards rather than reuse this object, whose context is now null.
	 */
	public void destory(){
		lock.lock();
		carSeriesMapList.clear();
		carModelMapList.clear();
		carBrandList = null;
		instance = null;
		mContext = null;
		lock.unlock();
	}
	
	/**
	 * Null until listAllBrand gets a reply; reset to null by destory.
	 */
	private List<CarBrand> carBrandList = null;
	/**
	 * Series lists keyed by brand id; only non-empty replies are stored.
	 */
	private HashMap<Integer, List<CarBrand>> carSeriesMapList = new HashMap<Integer, List<CarBrand>>();
	/**
	 * Model lists keyed by series id; only non-empty replies are stored.
	 */
	private HashMap<Integer, List<CarBrand>> carModelMapList = new HashMap<Integer, List<CarBrand>>();
	
	
	private UrlConfig urlConfig = null; 

    private void checkConfig() {
        if (urlConfig == null) {
            throw new RuntimeException("CarInfoManager:使用前请先使用config()方法配置链接！");
        }
    }
	
	/**
	 * 列出所有的车品牌信息及车系
	 * @return
	 * @throws EXNetException 
	 * @throws EXServiceException 
	 */
	public List<CarBrand> listAllBrand() throws EXNetException, EXServiceException {
		// A null or empty list counts as not loaded, so an empty reply is requested again on every
		// call.
		if (CollectionUtils.isEmpty(carBrandList)) {
            checkConfig();
			carBrandList = new NetRequestHandler(mContext).handle(
                    new CarGetBrandListRequest(urlConfig.brandListUrl, urlConfig.brandListUrlHttps, urlConfig.supportHttps)
            ).getDataList();
		}
		return carBrandList;
	}
	
	/**
	 * 根据品牌获得车系
	 * @param carBrand
	 * @return
	 * @throws EXNetException 
	 * @throws EXServiceException 
	 */
	public List<CarBrand> listSeriesByBrand(CarBrand carBrand) throws EXNetException, EXServiceException {
		// carBrand must be non-null; its id is the cache key.
		List<CarBrand> seriesList = carSeriesMapList.get(carBrand.getId());
		if (CollectionUtils.isEmpty(seriesList)) {
            checkConfig();
			seriesList = new NetRequestHandler(mContext).handle(
                    new CarGetSeriesListByBrandRequest(carBrand, urlConfig.seriesListUrl, urlConfig.seriesListUrlHttps, urlConfig.supportHttps)
            ).getDataList();
			// Empty replies are returned but not cached, so the next call for this brand goes to
			// the network again.
			if (CollectionUtils.isNotEmpty(seriesList)) {
				carSeriesMapList.put(carBrand.getId(), seriesList);
				// Also links the series under the brand object in carBrandList; if brands were
				// never loaded, only the map holds them.
				CarBrand cacheBrand = getCachedBrand(carBrand.getId());
				if (cacheBrand != null) {
					cacheBrand.setChildList(seriesList);
				}
			}
		}
		return seriesList;
	}
	
	/**
	 * 根据车系获得车型
	 * @param carSeries
	 * @return
	 * @throws EXNetException 
	 * @throws EXServiceException 
	 */
	public List<CarBrand> listModelBySeries(CarBrand carSeries) throws EXNetException, EXServiceException {
		// carSeries must be non-null; its id is the cache key.
		List<CarBrand> modelList = carModelMapList.get(carSeries.getId());
		if (CollectionUtils.isEmpty(modelList)) {
            checkConfig();
			modelList = new NetRequestHandler(mContext).handle(
                    new CarGetModelListBySeriesRequest(carSeries, urlConfig.modelListUrl, urlConfig.modelListUrlHttps, urlConfig.supportHttps)
            ).getDataList();
			if (CollectionUtils.isNotEmpty(modelList)) {
				carModelMapList.put(carSeries.getId(), modelList);
				// Finds the parent series through the scan over every brand's cached series. If
				// that series is not cached, the models live only in the map.
				CarBrand cacheSeries = getCachedSeries(carSeries.getId());
				if (cacheSeries != null) {
					cacheSeries.setChildList(modelList);
				}
			}
		}
		return modelList;
	}
	
	/**
	 * 根据id获取已经缓存的品牌
	 * @param id
	 * @return
	 */
	public CarBrand getCachedBrand(int id) {
		// Linear search of the cached brands; returns null before listAllBrand has loaded them.
		if (carBrandList != null) {
			for (CarBrand brand:carBrandList) {
				if (brand.getId() == id) {
					return brand;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据id获取品牌下已经缓存的车系
	 * @param id
	 * @return
	 */
	public CarBrand getCachedSeries(int id) {
		// Searches every cached brand's series; if ids repeat across brands, the first hit in
		// HashMap iteration order wins.
		Iterator<Integer> itr =  carSeriesMapList.keySet().iterator();
		while(itr.hasNext()) {
			List<CarBrand> series = carSeriesMapList.get(itr.next());
			if (CollectionUtils.isNotEmpty(series)) {
				for(CarBrand brand : series) {
					if (id == brand.getId()) return brand;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据品牌id获取品牌下已经缓存的车系
	 * @param brandId
	 * @param id
	 * @return
	 */
	public CarBrand getCachedSeries(int brandId, int id) {
		// Limits the search to one brand's cached series, avoiding the full scan and any id clash
		// with other brands.
		List<CarBrand> series = carSeriesMapList.get(brandId);
		if (CollectionUtils.isNotEmpty(series)) {
			for(CarBrand brand : series) {
				if (id == brand.getId()) return brand;
			}
		}
		return null;
	}
	
	/**
	 * 根据id获取已经缓存的车型
	 * @param id
	 * @return
	 */
	public CarBrand getCachedModel(int id) {
		// Searches the cached models of every series; returns null if none matches.
		Iterator<Integer> itr =  carModelMapList.keySet().iterator();
		while(itr.hasNext()) {
			List<CarBrand> model = carModelMapList.get(itr.next());
			if (CollectionUtils.isNotEmpty(model)) {
				for(CarBrand brand : model) {
					if (id == brand.getId()) return brand;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据车系获取已经缓存的车型
	 * @param seriesId
	 * @param id
	 * @return
	 */
	public CarBrand getCachedModel(int seriesId, int id) {
		List<CarBrand> model = carModelMapList.get(seriesId);
		if (CollectionUtils.isNotEmpty(model)) {
			for(CarBrand brand : model) {
				if (id == brand.getId()) return brand;
			}
		}
		return null;
	}

	/**
	 * Holds a plain URL and an HTTPS URL for each of the three requests, plus the supportHttps
	 * flag that is passed to every request.
	 */
	public static class UrlConfig{
        public String brandListUrl;
        public String brandListUrlHttps;
        public String seriesListUrl;
        public String seriesListUrlHttps;
        public String modelListUrl;
        public String modelListUrlHttps;
        public boolean supportHttps;
    }
}
