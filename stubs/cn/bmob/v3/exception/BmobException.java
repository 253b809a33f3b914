// Stand-in for the Bmob SDK's BmobException: an error code and message. Callers read 9016 as
// "no network" and 9010 as "timeout"; the local store answers 9016 as Bmob does when the device
// has no connected network, and of its own 9001 (Bmob not initialized) or 9015 (table
// unreadable or unwritable, or no entity class for it).
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
