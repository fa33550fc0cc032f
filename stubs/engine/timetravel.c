/*
 * Stand-in for the game's native engine (libtimetravel.so, ZBuildConfig.library).
 * It defines every native method that the Java code declares. Each one prints
 * "engine: <method>(<args>)" to stdout and returns the neutral value
 * (nativeBackPressed: false, so Back leaves the game; objects: null).
 * It calls nothing back into Java: whoever drives the game plays the engine's part
 * by calling the services that ZJNIManager holds.
 */
#include <jni.h>
#include <stdio.h>

static void say(const char *call)
{
    printf("engine: %s\n", call);
    fflush(stdout);
}

/* Text of a Java string (null -> "null"); the caller frees it with release(). */
static const char *text(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void release(JNIEnv *env, jstring s, const char *t)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, t);
}

static const char *yesno(jboolean b)
{
    return b ? "true" : "false";
}

static const char *obj(jobject o, const char *type)
{
    return o ? type : "null";
}

static void say1s(JNIEnv *env, const char *method, jstring a)
{
    const char *t = text(env, a);
    printf("engine: %s(%s)\n", method, t);
    fflush(stdout);
    release(env, a, t);
}

static void say2s(JNIEnv *env, const char *method, jstring a, jstring b)
{
    const char *ta = text(env, a), *tb = text(env, b);
    printf("engine: %s(%s, %s)\n", method, ta, tb);
    fflush(stdout);
    release(env, a, ta);
    release(env, b, tb);
}

/* ---- com.zaldelix.zframework.ZRenderer (instance) ---- */

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnSurfaceCreated(JNIEnv *env, jobject self, jobject jniManager)
{
    printf("engine: nativeOnSurfaceCreated(%s)\n", obj(jniManager, "ZJNIManager"));
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnSurfaceChanged(JNIEnv *env, jobject self, jint width, jint height)
{
    printf("engine: nativeOnSurfaceChanged(%d, %d)\n", (int) width, (int) height);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnDrawFrame(JNIEnv *env, jobject self)
{
    say("nativeOnDrawFrame()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeTouch(JNIEnv *env, jobject self, jint action, jint pointerId, jfloat x, jfloat y)
{
    printf("engine: nativeTouch(%d, %d, %g, %g)\n", (int) action, (int) pointerId, (double) x, (double) y);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeAccelerometer(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z)
{
    printf("engine: nativeAccelerometer(%g, %g, %g)\n", (double) x, (double) y, (double) z);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeMenuPressed(JNIEnv *env, jobject self)
{
    say("nativeMenuPressed()");
}

JNIEXPORT jboolean JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeBackPressed(JNIEnv *env, jobject self)
{
    say("nativeBackPressed()");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnPause(JNIEnv *env, jobject self)
{
    say("nativeOnPause()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnResume(JNIEnv *env, jobject self)
{
    say("nativeOnResume()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeOnDestroy(JNIEnv *env, jobject self)
{
    say("nativeOnDestroy()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeSaveState(JNIEnv *env, jobject self, jobject outState)
{
    printf("engine: nativeSaveState(%s)\n", obj(outState, "Bundle"));
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZRenderer_nativeRestoreState(JNIEnv *env, jobject self, jobject savedInstanceState)
{
    printf("engine: nativeRestoreState(%s)\n", obj(savedInstanceState, "Bundle"));
    fflush(stdout);
}

/* ---- com.zaldelix.zframework.ZVideoActivity (static) ---- */

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZVideoActivity_nativePlaybackFinished(JNIEnv *env, jclass cls)
{
    say("nativePlaybackFinished()");
}

/* ---- com.zaldelix.zframework.ZActivities (instance) ---- */

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZActivities_systemOKCancelPopupFinished(JNIEnv *env, jobject self, jboolean accepted)
{
    printf("engine: systemOKCancelPopupFinished(%s)\n", yesno(accepted));
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZActivities_systemTextPopupFinished(JNIEnv *env, jobject self, jstring text_)
{
    say1s(env, "systemTextPopupFinished", text_);
}

/* ---- com.zaldelix.zframework.billing.ZBillingManager (instance) ---- */

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_productDataReceived(JNIEnv *env, jobject self, jstring productId, jstring price, jint amount)
{
    const char *id = text(env, productId), *pr = text(env, price);
    printf("engine: productDataReceived(%s, %s, %d)\n", id, pr, (int) amount);
    fflush(stdout);
    release(env, productId, id);
    release(env, price, pr);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_productDataRequestError(JNIEnv *env, jobject self, jstring error)
{
    say1s(env, "productDataRequestError", error);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_productDataRequestCompleted(JNIEnv *env, jobject self)
{
    say("productDataRequestCompleted()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_purchased(JNIEnv *env, jobject self, jstring productId)
{
    say1s(env, "purchased", productId);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_purchaseCanceled(JNIEnv *env, jobject self, jstring productId)
{
    say1s(env, "purchaseCanceled", productId);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_purchaseRequestError(JNIEnv *env, jobject self, jstring productId, jstring error)
{
    say2s(env, "purchaseRequestError", productId, error);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_restoreRequestCompleted(JNIEnv *env, jobject self)
{
    say("restoreRequestCompleted()");
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_ZBillingManager_restoreRequestError(JNIEnv *env, jobject self, jstring error)
{
    say1s(env, "restoreRequestError", error);
}

/* ---- com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper (static) ---- */

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_drateno_Yodo1SDKHelper_addReward(JNIEnv *env, jclass cls, jint count)
{
    printf("engine: addReward(%d)\n", (int) count);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_drateno_Yodo1SDKHelper_setExit(JNIEnv *env, jclass cls, jboolean exit_)
{
    printf("engine: setExit(%s)\n", yesno(exit_));
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_billing_drateno_Yodo1SDKHelper_setShowActivationCode(JNIEnv *env, jclass cls, jboolean show)
{
    printf("engine: setShowActivationCode(%s)\n", yesno(show));
    fflush(stdout);
}

/* ---- com.zaldelix.zframework.cloudstorage.ZCloudStorage (static) ---- */

JNIEXPORT jobject JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_nativeResolveConflict(JNIEnv *env, jclass cls, jobject saves, jobject cloudSaves)
{
    printf("engine: nativeResolveConflict(%s, %s)\n", obj(saves, "Iterator"), obj(cloudSaves, "Iterator"));
    fflush(stdout);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_onRefreshed(JNIEnv *env, jclass cls, jint slot, jboolean success)
{
    printf("engine: onRefreshed(%d, %s)\n", (int) slot, yesno(success));
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_nativeCloudDataChanged(JNIEnv *env, jclass cls)
{
    say("nativeCloudDataChanged()");
}

/* ---- com.zaldelix.zframework.pushes.ZPushesManagerOL (instance) ---- */

JNIEXPORT jstring JNICALL Java_com_zaldelix_zframework_pushes_ZPushesManagerOL_getTags(JNIEnv *env, jobject self)
{
    say("getTags()");
    return NULL;
}
