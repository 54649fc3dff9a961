/*
 * Stand-in for the native client library dmjdbc51, which cannot be had: the natives that
 * JdbcOdbcAPI declares, written over unixODBC and MariaDB Connector/ODBC ("MariaDB Unicode"),
 * which hand the work to a MariaDB server.
 * Handles travel as jlong, results are ODBC return codes, text is UTF-16LE both ways (SQLWCHAR)
 * and every length handed back to Java is in bytes.
 * Environment: ODBCINI (unixODBC's DSN file), DMJDBC_SESSION (connection string of the session
 * that server-side mode stands for), DMJDBC_MSGDIR (folder of the message table dmJdbc.properties).
 */
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sql.h>
#include <sqlext.h>
#include <sqlucode.h>
#include "dbmaster_sql_JdbcOdbcAPI.h"

#define FN(name) JNIEXPORT jint JNICALL Java_dbmaster_sql_JdbcOdbcAPI_##name
#define H(x) ((SQLHANDLE)(intptr_t)(x))
#define SELF JNIEnv *env, jobject self

/* Environment attribute that hands out the session connection in server-side mode. */
#define ENV_ATTR_SESSION 1001
/* Statement attribute: number of the current row. */
#define STMT_ATTR_ROW 1119
/* Names the connection string of the server's current session (mode 3). */
#define SESSION_VAR "DMJDBC_SESSION"
/* Names the folder that holds the message table. */
#define MSGDIR_VAR "DMJDBC_MSGDIR"

static SQLHDBC session;

/*
 * Values the stand-in keeps itself, per handle: the database's own connection attributes that
 * ODBC lacks, the concurrency asked for, and the row number counted from the fetches.
 */
typedef struct kept {
	SQLHANDLE h;
	int attr;
	SQLLEN value;
	struct kept *next;
} kept;

static kept *kept_list;
static pthread_mutex_t kept_lock = PTHREAD_MUTEX_INITIALIZER;

static int kept_get(SQLHANDLE h, int attr, SQLLEN *value)
{
	int found = 0;
	pthread_mutex_lock(&kept_lock);
	for (kept *k = kept_list; k; k = k->next)
		if (k->h == h && k->attr == attr) {
			*value = k->value;
			found = 1;
			break;
		}
	pthread_mutex_unlock(&kept_lock);
	return found;
}

static void kept_set(SQLHANDLE h, int attr, SQLLEN value)
{
	kept *k;
	pthread_mutex_lock(&kept_lock);
	for (k = kept_list; k; k = k->next)
		if (k->h == h && k->attr == attr)
			break;
	if (!k && (k = malloc(sizeof *k))) {
		k->h = h;
		k->attr = attr;
		k->next = kept_list;
		kept_list = k;
	}
	if (k)
		k->value = value;
	pthread_mutex_unlock(&kept_lock);
}

static void kept_drop(SQLHANDLE h)
{
	pthread_mutex_lock(&kept_lock);
	for (kept **p = &kept_list; *p;) {
		kept *k = *p;
		if (k->h == h) {
			*p = k->next;
			free(k);
		} else
			p = &k->next;
	}
	pthread_mutex_unlock(&kept_lock);
}

/*
 * Output parameters bound per statement. MariaDB's driver writes SQL_C_WCHAR output values as
 * UTF-8 with their length in bytes, and reads the indicator as an input one: SQL_NTS over an
 * empty buffer is left alone for a NULL (SQL_NULL_DATA gives 0 there). The stand-in presets that
 * before execution, and after it turns the text into UTF-16 and SQL_NTS into SQL_NULL_DATA.
 */
typedef struct outpar {
	SQLHSTMT h;
	unsigned char *buf;
	SQLLEN *ind;
	SQLLEN size;
	int text;
	struct outpar *next;
} outpar;

static outpar *out_list;

static void out_add(SQLHSTMT h, void *buf, SQLLEN *ind, SQLLEN size, int text)
{
	outpar *o = malloc(sizeof *o);
	if (!o)
		return;
	*o = (outpar){ h, buf, ind, size, text, NULL };
	pthread_mutex_lock(&kept_lock);
	o->next = out_list;
	out_list = o;
	pthread_mutex_unlock(&kept_lock);
}

/* Forgets the parameters of statement h, or the one that owns block p. */
static void out_drop(SQLHSTMT h, void *p)
{
	pthread_mutex_lock(&kept_lock);
	for (outpar **q = &out_list; *q;) {
		outpar *o = *q;
		if ((h && o->h == h) || (p && (o->buf == p || o->ind == p))) {
			*q = o->next;
			free(o);
		} else
			q = &o->next;
	}
	pthread_mutex_unlock(&kept_lock);
}

static SQLLEN utf8_to_utf16(const unsigned char *s, SQLLEN n, SQLWCHAR *w, SQLLEN max)
{
	SQLLEN k = 0;
	for (SQLLEN i = 0; i < n && k < max;) {
		unsigned c = s[i], len = c < 0x80 ? 1 : c < 0xE0 ? 2 : c < 0xF0 ? 3 : 4;
		for (unsigned j = 1; j < len && i + j < n; j++)
			c = (c << 6) | (s[i + j] & 0x3F);
		c &= len == 1 ? 0x7F : len == 2 ? 0x7FF : len == 3 ? 0xFFFF : 0x1FFFFF;
		i += len;
		if (c < 0x10000)
			w[k++] = c;
		else if (k + 1 < max) {
			c -= 0x10000;
			w[k++] = 0xD800 | (c >> 10);
			w[k++] = 0xDC00 | (c & 0x3FF);
		} else
			break;
	}
	return k;
}

static void out_arm(SQLHSTMT h)
{
	pthread_mutex_lock(&kept_lock);
	for (outpar *o = out_list; o; o = o->next)
		if (o->h == h) {
			memset(o->buf, 0, o->size);
			*o->ind = SQL_NTS;
		}
	pthread_mutex_unlock(&kept_lock);
}

/*
 * The driver also hands the output values over as a result set, which keeps the connection busy
 * ("Commands out of sync") until it is closed: they are in the bound buffers, so it is closed.
 */
static void out_fix(SQLHSTMT h, SQLRETURN rc)
{
	int found = 0;
	if (!SQL_SUCCEEDED(rc))
		return;
	pthread_mutex_lock(&kept_lock);
	for (outpar *o = out_list; o; o = o->next) {
		SQLLEN n = *o->ind, units;
		unsigned char *utf8;
		if (o->h != h)
			continue;
		found = 1;
		if (n == SQL_NTS)
			*o->ind = SQL_NULL_DATA;
		if (!o->text || n < 0)
			continue;
		if (n > o->size)
			n = o->size;
		if (!(utf8 = malloc(n + 1)))
			continue;
		memcpy(utf8, o->buf, n);
		units = utf8_to_utf16(utf8, n, (SQLWCHAR *)o->buf, o->size / 2);
		((SQLWCHAR *)o->buf)[units] = 0;
		*o->ind = units * 2;
		free(utf8);
	}
	pthread_mutex_unlock(&kept_lock);
	if (found)
		SQLFreeStmt(h, SQL_CLOSE);
}

static int own_connect_attr(int attr)
{
	return attr == 1402 || attr == 1403 || attr == 1431 || attr == 1126;
}

/*
 * Row numbers: 1.. on a row, 0 before the first, -1 after the last (reported as 0).
 * MariaDB's driver does not fill SQL_ATTR_ROW_NUMBER, so the fetches passed on are counted.
 */
static void count_row(SQLHSTMT h, SQLRETURN rc, SQLSMALLINT orient, SQLLEN offset)
{
	SQLLEN row = 0, total = 0;
	kept_get(h, STMT_ATTR_ROW, &row);
	if (rc == SQL_NO_DATA) {
		int forward = orient == SQL_FETCH_NEXT || orient == SQL_FETCH_LAST
			|| ((orient == SQL_FETCH_ABSOLUTE || orient == SQL_FETCH_RELATIVE) && offset > 0);
		kept_set(h, STMT_ATTR_ROW, forward ? -1 : 0);
		return;
	}
	if (!SQL_SUCCEEDED(rc))
		return;
	if (orient == SQL_FETCH_LAST || orient == SQL_FETCH_ABSOLUTE || row < 0)
		SQLRowCount(h, &total);
	if (row < 0)
		row = total + 1;
	switch (orient) {
	case SQL_FETCH_NEXT: row++; break;
	case SQL_FETCH_PRIOR: row--; break;
	case SQL_FETCH_FIRST: row = 1; break;
	case SQL_FETCH_LAST: row = total; break;
	case SQL_FETCH_ABSOLUTE: row = offset >= 0 ? offset : total + 1 + offset; break;
	case SQL_FETCH_RELATIVE: row += offset; break;
	}
	kept_set(h, STMT_ATTR_ROW, row);
}

/*
 * Native memory handed to Java as a pointer pair (block, 0): the bound value with its own
 * indicator. ReleaseGlobalPtr / releaseStoredBytes free the block.
 */
typedef struct {
	SQLLEN ind;
	SQLLEN pad;	/* keeps data 16-byte aligned */
	unsigned char data[];
} cell;

static cell *cell_new(size_t size, SQLLEN ind)
{
	cell *c = calloc(1, sizeof(cell) + size + 2);
	if (c)
		c->ind = ind;
	return c;
}

static void put_pair(JNIEnv *env, jlongArray pair, void *p)
{
	jlong v[2] = { (jlong)(intptr_t)p, 0 };
	if (pair)
		(*env)->SetLongArrayRegion(env, pair, 0, 2, v);
}

static void put_int(JNIEnv *env, jintArray a, jint v)
{
	if (a)
		(*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

static void put_long(JNIEnv *env, jlongArray a, jlong v)
{
	if (a)
		(*env)->SetLongArrayRegion(env, a, 0, 1, &v);
}

static jsize alen(JNIEnv *env, jarray a)
{
	return a ? (*env)->GetArrayLength(env, a) : 0;
}

static jsize clamp(JNIEnv *env, jarray a, jlong n)
{
	jsize l = alen(env, a);
	return n < 0 ? 0 : n > l ? l : (jsize)n;
}

/* A copy of len bytes of UTF-16 text (len < 0: the whole array), zero-terminated; NULL when empty. */
static SQLWCHAR *wtext(JNIEnv *env, jbyteArray a, jint len, SQLSMALLINT *chars)
{
	jsize n = clamp(env, a, len < 0 ? alen(env, a) : len);
	SQLWCHAR *w;
	*chars = 0;
	if (n == 0 || !(w = calloc(1, n + 2)))
		return NULL;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)w);
	*chars = n / 2;
	return w;
}

/* ---- environment and connection ---- */

static SQLRETURN open_session(SQLHENV henv)
{
	const char *cs = getenv(SESSION_VAR);
	SQLHDBC h;
	SQLRETURN rc;
	if (session)
		return SQL_SUCCESS;
	if (!cs || !SQL_SUCCEEDED(SQLAllocHandle(SQL_HANDLE_DBC, henv, &h)))
		return SQL_ERROR;
	rc = SQLDriverConnect(h, NULL, (SQLCHAR *)cs, SQL_NTS, NULL, 0, NULL, SQL_DRIVER_NOPROMPT);
	if (!SQL_SUCCEEDED(rc)) {
		SQLFreeHandle(SQL_HANDLE_DBC, h);
		return rc;
	}
	session = h;
	return SQL_SUCCESS;
}

FN(sqlAllocHandleEnv)(SELF, jint type, jlong input, jlongArray out, jlongArray funcs, jint mode,
		jlongArray lib)
{
	SQLHENV henv;
	if (!SQL_SUCCEEDED(SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &henv)))
		return -1000;
	SQLSetEnvAttr(henv, SQL_ATTR_ODBC_VERSION, (SQLPOINTER)SQL_OV_ODBC3, 0);
	if (mode == 3 && !SQL_SUCCEEDED(open_session(henv))) {
		SQLFreeHandle(SQL_HANDLE_ENV, henv);
		return -1000;
	}
	put_long(env, out, (jlong)(intptr_t)henv);
	return 0;
}

FN(sqlAllocHandle)(SELF, jint type, jlong input, jlongArray out, jlong fail)
{
	SQLHANDLE h = SQL_NULL_HANDLE;
	SQLRETURN rc = SQLAllocHandle(type, H(input), &h);
	/* ODBC's default cursor; MariaDB's driver starts static */
	if (type == SQL_HANDLE_STMT && SQL_SUCCEEDED(rc))
		SQLSetStmtAttr(h, SQL_ATTR_CURSOR_TYPE, (SQLPOINTER)SQL_CURSOR_FORWARD_ONLY, 0);
	put_long(env, out, (jlong)(intptr_t)h);
	return rc;
}

FN(sqlFreeHandle)(SELF, jint type, jlong h, jlong fail)
{
	kept_drop(H(h));
	if (type == SQL_HANDLE_STMT)
		out_drop(H(h), NULL);
	return SQLFreeHandle(type, H(h));
}

static int wkey(const SQLWCHAR *p, int n, const char *key)
{
	if ((size_t)n != strlen(key))
		return 0;
	for (int i = 0; i < n; i++) {
		SQLWCHAR c = p[i];
		if (c >= 'a' && c <= 'z')
			c -= 'a' - 'A';
		if (c != (SQLWCHAR)key[i])
			return 0;
	}
	return 1;
}

static void wput(SQLWCHAR *o, int *pos, const char *ascii, const SQLWCHAR *w, int n)
{
	while (ascii && *ascii)
		o[(*pos)++] = (SQLWCHAR)*ascii++;
	for (int i = 0; i < n; i++)
		o[(*pos)++] = w[i];
}

/*
 * The connection string of the URL jdbc:dbmaster://host:port/dsn: SVADR and PTNUM become the
 * driver's SERVER and PORT, the user and password UID and PWD.
 */
static SQLWCHAR *conn_string(const SQLWCHAR *s, int n, const SQLWCHAR *uid, int nu,
		const SQLWCHAR *pwd, int np)
{
	SQLWCHAR *o = calloc(n + nu + np + 32, sizeof(SQLWCHAR));
	int pos = 0;
	if (!o)
		return NULL;
	for (int i = 0; i < n;) {
		int end = i, eq = -1;
		while (end < n && s[end] != ';') {
			if (eq < 0 && s[end] == '=')
				eq = end;
			end++;
		}
		if (eq > i && wkey(s + i, eq - i, "SVADR"))
			wput(o, &pos, "SERVER", s + eq, end - eq);
		else if (eq > i && wkey(s + i, eq - i, "PTNUM"))
			wput(o, &pos, "PORT", s + eq, end - eq);
		else
			wput(o, &pos, NULL, s + i, end - i);
		if (end > i)
			wput(o, &pos, ";", NULL, 0);
		i = end + 1;
	}
	if (nu > 0) {
		wput(o, &pos, "UID=", uid, nu);
		wput(o, &pos, ";", NULL, 0);
	}
	if (np > 0) {
		wput(o, &pos, "PWD=", pwd, np);
		wput(o, &pos, ";", NULL, 0);
	}
	return o;
}

FN(sqlConnect)(SELF, jlong hdbc, jbyteArray server, jbyteArray user, jbyteArray auth, jlong fail)
{
	SQLSMALLINT ns, nu, na;
	SQLWCHAR *s = wtext(env, server, -1, &ns);
	SQLWCHAR *u = wtext(env, user, -1, &nu);
	SQLWCHAR *a = wtext(env, auth, -1, &na);
	SQLRETURN rc;
	int is_string = 0;
	for (int i = 0; i < ns; i++)
		if (s[i] == '=')
			is_string = 1;
	if (is_string) {
		SQLWCHAR *cs = conn_string(s, ns, u, nu, a, na);
		rc = SQLDriverConnectW(H(hdbc), NULL, cs, SQL_NTS, NULL, 0, NULL, SQL_DRIVER_NOPROMPT);
		free(cs);
	} else
		rc = SQLConnectW(H(hdbc), s, ns, u, nu, a, na);
	free(s);
	free(u);
	free(a);
	return rc;
}

FN(sqlDisconnect)(SELF, jlong hdbc, jlong fail)
{
	return SQLDisconnect(H(hdbc));
}

FN(sqlSetEnvAttr)(SELF, jlong h, jint attr, jint value, jlong fail)
{
	return SQLSetEnvAttr(H(h), attr, (SQLPOINTER)(intptr_t)value, 0);
}

FN(sqlGetEnvAttr)(SELF, jlong h, jint attr, jintArray out, jlong fail)
{
	SQLINTEGER v = 0;
	SQLRETURN rc = SQLGetEnvAttr(H(h), attr, &v, 0, NULL);
	put_int(env, out, v);
	return rc;
}

FN(sqlGetEnvAttrLong)(SELF, jlong h, jint attr, jlongArray out, jlong fail)
{
	SQLLEN v = 0;
	SQLRETURN rc;
	if (attr == ENV_ATTR_SESSION) {
		rc = open_session(H(h));
		v = (SQLLEN)(intptr_t)session;
	} else
		rc = SQLGetEnvAttr(H(h), attr, &v, 0, NULL);
	put_long(env, out, v);
	return rc;
}

FN(sqlSetConnectAttrInt)(SELF, jlong h, jint attr, jint value, jlong fail)
{
	if (own_connect_attr(attr)) {
		kept_set(H(h), attr, value);
		return SQL_SUCCESS;
	}
	return SQLSetConnectAttrW(H(h), attr, (SQLPOINTER)(intptr_t)value, 0);
}

FN(sqlSetConnectAttrInt2)(SELF, jlong h, jint attr, jint value, jint valueLen, jlong fail)
{
	if (own_connect_attr(attr)) {
		kept_set(H(h), attr, value);
		return SQL_SUCCESS;
	}
	return SQLSetConnectAttrW(H(h), attr, (SQLPOINTER)(intptr_t)value, valueLen);
}

FN(sqlGetConnectAttrInt)(SELF, jlong h, jint attr, jintArray out, jlong fail)
{
	SQLLEN v = 0;
	SQLRETURN rc = SQL_SUCCESS;
	if (own_connect_attr(attr))
		kept_get(H(h), attr, &v);
	else
		rc = SQLGetConnectAttrW(H(h), attr, &v, 0, NULL);
	put_int(env, out, (jint)v);
	return rc;
}

FN(sqlGetConnectAttrInt2)(SELF, jlong h, jint attr, jintArray out, jintArray outLen, jlong fail)
{
	SQLLEN v = 0;
	SQLINTEGER len = 0;
	SQLRETURN rc = SQL_SUCCESS;
	if (own_connect_attr(attr)) {
		kept_get(H(h), attr, &v);
		len = sizeof(SQLINTEGER);
	} else
		rc = SQLGetConnectAttrW(H(h), attr, &v, sizeof v, &len);
	put_int(env, out, (jint)v);
	put_int(env, outLen, len);
	return rc;
}

FN(sqlSetConnectAttrString)(SELF, jlong h, jint attr, jbyteArray value, jlong fail)
{
	SQLSMALLINT n;
	SQLWCHAR *w = wtext(env, value, -1, &n);
	SQLRETURN rc = SQLSetConnectAttrW(H(h), attr, w, n * 2);
	free(w);
	return rc;
}

FN(sqlGetConnectAttrString)(SELF, jlong h, jint attr, jbyteArray value, jintArray outLen, jlong fail)
{
	jsize size = alen(env, value);
	SQLINTEGER len = 0;
	jbyte *b = (*env)->GetByteArrayElements(env, value, NULL);
	SQLRETURN rc = SQLGetConnectAttrW(H(h), attr, b, size, &len);
	(*env)->ReleaseByteArrayElements(env, value, b, 0);
	put_int(env, outLen, len > size ? size : len);
	return rc;
}

FN(sqlTransact)(SELF, jlong henv, jlong hdbc, jint type, jlong fail)
{
	if (hdbc)
		return SQLEndTran(SQL_HANDLE_DBC, H(hdbc), type);
	return SQLEndTran(SQL_HANDLE_ENV, H(henv), type);
}

FN(sqlGetInfoShort)(SELF, jlong h, jint type, jintArray out, jlong fail)
{
	SQLUSMALLINT v[4] = { 0 };
	SQLRETURN rc = SQLGetInfoW(H(h), type, v, sizeof v, NULL);
	put_int(env, out, v[0]);
	return rc;
}

FN(sqlGetInfoInt)(SELF, jlong h, jint type, jintArray out, jlong fail)
{
	SQLUINTEGER v[2] = { 0 };
	SQLRETURN rc = SQLGetInfoW(H(h), type, v, sizeof v, NULL);
	put_int(env, out, (jint)v[0]);
	return rc;
}

FN(sqlGetInfoStr)(SELF, jlong h, jint type, jbyteArray value, jint size, jintArray outLen, jlong fail)
{
	SQLSMALLINT len = 0;
	jsize n = clamp(env, value, size);
	jbyte *b = (*env)->GetByteArrayElements(env, value, NULL);
	SQLRETURN rc = SQLGetInfoW(H(h), type, b, n, &len);
	(*env)->ReleaseByteArrayElements(env, value, b, 0);
	put_int(env, outLen, len >= n ? n - 2 : len);	/* a cut answer ends in its terminator */
	return rc;
}

FN(sqlutErrTable)(SELF, jbyteArray buf, jintArray len, jlong fail)
{
	/* the folder with its zero; none when unset, and the Java takes the bundle in the jar */
	const char *dir = getenv(MSGDIR_VAR);
	jsize n = dir ? (jsize)strlen(dir) + 1 : 0;
	if (!dir || n > (*env)->GetArrayLength(env, buf))
		return SQL_ERROR;
	(*env)->SetByteArrayRegion(env, buf, 0, n, (const jbyte *)dir);
	put_int(env, len, n);
	return SQL_SUCCESS;
}

/* ---- diagnostics ---- */

FN(sqlGetDiagFieldInt)(SELF, jint type, jlong h, jint rec, jint field, jintArray out, jlong fail)
{
	SQLINTEGER v = 0;
	SQLRETURN rc;
	if (type == 5)	/* blob handles keep no diagnostics */
		return SQL_NO_DATA;
	rc = SQLGetDiagFieldW(type, H(h), rec, field, &v, 0, NULL);
	put_int(env, out, v);
	return rc;
}

FN(sqlGetDiagRec)(SELF, jint type, jlong h, jint rec, jbyteArray state, jintArray nativeErr,
		jbyteArray msg, jintArray msgLen, jlong fail)
{
	SQLWCHAR st[6] = { 0 }, text[256];
	SQLINTEGER code = 0;
	SQLSMALLINT len = 0;
	SQLRETURN rc;
	if (type == 5)
		return SQL_NO_DATA;
	memset(text, 0, sizeof text);
	rc = SQLGetDiagRecW(type, H(h), rec, st, &code, text, 256, &len);
	if (!SQL_SUCCEEDED(rc))
		return rc;
	if (len > 255)
		len = 255;
	text[len] = 0;
	(*env)->SetByteArrayRegion(env, state, 0, clamp(env, state, 10), (jbyte *)st);
	(*env)->SetByteArrayRegion(env, msg, 0, clamp(env, msg, sizeof text), (jbyte *)text);
	put_int(env, nativeErr, code);
	put_int(env, msgLen, len * 2);
	return SQL_SUCCESS;	/* a message cut to the buffer is still a record read */
}

/* ---- statements ---- */

FN(sqlFreeStmt)(SELF, jlong h, jint option, jlong fail)
{
	if (option == SQL_CLOSE)
		kept_set(H(h), STMT_ATTR_ROW, 0);
	if (option == SQL_RESET_PARAMS)
		out_drop(H(h), NULL);
	return SQLFreeStmt(H(h), option);
}

FN(sqlSetStmtAttrInt)(SELF, jlong h, jint attr, jint value, jlong fail)
{
	/* MariaDB's driver keeps read-only (01S02) yet performs positioned updates */
	if (attr == SQL_ATTR_CONCURRENCY) {
		kept_set(H(h), attr, value);
		return SQL_SUCCESS;
	}
	return SQLSetStmtAttrW(H(h), attr, (SQLPOINTER)(intptr_t)value, 0);
}

FN(sqlSetStmtAttrString)(SELF, jlong h, jint attr, jbyteArray value, jlong fail)
{
	SQLSMALLINT n;
	SQLWCHAR *w = wtext(env, value, -1, &n);
	SQLRETURN rc = SQLSetStmtAttrW(H(h), attr, w, n * 2);
	free(w);
	return rc;
}

static SQLRETURN get_stmt_attr(SQLHSTMT h, jint attr, SQLLEN *v)
{
	if (attr == STMT_ATTR_ROW) {
		kept_get(h, attr, v);
		if (*v < 0)
			*v = 0;
		return SQL_SUCCESS;
	}
	if (attr == SQL_ATTR_CONCURRENCY && kept_get(h, attr, v))
		return SQL_SUCCESS;
	return SQLGetStmtAttrW(h, attr, v, 0, NULL);
}

FN(sqlGetStmtAttrInt)(SELF, jlong h, jint attr, jintArray out, jlong fail)
{
	SQLLEN v = 0;
	SQLRETURN rc = get_stmt_attr(H(h), attr, &v);
	put_int(env, out, (jint)v);
	return rc;
}

FN(sqlGetStmtAttrLong)(SELF, jlong h, jint attr, jlongArray out, jlong fail)
{
	SQLLEN v = 0;
	SQLRETURN rc = get_stmt_attr(H(h), attr, &v);
	put_long(env, out, v);
	return rc;
}

FN(sqlGetStmtAttrString)(SELF, jlong h, jint attr, jbyteArray value, jintArray outLen, jlong fail)
{
	jsize size = alen(env, value);
	SQLINTEGER len = 0;
	jbyte *b = (*env)->GetByteArrayElements(env, value, NULL);
	SQLRETURN rc = SQLGetStmtAttrW(H(h), attr, b, size, &len);
	(*env)->ReleaseByteArrayElements(env, value, b, 0);
	put_int(env, outLen, len > size ? size : len);
	return rc;
}

FN(sqlPrepare)(SELF, jlong h, jbyteArray sql, jlong fail)
{
	SQLSMALLINT n;
	SQLWCHAR *w = wtext(env, sql, -1, &n);
	SQLRETURN rc = SQLPrepareW(H(h), w, n);
	free(w);
	return rc;
}

FN(sqlExecute)(SELF, jlong h, jlong fail)
{
	SQLRETURN rc;
	kept_set(H(h), STMT_ATTR_ROW, 0);
	out_arm(H(h));
	rc = SQLExecute(H(h));
	out_fix(H(h), rc);
	return rc;
}

FN(sqlExecDirect)(SELF, jlong h, jbyteArray sql, jlong fail)
{
	SQLSMALLINT n;
	SQLWCHAR *w = wtext(env, sql, -1, &n);
	SQLRETURN rc;
	kept_set(H(h), STMT_ATTR_ROW, 0);
	out_arm(H(h));
	rc = SQLExecDirectW(H(h), w, n);
	out_fix(H(h), rc);
	free(w);
	return rc;
}

FN(sqlNumParams)(SELF, jlong h, jintArray out, jlong fail)
{
	SQLSMALLINT n = 0;
	SQLRETURN rc = SQLNumParams(H(h), &n);
	put_int(env, out, n);
	return rc;
}

FN(sqlNumResultCol)(SELF, jlong h, jintArray out, jlong fail)
{
	SQLSMALLINT n = 0;
	SQLRETURN rc = SQLNumResultCols(H(h), &n);
	put_int(env, out, n);
	return rc;
}

FN(sqlNumResultCols)(SELF, jlong h, jintArray out, jlong fail)
{
	return Java_dbmaster_sql_JdbcOdbcAPI_sqlNumResultCol(env, self, h, out, fail);
}

FN(sqlRowCount)(SELF, jlong h, jlongArray out, jlong fail)
{
	SQLLEN n = 0;
	SQLRETURN rc = SQLRowCount(H(h), &n);
	put_long(env, out, n);
	return rc;
}

FN(sqlCancel)(SELF, jlong h, jlong fail)
{
	return SQLCancel(H(h));
}

FN(sqlCloseCursor)(SELF, jlong h, jlong fail)
{
	kept_set(H(h), STMT_ATTR_ROW, 0);
	return SQLCloseCursor(H(h));
}

FN(sqlMoreResults)(SELF, jlong h, jlong fail)
{
	kept_set(H(h), STMT_ATTR_ROW, 0);
	return SQLMoreResults(H(h));
}

FN(sqlSetCursorName)(SELF, jlong h, jbyteArray name, jlong fail)
{
	SQLSMALLINT n;
	SQLWCHAR *w = wtext(env, name, -1, &n);
	SQLRETURN rc = SQLSetCursorNameW(H(h), w, n);
	free(w);
	return rc;
}

FN(sqlGetCursorName)(SELF, jlong h, jbyteArray name, jint maxLen, jintArray outLen, jlong fail)
{
	SQLSMALLINT len = 0;
	jsize n = clamp(env, name, maxLen);
	jbyte *b = (*env)->GetByteArrayElements(env, name, NULL);
	SQLRETURN rc = SQLGetCursorNameW(H(h), (SQLWCHAR *)b, n / 2, &len);
	(*env)->ReleaseByteArrayElements(env, name, b, 0);
	if (len * 2 > n - 2)
		len = (n - 2) / 2;
	put_int(env, outLen, len * 2);
	return rc;
}

FN(sqlFetch)(SELF, jlong h, jlong fail)
{
	SQLRETURN rc = SQLFetch(H(h));
	count_row(H(h), rc, SQL_FETCH_NEXT, 0);
	return rc;
}

FN(sqlFetchScroll)(SELF, jlong h, jint orient, jlong offset, jlong fail)
{
	SQLRETURN rc = SQLFetchScroll(H(h), orient, offset);
	count_row(H(h), rc, orient, offset);
	return rc;
}

FN(sqlSetPos)(SELF, jlong h, jint row, jint op, jint lock, jlong fail)
{
	return SQLSetPos(H(h), row, op, lock);
}

FN(sqlBulkOperations)(SELF, jlong h, jint op, jlong fail)
{
	return SQLBulkOperations(H(h), op);
}

FN(sqlDescribeCol)(SELF, jlong h, jint col, jbyteArray name, jint cbName, jintArray nameLen,
		jintArray type, jlongArray size, jintArray digits, jintArray nullable, jlong fail)
{
	SQLSMALLINT len = 0, t = 0, d = 0, nl = 0;
	SQLULEN sz = 0;
	jsize n = clamp(env, name, cbName);
	jbyte *b = name ? (*env)->GetByteArrayElements(env, name, NULL) : NULL;
	SQLRETURN rc = SQLDescribeColW(H(h), col, (SQLWCHAR *)b, n / 2, &len, &t, &sz, &d, &nl);
	if (b)
		(*env)->ReleaseByteArrayElements(env, name, b, 0);
	put_int(env, nameLen, len * 2);
	put_int(env, type, t);
	put_long(env, size, sz);
	put_int(env, digits, d);
	put_int(env, nullable, nl);
	return rc;
}

FN(sqlColAttributeLong)(SELF, jlong h, jint col, jint type, jlongArray out, jlong fail)
{
	SQLLEN v = 0;
	SQLRETURN rc = SQLColAttributeW(H(h), col, type, NULL, 0, NULL, &v);
	put_long(env, out, v);
	return rc;
}

FN(sqlColAttributeStr)(SELF, jlong h, jint col, jint type, jbyteArray value, jint size,
		jintArray outLen, jlong fail)
{
	SQLSMALLINT len = 0;
	jsize n = clamp(env, value, size);
	jbyte *b = (*env)->GetByteArrayElements(env, value, NULL);
	SQLRETURN rc = SQLColAttributeW(H(h), col, type, b, n, &len, NULL);
	(*env)->ReleaseByteArrayElements(env, value, b, 0);
	put_int(env, outLen, len > n ? n : len);
	return rc;
}

FN(sqlDescribeParam)(SELF, jlong h, jint par, jintArray type, jlongArray size, jintArray digits,
		jintArray nullable, jlong fail)
{
	SQLSMALLINT t = 0, d = 0, nl = 0;
	SQLULEN sz = 0;
	SQLRETURN rc = SQLDescribeParam(H(h), par, &t, &sz, &d, &nl);
	put_int(env, type, t);
	put_long(env, size, sz);
	put_int(env, digits, d);
	put_int(env, nullable, nl);
	return rc;
}

FN(sqlGetParamType)(SELF, jlong h, jint par, jintArray out, jlong fail)
{
	SQLSMALLINT t = 0, d = 0, nl = 0;
	SQLULEN sz = 0;
	SQLRETURN rc = SQLDescribeParam(H(h), par, &t, &sz, &d, &nl);
	put_int(env, out, t);
	return rc;
}

FN(sqlGetParamPrec)(SELF, jlong h, jint par, jintArray out, jlong fail)
{
	SQLSMALLINT t = 0, d = 0, nl = 0;
	SQLULEN sz = 0;
	SQLRETURN rc = SQLDescribeParam(H(h), par, &t, &sz, &d, &nl);
	put_int(env, out, (jint)sz);
	return rc;
}

FN(sqlDescribeParamTypeName)(SELF, jlong h, jint par, jbyteArray buf, jintArray outLen,
		jlong attrFun, jlong diagFun)
{
	SQLHDESC ipd = SQL_NULL_HDESC;
	SQLINTEGER len = 0;
	jsize n = alen(env, buf);
	jbyte *b;
	SQLRETURN rc = SQLGetStmtAttrW(H(h), SQL_ATTR_IMP_PARAM_DESC, &ipd, 0, NULL);
	if (!SQL_SUCCEEDED(rc))
		return rc;
	b = (*env)->GetByteArrayElements(env, buf, NULL);
	memset(b, 0, n);
	rc = SQLGetDescFieldW(ipd, par, SQL_DESC_TYPE_NAME, b, n - 2, &len);
	/* MariaDB's driver reports this length in characters: measure the text instead */
	for (len = 0; len < n - 1 && (b[len] || b[len + 1]); len += 2)
		;
	(*env)->ReleaseByteArrayElements(env, buf, b, 0);
	put_int(env, outLen, len);
	return rc;
}

/* ---- reading values ---- */

FN(sqlGetDataInt)(SELF, jlong h, jint col, jintArray out, jlongArray ind, jlong fail)
{
	SQLINTEGER v = 0;
	SQLLEN i = 0;
	SQLRETURN rc = SQLGetData(H(h), col, SQL_C_SLONG, &v, 0, &i);
	put_int(env, out, v);
	put_long(env, ind, i);
	return rc;
}

FN(sqlGetDataDouble)(SELF, jlong h, jint col, jdoubleArray out, jlongArray ind, jlong fail)
{
	SQLDOUBLE v = 0;
	SQLLEN i = 0;
	SQLRETURN rc = SQLGetData(H(h), col, SQL_C_DOUBLE, &v, 0, &i);
	if (out)
		(*env)->SetDoubleArrayRegion(env, out, 0, 1, &v);
	put_long(env, ind, i);
	return rc;
}

static SQLRETURN get_data(JNIEnv *env, jlong h, jint col, jint type, jbyteArray buf, jint size,
		jlongArray outLen)
{
	SQLLEN len = 0;
	jsize n = clamp(env, buf, size);
	jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
	SQLRETURN rc = SQLGetData(H(h), col, type, b, n, &len);
	(*env)->ReleaseByteArrayElements(env, buf, b, 0);
	put_long(env, outLen, len);
	return rc;
}

FN(sqlGetDataStr)(SELF, jlong h, jint col, jint type, jbyteArray buf, jint size, jlongArray outLen,
		jlong fail)
{
	return get_data(env, h, col, type, buf, size, outLen);
}

FN(sqlGetDataStream)(SELF, jlong h, jint col, jint mode, jbyteArray buf, jint size,
		jlongArray outLen, jlong fail)
{
	return get_data(env, h, col, mode, buf, size, outLen);
}

/* Blob handles: the whole value of a column of the current row, read into memory. */
typedef struct {
	SQLLEN size;
	unsigned char data[];
} blob;

FN(sqlGetBlobHandle)(SELF, jlong h, jint col, jlongArray out, jlong fail)
{
	SQLLEN len = 0;
	char probe;
	blob *b;
	SQLRETURN rc = SQLGetData(H(h), col, SQL_C_BINARY, &probe, 0, &len);
	put_long(env, out, 0);
	if (!SQL_SUCCEEDED(rc) || len == SQL_NULL_DATA)
		return rc == SQL_SUCCESS_WITH_INFO ? SQL_SUCCESS : rc;
	if (!(b = malloc(sizeof(blob) + len + 1)))
		return SQL_ERROR;
	b->size = len;
	if (len > 0 && !SQL_SUCCEEDED(rc = SQLGetData(H(h), col, SQL_C_BINARY, b->data, len, &len))) {
		free(b);
		return rc;
	}
	put_long(env, out, (jlong)(intptr_t)b);
	return SQL_SUCCESS;
}

FN(sqlGetBlobSize)(SELF, jlong hb, jlongArray out, jlong fail)
{
	if (!hb)
		return SQL_INVALID_HANDLE;
	put_long(env, out, ((blob *)(intptr_t)hb)->size);
	return SQL_SUCCESS;
}

FN(sqlGetBlob)(SELF, jlong hb, jlong offset, jbyteArray buf, jint size, jintArray outLen, jlong fail)
{
	blob *b = (blob *)(intptr_t)hb;
	jsize n;
	if (!b)
		return SQL_INVALID_HANDLE;
	n = clamp(env, buf, size);
	if (offset < 0 || offset > b->size)
		offset = b->size;
	if (n > b->size - offset)
		n = (jsize)(b->size - offset);
	(*env)->SetByteArrayRegion(env, buf, 0, n, (jbyte *)b->data + offset);
	put_int(env, outLen, n);
	return SQL_SUCCESS;
}

FN(sqlDropBlobHandle)(SELF, jlong hb, jlong fail)
{
	free((void *)(intptr_t)hb);
	return SQL_SUCCESS;
}

/* ---- parameters ---- */

static SQLRETURN bind_in(JNIEnv *env, jlong h, jint par, SQLSMALLINT ctype, SQLSMALLINT sqltype,
		SQLULEN colsize, SQLSMALLINT digits, cell *c, SQLPOINTER value, SQLLEN buflen,
		jlongArray pair)
{
	SQLRETURN rc;
	if (!c)
		return SQL_ERROR;
	rc = SQLBindParameter(H(h), par, SQL_PARAM_INPUT, ctype, sqltype, colsize, digits, value,
			buflen, &c->ind);
	if (!SQL_SUCCEEDED(rc)) {
		free(c);
		return rc;
	}
	put_pair(env, pair, c);
	return rc;
}

static SQLRETURN bind_fixed(JNIEnv *env, jlong h, jint par, SQLSMALLINT ctype, SQLSMALLINT sqltype,
		SQLULEN colsize, SQLSMALLINT digits, const void *value, size_t size, jlongArray pair)
{
	cell *c = cell_new(size, (SQLLEN)size);
	if (c)
		memcpy(c->data, value, size);
	return bind_in(env, h, par, ctype, sqltype, colsize, digits, c, c ? c->data : NULL, size, pair);
}

FN(sqlBindInParameterInt)(SELF, jlong h, jint par, jint sqltype, jint value, jbyteArray real,
		jlongArray pair, jlong fail, jlong unity)
{
	SQLINTEGER v = value;
	return bind_fixed(env, h, par, SQL_C_SLONG, sqltype, 0, 0, &v, sizeof v, pair);
}

FN(sqlBindInParameterFloat)(SELF, jlong h, jint par, jint sqltype, jfloat value, jbyteArray real,
		jlongArray pair, jlong fail, jlong unity)
{
	SQLREAL v = value;
	return bind_fixed(env, h, par, SQL_C_FLOAT, sqltype, 0, 0, &v, sizeof v, pair);
}

FN(sqlBindInParameterDouble)(SELF, jlong h, jint par, jdouble value, jbyteArray real,
		jlongArray pair, jlong fail, jlong unity)
{
	SQLDOUBLE v = value;
	return bind_fixed(env, h, par, SQL_C_DOUBLE, SQL_DOUBLE, 0, 0, &v, sizeof v, pair);
}

FN(sqlBindInParameterDate)(SELF, jlong h, jint par, jint y, jint m, jint d, jbyteArray real,
		jlongArray pair, jlong fail, jlong unity)
{
	SQL_DATE_STRUCT v = { y, m, d };
	return bind_fixed(env, h, par, SQL_C_TYPE_DATE, SQL_TYPE_DATE, 10, 0, &v, sizeof v, pair);
}

FN(sqlBindInParameterTime)(SELF, jlong h, jint par, jint hh, jint mi, jint ss, jbyteArray real,
		jlongArray pair, jlong fail, jlong unity)
{
	SQL_TIME_STRUCT v = { hh, mi, ss };
	return bind_fixed(env, h, par, SQL_C_TYPE_TIME, SQL_TYPE_TIME, 8, 0, &v, sizeof v, pair);
}

FN(sqlBindInParameterTimestamp)(SELF, jlong h, jint par, jint y, jint m, jint d, jint hh, jint mi,
		jint ss, jint nanos, jbyteArray real, jlongArray pair, jlong fail, jlong unity)
{
	SQL_TIMESTAMP_STRUCT v = { y, m, d, hh, mi, ss, nanos };
	return bind_fixed(env, h, par, SQL_C_TYPE_TIMESTAMP, SQL_TYPE_TIMESTAMP, 29, 9, &v, sizeof v,
			pair);
}

/* Text or binary value: one block holds the bytes and their length. */
static SQLRETURN bind_bytes(JNIEnv *env, jlong h, jint par, SQLSMALLINT ctype, jint sqltype,
		jbyteArray value, jlongArray pair)
{
	jsize n = alen(env, value);
	cell *c = cell_new(n, n);
	SQLULEN colsize = ctype == SQL_C_WCHAR ? n / 2 : n;
	if (c)
		(*env)->GetByteArrayRegion(env, value, 0, n, (jbyte *)c->data);
	return bind_in(env, h, par, ctype, sqltype, colsize ? colsize : 1, 0, c, c ? c->data : NULL,
			n, pair);
}

FN(sqlBindInParameterString)(SELF, jlong h, jint par, jint sqltype, jbyteArray value,
		jbyteArray real, jlongArray ind, jlongArray pairs, jlong fail, jlong unity)
{
	return bind_bytes(env, h, par, SQL_C_WCHAR, sqltype, value, pairs);
}

FN(sqlBindInParameterBinary)(SELF, jlong h, jint par, jint sqltype, jbyteArray value,
		jbyteArray real, jlongArray ind, jlongArray pairs, jlong fail, jlong unity)
{
	return bind_bytes(env, h, par, SQL_C_BINARY, sqltype, value, pairs);
}

FN(sqlBindInParameterNull)(SELF, jlong h, jint par, jint sqltype, jlongArray ind, jlongArray pair,
		jlong fail, jlong unity)
{
	cell *c = cell_new(0, SQL_NULL_DATA);
	return bind_in(env, h, par, SQL_C_CHAR, sqltype, 1, 0, c, c ? c->data : NULL, 0, pair);
}

FN(sqlBindInParameterDefault)(SELF, jlong h, jint par, jint sqltype, jbyteArray real,
		jlongArray ind, jlongArray pairs, jlong fail)
{
	/* MariaDB's driver crashes on SQL_C_CHAR here, and sends an empty value for SQL_C_WCHAR */
	cell *c = cell_new(0, SQL_DEFAULT_PARAM);
	return bind_in(env, h, par, SQL_C_WCHAR, sqltype, 1, 0, c, c ? c->data : NULL, 0, pairs);
}

/* Data at execution: the parameter number is the value pointer that sqlParamData hands back. */
FN(sqlBindInParameterAtexec)(SELF, jlong h, jint par, jint ctype, jint sqltype, jbyteArray real,
		jlongArray ind, jlongArray pairs, jlong fail)
{
	cell *c = cell_new(0, SQL_DATA_AT_EXEC);
	return bind_in(env, h, par, ctype, sqltype, 0, 0, c, (SQLPOINTER)(intptr_t)par, 0, pairs);
}

FN(sqlParamData)(SELF, jlong h, jintArray out, jlong fail)
{
	SQLPOINTER token = NULL;
	SQLRETURN rc = SQLParamData(H(h), &token);
	if (rc == SQL_NEED_DATA)
		put_int(env, out, (jint)(intptr_t)token);
	else
		out_fix(H(h), rc);
	return rc;
}

FN(sqlPutData)(SELF, jlong h, jbyteArray data, jlong len, jlong fail)
{
	jsize n = clamp(env, data, len);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	SQLRETURN rc = SQLPutData(H(h), b, n);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return rc;
}

JNIEXPORT void JNICALL Java_dbmaster_sql_JdbcOdbcAPI_ReleaseGlobalPtr(SELF, jlong p1, jlong p2)
{
	out_drop(NULL, (void *)(intptr_t)p1);
	free((void *)(intptr_t)p1);
}

/*
 * Output parameters (contract with JdbcOdbcCallableStatement): a value buffer of value.length
 * bytes and an indicator, each its own block; the value comes back as UTF-16LE text, or as bytes
 * for the binary types.
 */
FN(sqlBindOutParameter)(SELF, jlong h, jint par, jint sqltype, jbyteArray value, jlongArray valPair,
		jlongArray indPair, jlong fail)
{
	jsize size = alen(env, value);
	int binary = sqltype == SQL_BINARY || sqltype == SQL_VARBINARY || sqltype == SQL_LONGVARBINARY;
	int text = sqltype == SQL_CHAR || sqltype == SQL_VARCHAR || sqltype == SQL_LONGVARCHAR
		|| sqltype == SQL_WCHAR || sqltype == SQL_WVARCHAR || sqltype == SQL_WLONGVARCHAR
		|| sqltype == SQL_DECIMAL || sqltype == SQL_NUMERIC;
	void *buf = calloc(1, size + 2);
	SQLLEN *ind = calloc(1, sizeof(SQLLEN));
	SQLRETURN rc = SQL_ERROR;
	if (buf && ind)
		rc = SQLBindParameter(H(h), par, SQL_PARAM_OUTPUT, binary ? SQL_C_BINARY : SQL_C_WCHAR,
				sqltype, binary ? size : text ? size / 2 : 0, 0, buf, size, ind);
	if (!SQL_SUCCEEDED(rc)) {
		free(buf);
		free(ind);
		return rc;
	}
	out_add(H(h), buf, ind, size, !binary);
	put_pair(env, valPair, buf);
	put_pair(env, indPair, ind);
	return rc;
}

FN(sqlGetParameterInd)(SELF, jlong h, jint par, jlong addr, jlongArray out)
{
	put_long(env, out, *(SQLLEN *)(intptr_t)addr);
	return SQL_SUCCESS;
}

FN(sqlGetParameterDatabuf)(SELF, jlong h, jint par, jlong addr, jbyteArray out, jint len)
{
	(*env)->SetByteArrayRegion(env, out, 0, clamp(env, out, len), (jbyte *)(intptr_t)addr);
	return SQL_SUCCESS;
}

/* ---- columns bound for SQLSetPos / SQLBulkOperations ---- */

static SQLRETURN bind_col(JNIEnv *env, jlong h, jint col, SQLSMALLINT ctype, cell *c,
		SQLPOINTER value, SQLLEN buflen, jlongArray pair)
{
	SQLRETURN rc;
	if (!c)
		return SQL_ERROR;
	rc = SQLBindCol(H(h), col, ctype, value, buflen, &c->ind);
	if (!SQL_SUCCEEDED(rc)) {
		free(c);
		return rc;
	}
	put_pair(env, pair, c);
	return rc;
}

static SQLRETURN bind_col_fixed(JNIEnv *env, jlong h, jint col, SQLSMALLINT ctype,
		const void *value, size_t size, jlongArray pair)
{
	cell *c = cell_new(size, (SQLLEN)size);
	if (c)
		memcpy(c->data, value, size);
	return bind_col(env, h, col, ctype, c, c ? c->data : NULL, size, pair);
}

FN(sqlBindColInt)(SELF, jlong h, jint col, jint ctype, jint value, jbyteArray real,
		jlongArray pair, jlong fail)
{
	SQLINTEGER v = value;
	return bind_col_fixed(env, h, col, SQL_C_SLONG, &v, sizeof v, pair);
}

FN(sqlBindColShort)(SELF, jlong h, jint col, jint ctype, jshort value, jbyteArray real,
		jlongArray pair, jlong fail)
{
	SQLSMALLINT v = value;
	return bind_col_fixed(env, h, col, SQL_C_SSHORT, &v, sizeof v, pair);
}

FN(sqlBindColDouble)(SELF, jlong h, jint col, jdouble value, jbyteArray real, jlongArray pair,
		jlong fail)
{
	SQLDOUBLE v = value;
	return bind_col_fixed(env, h, col, SQL_C_DOUBLE, &v, sizeof v, pair);
}

FN(sqlBindColFloat)(SELF, jlong h, jint col, jfloat value, jbyteArray real, jlongArray pair,
		jlong fail)
{
	SQLREAL v = value;
	return bind_col_fixed(env, h, col, SQL_C_FLOAT, &v, sizeof v, pair);
}

/* The value arrives as UTF-16 followed by two zero bytes. */
FN(sqlBindColStr)(SELF, jlong h, jint col, jbyteArray value, jbyteArray real, jlongArray len,
		jlongArray pairs, jlong fail)
{
	jsize n = alen(env, value);
	cell *c = cell_new(n, value ? SQL_NTS : SQL_NULL_DATA);
	if (c)
		(*env)->GetByteArrayRegion(env, value, 0, n, (jbyte *)c->data);
	return bind_col(env, h, col, SQL_C_WCHAR, c, c ? c->data : NULL, n, pairs);
}

FN(sqlBindColBinary)(SELF, jlong h, jint col, jint ctype, jbyteArray value, jbyteArray real,
		jlongArray len, jlongArray pairs, jlong fail)
{
	jsize n = alen(env, value);
	cell *c = cell_new(n, n);
	if (c)
		(*env)->GetByteArrayRegion(env, value, 0, n, (jbyte *)c->data);
	return bind_col(env, h, col, SQL_C_BINARY, c, c ? c->data : NULL, n, pairs);
}

FN(sqlBindColNull)(SELF, jlong h, jint col, jbyteArray real, jlongArray len, jlongArray pairs,
		jlong fail)
{
	cell *c = cell_new(0, SQL_NULL_DATA);
	return bind_col(env, h, col, SQL_C_CHAR, c, c ? c->data : NULL, 0, pairs);
}

FN(sqlBindColIgnore)(SELF, jlong h, jint col, jbyteArray real, jlongArray len, jlongArray pairs,
		jlong fail)
{
	cell *c = cell_new(0, SQL_COLUMN_IGNORE);
	return bind_col(env, h, col, SQL_C_CHAR, c, c ? c->data : NULL, 0, pairs);
}

/* Data at execution with the column number as value pointer, handed back by sqlParamData. */
FN(sqlBindColAtExec)(SELF, jlong h, jint col, jint type, jbyteArray real, jlongArray len,
		jlongArray pairs, jlong fail)
{
	SQLSMALLINT ctype = type == SQL_WCHAR ? SQL_C_WCHAR
		: type == SQL_BINARY || type == SQL_VARBINARY || type == SQL_LONGVARBINARY
		? SQL_C_BINARY : SQL_C_CHAR;
	cell *c = cell_new(0, SQL_DATA_AT_EXEC);
	return bind_col(env, h, col, ctype, c, (SQLPOINTER)(intptr_t)col, 0, pairs);
}

JNIEXPORT void JNICALL Java_dbmaster_sql_JdbcOdbcAPI_releaseStoredBytes(SELF, jlong p1, jlong p2)
{
	free((void *)(intptr_t)p1);
}

/* ---- catalog ---- */

/*
 * A catalog name: a name not given comes as a one-byte placeholder with length 0 (NULL), an
 * empty one as an empty array (""), which SQL_ALL_CATALOGS and the like need.
 */
static SQLWCHAR *wname(JNIEnv *env, jbyteArray a, jint len, SQLSMALLINT *chars)
{
	if (len == 0 && alen(env, a) == 0) {
		*chars = 0;
		return calloc(1, sizeof(SQLWCHAR));
	}
	return wtext(env, a, len, chars);
}

#define NAME(v) v##_w, v##_n
#define TAKE(v) SQLSMALLINT v##_n; SQLWCHAR *v##_w = wname(env, v, v##Len, &v##_n)

FN(sqlTables)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray tab, jint tabLen, jbyteArray typ, jint typLen, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(tab); TAKE(typ);
	SQLRETURN rc = SQLTablesW(H(h), NAME(cat), NAME(sch), NAME(tab), NAME(typ));
	free(cat_w); free(sch_w); free(tab_w); free(typ_w);
	return rc;
}

FN(sqlColumns)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray tab, jint tabLen, jbyteArray colName, jint colNameLen, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(tab); TAKE(colName);
	SQLRETURN rc = SQLColumnsW(H(h), NAME(cat), NAME(sch), NAME(tab), NAME(colName));
	free(cat_w); free(sch_w); free(tab_w); free(colName_w);
	return rc;
}

FN(sqlProcedures)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray proc, jint procLen, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(proc);
	SQLRETURN rc = SQLProceduresW(H(h), NAME(cat), NAME(sch), NAME(proc));
	free(cat_w); free(sch_w); free(proc_w);
	return rc;
}

FN(sqlProcedureColumns)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray proc, jint procLen, jbyteArray colName, jint colNameLen, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(proc); TAKE(colName);
	SQLRETURN rc = SQLProcedureColumnsW(H(h), NAME(cat), NAME(sch), NAME(proc), NAME(colName));
	free(cat_w); free(sch_w); free(proc_w); free(colName_w);
	return rc;
}

FN(sqlSpecialColumns)(SELF, jlong h, jint idType, jbyteArray cat, jint catLen, jbyteArray sch,
		jint schLen, jbyteArray tab, jint tabLen, jint scope, jint nullable, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(tab);
	SQLRETURN rc = SQLSpecialColumnsW(H(h), idType, NAME(cat), NAME(sch), NAME(tab), scope,
			nullable);
	free(cat_w); free(sch_w); free(tab_w);
	return rc;
}

FN(sqlPrimaryKeys)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray tab, jint tabLen, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(tab);
	SQLRETURN rc = SQLPrimaryKeysW(H(h), NAME(cat), NAME(sch), NAME(tab));
	free(cat_w); free(sch_w); free(tab_w);
	return rc;
}

FN(sqlForeignKeys)(SELF, jlong h, jbyteArray pkCat, jint pkCatLen, jbyteArray pkSch, jint pkSchLen,
		jbyteArray pkTab, jint pkTabLen, jbyteArray fkCat, jint fkCatLen, jbyteArray fkSch,
		jint fkSchLen, jbyteArray fkTab, jint fkTabLen, jlong fail)
{
	TAKE(pkCat); TAKE(pkSch); TAKE(pkTab); TAKE(fkCat); TAKE(fkSch); TAKE(fkTab);
	SQLRETURN rc = SQLForeignKeysW(H(h), NAME(pkCat), NAME(pkSch), NAME(pkTab), NAME(fkCat),
			NAME(fkSch), NAME(fkTab));
	free(pkCat_w); free(pkSch_w); free(pkTab_w); free(fkCat_w); free(fkSch_w); free(fkTab_w);
	return rc;
}

FN(sqlStatistics)(SELF, jlong h, jbyteArray cat, jint catLen, jbyteArray sch, jint schLen,
		jbyteArray tab, jint tabLen, jint unique, jint accuracy, jlong fail)
{
	TAKE(cat); TAKE(sch); TAKE(tab);
	SQLRETURN rc = SQLStatisticsW(H(h), NAME(cat), NAME(sch), NAME(tab), unique, accuracy);
	free(cat_w); free(sch_w); free(tab_w);
	return rc;
}

FN(sqlGetTypeInfo)(SELF, jlong h, jint type, jlong fail)
{
	return SQLGetTypeInfoW(H(h), type);
}
