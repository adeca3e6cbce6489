/*
 * Response model wrapping a list of show sessions, each a CircusActInfoBean.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class CircusTimeBean extends CommonModel implements Serializable {

    public List<CircusActInfoBean> circusActInfoList;
}
