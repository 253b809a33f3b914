/*
 * Sends the activity's order number as a form-encoded outTradeNo field in a POST to a fixed check
 * endpoint. It then reports the result through an RxJava emitter. A 200 reply body is read in
 * full, parsed by Gson as a single Byte and passed to onNext. Any other status becomes a
 * PayException, and any thrown exception is passed to onError. Readers, stream and connection are
 * released in the finally block whatever the outcome.
 */
package cn.alrotor.app.alipay.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import cn.alrotor.app.alipay.exception.PayException;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class AlipayCheckSubscriber implements ObservableOnSubscribe<Byte> {

    /**
     * Supplies orderNo, which is read only when subscribe runs, so it must be set before the
     * observable is subscribed.
     */
    final PaymentMethodActivity2 activity;

    AlipayCheckSubscriber(PaymentMethodActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Byte> emitter) throws Exception {
        // Declared outside the try so the finally block can release whatever was opened before a
        // failure; each stays null if its step was never reached.
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            URL url = new URL("http://pay.shopservice.example/draw/app/alipay/checkAlipay");
            urlConnection = (HttpURLConnection) url.openConnection();
            //设置请求方式为POST
            urlConnection.setRequestMethod("POST");
            //连接超时为30秒
            urlConnection.setConnectTimeout(30 * 1000);
            //读取超时为30秒
            urlConnection.setReadTimeout(30 * 1000);
            //需要输出
            urlConnection.setDoOutput(true);
            //需要输入
            urlConnection.setDoInput(true);
            //设置请求头
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The method, timeouts, in/out flags and headers all have to be set before connect()
            // below, because HttpURLConnection rejects these setters once connected.
            urlConnection.setRequestProperty("Charset", "UTF-8");
            //正式连接
            urlConnection.connect();
            DataOutputStream ds = new DataOutputStream(urlConnection.getOutputStream());
            // Encoding keeps characters such as & or = from splitting the form field, e.g. A&B is
            // sent as A%26B; the encoded text is ASCII, so writeBytes loses nothing.
            ds.writeBytes("outTradeNo=" + URLEncoder.encode(activity.orderNo, "utf-8"));
            ds.flush();
            ds.close();
            // Blocks until the server answers, bounded by the 30-second read timeout set above.
            int code = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                //得到请求到的内容
                is = urlConnection.getInputStream();
                isr = new InputStreamReader(is);
                reader = new BufferedReader(isr);
                StringBuilder buffer = new StringBuilder();
                String line = null;
                // readLine drops line terminators, so each line gets a newline back; JSON parsing
                // ignores that whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                // The whole body must be one JSON number, e.g. a body of 1 emits the byte 1; a
                // non-numeric body makes fromJson throw, which the catch below turns into onError.
                emitter.onNext(new Gson().fromJson(buffer.toString(), Byte.class));
            } else {
                // Every status except exactly 200, other 2xx codes included, is reported with this
                // fixed user-facing message.
                emitter.onError(new PayException("网络错误，网络连接失败，请稍后重试"));
            }
        } catch (Exception e) {
            // Malformed URL, connect or read timeouts, I/O and parse failures all reach the
            // subscriber the same way.
            emitter.onError(e);
        } finally {
            // Each close has its own try so one failure cannot skip the rest; the reader goes
            // first because it wraps isr, which wraps is.
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            // Disconnect comes last, after the streams that use the connection are closed.
            if (null != urlConnection) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

}
