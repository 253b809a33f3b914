/*
 * Read-only holder for an order-server reply; nothing here sets errCode or data, so a deserializer
 * must fill them.
 */
package cn.alrotor.app.alipay.bean;

/**
 * 订单服务器的应答（JSON）：errCode 为 "200" 时成功，data 为数据
 */
public class ApiResult<T> {

    private String errCode;

    private T data;

    public String getErrCode() {
        return errCode;
    }

    public T getData() {
        return data;
    }
}
