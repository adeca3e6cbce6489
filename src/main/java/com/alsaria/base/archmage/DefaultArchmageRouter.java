/*
 * Splits schemas of the form biz/second-segment on '/' for Archmage. The first segment picks the
 * dispatcher, and the second is either an action or an activity class name.
 */
package com.alsaria.base.archmage;

/**
 * <p><b>功能描述：</b>系统默认带的路由 使用/分隔schema</p>
 *
 */
final class DefaultArchmageRouter implements ArchmageRouter {

    @Override
    public String obtainTargetFromSchema(String schema) {
        return schema.split("/")[0];
    }

    @Override
    public String obtainActionFromSchema(String schema) {
        return schema.split("/")[1];
    }

    @Override
    public boolean checkDispatcherSchema(String schema) {
        if (isEmpty(schema)) {
            return false;
        }

        // Exactly two non-empty segments are required, so "hotel/pay" passes while "hotel" and
        // "a/b/c" fail.
        String[] path = schema.split("/");
        // 不判断action是否是合法的，不至于临时加一个action就修改这段逻辑
        if ((path.length == 2) && !isEmpty(path[0]) && !isEmpty(path[1])) {
            return true;
        }
        return false;
    }

    @Override
    public String obtainActivityNameFromSchema(String schema) {
        // The activity name is the simple class name taken from the second segment.
        return getSimpleNameFromClassName(schema.split("/")[1]);
    }

    private String getSimpleNameFromClassName(String clzssName) {
        // lastIndexOf gives -1 when there is no dot, so "com.x.HotelActivity" becomes
        // "HotelActivity" and "HotelActivity" is kept whole.
        return clzssName.substring(clzssName.lastIndexOf('.') + 1);
    }

    private boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
