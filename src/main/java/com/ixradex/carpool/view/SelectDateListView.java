/*
 * Shows a clickable list of consecutive days from a start date, or a caller-supplied list of date
 * strings. DateAdapter computes each row's date on demand from the start fields plus the row
 * position and tags the row with the epoch milliseconds. StringDateAdapter tags each row with its
 * string. setDateList swaps in the string adapter, and init or initWithDefault reset the day range
 * and refresh the list. onClick turns the row tag back into the matching listener callback.
 */
package com.ixradex.carpool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.carpool.R;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.DateUtil;
import com.ixradex.view.BaseListAdapter;

import java.util.Calendar;
import java.util.List;

public class SelectDateListView extends LinearLayout implements View.OnClickListener {

    private ListView lvList = null;

    private DateAdapter dateAdapter = null;

    /**
     * Scratch calendar reused by every getItem call; each call resets it to the start date before
     * offsetting.
     */
    private Calendar startCalendar = Calendar.getInstance();

    private List<String> dateList = null;

    private int mStartYear;
    private int mStartMonth;
    private int mStartDayOfMonth;

    /**
     * The default of 10 days is kept when init receives a count of zero or less; for example,
     * init(0, ...) leaves the previous count unchanged.
     */
    private int mMaxDay = 10;// 默认添加10天的日期数据

    public SelectDateListView(Context context) {
        this(context, null);
    }

    public SelectDateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_date, this, true);
        lvList = (ListView) this.findViewById(R.id.lvList);

        // The default start is today, with a zero-based month as Calendar.MONTH returns it.
        Calendar nowTime = Calendar.getInstance();
        mStartYear = nowTime.get(Calendar.YEAR);
        mStartMonth = nowTime.get(Calendar.MONTH);
        mStartDayOfMonth = nowTime.get(Calendar.DAY_OF_MONTH);

        dateAdapter = new DateAdapter(getContext());
        lvList.setAdapter(dateAdapter);
    }

    private class DateAdapter extends BaseListAdapter<Long> {

        public DateAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // The row count comes from mMaxDay alone; no stored list backs this adapter.
            return mMaxDay;
        }

        @Override
        public Long getItem(int position) {
            startCalendar.set(Calendar.YEAR, mStartYear);
            startCalendar.set(Calendar.MONTH, mStartMonth);
            startCalendar.set(Calendar.DAY_OF_MONTH, mStartDayOfMonth);

            startCalendar.add(Calendar.DAY_OF_YEAR, position);
            return startCalendar.getTimeInMillis();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_item_select_date, null, false);

            Long data = getItem(position);
            ((TextView) convertView).setText(DateUtil.formatDate(data, "yyyy年MM月dd日"));
            // The tag carries the milliseconds for onClick.
            convertView.setTag(data);
            convertView.setOnClickListener(SelectDateListView.this);
            return convertView;
        }
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
        // A null or empty list keeps the current adapter. Otherwise the string adapter replaces
        // DateAdapter on the list.
        if (CollectionUtils.isNotEmpty(dateList)) {
            StringDateAdapter stringDateAdapter = new StringDateAdapter(getContext());
            stringDateAdapter.setDataList(this.dateList);
            lvList.setAdapter(stringDateAdapter);
        }
    }

    private class StringDateAdapter extends BaseListAdapter<String> {

        public StringDateAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_item_select_date, null, false);

            ((TextView) convertView).setText(getItem(position));
            convertView.setTag(getItem(position));
            convertView.setOnClickListener(SelectDateListView.this);
            return convertView;
        }
    }

    public void initWithDefault() {
        Calendar nowTime = Calendar.getInstance();
        // Ten days starting from today.
        init(10, nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH));
    }

    public void init(int maxDay, int startYear, int startMoth, int startDayOfMonth) {
        mMaxDay = maxDay <= 0 ? mMaxDay : maxDay;

        mStartYear = startYear;
        mStartMonth = startMoth;
        mStartDayOfMonth = startDayOfMonth;

        // getItem resets these same fields itself, so the adapter refresh below is what makes new
        // values visible.
        startCalendar.set(Calendar.YEAR, mStartYear);
        startCalendar.set(Calendar.MONTH, mStartMonth);
        startCalendar.set(Calendar.DAY_OF_MONTH, mStartDayOfMonth);

        dateAdapter.notifyDataSetChanged();
    }

    private OnDateClickListner onDateClickListner = null;

    /**
     * One callback for each adapter kind: numeric dates arrive split into parts, and string rows
     * arrive as given.
     */
    public interface OnDateClickListner {
        public void onClick(int year, int month, int day);

        public void onClick(String date);
    }

    public OnDateClickListner getOnDateClickListner() {
        return onDateClickListner;
    }

    public void setOnDateClickListner(OnDateClickListner onDateClickListner) {
        this.onDateClickListner = onDateClickListner;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tag type. A String goes to onClick(String). A Long is split into year,
        // zero-based month and day using the default time zone. A null tag or null listener does
        // nothing.
        if (onDateClickListner != null && v.getTag() != null) {
            if (v.getTag() instanceof String)
                onDateClickListner.onClick((String) v.getTag());
            else if (v.getTag() instanceof Long) {
                Long date = (Long) v.getTag();
                Calendar dataCalendar = Calendar.getInstance();
                dataCalendar.setTimeInMillis(date);

                onDateClickListner.onClick(dataCalendar.get(Calendar.YEAR),
                        dataCalendar.get(Calendar.MONTH),
                        dataCalendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
}
