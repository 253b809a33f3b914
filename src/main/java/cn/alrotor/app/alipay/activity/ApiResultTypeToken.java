/*
 * Gson TypeToken subclass whose getType yields ApiResult<String>. OrderInfoRequest uses it to
 * parse the order reply.
 */
package cn.alrotor.app.alipay.activity;

import cn.alrotor.app.alipay.bean.ApiResult;

import com.google.gson.reflect.TypeToken;

class ApiResultTypeToken extends TypeToken<ApiResult<String>> {
    final OrderInfoRequest request;

    ApiResultTypeToken(final OrderInfoRequest request) {
        this.request = request;
    }


}
