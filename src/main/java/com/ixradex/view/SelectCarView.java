/*
 * A car picker that shows a letter-indexed brand list, an optional grid row of hot brands at the
 * top, and a side drawer listing the series of the chosen brand. showBrandView loads brands on a
 * background task and hands them to BrandAdpater. Tapping a brand row or a hot-brand cell stores
 * selectBrand, clears selectSerices, loads that brand's series into the drawer when the show mode
 * is series, and reports the pair to the listener. Tapping a series row stores selectSerices and
 * reports again. The flags showHotBrand, showSelectAllBrand and showSelectAllSeries are read when
 * a load finishes, so they must be set before calling showBrandView or showSeriesView. Scrolling
 * the brand list or pressing back closes the drawer.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.common.CarInfoManager;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.CarBrand;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.ToastUtil;
import com.ixradex.utils.volley.toolbox.ImageLoader;
import com.ixradex.view.letter.LetterListAdapter;
import com.ixradex.view.letter.LetterListView;
import com.ixradex.view.viewpager.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnScrollListener so that init can register the view itself on the brand list and
 * close the drawer on scroll.
 */
public class SelectCarView extends RelativeLayout implements AbsListView.OnScrollListener{
	/**
	 * In brand mode a brand tap only reports the brand; in series mode it also opens the drawer
	 * and loads series through showSeriesIfNeed.
	 */
	public static enum ShowMode{brand,series}
	public static enum OperateMode{single,Multiple}
	/**
	 * Sentinel ids for the synthetic rows: -2^29 = -536870912, 10^9-1 = 999999999 and -2^30 =
	 * -1073741824. A real series carrying SERICES_CODE would be treated as "all series" by the
	 * click handler.
	 */
	private static final int HOT_CODE = -(1 << 29);
	private static final int ALL_BRAND_CODE = 999999999;
	private static final int SERICES_CODE = -(1 << 30);
	/**
	 * After a brand tap, serices is null. After a series tap it is the chosen series, or the brand
	 * itself when the "all series" row was chosen.
	 */
	public static interface OnSelectCarListener{
		void onCarClick(CarBrand brand, CarBrand serices);
	}
	
	private View carSeriesListViewWrap;
	private LetterListView carBrandListView; 
	private ListView carSeriesListView;
	private DrawerLayout drawerLayout=null;
	private BrandAdpater brandAdapter=null;
	private SericesAdpater sericesAdpater=null;
	
	private ShowMode showMode=ShowMode.series;
	private boolean showHotBrand=true;
	private OperateMode operateMode=OperateMode.single;
	private CarBrand selectBrand;
	private CarBrand selectSerices;
	private OnSelectCarListener onSelectCarListener=null;
	/**
	 * Returned by BrandAdpater.getItem(0) while the hot row is shown; that row is drawn from
	 * hotBrandList, not from this object.
	 */
	private CarBrand defaultHotBrand =new CarBrand(HOT_CODE, "热门", "热门");
	private boolean showSelectAllBrand=false;
	/**
	 * Prepended to the loaded brands when showSelectAllBrand is set; its "#" index gives it its
	 * own letter header.
	 */
	private final CarBrand carBrandAll= new CarBrand(ALL_BRAND_CODE, "全部品牌", "#");
	private boolean showSelectAllSeries=false;
	private final CarBrand carSeriesAll= new CarBrand(SERICES_CODE, "全部车系", "#");
	/**
	 * Holds the loaded brands whose isHot is true, rebuilt by checkHotBrandList and drawn by the
	 * hot row.
	 */
	private List<CarBrand> hotBrandList;
	private View loadView=null;

	public SelectCarView(Context context) {
		super(context);
		hotBrandList=new ArrayList<>();
		init();
	}
	
	
	public SelectCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hotBrandList=new ArrayList<>();
		init();
	}

	public boolean isShowSelectAllSeries() {
		return showSelectAllSeries;
	}

	public void setShowSelectAllSeries(boolean showSelectAllSeries) {
		this.showSelectAllSeries = showSelectAllSeries;
	}

	public boolean isShowSelectAll() {
		return showSelectAllBrand;
	}
	
	public boolean isShowHotBrand() {
		return showHotBrand;
	}

	public void setShowHotBrand(boolean showHotBrand) {
		this.showHotBrand = showHotBrand;
	}


	public void setShowSelectAll(boolean showSelectAll) {
		this.showSelectAllBrand = showSelectAll;
	}
	
	public OnSelectCarListener getOnSelectCarListener() {
		return onSelectCarListener;
	}
	public void setOnSelectCarListener(OnSelectCarListener onSelectCarListener) {
		this.onSelectCarListener = onSelectCarListener;
	}

	public ShowMode getMode() {
		return showMode;
	}

	public void setMode(ShowMode mode) {
		this.showMode = mode;
	}

	private void init(){
		// Attaching to this view lets the following findViewById calls find the inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.ex_view_select_car_brand, this,true);
		carBrandListView=(LetterListView) findViewById(R.id.carBrandListView);
		carBrandListView.letters=LetterListView.INITIAL_LETTERS;
		carBrandListView.setDivider(null);
		carBrandListView.setDividerHeight(0);
		carSeriesListView=(ListView)findViewById(R.id.carSeriesListView);
		carSeriesListViewWrap=findViewById(R.id.carSeriesListViewWrap);
		drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);
		loadView=findViewById(R.id.loadView);
		// A transparent scrim keeps the brand list undimmed while the series drawer is open.
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		DrawerLayout.LayoutParams lp=(DrawerLayout.LayoutParams)carSeriesListViewWrap.getLayoutParams();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// The drawer spans the screen width minus 70dp, leaving a strip of brand list visible;
		// e.g. 1080px at density 3 gives 1080 - 210 = 870px.
		lp.width  = metrics.widthPixels-(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, metrics);
		carSeriesListViewWrap.setLayoutParams(lp);
		carBrandListView.setOnScrollListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (drawerLayout.isDrawerOpen(carSeriesListViewWrap)) {
				hideSericesView();
				return true;
			}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showLoadView(){
		loadView.setVisibility(View.VISIBLE);
	}
	
	private void hidLoadView(){
		loadView.setVisibility(View.GONE);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground off it; error is
	 * written in the background and read after completion.
	 */
	public void showBrandView(){
		new AsyncTask<Void, Void, List<CarBrand>>() {
			protected void onPreExecute() {
				showLoadView();
			}
			private String error;
			@Override
			protected List<CarBrand> doInBackground(Void... params) {
				try {
					return CarInfoManager.getInstance(getContext()).listAllBrand();
				} catch (EXNetException e) {
					e.printStackTrace();
					error="网络错误";
				} catch (EXServiceException e) {
					e.printStackTrace();
					error=e.getErrorMsg();
				}
				return null;
			}
			@Override
			protected void onPostExecute(List<CarBrand> result) {
				hidLoadView();
				// On a network or service error the toast is shown and the existing list is left
				// unchanged.
				if (StringUtils.isNotBlank(error)) {
					ToastUtil.showToast(getContext(), error);
				}else{
					// Runs before setList, so getCount and getItemViewType already see the updated
					// showHotBrand when the list redraws.
					if (showHotBrand) {
						checkHotBrandList(result);
					}
					// The adapter is created once and reused.
					if (brandAdapter==null) {
						brandAdapter=new BrandAdpater();
						carBrandListView.setAdapter(brandAdapter);
					}
					if (showSelectAllBrand) {
						List<CarBrand> carBrandList=new ArrayList<>();
						carBrandList.add(carBrandAll);
						carBrandList.addAll(result);
						brandAdapter.setList(carBrandList);
					}else{
						brandAdapter.setList(result);
					}
					// Closes the drawer because its series belong to the previous selection.
					hideSericesView();
				}
			}
		}.execute();
	}
	
	
	
	/**
	 * Rebuilds hotBrandList from the loaded brands and turns the hot row off when none is hot.
	 * Once it turns showHotBrand off, later loads skip this check because it is only called while
	 * the flag is true.
	 */
	private void checkHotBrandList(List<CarBrand> result) {
		hotBrandList.clear();
		if (result!=null) {
			for(CarBrand carbrand:result){
				if (carbrand.isHot()) {
					hotBrandList.add(carbrand);
				}
			}
		}
		showHotBrand=!hotBrandList.isEmpty();
	}

	public void showSeriesView(){
		// Clears the series of the previous brand so that the drawer does not show them while the
		// new ones load.
		if (sericesAdpater!=null) {
			sericesAdpater.setDataList(null);
		}
		if (selectBrand!=null) {
			if (!drawerLayout.isDrawerOpen(carSeriesListViewWrap)) {
				drawerLayout.openDrawer(carSeriesListViewWrap);
			}
			new AsyncTask<Void, Void, List<CarBrand>>() {
				protected void onPreExecute() {
					showLoadView();
				}
				private String error;
				@Override
				protected List<CarBrand> doInBackground(Void... params) {
					try {
						// Reads selectBrand as it stands when the background work runs.
						return CarInfoManager.getInstance(getContext()).listSeriesByBrand(selectBrand);
					} catch (EXNetException e) {
						e.printStackTrace();
						error="网络异常";
					} catch (EXServiceException e) {
						e.printStackTrace();
						error=e.getErrorMsg();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(List<CarBrand> result) {
					hidLoadView();
					if (StringUtils.isNotBlank(error)) {
						ToastUtil.showToast(getContext(), error);
					}else if (selectBrand!=null) {// a reset() while loading drops the result
						if (sericesAdpater==null) {
							sericesAdpater=new SericesAdpater(getContext());
							carSeriesListView.setAdapter(sericesAdpater);
						}
						if (showSelectAllSeries) {
							List<CarBrand> seriesList =new ArrayList<>();
							seriesList.add(carSeriesAll);
							// With no result the list still holds the "all series" row alone.
							if (result != null)
								seriesList.addAll(result);
							sericesAdpater.setDataList(seriesList);
						}else{
							sericesAdpater.setDataList(result);
						}
					}
				}
			}.execute();
		}else{
			LogUtils.logMethod("还未选择品牌！");
		}
	}
	
	/**
	 * Clears both selections without notifying the listener, and empties the series list.
	 */
	public void reset(){
		hideSericesView();
		selectSerices=null;
		selectBrand=null;
		if (this.sericesAdpater!=null) {
			sericesAdpater.setDataList(null);
		}
	}
	
	public void hideSericesView() {
		if (drawerLayout.isDrawerOpen(carSeriesListViewWrap)) {
			drawerLayout.closeDrawer(carSeriesListViewWrap);
		}
	}
	/**
	 * Series rows in the drawer; each row's text view carries its series as a tag and handles the
	 * click.
	 */
	private class SericesAdpater extends BaseListAdapter<CarBrand>{
		public SericesAdpater(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView==null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.ex_view_item_select_series, null);
				viewHolder=new ViewHolder();
				viewHolder.txSericesName=(TextView)convertView.findViewById(R.id.txSericesName);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			CarBrand serices=getItem(position);
			viewHolder.txSericesName.setText(serices.getName());
			// The click reads the series from the tag, since recycled row views are rebound to
			// other positions.
			viewHolder.txSericesName.setTag(serices);
			viewHolder.txSericesName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectSerices=(CarBrand)v.getTag();
					// The "all series" row reports the brand in both arguments; e.g. with brand X
					// selected, tapping it calls onCarClick(X, X).
					if(SERICES_CODE == selectSerices.getId()){
						selectSerices=selectBrand;
					}
					notifyLisneter();
					
				}
			});
			return convertView;
		}

		class ViewHolder{
			TextView txSericesName;
		}
	}
	private void showSeriesIfNeed(){
		if (showMode==ShowMode.series) {
			showSeriesView();
		}
	}
	
	/**
	 * Reports the current brand and series pair; does nothing when no listener is set.
	 */
	private void notifyLisneter(){
		if (onSelectCarListener!=null) {
			onSelectCarListener.onCarClick(selectBrand,selectSerices);
		}
	}
	
	/**
	 * Brand list adapter; while showHotBrand is set, position 0 is the hot-brand grid and every
	 * brand sits one position later.
	 */
	private class BrandAdpater extends LetterListAdapter<CarBrand>{
		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// View type 0 is the hot grid row and type 1 is a normal brand row, so recycled views
			// always match the layout.
			if (getItemViewType(position)==0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ex_view_item_car_brand_hov, null);
				}
				if (hotBrandList!=null&&hotBrandList.size()>0) {
					convertView.setVisibility(View.VISIBLE);
					fillLayoutView((LinearLayout)convertView.findViewById(R.id.lytHotBrands),hotBrandList.size());
					fillLayoutViewData((LinearLayout)convertView.findViewById(R.id.lytHotBrands),hotBrandList);
				}else{
					convertView.setVisibility(View.GONE);
				}
				// Clears any click on the hot row itself, so only its cells react.
				convertView.setOnClickListener(null);
			}else  if (getItemViewType(position)==1) {
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ex_view_item_car_brand, null);
					viewHolder = new ViewHolder();
					viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
					viewHolder.txBrandName = (TextView) convertView.findViewById(R.id.txBrandName);
					viewHolder.ivBrandView = (NetworkImageView) convertView.findViewById(R.id.ivBrandPic);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				CarBrand brand =  getItem(position);
				viewHolder.txBrandName.setText(brand.getName());
				viewHolder.txBrandName.setTag(brand);
				// The final reference lets the click listener read the brand from the tag at click
				// time.
				final View tagView=viewHolder.txBrandName;
				viewHolder.ivBrandView.setImageUrl(brand.getPicUrl(),
						ImageLoader.getSingleDefautLoader(getContext()));
				String letter = brand.getIndex();
				// A letter header is shown only when the index differs from the previous item's;
				// with the hot row on, position 1 is compared with defaultHotBrand.
				if (position == 0) {
					viewHolder.tvLetter.setText(letter);
					viewHolder.tvLetter.setVisibility(VISIBLE);
				} else {
					CarBrand preBrand = getItem(position - 1);
					if (preBrand != null && preBrand.getIndex().equals(letter)) {
						viewHolder.tvLetter.setVisibility(GONE);
					} else {
						viewHolder.tvLetter.setText(letter);
						viewHolder.tvLetter.setVisibility(VISIBLE);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectBrand=(CarBrand)tagView.getTag();
						selectSerices=null;
						showSeriesIfNeed() ;
						notifyLisneter();
					}
				});
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// E.g. 20 brands with the hot row on give 21 rows.
			int count = super.getCount();
			return (showHotBrand?1:0)+count;
		}
		@Override
		public CarBrand getItem(int position) {
			// With the hot row on, position 0 maps to defaultHotBrand and position p to list item
			// p-1; e.g. getItem(1) is the first loaded brand.
			return showHotBrand ? (position==0 ? defaultHotBrand:super.getItem(position-1)) : super.getItem(position);
			
		}
		@Override
		public int getViewTypeCount() {
			// ListView reads the count once, when the adapter is set, so it stays 2 even while
			// the hot row is off.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			if(showHotBrand &&position == 0){
				return 0;
			}else{
				return 1;
			}
		}

		/**
		 * 填充热门品牌数据
		 * 
		 * @param lytCategorySub
		 *            热门品牌布局
		 * @param hotBrandList
		 *            热门品牌
		 */
		private void fillLayoutViewData(LinearLayout lytCategorySub, List<CarBrand> hotBrandList) {
			// Row layout i shows brands i*3 to i*3+2; e.g. with 7 hot brands, row 2 shows brand 6
			// in its first cell and blanks the other two, whose INVISIBLE state keeps the cell
			// spacing.
			int layoutSize = lytCategorySub.getChildCount();
			int categorySize = hotBrandList.size();
			for (int layoutIndex = 0; layoutIndex < layoutSize; layoutIndex++) {
				LinearLayout layout = (LinearLayout) lytCategorySub.getChildAt(layoutIndex);
				int categoryIndexStart = layoutIndex * LINE_CATEGORY_SIZE;
				for (int i = 0; i < LINE_CATEGORY_SIZE; i++) {
					TextView textView = (TextView) layout.getChildAt(i);
					if (categoryIndexStart+i < categorySize) {
						textView.setText(hotBrandList.get(categoryIndexStart+i).getName());
						textView.setVisibility(VISIBLE);
						textView.setTag(hotBrandList.get(categoryIndexStart+i));
						textView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 selectBrand=(CarBrand)v.getTag();
								selectSerices=null;
								showSeriesIfNeed() ;
								notifyLisneter();
							}
						});
					} else {
						textView.setText("");
						textView.setVisibility(INVISIBLE);
						textView.setTag(null);
						textView.setOnClickListener(null);
					}
				}
			}
		}
		/**
		 * Brands per grid row; each inflated sub-row is cast as holding at least this many
		 * TextView children.
		 */
		public static final int LINE_CATEGORY_SIZE=3;
		/**
		 * 根据热门品牌数量动态添加布局
		 * 
		 * @param lytCategorySub
		 *            热门品牌布局
		 * @param size
		 *            热门品牌数量
		 */
		public void fillLayoutView(LinearLayout lytCategorySub, int size) {
			int hasLayoutSize = lytCategorySub.getChildCount();
			// Ceiling division; e.g. 7 hot brands need 2 + 1 = 3 rows.
			int needLayoutSize = (size / LINE_CATEGORY_SIZE) + (size % LINE_CATEGORY_SIZE > 0 ? 1 : 0);
			// Rows are only ever added, so a recycled hot row may hold more rows than needed.
			for (int i = hasLayoutSize; i < needLayoutSize; i++) {
				lytCategorySub.addView(
						LayoutInflater.from(getContext()).inflate(R.layout.ex_view_item_car_brand_hov_sub, null),
						new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			}
			hasLayoutSize = lytCategorySub.getChildCount();
			// Hides the surplus rows with GONE so that they take no space.
			for (int i = 0; i < hasLayoutSize; i++) {
				lytCategorySub.getChildAt(i).setVisibility(i < needLayoutSize ? VISIBLE : GONE);
			}
		}

		class ViewHolder {
			TextView tvLetter;
			NetworkImageView ivBrandView;
			TextView txBrandName;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Closes the series drawer whenever the brand list reports a scroll.
		hideSericesView();
	}

	/**
	 * Sets the selection without loading series or notifying the listener; a null brand also
	 * closes the drawer.
	 */
	public void setCurSeleted(CarBrand selectBrand,CarBrand selectSerices) {
		this.selectBrand = selectBrand;
		this.selectSerices=selectSerices;
		if (this.selectBrand==null) {
			hideSericesView();
		}
	}
}
