package cn.alrotor.jni;

/**
 * 随机数获取
 */
public class RandomGeneratorUtils {
    public static RandomGeneratorUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RandomGeneratorUtils() {}

    /**
     * 在指定的首尾范围内获取随机数
     * @param start 起始值
     * @param end 末尾值
     * @return 返回获取到的随机数
     */
    public native int generateRandomNumberMaxInRange(int start, int end);

    // Lazily loads the native library on first access to the instance
    private static class SingletonHolder {
        private static final RandomGeneratorUtils INSTANCE;
        static {
            System.loadLibrary("random-lib");
            INSTANCE = new RandomGeneratorUtils();
        }
    }
}
