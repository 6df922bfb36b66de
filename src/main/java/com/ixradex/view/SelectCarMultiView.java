/*
 * Presents a two-level multi-select picker of car brands and their series: a letter-indexed brand
 * list that can open with a grid of hot brands, and a series list inside a drawer that slides over
 * it. showBrandView loads brands on a background task into BrandAdpater. In series mode, tapping a
 * brand stores it in curSelectBrand, and showSeriesView loads that brand's series into
 * SericesAdpater; in brand mode the tap toggles the brand in place. Two shared lists,
 * selectedBrands and selectedSerices, hold the selection, and each row reads them when drawn.
 * After each row tap, notifyLisneter reports a select or a cancel to the listener.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.common.CarInfoManager;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.CarBrand;
import com.ixradex.utils.CollectionUtils;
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
 * 支持多选
 */
public class SelectCarMultiView extends RelativeLayout implements View.OnTouchListener {
	private LetterListView carBrandListView;
	private ListView carSeriesListView;
	private View carSeriesListViewWrap;
	/**
	 * The brand last tapped; series loading, the select-all toggle and listener calls act on it.
	 * It is null until the first tap and again after reset().
	 */
	private CarBrand curSelectBrand;
	/**
	 * The series last tapped. Every brand tap clears it, so notifyLisneter then judges the brand
	 * instead of a series.
	 */
	private CarBrand curSelectSerices;
	private TextView txSelectAllSerices;
	private DrawerLayout drawerLayout = null;
	private BrandAdpater brandAdapter = null;
	private SericesAdpater sericesAdpater = null;
	/**
	 * In series mode a brand tap opens the drawer; in brand mode it toggles the brand's selection
	 * without opening it.
	 */
	private ShowMode showMode = ShowMode.series;// 显示结果形式
	/**
	 * Besides the setter, checkHotBrandList overwrites this after each successful load. A true
	 * value becomes false when the loaded list has no hot brands, and once false, later loads skip
	 * hot detection.
	 */
	private boolean showHotBrand = true;
	private OnSelectCarListener onSelectCarListener = null;
	/**
	 * Placeholder that BrandAdpater.getItem returns for position 0 when the hot row is shown.
	 */
	private CarBrand defaultHotBrand = new CarBrand(HOT_CODE, "热门", "热门");

	private final static int HOT_CODE = -(1 << 29);

	private View loadView = null;

	private List<CarBrand> hotBrandList = new ArrayList<CarBrand>();

	/**
	 * Brands selected as a whole. A series also counts as selected when its fBrand has the same id
	 * as an entry here, even if the series is not in selectedSerices.
	 */
	private List<CarBrand> selectedBrands = new ArrayList<CarBrand>();
	/**
	 * Individually selected series; duplicates are kept out by contains checks, which use equals.
	 */
	private List<CarBrand> selectedSerices = new ArrayList<CarBrand>();

	public SelectCarMultiView(Context context) {
		super(context);
		init();
	}

	public SelectCarMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 是否显示热门品牌
	 * 
	 * @return
	 */
	public boolean isShowHotBrand() {
		return showHotBrand;
	}

	/**
	 * 是否显示热门品牌
	 * 
	 * @param showHotBrand
	 */
	public void setShowHotBrand(boolean showHotBrand) {
		this.showHotBrand = showHotBrand;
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

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.ex_view_select_car_brand_multi, this, true);

		txSelectAllSerices = (TextView) findViewById(R.id.txSelectAllSerices);
		txSelectAllSerices.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button flips its own state first and then applies that new state to the
				// whole current brand. Both adapters redraw so the brand and series marks match
				// the lists, and the label is then recomputed from the lists rather than from the
				// flipped state.
				v.setSelected(!v.isSelected());
				selectBrand(curSelectBrand, v.isSelected());
				brandAdapter.notifyDataSetChanged();
				sericesAdpater.notifyDataSetChanged();
				updateSelectAllSericesView();
			}
		});

		carBrandListView = (LetterListView) findViewById(R.id.carBrandListView);
		carBrandListView.letters = LetterListView.INITIAL_LETTERS;// 设置只显示首字母

		carBrandListView.setDivider(null);
		carBrandListView.setDividerHeight(0);
		carSeriesListView = (ListView) findViewById(R.id.carSeriesListView);
		carSeriesListViewWrap = findViewById(R.id.carSeriesListViewWrap);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		loadView = findViewById(R.id.loadView);

		// A transparent scrim keeps the brand list undimmed while the drawer is open.
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) carSeriesListViewWrap
				.getLayoutParams();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// The drawer is the screen width minus 70dp, so a strip of the brand list stays visible
		// beside it. For example, a 1080px screen at density 3 gives 1080 - 210 = 870px. Touching
		// that strip closes the drawer through onTouch.
		lp.width = metrics.widthPixels
				- (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 70, metrics);// drawerLayout_menu_width

		carSeriesListViewWrap.setLayoutParams(lp);

		// Any touch on the brand list closes the drawer; see onTouch.
		carBrandListView.setOnTouchListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed only while the drawer is open, and it closes the drawer.
			if (drawerLayout.isDrawerOpen(carSeriesListViewWrap)) {
				hideSericesView();
				result = true;
				break;
			}
			// drawer closed: fall through to default handling
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	private void showLoadView() {
		loadView.setVisibility(View.VISIBLE);
	}

	private void hidLoadView() {
		loadView.setVisibility(View.GONE);
	}

	/**
	 * Loads all brands on a worker thread and shows the load view meanwhile. On a caught exception
	 * the list is left as it was and the message is toasted.
	 */
	public void showBrandView() {
		new AsyncTask<Void, Void, List<CarBrand>>() {
			private String error;

			@Override
			protected void onPreExecute() {
				showLoadView();
			}

			@Override
			protected List<CarBrand> doInBackground(Void... params) {
				// The exceptions are caught here, and their message is kept in error for
				// onPostExecute, which runs on the UI thread. A null list with no error still
				// reaches setList.
				List<CarBrand> brandList = null;
				try {
					brandList = CarInfoManager.getInstance(getContext())
							.listAllBrand();
				} catch (EXNetException e) {
					e.printStackTrace();
					error = "网络错误";
				} catch (EXServiceException e) {
					e.printStackTrace();
					error = e.getErrorMsg();
				}
				return brandList;
			}

			@Override
			protected void onPostExecute(List<CarBrand> result) {
				hidLoadView();
				if (StringUtils.isNotBlank(error)) {
					ToastUtil.showToast(getContext(), error);
				} else {

					// Hot detection runs before the adapter is filled, because getCount and
					// getItem read showHotBrand to decide whether a row is prepended.
					if (showHotBrand)
						checkHotBrandList(result);

					// The adapter is created once and reused, so later loads only swap its list.
					if (brandAdapter == null) {
						brandAdapter = new BrandAdpater();
						carBrandListView.setAdapter(brandAdapter);
					}
					brandAdapter.setList(result);
					hideSericesView();
				}
			}
		}.execute();
	}

	/**
	 * Rebuilds hotBrandList from the brands flagged isHot, and hides the hot row when there are
	 * none. A null result leaves the list empty, so the row is hidden.
	 */
	private void checkHotBrandList(List<CarBrand> result) {
		// 或取热门品牌
		hotBrandList.clear();
		if (result != null) {
			for (CarBrand carbrand : result) {
				if (carbrand.isHot())
					hotBrandList.add(carbrand);
			}
		}
		showHotBrand = !hotBrandList.isEmpty();
	}

	public void showSeriesView() {

		// The old brand's series are cleared at once, so they do not show while the new brand
		// loads.
		if (sericesAdpater != null)
			sericesAdpater.setDataList(null);

		if (curSelectBrand == null) {
			LogUtils.logMethod("还未选择品牌！");
			return;
		}

		if (!drawerLayout.isDrawerOpen(carSeriesListViewWrap))
			drawerLayout.openDrawer(carSeriesListViewWrap);

		// The select-all label is set from the selection lists before loading. This needs
		// curSelectBrand to be non-null, which the check above ensures.
		updateSelectAllSericesView();// 更新title显示
		new AsyncTask<Void, Void, List<CarBrand>>() {

			private String error;

			@Override
			protected void onPreExecute() {
				showLoadView();
			}

			@Override
			protected List<CarBrand> doInBackground(Void... params) {
				List<CarBrand> list = null;
				try {
					// Reads curSelectBrand on the worker thread at the time the task runs, not at
					// the time the call was made.
					list = CarInfoManager.getInstance(getContext())
							.listSeriesByBrand(curSelectBrand);
				} catch (EXNetException e) {
					e.printStackTrace();
					error = "网络异常";
				} catch (EXServiceException e) {
					e.printStackTrace();
					error = e.getErrorMsg();
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<CarBrand> result) {
				hidLoadView();
				if (StringUtils.isNotBlank(error)) {
					ToastUtil.showToast(getContext(), error);
				} else if (curSelectBrand != null) {// a reset() while loading drops the result
					if (sericesAdpater == null) {
						sericesAdpater = new SericesAdpater(getContext());
						carSeriesListView.setAdapter(sericesAdpater);
					}

					// The select-all control is made visible only in series mode, here, once a
					// load has succeeded.
					if (showMode == ShowMode.series)
						txSelectAllSerices.setVisibility(VISIBLE);

					sericesAdpater.setDataList(result);
				}
			}
		}.execute();
	}

	/**
	 * Highlights the control and shows its cancel-all text when isBrandSelectedAll holds for
	 * curSelectBrand. That method dereferences the brand, so curSelectBrand must be set.
	 */
	private void updateSelectAllSericesView() {
		txSelectAllSerices.setSelected(isBrandSelectedAll(curSelectBrand));
		txSelectAllSerices.setText(txSelectAllSerices.isSelected() ? "取消全选"
				: "全选");
	}

	public static enum ShowMode {
		brand, series
	}

	public static enum OperateMode {
		single, Multiple
	}

	/**
	 * Closes the drawer and forgets the current brand and series. selectedBrands and
	 * selectedSerices are kept.
	 */
	public void reset() {
		hideSericesView();
		curSelectSerices = null;
		curSelectBrand = null;
		if (sericesAdpater != null)
			sericesAdpater.setDataList(null);
	}

	/**
	 * 隐藏
	 */
	public void hideSericesView() {
		if (drawerLayout.isDrawerOpen(carSeriesListViewWrap))
			drawerLayout.closeDrawer(carSeriesListViewWrap);
	}

	/**
	 * Deselecting a series also drops its parent brand from selectedBrands, since the brand is no
	 * longer whole. Other series of that brand then stay selected only through their own entries
	 * in selectedSerices.
	 */
	protected void selectSerices(CarBrand series, boolean select) {
		if (select) {
			if (!selectedSerices.contains(series))
				selectedSerices.add(series);
		} else {
			selectedSerices.remove(series);
			selectedBrands.remove(series.getfBrand());
		}
	}

	/**
	 * Cascades to the brand's childList, if one is present, so each child series is added or
	 * removed along with the brand.
	 */
	private void selectBrand(CarBrand brand, boolean select) {
		if (select) {
			if (!selectedBrands.contains(brand))
				selectedBrands.add(brand);

			if (CollectionUtils.isNotEmpty(brand.getChildList())) {
				for (CarBrand childSerices : brand.getChildList()) {
					selectSerices(childSerices, true);
				}
			}
		} else {
			selectedBrands.remove(brand);
			if (CollectionUtils.isNotEmpty(brand.getChildList())) {
				for (CarBrand childSerices : brand.getChildList()) {
					selectSerices(childSerices, false);
				}
			}
		}

	}

	/**
	 * Returns true when the series is listed itself, or when a selected brand has the same id as
	 * its fBrand. The id comparison lets a brand object from setSelectedBrandList match series
	 * loaded later. Unlisted series need a non-null fBrand.
	 */
	private boolean isSericesSelected(CarBrand serices) {
		if (!selectedSerices.contains(serices)) {
			for (CarBrand selectedBrand : selectedBrands) {
				if (selectedBrand.getId() == serices.getfBrand().getId())
					return true;
			}
		} else
			return true;
		return false;
	}

	/**
	 * Returns true when the brand itself is selected. Otherwise it returns true only when it has
	 * children and every one is in selectedSerices. Example: children {S1, S2} with only S1
	 * selected gives false, and both selected gives true.
	 */
	private boolean isBrandSelectedAll(CarBrand brand) {
		if (!selectedBrands.contains(brand)) {
			if (!CollectionUtils.isEmpty(brand.getChildList())) {
				for (CarBrand childSerices : brand.getChildList()) {
					if (!selectedSerices.contains(childSerices)) {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		return true;
	}

	private class BrandAdpater extends LetterListAdapter<CarBrand> {

		@Override
		public int getCount() {
			int count = super.getCount();
			// Adds one row for the hot-brand grid when it is shown.
			return count + (showHotBrand ? 1 : 0);
		}

		@Override
		public CarBrand getItem(int position) {
			// With the hot row, every brand moves down by one. Example: 3 brands give a count of
			// 4, position 0 is defaultHotBrand, and getItem(2) is the second brand.
			return showHotBrand ? position == 0 ? defaultHotBrand
					: super.getItem(position - 1) : super.getItem(position);
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns 0 only for the hot row. ListView reads the count once, when
			// the adapter is set, so it stays 2 even while the hot row is off.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showHotBrand ? position == 0 ? 0 : 1 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == 0) {
				// 处理热门品牌
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.ex_view_item_car_brand_hov, null);
				}

				// Hides the row when there are no hot brands to show. This can happen if
				// showHotBrand was set after a load.
				if (hotBrandList == null || hotBrandList.size() <= 0) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					// 填充热门品牌
					fillLayoutView(
							(LinearLayout) convertView
									.findViewById(R.id.lytHotBrands),
							hotBrandList.size());

					fillLayoutViewData(
							(LinearLayout) convertView
									.findViewById(R.id.lytHotBrands),
							hotBrandList);
				}
				// The row itself takes no clicks; each cell set up by fillLayoutViewData has its
				// own click listener.
				convertView.setOnClickListener(null);

			} else if (getItemViewType(position) == 1) {
				ViewHolder viewHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.ex_view_item_car_brand_multi, null);
					viewHolder = new ViewHolder();
					viewHolder.tvLetter = (TextView) convertView
							.findViewById(R.id.tvLetter);
					viewHolder.txBrandName = (TextView) convertView
							.findViewById(R.id.txBrandName);
					viewHolder.ivBrandView = (NetworkImageView) convertView
							.findViewById(R.id.ivBrandPic);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				CarBrand brand = getItem(position);
				viewHolder.txBrandName.setText(brand.getName());
				viewHolder.txBrandName.setTag(brand);
				viewHolder.ivBrandView.setImageUrl(brand.getPicUrl(),
						ImageLoader.getSingleDefautLoader(getContext()));

				String letter = brand.getIndex();

				// A letter header is shown on the first row and wherever the index changes from
				// the previous row. With the hot row on, the first brand row is compared against
				// defaultHotBrand.
				if (position == 0) {
					viewHolder.tvLetter.setText(letter);
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
				} else {
					CarBrand preBrand = getItem(position - 1);
					if (preBrand == null || !preBrand.getIndex().equals(letter)) {
						viewHolder.tvLetter.setText(letter);
						viewHolder.tvLetter.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tvLetter.setVisibility(View.GONE);
					}
				}
				// The brand is marked only when isBrandSelectedAll holds, so a brand with just
				// some of its series selected shows unmarked.
				viewHolder.txBrandName
						.setSelected(isBrandSelectedAll(brand));
				// The listener reads the brand from the name's tag instead of capturing it, so a
				// recycled row acts on whichever brand it was last bound to.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tagView = (TextView) v
								.findViewById(R.id.txBrandName);
						curSelectBrand = (CarBrand) tagView.getTag();
						curSelectSerices = null;
						if (showMode == ShowMode.series) {
							showSeriesView();
						}else {
							// In brand mode, the name's flipped state decides whether the brand is
							// added or removed, and the list redraws to show the result.
							tagView.setSelected(!tagView.isSelected());
							selectBrand(curSelectBrand, tagView.isSelected());
							notifyDataSetChanged();
						}

						notifyLisneter();
					}
				});
			}

			return convertView;
		}

		/***
		 * 绑定数据到view
		 */
		private void fillLayoutViewData(LinearLayout lytCategorySub,
				List<CarBrand> hotBrandList) {
			int layoutSize = lytCategorySub.getChildCount();
			int categorySize = hotBrandList.size();

			LinearLayout layout = null;
			TextView textView = null;
			int categoryIndex = 0;
			ViewGroup viewGroup = null;
			for (int layoutIndex = 0; layoutIndex < layoutSize; layoutIndex++) {
				layout = (LinearLayout) lytCategorySub
						.getChildAt(layoutIndex);
				categoryIndex = layoutIndex * 3;
				for (int i = 0; i < 3; i++) {
					viewGroup = (ViewGroup) layout.getChildAt(i);
					textView = (TextView) viewGroup.getChildAt(0);
					final View vMultiTag = viewGroup.getChildAt(1);
					if (categoryIndex + i < categorySize) {
						textView.setText(hotBrandList.get(categoryIndex + i)
								.getName());
						viewGroup.setVisibility(View.VISIBLE);
						viewGroup.setTag(hotBrandList.get(categoryIndex + i));
						vMultiTag.setSelected(isBrandSelectedAll(hotBrandList
								.get(categoryIndex + i)));
						viewGroup.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								curSelectBrand = (CarBrand) v.getTag();
								curSelectSerices = null;
								// Hot cells act like brand rows. The mark's flipped state decides
								// the brand-mode toggle, and notifyDataSetChanged redraws the
								// marks from the lists.
								if (showMode == ShowMode.series) {
									showSeriesView();
								} else {
									vMultiTag.setSelected(!vMultiTag
											.isSelected());
									selectBrand(curSelectBrand, vMultiTag
											.isSelected());
									notifyDataSetChanged();
								}
								notifyLisneter();
							}
						});
					} else {
						textView.setText("");
						viewGroup.setVisibility(View.INVISIBLE);
						viewGroup.setTag(null);

						viewGroup.setOnClickListener(null);
					}

				}
			}
		}

		/***
		 * 填充布局
		 */
		public void fillLayoutView(LinearLayout lytCategorySub, int size) {
			int hasLayoutSize = lytCategorySub.getChildCount();
			int needLayoutSize = size / 3 + (size % 3 > 0 ? 1 : 0);
			for (; hasLayoutSize < needLayoutSize; hasLayoutSize++) {
				lytCategorySub
						.addView(
								LayoutInflater
										.from(getContext())
										.inflate(
												R.layout.ex_view_item_car_brand_hov_sub_multi,
												null), new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
			}

			hasLayoutSize = lytCategorySub.getChildCount();
			for (int i = 0; i < hasLayoutSize; i++) {
				lytCategorySub.getChildAt(i).setVisibility(
						i < needLayoutSize ? View.VISIBLE : View.GONE);
			}

		}

		class ViewHolder {
			TextView tvLetter;
			TextView txBrandName;
			NetworkImageView ivBrandView;
		}
	}

	private class SericesAdpater extends BaseListAdapter<CarBrand> {

		public SericesAdpater(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.ex_view_item_select_series_multi, null);
				viewHolder = new ViewHolder();
				viewHolder.txSericesName = (TextView) convertView
						.findViewById(R.id.txSericesName);
				viewHolder.vMultiTag = convertView
						.findViewById(R.id.vMultiTag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CarBrand serices = getItem(position);
			viewHolder.txSericesName.setText(serices.getName());
			viewHolder.txSericesName.setTag(serices);
			viewHolder.vMultiTag
					.setSelected(isSericesSelected(serices));
			// A series tap can change whether its brand is fully selected, so the brand list, the
			// series list and the select-all label are all refreshed.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View vMultiTag = v.findViewById(R.id.vMultiTag);
					curSelectSerices = (CarBrand) v.findViewById(
							R.id.txSericesName).getTag();
					// The mark shows isSericesSelected. So a series that is marked only because
					// its whole brand is selected gets deselected here, and selectSerices then
					// drops that brand from selectedBrands.
					selectSerices(curSelectSerices, !vMultiTag.isSelected());
					brandAdapter.notifyDataSetChanged();
					sericesAdpater.notifyDataSetChanged();
					updateSelectAllSericesView();
					notifyLisneter();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txSericesName;
			View vMultiTag;
		}

	}

	private void notifyLisneter() {
		if (onSelectCarListener == null)
			return;
		// A tap that took the series, or in brand mode the brand, out of the selection cancels it.
		if (curSelectSerices != null ? !isSericesSelected(curSelectSerices)
				: showMode == ShowMode.brand && !isBrandSelectedAll(curSelectBrand))
			onSelectCarListener.onCarCancel(curSelectBrand, curSelectSerices);
		else
			onSelectCarListener.onCarSelect(curSelectBrand, curSelectSerices);
	}

	/**
	 * @return 选择的车型列表
	 */
	public List<CarBrand> getSelectedBrandList() {
		// Returns the live list, not a copy. Callers that change it alter the view's selection
		// without a redraw.
		return this.selectedBrands;
	}

	/**
	 * 设置已选择的车型列表
	 * @param carBrandList
	 */
	public void setSelectedBrandList(List<CarBrand> carBrandList) {
		// Merges into the current selection without clearing it, and ignores null or empty input.
		// Redrawing happens only once the brand adapter exists; the series adapter is refreshed
		// only in that case.
		if (CollectionUtils.isNotEmpty(carBrandList)) {
			for (CarBrand carBrand : carBrandList) {
				if(!selectedBrands.contains(carBrand))
					selectedBrands.add(carBrand);
			}

			if(brandAdapter != null){
				brandAdapter.notifyDataSetChanged();
				if(sericesAdpater != null)
					sericesAdpater.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置选择的车型
	 * @param carBrandList
	 */
	public void setSelectedSericesList(List<CarBrand> carBrandList) {
		// Each series goes through selectSerices, so duplicates are skipped. selectedBrands is
		// left as it is.
		if (CollectionUtils.isNotEmpty(carBrandList)) {
			for (CarBrand carBrand : carBrandList)
				selectSerices(carBrand, true);

			if(brandAdapter != null){
				brandAdapter.notifyDataSetChanged();
				if(sericesAdpater != null)
					sericesAdpater.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @return 选择的车型
	 */
	public List<CarBrand> getSelectedSericesList() {
		return selectedSerices;
	}

	public static interface OnSelectCarListener {
		void onCarSelect(CarBrand brand, CarBrand serices);

		/**
		 * 取消选择
		 * 
		 * @param brand
		 * @param serices
		 */
		void onCarCancel(CarBrand brand, CarBrand serices);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the brand list still scroll and take clicks after the drawer has
		// been closed.
		hideSericesView();
		return false;
	}
}
