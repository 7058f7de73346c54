/*
 * SQLite helper for a database named "Drawer" at schema version 1, holding one page table whose
 * columns come from the Properties constants. Callers get a shared helper through
 * Companion.getInstance(ctx), which creates it on first use from the application context and
 * stores it in the static instance field. The static getInstance and setInstance accessors read
 * and replace that same field without locking.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;
import org.jetbrains.anko.db.SqlType;
import org.jetbrains.anko.db.SqlTypesKt;

public final class DrawerDatabase extends ManagedSQLiteOpenHelper {

	/**
	 * Shared by Companion.getInstance and the static accessors; setInstance(null) makes the next
	 * Companion.getInstance call build a new helper.
	 */
	private static DrawerDatabase instance;

	public DrawerDatabase(Context ctx) {
		super(ctx, "Drawer", null, 1);
	}

	public static final DrawerDatabase getInstance() {
		return instance;
	}

	public static final void setInstance(DrawerDatabase value) {
		instance = value;
	}

	private static final class Properties{

		/**
		 * Column names for the page table; onCreate pairs each one with its SQL type.
		 */
		private static final String Id = "id";
		private static final String Title = "title";
		private static final String Type = "type";
		private static final String UserID = "userID";
		private static final String Channel = "channel";
		private static final String Url = "url";
		private static final String Source = "source";
		private static final String Platform = "platform";
		private static final String Top = "top";
		private static final String TopBackUpDate = "topBackUpDate";
		private static final String CreateDate = "createDate";
		private static final String ModifyDate = "modifyDate";
		private static final String JS = "js";
		private static final String Cache = "cache";
		private static final String State = "state";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String pageTableName = "page";
		// The true argument makes Anko create the table only if it does not already exist; id is
		// the text primary key, top and cache are integer columns, and every other column is text.
		DatabaseKt.createTable(db, pageTableName, true ,
				TuplesKt.to(Properties.Id, SqlType.Companion.create("TEXT PRIMARY KEY")),
				TuplesKt.to(Properties.Title,  SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Type, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.UserID, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Channel, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Url,  SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Source,  SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Platform,  SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Top, SqlTypesKt.getINTEGER()),
				TuplesKt.to(Properties.TopBackUpDate, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.CreateDate, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.ModifyDate, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.JS, SqlTypesKt.getTEXT()),
				TuplesKt.to(Properties.Cache, SqlTypesKt.getINTEGER()),
				TuplesKt.to(Properties.State, SqlTypesKt.getTEXT())
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	public static final class Companion {

		private Companion() {}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private DrawerDatabase getInstanceOrNull() {return DrawerDatabase.getInstance();}

		private void setInstance(DrawerDatabase value) {DrawerDatabase.setInstance(value);}

		/**
		 * Synchronized on the Companion object, so concurrent first calls create only one helper.
		 * The application context keeps the helper from holding on to an activity.
		 */
		synchronized public DrawerDatabase getInstance(Context ctx) {

			if (getInstanceOrNull() == null) {
				setInstance(new DrawerDatabase(ctx.getApplicationContext()));
			}

			DrawerDatabase inst = getInstanceOrNull();
			if(inst == null) Intrinsics.throwNpe();
			return inst;
		}
	}
}
