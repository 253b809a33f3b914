/*
 * random-lib: the native random numbers of cn.alrotor.jni.RandomGeneratorUtils.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

/* A random number from start to end, both included. */
JNIEXPORT jint JNICALL
Java_cn_alrotor_jni_RandomGeneratorUtils_generateRandomNumberMaxInRange(JNIEnv *env, jobject thiz,
                                                                       jint start, jint end) {
    return start + (jint) arc4random_uniform((uint32_t) (end - start) + 1u);
}
