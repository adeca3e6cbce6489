/*
 * Two-level province and city picker shown as a full-screen popup with two linked wheels. The
 * constructor only stores the province array and a parallel city array, where cities[i] holds the
 * cities of provinces[i]. show builds the popup and wires the wheels on its first call and reuses
 * them afterwards. Confirming records the chosen texts and positions, while cancelling clears the
 * texts; both paths dismiss and then notify the OnPopClosed listener, which reads the result
 * through the getters.
 */
package com.alsaria.order.ui.widget.Wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.ui.OnPopClosed;
import com.alsaria.order.ui.widget.Wheel.ArrayWheelAdapter;
import com.alsaria.order.ui.widget.Wheel.OnWheelChangedListener;
import com.alsaria.order.ui.widget.Wheel.WheelView;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.LocationInfoModel;
import com.alsaria.order.bean.ProvinceAndCity.CityItem;
import com.alsaria.order.ui.widget.NewAnimationPopWindow;
import com.alsaria.order.utils.LocationUtil;

public class PopCitySelectNewWheel {
	private PopupWindow popupWindow;
	private View view;
	private WheelView country;
	private WheelView city;
	private TextView cancelBtn;
	private TextView okBtn;
	CityItem[] provinces;
	CityItem[][] cities;
	private Context context;
	/**
	 * Province and city text of the last confirmed choice; null before any confirm and after a
	 * cancel.
	 */
	public String textOne;
	public String texttwe;
	View viewContent;
	/**
	 * Stay -1 until the OK button accepts a choice; cancel leaves them unchanged.
	 */
	private int selectedCountryPosition = -1;
	private int selectedCityPosition = -1;

	/**
	 * 
	 * @param adapter
	 *            省份
	 * @param cities
	 *            对应的城市
	 */
	public PopCitySelectNewWheel(Context context, View viewContent, CityItem[] adapter, CityItem[][] cities) {
		this.context = context;
		this.viewContent = viewContent;
		this.provinces = adapter;
		this.cities = cities;
	}

	/**
	 * Needs show to have run first, since popupWindow is created there; an xoff of 0 is replaced
	 * by -50.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (xoff == 0) {
			popupWindow.showAsDropDown(anchor, -50, yoff);
		} else {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void show() {
		// Inflation and initPopView run once per instance, so the wheels keep their last position
		// between showings.
		if (null == popupWindow) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_city_wheel_new, null);
			popupWindow = new NewAnimationPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popupWindow.setOutsideTouchable(true);
			initPopView();
		}
		popupWindow.showAtLocation(viewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	OnPopClosed onPopClosed;

	public void initPopView() {
		country = (WheelView) view.findViewById(R.id.province);
		country.setVisibleItems(5);
		country.setAdapter(new ArrayWheelAdapter<CityItem>(provinces));

		city = (WheelView) view.findViewById(R.id.city);
		city.setVisibleItems(5);
		// Each province change swaps the city wheel to that province's row of cities and resets it
		// to the first city.
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city.setAdapter(new ArrayWheelAdapter<CityItem>(cities[newValue]));
				city.setCurrentItem(0);
			}
		});

		cancelBtn = (TextView) view.findViewById(R.id.cancel);
		// A click on the dimmed area reaches the root view and only dismisses, without clearing
		// the texts or calling onPopClosed.
		this.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Setting a null listener still marks these panels clickable, so taps inside them are
		// consumed and never dismiss through the root.
		view.findViewById(R.id.title_layout).setOnClickListener(null);
		view.findViewById(R.id.content_layout).setOnClickListener(null);

		okBtn = (TextView) view.findViewById(R.id.ok);

		city.setAdapter(new ArrayWheelAdapter<CityItem>(cities[0]));
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textOne = null;
				texttwe = null;
				dismiss();
				if (onPopClosed != null)
					onPopClosed.onPopClosed();

			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = country.getCurrentItem();
				// An empty provinceId or cityId rejects the choice with a toast and leaves the
				// popup open.
				if (StringUtil.equalsNullOrEmpty(provinces[i].provinceId)) {
					Utils.showToast(context, R.drawable.face_fail, "请选择省份和城市", Toast.LENGTH_SHORT);
					return;
				}
				textOne = country.getTextItem(i);
				int j = city.getCurrentItem();
				if (StringUtil.equalsNullOrEmpty(cities[i][j].cityId)) {
					Utils.showToast(context, R.drawable.face_fail, "请选择省份和城市", Toast.LENGTH_SHORT);
					return;
				}
				selectedCountryPosition = i;
				selectedCityPosition = j;
				texttwe = city.getTextItem(j);
				dismiss();
				if (onPopClosed != null)
					onPopClosed.onPopClosed();

			}
		});

		// 初始化城市显示
		LocationInfoModel locationInfo = LocationUtil.getLocationInfo(context);
		// Preselects the province whose name equals the stored location province, then, within
		// that row, the city whose name equals the stored city. The first match wins, and without
		// a province match both wheels keep their current items.
		if (!TextUtils.isEmpty(locationInfo.province)) {
			for (int i = 0; i < provinces.length; i++) {
				if (provinces[i].provinceName.equals(locationInfo.province)) {
					country.setCurrentItem(i);
					for (int j = 0; j < cities[i].length; j++) {
						if (!TextUtils.isEmpty(locationInfo.city)) {
							if (cities[i][j].cityName.equals(locationInfo.city)) {
								city.setCurrentItem(j);
								break;
							}
						}
					}
					break;
				}
			}
		}
	}

	public String getWheelTextOne() {
		return textOne;
	}

	public String getWheelTextTwo() {
		return texttwe;
	}

	public void setOnPopClosedListener(OnPopClosed onPopClosed) {
		this.onPopClosed = onPopClosed;
	}

	public int getSelectedCountryPosition() {
		return selectedCountryPosition;
	}

	public int getSelectedCityPosition() {
		return selectedCityPosition;
	}
}
