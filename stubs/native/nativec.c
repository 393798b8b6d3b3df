/*
 * Stand-in for the app's missing native library "nativec" (com.ixvatia.nativec.NativeLib).
 * The real library hides its values; this one holds none. Each function returns the value of the
 * system property "nativec.<name>", else of the environment variable "NATIVEC_<NAME>", else "".
 * build/prepare.sh compiles it for the build machine into target/native/libnativec.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

static jstring setting(JNIEnv *env, const char *name) {
    char key[64] = "nativec.";
    strncat(key, name, sizeof(key) - strlen(key) - 1);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                             (*env)->NewStringUTF(env, key));
    if (value != NULL) return value;
    char var[64] = "NATIVEC_";
    size_t n = strlen(var);
    for (const char *p = name; *p && n < sizeof(var) - 1; p++) var[n++] = (char) toupper((unsigned char) *p);
    var[n] = '\0';
    const char *fromEnv = getenv(var);
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : "");
}

#define NATIVE(name) \
    JNIEXPORT jstring JNICALL Java_com_ixvatia_nativec_NativeLib_##name(JNIEnv *env, jobject self) { \
        return setting(env, #name); \
    }

NATIVE(u)
NATIVE(ru)
NATIVE(s)
NATIVE(rs)
NATIVE(cer)
NATIVE(appListKey)
