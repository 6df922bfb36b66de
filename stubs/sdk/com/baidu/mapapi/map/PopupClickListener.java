package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's PopupClickListener: a click on the shown popup.
public interface PopupClickListener {
    void onClickedPopup(int index);
}
