/*
 * Wraps the greeting SQLite table built by GreetingDbHelper with lookups by id and path, inserts
 * of user greetings, renames, deletes and counts. Most methods work on mDatabase and return 0,
 * null, false or -1 unless open() has run first, and close() sets mDatabase back to null.
 * getGreetingNameByUri, isPresetByPath and getSelectedGreetingPath call open() and close()
 * themselves, so after any of them a caller must call open() again before using the other methods.
 * Rows are read by the fixed GREETING_INDEX_* positions, which ties this class to the column order
 * in GreetingDbHelper.onCreate.
 */
package com.example.phoneMgr;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Locale;

public class AmGreetingDbAdapter{
    /**
     * Null whenever the adapter is closed; each guarded method checks it before touching the
     * database.
     */
    private SQLiteDatabase mDatabase = null;
    private GreetingDbHelper mHelper = null;
    private Context mContext = null;

    public AmGreetingDbAdapter ( Context context ){
        super();
        this.mHelper = new GreetingDbHelper( context );
        this.mContext = context;
    }

    public int updateGreetingName( int greetingId , String greetingName ) {
        int rc = 0;
        if( mDatabase != null ) {
            // The id is formatted with %d under Locale.US, so the where clause always holds plain
            // ASCII digits. The result is the number of rows updated, which is 0 when the id is
            // missing or the database is closed.
            String where = String.format(Locale.US,
                                        "%s = %d" ,
                                        GreetingDbHelper.GREETING_ID , greetingId);
            ContentValues cv = new ContentValues();
            cv.put(GreetingDbHelper.GREETING_NAME, greetingName);
            rc = mDatabase.update(GreetingDbHelper.GREETING_TABLE, cv, where, null);
        }
        return rc;
    }

    /**
     * Returns the path column of the row with this id, or null when the database is closed or no
     * row matches.
     */
    public String getGreetingPath(int greetingId){
        String path = null ;
        if( mDatabase != null ){
            String where = String.format(Locale.US,
                    "%s = %d" ,
                    GreetingDbHelper.GREETING_ID , greetingId);

            Cursor cur = mDatabase.query(GreetingDbHelper.GREETING_TABLE ,
                                        null, where, null, null, null, null);
            if( cur != null ){
                try {
                    // getCount is checked before moveToFirst, so an empty result leaves path null
                    // instead of reading from an empty cursor.
                    if ( cur.getCount() != 0){
                        cur.moveToFirst() ;
                        path = cur.getString(GreetingDbHelper.GREETING_INDEX_PATH);
                    }
                }finally{
                    cur.close();
                }
            }
        }
        return path ;
    }
    /**
     * Scans every row in query order and returns the name of the first row whose path equals
     * sourceUri exactly, or null when none matches.
     */
    public String getGreetingNameByUri( String sourceUri ) {
        Log.i("AmGreetingDbAdapter" , "getSelectedGreetingNameByUri in Uri:" +sourceUri);
        String displayName=null;

        open();
        Cursor allcur = queryAll();
        if(allcur!=null){
            Log.i("AmGreetingDbAdapter" , "allcur count:"+allcur.getCount());
            while (allcur.moveToNext()){
                Log.i("AmGreetingDbAdapter" , "name:"+allcur.getString(GreetingDbHelper.GREETING_INDEX_NAME)+",path:"+allcur.getString(GreetingDbHelper.GREETING_INDEX_PATH));
                // String equality is exact and case-sensitive, so a URI written differently for
                // the same file does not match.
                if(allcur.getString(GreetingDbHelper.GREETING_INDEX_PATH).equals(sourceUri)){
                    Log.i("AmGreetingDbAdapter" , "find name:"+allcur.getString(GreetingDbHelper.GREETING_INDEX_NAME));
                    displayName=allcur.getString(GreetingDbHelper.GREETING_INDEX_NAME);
                    break;
                }
            }
            allcur.close();
        }else{
            Log.i("AmGreetingDbAdapter" , "allcur null");
        }
        // close() leaves mDatabase null, so a database the caller had opened before this call is
        // closed as well.
        close();
        return displayName;
    }

    /**
     * On first use getWritableDatabase creates the file and runs the helper's onCreate seeding.
     * The method returns true once mDatabase is set.
     */
    public boolean open() {
        if ( mHelper != null ) {
            this.mDatabase = this.mHelper.getWritableDatabase();
            if ( mDatabase != null ) {
                return true ;
            }
        }
        return false ;
    }

    /**
     * Adds a row of type user, with the current time in milliseconds as its date. Returns true
     * only if the insert succeeds, and false when the database is closed, the query fails, or any
     * exception is raised.
     */
    public boolean insertGreeting( String name,  String path ) {
        boolean rc = true ;
        if( mDatabase != null ) {
            ContentValues cv = new ContentValues() ;
            Cursor cur = this.queryAll();
            if( cur == null ) {
                return false;
            }
            try {
                // The new id is one more than the id in the last row that queryAll returns, and
                // queryAll sets no ORDER BY. For returned ids 1, 2, 5 the new row gets 6; an empty
                // table gives 1.
                cur.moveToLast();
                if (cur.getCount() > 0) {
                    cv.put(GreetingDbHelper.GREETING_ID,
                            cur.getInt(GreetingDbHelper.GREETING_INDEX_ID) + 1);
                } else {
                    cv.put(GreetingDbHelper.GREETING_ID, 1) ;
                }
                cv.put(GreetingDbHelper.GREETING_TYPE,
                        GreetingDbHelper.GREETING_TYPE_USER);
                cv.put(GreetingDbHelper.GREETING_NAME, name);
                cv.put(GreetingDbHelper.GREETING_PATH, path);
                cv.put(GreetingDbHelper.GREETING_DATE, System.currentTimeMillis());
                long insertId =
                        mDatabase.insert(GreetingDbHelper.GREETING_TABLE, null, cv);

                cur.close();
                // insert returns -1 on failure, which maps to false.
                rc = insertId != -1;
            }catch (Exception e){
                Log.d("AmGreetingDbAdapter", "Exception with Cursor" + e);
                // The cursor is closed on both the normal path and the exception path, because the
                // try has no finally.
                cur.close();
                rc = false;
            }
        }
        else {
            rc = false;
        }
        return rc ;
    }


    /**
     * Same lookup as getGreetingPath, but returns the name column; null when the database is
     * closed or the id is absent.
     */
    public String getGreetingName( int id ) {
        String name = null ;
        if( mDatabase != null ) {
            String where = String.format(Locale.US,
                    "%s = %d" ,
                    GreetingDbHelper.GREETING_ID, id);

            Cursor cur = mDatabase.query(
                    GreetingDbHelper.GREETING_TABLE,
                    null, where, null, null, null, null);
            if(cur != null){
                try{
                    if(cur.getCount() != 0){
                        cur.moveToFirst() ;
                        name = cur.getString(GreetingDbHelper.GREETING_INDEX_NAME);
                    }
                }finally{
                    cur.close();
                }
            }

        }
        return name;
    }

    /**
     * Closing the helper closes the database it handed out. Nulling mDatabase makes every guarded
     * method fall back to its default until open() runs again.
     */
    public void close() {
        if( mHelper != null ) {
            mHelper.close();
        }
        mDatabase = null;
    }

    /**
     * Returns true when the first row whose path equals sourceuri has type preset. It also returns
     * true when no row matches, because msgType starts as GREETING_TYPE_PRESET.
     */
    public boolean isPresetByPath( String sourceuri ){
        String msgType = GreetingDbHelper.GREETING_TYPE_PRESET;
        open();
        Cursor allcur = queryAll();
        if(allcur!=null){
            Log.i("AmGreetingDbAdapter" , "allcur count:"+allcur.getCount());
            while (allcur.moveToNext()){
                if(allcur.getString(GreetingDbHelper.GREETING_INDEX_PATH).equals(sourceuri)){
                    Log.i("AmGreetingDbAdapter" , "find type:"+allcur.getString(GreetingDbHelper.GREETING_INDEX_TYPE));
                    msgType=allcur.getString(GreetingDbHelper.GREETING_INDEX_TYPE);
                    break;
                }
            }
        }else{
            Log.i("AmGreetingDbAdapter" , "allcur null");
        }
        allcur.close();
        close();
        return GreetingDbHelper.GREETING_TYPE_PRESET.equals(msgType);
    }

    /**
     * Returns the number of rows removed, which is 0 when the id is absent or the database is
     * closed.
     */
    public int deleteGreeting( int id ) {
        int rc = 0;
        if( mDatabase != null ) {
            String where = String.format(Locale.US, "%s = %d",
                    GreetingDbHelper.GREETING_ID, id);

            rc = mDatabase.delete(GreetingDbHelper.GREETING_TABLE, where,null);
        }
        return rc;
    }

    /**
     * Passes no selection and no ordering, so rows come back in whatever order SQLite returns
     * them. The caller owns the cursor and must close it; returns null when the database is
     * closed.
     */
    public Cursor queryAll(){
        if( mDatabase != null ){
            return mDatabase.query(GreetingDbHelper.GREETING_TABLE ,
                    null, null, null, null, null, null);
        }
        return null ;
    }

    public int countUserGreetings() {
        if( mDatabase != null ) {
            // The type value is quoted inside the where text. getCount is read before the finally
            // block closes the cursor.
            String where = String.format(Locale.US, "%s = '%s'",
                                        GreetingDbHelper.GREETING_TYPE,
                                        GreetingDbHelper.GREETING_TYPE_USER);
            Cursor cur = mDatabase.query(GreetingDbHelper.GREETING_TABLE,
                                                null, where, null,
                                                        null, null, null);
            if( cur != null ) {
                try {
                    return cur.getCount();
                }finally{
                    cur.close();
                }
            }
        }
        return 0;
    }
    /**
     * Returns true for a preset row, and also when the database is closed or the id is missing,
     * since msgType defaults to preset. For example, isPresetById(999) on a table without id 999
     * returns true.
     */
    public boolean isPresetById( int id ){
        String msgType = GreetingDbHelper.GREETING_TYPE_PRESET ;
        if( mDatabase != null ) {
            String where = String.format(Locale.US,
                                        "%s = %d" ,
                                        GreetingDbHelper.GREETING_ID , id);
            Cursor cur = mDatabase.query(GreetingDbHelper.GREETING_TABLE ,
                                        null,
                                        where, null, null, null, null);

            if( cur != null ){
                try{
                    if( cur.getCount() != 0 ) {
                        cur.moveToFirst();
                        msgType = cur.getString(GreetingDbHelper.GREETING_INDEX_TYPE);
                    }
                }finally{
                    cur.close();
                }
            }
        }
        return GreetingDbHelper.GREETING_TYPE_PRESET.equals(msgType);
    }

    /**
     * Reads the selected id from the shared-preferences file named after the package, under
     * key_am_greetings with a default of 1. Returns the path of the row with that id, or an empty
     * string when none matches.
     */
    public String getSelectedGreetingPath(){
        String sourceuri = "";
        SharedPreferences prefs = mContext.getApplicationContext().getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        int selectedid = prefs.getInt("key_am_greetings", 1);
        open();
        Cursor allcur = queryAll();
        if (allcur != null) {
            Log.i("AmGreetingDbAdapter", "allcur count:" + allcur.getCount());
            while (allcur.moveToNext()) {
                if (allcur.getInt(GreetingDbHelper.GREETING_INDEX_ID) == selectedid) {
                    sourceuri = allcur.getString(GreetingDbHelper.GREETING_INDEX_PATH);
                    break;
                }
            }
        } else {
            Log.i("AmGreetingDbAdapter", "allcur null");
        }
        allcur.close();

        close();
        return sourceuri;
    }

    /**
     * Returns the id of the first row queryAll returns, or -1 when the database is not open or
     * holds no greeting.
     */
    public int  getFirstGreetingId(){
        int greetingId = -1;
        if( mDatabase != null ){
            Cursor cur = queryAll();
            if( cur != null ){
                try{
                    if (cur.moveToFirst()) {
                        greetingId = cur.getInt(GreetingDbHelper.GREETING_INDEX_ID);
                    }
                }finally{
                    cur.close();
                }
            }
        }
        return greetingId ;
    }





}
