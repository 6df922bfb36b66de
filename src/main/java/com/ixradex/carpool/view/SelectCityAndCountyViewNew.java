/*
 * Implements a three-level location picker: a province list with letter headers, then a city list,
 * then a county list, each loaded in the background. init inflates the layout, binds the three
 * adapters and starts ShowProvinceTask. Tapping a province runs ShowCityTask, which slides the
 * city list up. Tapping a city runs ShowAreaTask for its counties. Tapping a county, or reaching a
 * level with no children, calls onClickArea, which builds a path name and hands the Area to the
 * OnSelectLinstener. Fetched child lists are cached on the Province and City objects, and an
 * optional GPS row at the top jumps straight to the located area.
 */
package com.ixradex.carpool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.carpool.R;
import com.ixradex.carpool.common.AreaLocationHelper;
import com.ixradex.carpool.net.NetRequester;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.model.Province;
import com.ixradex.utils.AsyncTask;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.ToastUtil;
import com.ixradex.view.BaseListAdapter;
import com.ixradex.view.letter.LetterListAdapter;
import com.ixradex.view.letter.LetterListView;

import java.util.List;

public class SelectCityAndCountyViewNew extends LinearLayout {
    public int curIndex;
    public boolean curIndexIsShown;

    private LetterListView provinceListView = null;
    private IndexAdapter provinceAdapter = null;

    private ZoneAdapter<City> cityAdapter = null;
    private ZoneAdapter<Area> countyAdapter = null;
    private ListView cityListView;
    private ListView countyListView;
    /**
     * Province list from the server, with the synthetic GPS row at index 0 when showGpsLayout is
     * true.
     */
    private List<Province> provinces = null;
    /**
     * Made visible in onPreExecute and hidden in onPostExecute of each of the three tasks.
     */
    private View loadView = null;

    /**
     * Code marking the synthetic GPS row; IndexAdapter and onClickProvince compare against it to
     * change how that row is drawn and what a tap on it does.
     */
    private static final String GPS_CITY_CODE = "GPS_CITY_CODE";
    private boolean showGpsLayout = false;

    private AreaLocationHelper areaLocationHelper = null;
    /**
     * Set only by the location callback; while both this and locationArea are null, tapping the
     * GPS row does nothing.
     */
    private City locationCity = null;
    private Area locationArea = null;
    /**
     * Placeholder province row created in ShowProvinceTask; the location callback renames it.
     */
    private Province gpsRow = null;

    public SelectCityAndCountyViewNew(Context context) {
        this(context, null);
    }

    public SelectCityAndCountyViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Creates the helper only once. A later call while the helper field is set does nothing, so at
     * most one location request is started.
     */
    private void startGpsLocation() {
        if (areaLocationHelper == null) {
            areaLocationHelper = new AreaLocationHelper(getContext());
            areaLocationHelper.setOnLocationAreaListener(new AreaLocationHelper.OnLocationAreaListener() {
                @Override
                public void onLocation(String province, City city, Area area) {

                    // The copy has no area list, so reaching it through onClickCity makes
                    // ShowAreaTask fetch counties and store them on the copy, not on the helper's
                    // City object.
                    City newCity = new City();
                    newCity.setParent(city.getParent());
                    newCity.setCode(city.getCode());
                    newCity.setAreaList(null);
                    newCity.setName(city.getName());
                    newCity.setIndex(city.getIndex());

                    locationCity = newCity;
                    locationArea = area;
                    // gpsRow is created in ShowProvinceTask before this helper starts, so
                    // it is set here. The placeholder row is renamed in place, e.g. "P  C  A" with
                    // two spaces between parts, and the list is invalidated so the row redraws.
                    gpsRow.setName(province + "  " + city.getName() + "  " + area.getName());
                    if (provinceAdapter != null)
                        provinceAdapter.notifyDataSetInvalidated();

                    // The helper is released after the first result, so only one location fix is
                    // applied to the row.
                    areaLocationHelper.destory();
                }
            });
            areaLocationHelper.location();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the helper when the view leaves the window, so a pending location request does
        // not outlive the view.
        if (areaLocationHelper != null)
            areaLocationHelper.destory();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this layout makes the inflated children ours, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_and_country_new, this, true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectCityAndCountyView);
            // It must be read before ShowProvinceTask finishes, because that task decides whether
            // to add the GPS row.
            showGpsLayout = a.getBoolean(R.styleable.SelectCityAndCountyView_useGpsLayout, false);
            a.recycle();
        }

        provinceListView = (LetterListView) this.findViewById(R.id.provinceListView);
        loadView = this.findViewById(R.id.loadView);
        provinceAdapter = new IndexAdapter();
        provinceListView.setAdapter(provinceAdapter);

        cityListView = (ListView) this.findViewById(R.id.cityListView);
        cityAdapter = new ZoneAdapter<City>(getContext());
        cityListView.setAdapter(cityAdapter);

        countyListView = (ListView) this.findViewById(R.id.countyListView);
        countyAdapter = new ZoneAdapter<Area>(getContext());
        countyListView.setAdapter(countyAdapter);

        // Focusable so the view can receive the key events handled in onKeyDown.
        setFocusable(true);

        new ShowProvinceTask().execute();
    }

    /**
     * Shared by the city and county lists. On a tap, the runtime type of the item decides the next
     * step: a City opens its counties, and any other Area finishes the selection.
     */
    private class ZoneAdapter<T extends Area> extends BaseListAdapter<T> {

        public ZoneAdapter(Context context) {
            super(context);
        }

        private class ViewHolder {
            public TextView tvName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_item_area, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Area area = getItem(position);
            // The listener sits on the text view and is reset on every bind, so a recycled row
            // always reports its current item.
            holder.tvName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (area instanceof City) {
                        onClickCity((City) area);
                    } else {
                        onClickArea(area);
                    }
                }
            });
            holder.tvName.setText(area.getName());
            return convertView;
        }
    }

    private class IndexAdapter extends LetterListAdapter<Province> {

        /**
         * A letter header is shown only on the first row of each run of equal index strings. For
         * indices "#", "A", "A", "B", rows 0, 1 and 3 show a header and row 2 hides it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(SelectCityAndCountyViewNew.this.getContext());
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_item_index_letter, null);
                holder = new ViewHolder();
                holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
                holder.tvIndexName = (TextView) convertView.findViewById(R.id.tvIndexName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Province province = getItem(position);
            String firstChar = province.getIndex();

            if (position == 0) {// 第一个
                holder.tvLetter.setText(firstChar);
                holder.tvLetter.setVisibility(View.VISIBLE);
            } else {
                Province preProvince = getItem(position - 1);
                String preFirstChar = preProvince.getIndex();

                if (!firstChar.equals(preFirstChar)) {// 不是第一个节点，检查是否有重复的数据
                    holder.tvLetter.setText(firstChar);
                    holder.tvLetter.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLetter.setVisibility(View.GONE);
                }
            }

            // The GPS row gets its own header text, red name text, and is hidden unless
            // showGpsLayout is set. Rows are recycled, so the else branch must restore visibility
            // and black text.
            if (GPS_CITY_CODE.equals(province.getCode())) {
                holder.tvLetter.setText("GPS定位区域");
                convertView.setVisibility(showGpsLayout ? VISIBLE : GONE);
                holder.tvIndexName.setTextColor(getResources().getColor(R.color.red));
            } else {
                convertView.setVisibility(VISIBLE);
                holder.tvIndexName.setTextColor(getResources().getColor(R.color.black));
            }

            holder.tvIndexName.setText(province.getName());
            holder.tvIndexName.setTag(province);

            holder.tvIndexName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickProvince(province);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public TextView tvIndexName;
            public TextView tvLetter;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so a back press that closes a list is consumed.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The county list is checked first because it sits above the city list, so each
                // back press closes one level. With both open, the first press hides counties, the
                // second hides cities, and the third goes to the superclass.
                if (countyListView.getVisibility() == View.VISIBLE) {
                    countyListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_up_to_down));
                    countyListView.setVisibility(View.INVISIBLE);
                } else if (cityListView.getVisibility() == View.VISIBLE) {
                    cityListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_up_to_down));
                    cityListView.setVisibility(View.INVISIBLE);
                } else
                    handled = super.onKeyDown(keyCode, event);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Returns true only when a non-blank message was toasted. The tasks use this to skip result
     * handling after a failure; null or blank gives false.
     */
    public boolean showError(String error) {
        if (StringUtils.isNotBlank(error)) {
            ToastUtil.showToast(getContext(), error);
            return true;
        } else {
            return false;
        }
    }

    private class ShowProvinceTask extends AsyncTask<Void, Void, List<Province>> {

        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Province> doInBackground(Void... params) {
            try {
                return new NetRequester(getContext()).getProvinceList();
            } catch (EXNetException e) {
                e.printStackTrace();
                error = "网络错误";
            } catch (EXServiceException e) {
                e.printStackTrace();
                error = e.getErrorMsg();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Province> result) {
            super.onPostExecute(result);
            loadView.setVisibility(View.GONE);
            // The error is checked first. A null result with no error leaves the province list
            // empty.
            if (!showError(error)) {
                if (result != null) {
                    provinces = result;

                    if (showGpsLayout) {
                        gpsRow = new Province();
                        gpsRow.setIndex("#");
                        gpsRow.setCode(GPS_CITY_CODE);
                        gpsRow.setName("正在定位...");
                        // Inserted at index 0 so its "#" header comes first. This needs the list
                        // returned by getProvinceList to accept add.
                        provinces.add(0, gpsRow);
                        // Started only after gpsRow is assigned, because the location callback
                        // renames that object.
                        startGpsLocation();
                    }

                    provinceAdapter.setList(provinces);
                }
            }
        }

    }

    /**
     * Hides and empties both lists. City and area lists cached on the model objects stay, so
     * reopening a province reuses them.
     */
    public void reset() {
        cityListView.setVisibility(View.INVISIBLE);
        countyListView.setVisibility(View.INVISIBLE);
        cityAdapter.setDataList(null);
        countyAdapter.setDataList(null);
    }

    /**
     * For the GPS row, a located area is preferred over the city. A normal province loads its
     * cities.
     */
    protected void onClickProvince(final Province province) {

        // 最开始GPS定位的时候，点击到，应该不能进入二级咯，可以直接跳到第三级
        if (GPS_CITY_CODE.equals(province.getCode())) {
            if (locationArea != null)
                onClickArea(locationArea);
            else if (locationCity != null)
                onClickCity(locationCity);
        } else
            new ShowCityTask().execute(province);
    }

    protected void onClickCity(final City city) {
        new ShowAreaTask().execute(city);
    }

    protected void onClickArea(final Area area) {

        // Copied into a local before the null check; a null listener means the tap is ignored.
        OnSelectLinstener onSelectLinstener = this.onSelectLinstener;
        try {
            if (onSelectLinstener != null) {
                // The path name depends on the level. A province uses its own name. A city gets
                // "Parent-City" unless both names match. For a county "C" under city "B" under
                // province "A", the result is "A-B-C"; when the city is also named "B" in province
                // "B", the result is "B-C".
                if (area instanceof Province) {
                    area.setPathName(area.getName());
                } else if (area instanceof City) {
                    if (area.getParent().getName().equals(area.getName())) {
                        area.setPathName(area.getName());
                    } else
                        area.setPathName(area.getParent().getName() + "-" + area.getName());
                } else {
                    if (area.getParent().getParent().getName().equals(area.getParent().getName())) {
                        area.setPathName(area.getParent().getName() + "-" + area.getName());
                    } else
                        area.setPathName(area.getParent().getParent().getName() + "-" + area.getParent().getName() + "-" + area.getName());
                }
                onSelectLinstener.onSelect(area);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class ShowCityTask extends AsyncTask<Province, Void, List<City>> {

        private String error;
        private Province targetProvince = null;

        @Override
        protected void onPreExecute() {
            // Clears the previous cities and slides the list up before the data arrives.
            super.onPreExecute();
            loadView.setVisibility(View.VISIBLE);
            cityAdapter.setDataList(null);
            cityListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_down_to_up));
            cityListView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<City> doInBackground(Province... params) {
            try {
                targetProvince = params[0];
                // A non-empty cached list is reused without a network call. Fresh lists get their
                // parent set so onClickArea can build path names.
                if (CollectionUtils.isNotEmpty(targetProvince.getCityList()))
                    return targetProvince.getCityList();
                else {
                    List<City> cityList = new NetRequester(getContext()).getCityList(targetProvince.getCode());
                    if (cityList != null)
                        for (City city : cityList)
                            city.setParent(targetProvince);
                    return cityList;
                }
            } catch (EXNetException e) {
                e.printStackTrace();
                error = "网络错误";
            } catch (EXServiceException e) {
                e.printStackTrace();
                error = e.getErrorMsg();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<City> result) {
            super.onPostExecute(result);
            loadView.setVisibility(View.GONE);
            if (!showError(error)) {
                if (CollectionUtils.isNotEmpty(result)) {
                    if (result.size() == 1) {// 省里没有市级，直接显示区县的列表
                        // The list is not cached on the province in this branch, so the next visit
                        // fetches it again.
                        cityListView.setVisibility(GONE);
                        new ShowAreaTask().execute(result.get(0));
                    } else {
                        // The cache is written here, on the UI thread, only for lists with more
                        // than one city.
                        targetProvince.setCityList(result);
                        cityAdapter.setDataList(result);
                    }
                } else {// 直接返回结果
                    // An empty list selects the province itself.
                    onClickArea(targetProvince);
                }
            }
        }

    }

    /**
     * Mirrors ShowCityTask one level down: it caches counties on the City and finishes with the
     * city itself when none exist.
     */
    private class ShowAreaTask extends AsyncTask<City, Void, List<Area>> {

        private String error;
        private City targetCity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadView.setVisibility(View.VISIBLE);
            countyAdapter.setDataList(null);
            countyListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_down_to_up));
            countyListView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Area> doInBackground(City... params) {
            try {
                targetCity = params[0];
                // A non-empty cached list is returned directly; a fetched list has each county's
                // parent set to the target city.
                if (CollectionUtils.isNotEmpty(targetCity.getAreaList()))
                    return targetCity.getAreaList();
                List<Area> countyList = new NetRequester(getContext()).getCountyList(params[0].getCode());
                if (countyList != null)
                    for (Area area : countyList)
                        area.setParent(targetCity);
                return countyList;
            } catch (EXNetException e) {
                e.printStackTrace();
                error = "网络错误";
            } catch (EXServiceException e) {
                e.printStackTrace();
                error = e.getErrorMsg();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Area> result) {
            super.onPostExecute(result);
            loadView.setVisibility(View.GONE);
            if (!showError(error)) {
                if (CollectionUtils.isNotEmpty(result)) {
                    targetCity.setAreaList(result);
                    countyAdapter.setDataList(result);
                } else {
                    // An empty list selects the city itself.
                    onClickArea(targetCity);
                }
            }
        }

    }

    /**
     * Receives the final selection from onClickArea; if it is null, selections are dropped.
     */
    private OnSelectLinstener onSelectLinstener = null;

    public interface OnSelectLinstener {
        public void onSelect(Area area);
    }

    public OnSelectLinstener getOnSelectLinstener() {
        return onSelectLinstener;
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }
}
