/*
 * Declares an empty interface with no methods.
 */
package cn.alrotor.app.alipay.marker;

public interface PayMarker {
}
