/*
 * Wheel adapter backed by an integer-keyed map that the caller fills through getMap, with keys
 * expected to run from 0 to size minus 1. Each value shown is first passed through
 * DateUtil.dayForWeek, and that result is kept only when it equals one of three fixed labels;
 * otherwise the raw value is shown. getIndex maps a raw value back to its key.
 */
package com.alsaria.order.ui.widget.Wheel;

import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.S;
import com.alsaria.base.util.StringUtil;

import java.util.HashMap;

public class MapWheelAdapter implements WheelAdapter{

    private HashMap<Integer, String> map = new HashMap<>();

    public HashMap<Integer, String> getMap() {
        return map;
    }

    @Override
    public int getItemsCount() {
        return map.size();
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index yields an empty string, and if the conversion throws, the raw map
        // value is returned instead.
        if(map != null && index >= 0 && index <= map.size() - 1) {
            String result = map.get(index);
            try {
                result = DateUtil.dayForWeek(result);
                if(!result.equals("今天") && !result.equals("明天") && !result.equals("后天")) {
                    result = map.get(index);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return  map.get(index);
            }
            return result;
        }
        return "";
    }

    @Override
    public int getMaximumLength() {
        return map.size();
    }
    

    /**
     * Matches against the raw map values, not the converted text from getItem, and returns -1 for
     * an empty or absent value.
     */
    public int getIndex(String value) {
        if(StringUtil.isEmpty(value) || map == null || !map.containsValue(value)) return -1;
        for (int i = 0 ; i < map.size(); i++) {
            if(map.get(i).equals(value)) {
                S.p("MapWheelAdapter getIndex index:" + i + ",date:" + value);
                return i;
            }
        }

        return -1;
    }
}
