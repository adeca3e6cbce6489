/*
 * Response holding a list of boot ad entries, each with image and click URLs, a display flag, a
 * sort value and a timeout.
 */
package com.alsaria.home.bean;

import com.alsaria.base.bean.BaseResponse;

import java.util.List;

public class HomeAdResponse extends BaseResponse {
    public List<BootAdResponse> datas;

    public class BootAdResponse {

        public int sorts;
        public String size;
        public int timeOut;
        public String clickUrl;
        public boolean display;
        public String firstChannel;
        public String name;
        public String imgUrl;


    }
}
