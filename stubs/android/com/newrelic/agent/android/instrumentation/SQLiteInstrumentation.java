// Stands in for com.newrelic.agent.android.instrumentation.SQLiteInstrumentation (New Relic agent):
// the timed SQLite calls, handed on to SQLiteDatabase.
package com.newrelic.agent.android.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteInstrumentation {
    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
