package com.alsaria.base.bean;

public class BaseResponse {
    /**
     * Numeric, unlike BaseModel's string code; 0 until set.
     */
    public int code;//状态码
    public String message = "";//服务器返回成功或者失败信息
    public String version = "";//版本
    public String errorMessage = "";//失败信息
    public boolean isLastPage;//是否末页数据
}
