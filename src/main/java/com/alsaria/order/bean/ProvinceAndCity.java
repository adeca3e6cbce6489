/*
 * Province list response in which each AllProvince pairs a province CityItem with its cities.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.List;

public class ProvinceAndCity extends CommonModel {
    public List<AllProvince> data;

    public class AllProvince {
        public CityItem province;
        public List<CityItem> cityList;

    }

    public class CityItem{
        public String provinceId;
        public String cityId;
        public String provinceName;
        public String cityName;
        public String cityNameEn;

        @Override
        public String toString() {
            // Shows cityName when cityId is set and provinceName otherwise, so a province entry
            // with a null cityId displays its province name.
            if(cityId!=null)
                return cityName;
            else
                return provinceName;
        }
    }

}
