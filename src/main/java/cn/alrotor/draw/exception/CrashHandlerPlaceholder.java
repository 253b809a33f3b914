/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.alrotor.draw.exception;

class CrashHandlerPlaceholder { }
