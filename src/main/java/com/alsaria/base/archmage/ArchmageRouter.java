package com.alsaria.base.archmage;

/**
 * <p><b>功能描述：</b>Archmage路由器 具体实现由实现类</p>
 *
 */
interface ArchmageRouter {

    /**
     * 用于分离出biz
     * @param schema 路径
     * @return 分离的结果
     */
    String obtainTargetFromSchema(String schema);

    /**
     * 用于分离出action
     * @param schema 路径
     * @return 分离的结果
     */
    String obtainActionFromSchema(String schema);

    /**
     * 校验schema合法性
     * @param schema 路径
     * @return 分离的结果
     */
    boolean checkDispatcherSchema(String schema);

    /**
     * 用于分离出activity simpleName
     * @param schema 路径
     * @return 分离的结果
     */

    String obtainActivityNameFromSchema(String schema);
}
