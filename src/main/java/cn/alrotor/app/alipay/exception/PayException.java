/*
 * Checked exception for payment failures; its four constructors only pass message and cause on to
 * Exception, for example the failed status check in AlipayCheckSubscriber.
 */
package cn.alrotor.app.alipay.exception;

public class PayException extends Exception {

    public PayException() {
    }

    public PayException(String message) {
        super(message);
    }

    public PayException(String message, Throwable cause) {
        super(message, cause);
    }

    public PayException(Throwable cause) {
        super(cause);
    }

}
