/*
 * Contract a home-screen view implements so each section can be filled with its data: banner
 * strings, a hot-headline Datas object, and lists of Info items for the four action tiles, Tmtj,
 * the main and sub navigation, and the weekend and holiday recommendations.
 */
package com.alsaria.home.ui.fragment.view;

import com.alsaria.home.bean.CrumbInfoResponse;

import java.util.List;

/**
 * 首页视图view
 */
public interface IndexView {

    void showBanner(List<String> list);

    void showHotHeadline(CrumbInfoResponse.Datas data);

    void showActionTopLeft(List<CrumbInfoResponse.Info> list);

    void showActionTopRight(List<CrumbInfoResponse.Info> list);

    void showActionBtmLeft(List<CrumbInfoResponse.Info> list);

    void showActionBtmRight(List<CrumbInfoResponse.Info> list);

    void showActionTmtj(List<CrumbInfoResponse.Info> list);

    void showMainNav(List<CrumbInfoResponse.Info> list);

    void showSubNav(List<CrumbInfoResponse.Info> list);

    void showRecommendWeekend(List<CrumbInfoResponse.Info> list);

    void showRecommendHoliday(List<CrumbInfoResponse.Info> list);

}
