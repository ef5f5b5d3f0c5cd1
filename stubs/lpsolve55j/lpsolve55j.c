/*
 * lpsolve55j: the project's replacement for the lp_solve Java wrapper native library
 * (liblpsolve55j.so), which is not available. It implements the natives of lpsolve.LpSolve
 * (com.datumbox:lpsolve:5.5.2.0) that org.d2m2.lp.ModelManager reaches, each handing on to
 * Debian's lp_solve 5.5 (packages liblpsolve55-dev, lp-solve).
 */
#include <stdint.h>
#include <jni.h>
#include <lpsolve/lp_lib.h>

static JavaVM *jvm;
static jclass clsLpSolve, clsException;
static jfieldID fidLp, fidAbortListener, fidAbortUserhandle;
static jmethodID midInit, midGetLp, midRemoveLp, midAbortfunc;

static void throwException(JNIEnv *env, const char *msg)
{
	(*env)->ThrowNew(env, clsException, msg);
}

/* Returns the lprec of the object, or NULL with a pending LpSolveException. */
static lprec *getLprec(JNIEnv *env, jobject obj)
{
	lprec *lp = (lprec *)(intptr_t)(*env)->GetLongField(env, obj, fidLp);
	if (lp == NULL)
		throwException(env, "The lp_solve problem has been deleted");
	return lp;
}

static void check(JNIEnv *env, MYBOOL ok, const char *message)
{
	if (!ok && !(*env)->ExceptionCheck(env))
		throwException(env, message);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_init(JNIEnv *env, jclass cls)
{
	jclass listener = (*env)->FindClass(env, "lpsolve/AbortListener");
	(*env)->GetJavaVM(env, &jvm);
	clsLpSolve = (*env)->NewGlobalRef(env, cls);
	clsException = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "lpsolve/LpSolveException"));
	fidLp = (*env)->GetFieldID(env, cls, "lp", "J");
	fidAbortListener = (*env)->GetFieldID(env, cls, "abortListener", "Llpsolve/AbortListener;");
	fidAbortUserhandle = (*env)->GetFieldID(env, cls, "abortUserhandle", "Ljava/lang/Object;");
	midInit = (*env)->GetMethodID(env, cls, "<init>", "(J)V");
	midGetLp = (*env)->GetStaticMethodID(env, cls, "getLp", "(J)Llpsolve/LpSolve;");
	midRemoveLp = (*env)->GetStaticMethodID(env, cls, "removeLp", "(J)V");
	midAbortfunc = (*env)->GetMethodID(env, listener, "abortfunc", "(Llpsolve/LpSolve;Ljava/lang/Object;)Z");
}

JNIEXPORT jobject JNICALL Java_lpsolve_LpSolve_makeLp(JNIEnv *env, jclass cls, jint rows, jint columns)
{
	lprec *lp = make_lp(rows, columns);
	if (lp == NULL) {
		throwException(env, "make_lp failed");
		return NULL;
	}
	return (*env)->NewObject(env, clsLpSolve, midInit, (jlong)(intptr_t)lp);
}

JNIEXPORT jboolean JNICALL Java_lpsolve_LpSolve_setAddRowmode(JNIEnv *env, jobject obj, jboolean turnon)
{
	lprec *lp = getLprec(env, obj);
	return lp != NULL && set_add_rowmode(lp, turnon);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setColName(JNIEnv *env, jobject obj, jint column, jstring name)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, name, NULL);
		check(env, set_col_name(lp, column, (char *)s), "set_col_name failed");
		(*env)->ReleaseStringUTFChars(env, name, s);
	}
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setRowName(JNIEnv *env, jobject obj, jint row, jstring name)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, name, NULL);
		check(env, set_row_name(lp, row, (char *)s), "set_row_name failed");
		(*env)->ReleaseStringUTFChars(env, name, s);
	}
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setBinary(JNIEnv *env, jobject obj, jint column, jboolean binary)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		check(env, set_binary(lp, column, binary), "set_binary failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setBounds(JNIEnv *env, jobject obj, jint column, jdouble lower, jdouble upper)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		check(env, set_bounds(lp, column, lower, upper), "set_bounds failed");
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_addConstraintex(JNIEnv *env, jobject obj, jint count,
		jdoubleArray row, jintArray colno, jint type, jdouble rh)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL) {
		jdouble *r = (*env)->GetDoubleArrayElements(env, row, NULL);
		jint *c = (*env)->GetIntArrayElements(env, colno, NULL);
		check(env, add_constraintex(lp, count, r, c, type, rh), "add_constraintex failed");
		(*env)->ReleaseIntArrayElements(env, colno, c, JNI_ABORT);
		(*env)->ReleaseDoubleArrayElements(env, row, r, JNI_ABORT);
	}
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setObjFnex(JNIEnv *env, jobject obj, jint count,
		jdoubleArray row, jintArray colno)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL) {
		jdouble *r = (*env)->GetDoubleArrayElements(env, row, NULL);
		jint *c = (*env)->GetIntArrayElements(env, colno, NULL);
		check(env, set_obj_fnex(lp, count, r, c), "set_obj_fnex failed");
		(*env)->ReleaseIntArrayElements(env, colno, c, JNI_ABORT);
		(*env)->ReleaseDoubleArrayElements(env, row, r, JNI_ABORT);
	}
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setMinim(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		set_minim(lp);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setMaxim(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		set_maxim(lp);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setVerbose(JNIEnv *env, jobject obj, jint verbose)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		set_verbose(lp, verbose);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_setScaling(JNIEnv *env, jobject obj, jint scalemode)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		set_scaling(lp, scalemode);
}

/* Runs on the thread that called solve(): asks the Java AbortListener whether to stop. */
static int __WINAPI abortCallback(lprec *lp, void *userhandle)
{
	JNIEnv *env;
	jobject obj, listener;
	jboolean abort;
	if ((*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return FALSE;
	if ((*env)->ExceptionCheck(env))
		return TRUE;
	obj = (*env)->CallStaticObjectMethod(env, clsLpSolve, midGetLp, (jlong)(intptr_t)lp);
	if (obj == NULL)
		return (*env)->ExceptionCheck(env);
	listener = (*env)->GetObjectField(env, obj, fidAbortListener);
	if (listener == NULL)
		return FALSE;
	abort = (*env)->CallBooleanMethod(env, listener, midAbortfunc, obj,
			(*env)->GetObjectField(env, obj, fidAbortUserhandle));
	return abort || (*env)->ExceptionCheck(env);
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_registerAbortfunc(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	if (lp != NULL)
		put_abortfunc(lp, abortCallback, NULL);
}

JNIEXPORT jint JNICALL Java_lpsolve_LpSolve_solve(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	return lp != NULL ? solve(lp) : NOTRUN;
}

JNIEXPORT jdoubleArray JNICALL Java_lpsolve_LpSolve_getPtrVariables(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	REAL *values;
	jdoubleArray result;
	if (lp == NULL)
		return NULL;
	if (!get_ptr_variables(lp, &values)) {
		throwException(env, "get_ptr_variables failed");
		return NULL;
	}
	result = (*env)->NewDoubleArray(env, get_Ncolumns(lp));
	if (result != NULL)
		(*env)->SetDoubleArrayRegion(env, result, 0, get_Ncolumns(lp), values);
	return result;
}

JNIEXPORT jdouble JNICALL Java_lpsolve_LpSolve_getObjective(JNIEnv *env, jobject obj)
{
	lprec *lp = getLprec(env, obj);
	return lp != NULL ? get_objective(lp) : 0;
}

JNIEXPORT void JNICALL Java_lpsolve_LpSolve_deleteLp(JNIEnv *env, jobject obj)
{
	jlong ptr = (*env)->GetLongField(env, obj, fidLp);
	if (ptr != 0) {
		(*env)->CallStaticVoidMethod(env, clsLpSolve, midRemoveLp, ptr);
		delete_lp((lprec *)(intptr_t)ptr);
		(*env)->SetLongField(env, obj, fidLp, 0);
	}
}
