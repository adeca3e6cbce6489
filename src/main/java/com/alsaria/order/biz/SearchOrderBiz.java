/*
 * Keeps a recent-search list in SharedPreferences as a JSON string array under one key.
 * getSearchHistory decodes it and appends the clear-history label for display. The save and delete
 * methods start from that decoded list, change it and write the whole list back, so the label is
 * stored along with the entries.
 */
package com.alsaria.order.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.base.util.JsonUtil;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderBiz {
    private Context context;

    public SearchOrderBiz(Context context) {
        this.context = context;
    }

    /**
     * 获取搜索历史
     */
    public List<String> getSearchHistory() {
        List<String> historyList;
        String searchHistoryStr = SharedPreferencesHelper.read(context, "home_auto_search_history_name");
        // Falls back to an empty list when nothing is stored or the stored text is the literal
        // "null".
        if (!TextUtils.isEmpty(searchHistoryStr) && !(!TextUtils.isEmpty(searchHistoryStr) && "null".equals(searchHistoryStr))) {

            historyList = JsonUtil.parseJson(searchHistoryStr, new TypeToken<List<String>>() {
            }.getType());

            // The label is appended only to a non-empty list whose last item is not already the
            // label, so repeated reads do not stack it; if parsing yields null, null is returned.
            if (historyList != null && historyList.size() > 0 && !context.getString(R.string.clear_history).equals(historyList.get(historyList.size() - 1))) {
                historyList.add(context.getString(R.string.clear_history));
            }

        } else {
            historyList = new ArrayList<>();
        }

        return historyList;

    }


    /**
     * 保存首页联想搜索的记录
     */
    public synchronized void saveHomeAutoSearchHistory(String product) {
        List<String> searchHistoryList = getSearchHistory();
        String value;
        if (null == searchHistoryList) {
            searchHistoryList = new ArrayList<>();
        } else if (searchHistoryList.size() >= 10) {
            searchHistoryList.remove(9);
        }
        boolean isAdd = true;
        for (String searchHistory : searchHistoryList) {
            // A stored entry that the product starts with is replaced: with "sh" stored, saving
            // "shanghai" removes "sh" and puts "shanghai" first; the break stops iterating right
            // after the removal.
            if (!StringUtil.isEmpty(product) && product.startsWith(searchHistory)) {
                searchHistoryList.remove(searchHistory);
                searchHistoryList.add(0, product);
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            searchHistoryList.add(0, product);
        }
        Gson gson = new Gson();
        value = gson.toJson(searchHistoryList);
        SharedPreferencesHelper.save(context, "home_auto_search_history_name", value);
    }

    /**
     * 删除历史记录
     */
    public void deleteHomeAutoSearchHistory(int position) {
        List<String> searchHistoryList = getSearchHistory();
        if (searchHistoryList == null) {
            return;
        }
        // -1 clears everything; a position past the end changes nothing, but the list is still
        // saved.
        if (position == -1) {
            searchHistoryList.clear();
        } else if (searchHistoryList.size() > 0 && searchHistoryList.size() > position) {
            searchHistoryList.remove(position);
        }
        String value;
        Gson gson = new Gson();
        value = gson.toJson(searchHistoryList);
        SharedPreferencesHelper.save(context, "home_auto_search_history_name", value);
    }
}
