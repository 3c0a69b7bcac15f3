/*
 * Stand-in for the native library "game" (the cocos2d-x game itself, not part of this project).
 * Each function the Java side calls writes its name and arguments to the Android log (tag "game"),
 * as the native game logs; nativeIsAutoSignIn answers false.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, int code)
{
	char text[64];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, code < 0 ? "%s" : "%s %d", name, code);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_synero_android_Main_onReceivedBannerAds(JNIEnv *env, jobject self)
{
	say(env, "onReceivedBannerAds", -1);
}

JNIEXPORT void JNICALL Java_com_synero_android_utils_PlayGameUtils_nativeOnSignedIn(JNIEnv *env, jclass type, jint code)
{
	say(env, "nativeOnSignedIn", code);
}

JNIEXPORT void JNICALL Java_com_synero_android_utils_PlayGameUtils_nativeOnSignedOut(JNIEnv *env, jclass type)
{
	say(env, "nativeOnSignedOut", -1);
}

JNIEXPORT jboolean JNICALL Java_com_synero_android_utils_PlayGameUtils_nativeIsAutoSignIn(JNIEnv *env, jclass type)
{
	say(env, "nativeIsAutoSignIn", -1);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_synero_android_utils_PlayGameUtils_nativeOnScoreReported(JNIEnv *env, jclass type, jint code)
{
	say(env, "nativeOnScoreReported", code);
}
