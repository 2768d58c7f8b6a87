/*
 * Builds a new database from an SQL script stored in the app's assets. onCreate opens the named
 * asset, loadAndParse reads it and splits it into statements, and execute runs each non-blank
 * statement in order. onUpgrade does nothing, so raising the version alone changes no schema.
 */
package com.zalvonex.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvonex.android.core.Arrays;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.android.core.io.Streams;

import java.io.IOException;
import java.io.InputStream;

public class AssetOpenHelper extends SQLiteOpenHelper {

	/* ***************************
	 * 
	 *            Fields
	 * 
	 *****************************/
	private final Context context;
	private final String script;
	
	
	/* ***************************
	 * Constructor
	 * 
	 *****************************/
	public AssetOpenHelper(Context context, String name, int version, String sqlFile) {
		super(context, name, null, version);
		Check.notNull(context);
		Check.notEmpty(sqlFile);
		
		this.context = context;
		this.script = sqlFile;
	}
	
	
	/* ***************************
	 * 
	 *            Methods
	 * 
	 *****************************/
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			final InputStream in = context.getResources().getAssets().open(script);
			final String[] statements = loadAndParse(in);
			execute(db, statements);
		} catch (IOException e) {
			// onCreate cannot declare IOException, so it is rethrown unchecked and the database
			// creation fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected String[] loadAndParse(InputStream in) {
		Check.notNull(in);
		
		try {
			final String script = Streams.load(in);
			// The script is split on every semicolon, with no awareness of quotes or trigger
			// bodies. An empty script yields null, which execute treats as nothing to run.
			return Strings.isEmpty(script) ? null :script.split(";");
		} catch (IOException e) {
			throw new RuntimeException();
		}
	}
	
	protected void execute(SQLiteDatabase db, String[] statements) {
		Check.notNull(db);
		
		if (!Arrays.isEmpty(statements)) {
			for (String statement : statements) {
				if (statement == null) {
					continue;
				}
				
				// Trimming turns the blank piece after a final semicolon into an empty string,
				// which is skipped: "A;\nB;" runs A, then B.
				statement = statement.trim();
				
				if (statement.length() != 0) {
					db.execSQL(statement);
				}
			}
		}
	}
}
