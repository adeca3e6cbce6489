/*
 * Response model carrying a list of phone area codes, each with an id, a dialing code and Chinese
 * and English region names.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.List;

public class AreaCodesModel extends CommonModel {

    public List<AreaData> data;

    /**
     * Inner, non-static class, so each instance is tied to an enclosing AreaCodesModel.
     */
    public class AreaData {
        /**
         * id : 867
         * code : +86
         * zhName : 中国大陆
         * enName : China
         */

        public String id;
        public String code;
        public String zhName;
        public String enName;
    }
}
