/*
 * Runs on an io thread as the source of the order Observable. It POSTs a form describing the order
 * to the payment API, reads the whole reply and parses it with Gson into an ApiResult<String>. A
 * 200 status leads to onNext with the parsed result. Any other status, or any thrown exception,
 * leads to onError. onComplete is never called. It reads orderNo from the activity, so the
 * activity must set orderNo before subscribing.
 */
package cn.alrotor.app.alipay.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import cn.alrotor.app.alipay.bean.ApiResult;
import cn.alrotor.app.alipay.exception.PayException;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class OrderInfoRequest implements ObservableOnSubscribe<ApiResult<String>> {
    final PaymentMethodActivity2 activity;
    final String body;

    OrderInfoRequest(final PaymentMethodActivity2 activity, final String body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void subscribe(ObservableEmitter<ApiResult<String>> emitter) throws Exception {
        // Declared outside the try so that finally can close whatever was opened, even when a
        // later step throws.
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            //服务器API
            URL url = new URL("http://api.example/draw/app/alipay/getOrderInfo");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Both timeouts are 30000 ms. An expiry surfaces as a SocketTimeoutException, which
            // the observer turns into its timeout toast.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);// 设置可输出
            conn.setDoInput(true);// 设置可输入
            // 表单参数与get形式一样
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The activity's name string is sent as both body and subject, and totalAmount is
            // fixed at 10.00 to match the price the screens show. Each value is URL-encoded as
            // UTF-8. writeBytes keeps only the low byte of each char, which leaves the data intact
            // because encoded text is plain ASCII.
            dos.writeBytes("body=" + URLEncoder.encode(body, "utf-8") + "&subject=" + URLEncoder.encode(body, "utf-8") + "&outTradeNo=" + URLEncoder.encode(activity.orderNo, "utf-8") + "&totalAmount=" + URLEncoder.encode("10.00", "utf-8"));

            dos.flush();
            // Closing the output stream completes the request body before getResponseCode reads
            // the reply.
            dos.close();

            // Only status 200 is parsed. Any other code, e.g. 500, becomes a PayException, which
            // the observer shows as a network error.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {

                inputStream = conn.getInputStream();

                // No charset is given, so the reader decodes with the platform default.
                isr = new InputStreamReader(inputStream);
                reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with newlines, which does not change how Gson reads the
                    // JSON.
                    sb.append(line).append("\n");
                }
                Gson gson = new Gson();
                // The TypeToken subclass supplies the generic ApiResult<String> type, which a
                // plain Class object cannot express.
                ApiResult<String> result = gson.fromJson(sb.toString(), new ApiResultTypeToken(this).getType());
                emitter.onNext(result);
            } else {
                emitter.onError(new PayException("网络错误，网络连接失败，请稍后重试"));
            }


        } catch (Exception e) {
            // Failures in connecting, writing, reading or parsing all reach the subscriber here as
            // onError.
            emitter.onError(e);
        } finally {

            // Each resource is closed in its own try, so one failing close does not skip the rest.
            // The reader goes first because it wraps isr and inputStream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //ingore
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    //ingore
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //ingore
                }
            }
            // disconnect comes last, after the streams layered on the connection are closed.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    //ingore
                }
            }
        }

    }


}
