/*
 * Model that adds a single imageUrl string to CommonModel.
 */
package com.alsaria.module_login.bean;

import com.alsaria.base.bean.CommonModel;

public class ImageAuthCodeModel extends CommonModel {
    public String imageUrl;
}
