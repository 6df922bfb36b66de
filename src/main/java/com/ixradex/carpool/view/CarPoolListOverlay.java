/*
 * Shows a page of car-pool offers on a Baidu map as numbered markers, with a detail popup for the
 * tapped offer. showPointList clears the overlay, keeps the list and adds one OverlayItem per
 * CarPool in list order, so item index and list index match; onTap relies on this to find the
 * tapped CarPool. Tapping a marker gives it the hover icon, gives the previously tapped marker its
 * number back and opens a popup whose call button reports to OnPhoneViewClickListener. Tapping
 * empty map hides the popup and restores the number. Numbered icons are made once per index,
 * cached, and recycled by destory.
 */
package com.ixradex.carpool.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixradex.carpool.R;
import com.ixradex.carpool.model.CarPool;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.DateUtil;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.MathsUtils;
import com.ixradex.utils.PointIndexBitmap;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPoolListOverlay extends ItemizedOverlay<OverlayItem> {
	private MapView mapView = null;
	/**
	 * Guards addToMap and removeFromMap, so the overlay is added to the map's overlay list at most
	 * once.
	 */
	private boolean isAdded = false;
	private List<CarPool> pageList = null;

	private PopupOverlay popuOverlay = null;
	private Drawable downDrawable = null;
	private Drawable normalDrawable = null;
	/**
	 * tapItem and tapOverlayItem together describe the focused marker. tapOverlayItem being null
	 * means nothing is focused, even if tapItem still holds an offer.
	 */
	private CarPool tapItem = null;
	private OverlayItem tapOverlayItem = null;
	private OnPhoneViewClickListener onPhoneViewClickListener = null;

	public CarPoolListOverlay(MapView mapView) {
		// The super constructor needs a default marker, so the same label drawable used as
		// normalDrawable is passed here.
		super(mapView.getContext().getResources()
				.getDrawable(R.drawable.car_pool_label), mapView);
		this.mapView = mapView;
		normalDrawable = mapView.getContext().getResources()
				.getDrawable(R.drawable.car_pool_label);
		downDrawable = mapView.getContext().getResources()
				.getDrawable(R.drawable.car_pool_label_hover);
		// Field initializers run before the constructor body, so numberDrawableCache already
		// exists here even though it is declared lower down.
		mPointIndexBitmap = new PointIndexBitmap(mapView.getContext());
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem newTapOverlayItem = getItem(index);
		// Compared by reference, so tapping the already-focused marker does not reset it first.
		// The previous marker gets its number back, looked up by its item's position in pageList.
		if (tapOverlayItem != null && newTapOverlayItem != tapOverlayItem) {
			tapOverlayItem.setMarker(getNumberDrawable(pageList.indexOf(tapItem)));
			updateItem(tapOverlayItem);
		}
		// Works only because showPointList added the items in pageList order, so index n is both
		// the nth item and the nth CarPool.
		tapItem = pageList.get(index);
		tapOverlayItem = newTapOverlayItem;
		if (tapOverlayItem != null) {
			tapOverlayItem.setMarker(downDrawable);
			updateItem(tapOverlayItem);
			showDetailPop();
		}
		mapView.refresh();
		return super.onTap(index);
	}

	public CarPool getFocusedItem() {
		// A tap on empty map nulls tapOverlayItem but keeps tapItem, and this check makes that
		// case report no focus.
		return tapOverlayItem != null ? tapItem : null;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView view) {
		if (popuOverlay != null) {
			popuOverlay.hidePop();
		}
		if (tapOverlayItem != null) {
			tapOverlayItem.setMarker(getNumberDrawable(pageList
					.indexOf(tapItem)));
			updateItem(tapOverlayItem);
			mapView.refresh();
			// tapItem is not cleared here, so a later marker tap still finds the old offer through
			// pageList.indexOf and restores its number.
			tapOverlayItem = null;
		}
		return super.onTap(geoPoint, view);
	}

	private void showDetailPop() {
		// Any earlier popup is hidden before a new PopupOverlay is built; each marker tap creates
		// a fresh one.
		dismisPop();
		popuOverlay = new PopupOverlay(mapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				LogUtils.logMethod(index);
			}
		});
		View popView = LayoutInflater.from(mapView.getContext()).inflate(
				R.layout.view_point_car_pool, null);
		View lytPopInner = popView.findViewById(R.id.lytPopInner);
		// The popup spans the screen less one normal margin on each side. For example, a 720 px
		// screen with a 16 px margin gives 688 px.
		int popupWidth = SystemUtils.screenWith(mapView.getContext())
				- mapView.getContext().getResources()
						.getDimensionPixelSize(R.dimen.margin_normal) * 2;
		ViewGroup.LayoutParams params = lytPopInner.getLayoutParams();
		params.width = popupWidth;
		lytPopInner.setLayoutParams(params);
		lytPopInner.setMinimumWidth(popupWidth);
		TextView txCarName = (TextView) popView.findViewById(R.id.txCarName);
		txCarName.setText(tapItem.getCarName());
		TextView txDistance = (TextView) popView.findViewById(R.id.txDistance);
		// The distance is scaled by 1000 and truncated before formatting, so 2.3456 becomes 2345.
		txDistance.setText(MathsUtils.convertDistanceToStr(((int) (tapItem
				.getDistance() * 1000))));
		TextView txAddr = (TextView) popView.findViewById(R.id.txAddr);
		txAddr.setText(tapItem.getFromAddress());
		TextView txRemark = (TextView) popView.findViewById(R.id.txRemark);
		if (StringUtils.isNotBlank(tapItem.getRemark())) {
			txRemark.setText(tapItem.getRemark());
		} else {
			txRemark.setVisibility(View.GONE);
		}
		TextView txAmount = (TextView) popView.findViewById(R.id.txAmount);
		// A null or zero amount shows the fixed negotiable text instead of a per-person price.
		if (tapItem.getAmount() != null && tapItem.getAmount().doubleValue() != 0.0) {
			txAmount.setText(tapItem.getAmount() + "元/人");
		} else {
			txAmount.setText("面议");
		}
		TextView txPublishTime = (TextView) popView
				.findViewById(R.id.txPublishTime);
		txPublishTime.setText(DateUtil.getPassedStr(tapItem.getTimeSpan())
				+ "发布");
		TextView txDriverYear = (TextView) popView
				.findViewById(R.id.txDriverYear);
		txDriverYear.setText(tapItem.getDriverYear() + "年");
		TextView txSeats = (TextView) popView.findViewById(R.id.txSeats);
		txSeats.setText(tapItem.getSeats() + "个");

		View vCall = popView.findViewById(R.id.vCall);
		vCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onPhoneViewClickListener != null) {
					// The listener field is read at click time, so a listener set after the popup
					// opened is still used. Once destory has nulled it, clicks do nothing.
					onPhoneViewClickListener.onClick(tapItem);
				}
			}
		});
		// The offset is the hover icon's height, so the popup sits above the raised marker rather
		// than over it.
		popuOverlay.showPopup(popView, tapItem.toGeoPont(),
				downDrawable.getIntrinsicHeight());
		mapView.getController().animateTo(tapItem.toGeoPont());
	}

	public OnPhoneViewClickListener getOnPhoneViewClickListener() {
		return onPhoneViewClickListener;
	}

	public void setOnPhoneViewClickListener(
			OnPhoneViewClickListener onPhoneViewClickListener) {
		this.onPhoneViewClickListener = onPhoneViewClickListener;
	}

	private void dismisPop() {
		if (popuOverlay != null) {
			popuOverlay.hidePop();
		}
	}

	public void addToMap() {
		if (!isAdded) {
			isAdded = true;
			mapView.getOverlays().add(this);
		}
	}

	public void removeFromMap() {
		if (isAdded) {
			isAdded = false;
			mapView.getOverlays().remove(this);
		}
	}

	public void destory() {
		removeFromMap();
		// Recycles the bitmap of each cached numbered icon. The cache is cleared afterwards, so a
		// later getNumberDrawable call would draw new ones.
		for (int ii : numberDrawableCache.keySet()) {
			numberDrawableCache.get(ii).getBitmap().recycle();
		}
		this.onPhoneViewClickListener = null;
		numberDrawableCache.clear();
	}

	public void removeAllPoints() {
		tapItem = null;
		tapOverlayItem = null;
		dismisPop();
		// Only the items and focus are cleared; pageList still points at the previous list.
		removeAll();
	}

	private PointIndexBitmap mPointIndexBitmap;
	private Map<Integer, BitmapDrawable> numberDrawableCache = new HashMap<Integer, BitmapDrawable>();

	public void showPointList(List<CarPool> pageList) {
		// Clearing happens first, so a null or empty list leaves the map without markers while
		// pageList keeps its old value.
		removeAllPoints();
		if (CollectionUtils.isNotEmpty(pageList)) {
			this.pageList = pageList;
			int index = 0;
			for (CarPool carPool : pageList) {
				OverlayItem item = new OverlayItem(carPool.toGeoPont(),
						carPool.getTitle(), carPool.getDesc());
				// index counts up from 0 with the loop, so each marker's number key equals its
				// CarPool's position in pageList.
				item.setMarker(getNumberDrawable(index++));
				addItem(item);
			}
			mapView.refresh();
		} else {
			LogUtils.logMethod("空！");
		}
	}

	/**
	 * The cache is keyed by list index, and a miss draws the index onto the normal label's bitmap
	 * at the text_size_info size.
	 */
	private Drawable getNumberDrawable(int index) {
		BitmapDrawable numberDrawable = numberDrawableCache.get(index);
		if (numberDrawable == null) {
			numberDrawable = mPointIndexBitmap.getDrawable(
					((BitmapDrawable) normalDrawable).getBitmap(), index,
					mapView.getContext().getResources()
							.getDimensionPixelSize(R.dimen.text_size_info));
			// A new Drawable has empty bounds until they are set, so they are set to its intrinsic
			// size before it is used as a marker.
			numberDrawable.setBounds(0, 0, numberDrawable.getIntrinsicWidth(), numberDrawable.getIntrinsicHeight());
			numberDrawableCache.put(index, numberDrawable);
		}
		return numberDrawable;
	}

	/**
	 * Receives the offer whose popup call button was pressed.
	 */
	public interface OnPhoneViewClickListener {
		void onClick(CarPool item);
	}
}
