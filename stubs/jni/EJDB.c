/*
 * EJDB.c - a STAND-IN for the native EJDB driver behind com.talvirex.jnidb.CJNIDB, not the real one.
 * It works over SQLite: the connect DSN is the path of an SQLite file (opened read-write, created if
 * missing), :name parameters are bound by name (names not in the statement are ignored), and
 * getResults returns what CJDBCDatabase.getResults returns. Only the natives enodb.CTCDB calls are
 * here. The Maven build compiles it into target/native/libEJDB.so.
 */
#include <jni.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sqlite3.h>

#define MAX_HANDLES 1024

/* one open database per CJNIDB object, found by its m_unique_id (0: not connected) */
typedef struct
{
	sqlite3 *db;
	sqlite3_stmt *stmt;
} Handle;

static Handle g_handles[MAX_HANDLES];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static jfieldID idField(JNIEnv *env, jobject self)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_unique_id", "I");
}

static Handle *getHandle(JNIEnv *env, jobject self)
{
	jint id = (*env)->GetIntField(env, self, idField(env, self));
	if (id <= 0 || id >= MAX_HANDLES || g_handles[id].db == NULL)
		return NULL;
	return &g_handles[id];
}

static void report(Handle *h)
{
	fprintf(stderr, "EJDB: %s\n", sqlite3_errmsg(h->db));
}

static void finish(Handle *h)
{
	if (h->stmt != NULL)
		sqlite3_finalize(h->stmt);
	h->stmt = NULL;
}

/* index of :name in the current statement, 0 when absent */
static int paramIndex(JNIEnv *env, Handle *h, jstring name)
{
	char buf[256];
	const char *s;
	if (h == NULL || h->stmt == NULL)
		return 0;
	s = (*env)->GetStringUTFChars(env, name, NULL);
	snprintf(buf, sizeof(buf), ":%s", s);
	(*env)->ReleaseStringUTFChars(env, name, s);
	return sqlite3_bind_parameter_index(h->stmt, buf);
}

static void setCell(JNIEnv *env, jobjectArray arr, int i, const char *s)
{
	jstring js = (*env)->NewStringUTF(env, s);
	(*env)->SetObjectArrayElement(env, arr, i, js);
	(*env)->DeleteLocalRef(env, js);
}

JNIEXPORT jboolean JNICALL Java_com_talvirex_jnidb_CJNIDB_connect(JNIEnv *env, jobject self,
	jstring dsn, jstring username, jstring password, jint type)
{
	sqlite3 *db = NULL;
	const char *path = (*env)->GetStringUTFChars(env, dsn, NULL);
	int rc = sqlite3_open_v2(path, &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE, NULL);
	int id;
	(*env)->ReleaseStringUTFChars(env, dsn, path);
	if (rc != SQLITE_OK)
	{
		fprintf(stderr, "EJDB: %s\n", sqlite3_errmsg(db));
		sqlite3_close(db);
		return JNI_FALSE;
	}
	pthread_mutex_lock(&g_lock);
	for (id = 1; id < MAX_HANDLES && g_handles[id].db != NULL; id++)
		;
	if (id < MAX_HANDLES)
		g_handles[id].db = db;
	pthread_mutex_unlock(&g_lock);
	if (id == MAX_HANDLES)
	{
		sqlite3_close(db);
		return JNI_FALSE;
	}
	(*env)->SetIntField(env, self, idField(env, self), id);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_talvirex_jnidb_CJNIDB_close(JNIEnv *env, jobject self)
{
	Handle *h = getHandle(env, self);
	if (h == NULL)
		return;
	finish(h);
	sqlite3_close(h->db);
	pthread_mutex_lock(&g_lock);
	h->db = NULL;
	pthread_mutex_unlock(&g_lock);
	(*env)->SetIntField(env, self, idField(env, self), 0);
}

/* prepares the statement; its parameters are bound by the setParam calls that follow */
JNIEXPORT void JNICALL Java_com_talvirex_jnidb_CJNIDB_setCommandText(JNIEnv *env, jobject self, jstring sql_str)
{
	Handle *h = getHandle(env, self);
	const char *sql;
	if (h == NULL)
		return;
	finish(h);
	sql = (*env)->GetStringUTFChars(env, sql_str, NULL);
	if (sqlite3_prepare_v2(h->db, sql, -1, &h->stmt, NULL) != SQLITE_OK)
		report(h);
	(*env)->ReleaseStringUTFChars(env, sql_str, sql);
}

JNIEXPORT void JNICALL Java_com_talvirex_jnidb_CJNIDB_setParam__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env,
	jobject self, jstring name, jstring value)
{
	Handle *h = getHandle(env, self);
	int n = paramIndex(env, h, name);
	const char *s;
	if (n <= 0)
		return;
	s = (*env)->GetStringUTFChars(env, value, NULL);
	sqlite3_bind_text(h->stmt, n, s, -1, SQLITE_TRANSIENT);
	(*env)->ReleaseStringUTFChars(env, value, s);
}

JNIEXPORT void JNICALL Java_com_talvirex_jnidb_CJNIDB_setParam__Ljava_lang_String_2I(JNIEnv *env, jobject self,
	jstring name, jint value)
{
	Handle *h = getHandle(env, self);
	int n = paramIndex(env, h, name);
	if (n > 0)
		sqlite3_bind_int(h->stmt, n, value);
}

/* a statement without result columns runs at once; a query waits for getResult/getResults */
JNIEXPORT void JNICALL Java_com_talvirex_jnidb_CJNIDB_execute(JNIEnv *env, jobject self)
{
	Handle *h = getHandle(env, self);
	if (h == NULL || h->stmt == NULL || sqlite3_column_count(h->stmt) > 0)
		return;
	if (sqlite3_step(h->stmt) != SQLITE_DONE)
		report(h);
	finish(h);
}

/* column 1 of the first row, -1 when there is none */
JNIEXPORT jint JNICALL Java_com_talvirex_jnidb_CJNIDB_getResult(JNIEnv *env, jobject self)
{
	Handle *h = getHandle(env, self);
	jint nRtn = -1;
	if (h == NULL || h->stmt == NULL)
		return nRtn;
	if (sqlite3_step(h->stmt) == SQLITE_ROW)
		nRtn = sqlite3_column_int(h->stmt, 0);
	finish(h);
	return nRtn;
}

/* Vector: column names, column type names, then one String[] per row of [beginPos, endPos) */
JNIEXPORT jobject JNICALL Java_com_talvirex_jnidb_CJNIDB_getResults(JNIEnv *env, jobject self,
	jint beginPos, jint endPos)
{
	Handle *h = getHandle(env, self);
	jclass clsVector, clsString;
	jmethodID add;
	jobject vect;
	jobjectArray names, types, row;
	const char *text;
	char *value;
	int i, nCols, nLen, rc = SQLITE_DONE;
	int nIndex = 0, nMove = 0, nLast = INT_MAX;

	if (h == NULL || h->stmt == NULL)
		return NULL;
	nCols = sqlite3_column_count(h->stmt);
	if (nCols < 1)
	{
		finish(h);
		return NULL;
	}
	clsVector = (*env)->FindClass(env, "java/util/Vector");
	clsString = (*env)->FindClass(env, "java/lang/String");
	vect = (*env)->NewObject(env, clsVector, (*env)->GetMethodID(env, clsVector, "<init>", "()V"));
	add = (*env)->GetMethodID(env, clsVector, "addElement", "(Ljava/lang/Object;)V");
	names = (*env)->NewObjectArray(env, nCols, clsString, NULL);
	types = (*env)->NewObjectArray(env, nCols, clsString, NULL);
	for (i = 0; i < nCols; i++)
	{
		text = sqlite3_column_decltype(h->stmt, i);
		setCell(env, names, i, sqlite3_column_name(h->stmt, i));
		setCell(env, types, i, text != NULL ? text : "");
	}
	(*env)->CallVoidMethod(env, vect, add, names);
	(*env)->CallVoidMethod(env, vect, add, types);

	if (beginPos >= 0 && endPos > beginPos)
	{
		nMove = beginPos;
		nLast = endPos;
	}
	while (nIndex < nLast && (rc = sqlite3_step(h->stmt)) == SQLITE_ROW)
	{
		if (nIndex >= nMove)
		{
			row = (*env)->NewObjectArray(env, nCols, clsString, NULL);
			for (i = 0; i < nCols; i++)
			{
				/* NULL gives "", values lose their trailing spaces */
				text = (const char *)sqlite3_column_text(h->stmt, i);
				nLen = text != NULL ? (int)strlen(text) : 0;
				while (nLen > 0 && text[nLen - 1] == ' ')
					nLen--;
				value = strndup(text != NULL ? text : "", nLen);
				setCell(env, row, i, value);
				free(value);
			}
			(*env)->CallVoidMethod(env, vect, add, row);
			(*env)->DeleteLocalRef(env, row);
		}
		nIndex++;
	}
	if (rc != SQLITE_ROW && rc != SQLITE_DONE)
		report(h);
	finish(h);
	return vect;
}
