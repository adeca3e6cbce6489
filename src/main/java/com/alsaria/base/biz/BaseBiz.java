package com.alsaria.base.biz;

/**
 * <p><b>功能描述：</b>所有的具体的业务类型生成的业务方法需要继承此类，该类不做具体操作，只继承</p>
 *
 */
public interface BaseBiz {

}
