/*
 * Creates and seeds the greeting database file greeting.db at schema version 1. On first creation,
 * onCreate builds t_greeting and inserts one preset row per entry, provided the two preset string
 * arrays are non-empty and of equal length. onUpgrade does nothing. AmGreetingDbAdapter reads the
 * rows by the column names and indexes declared here.
 */
package com.example.phoneMgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GreetingDbHelper extends SQLiteOpenHelper {
    /**
     * Needed in onCreate to read the preset string arrays from resources.
     */
    private Context mContext = null ;
    public static final String GREETING_TABLE = "t_greeting";
    public static final String GREETING_ID    = "_id";
    public static final String GREETING_TYPE  = "type";
    public static final String GREETING_NAME  = "name";
    public static final String GREETING_PATH  = "path";//存放传入的音频文件路径
    public static final String GREETING_DATE  = "date";

    /**
     * These indexes follow the column order in onCreate (_id, type, name, path, date).
     * The greeting screens read the date at raw index 4, so reordering the columns breaks them too.
     */
    public static final int GREETING_INDEX_ID     = 0;
    public static final int GREETING_INDEX_TYPE   = 1;
    public static final int GREETING_INDEX_NAME   = 2;
    public static final int GREETING_INDEX_PATH   = 3;

    public static final String GREETING_TYPE_PRESET = "preset";
    public static final String GREETING_TYPE_USER   = "user";

    public GreetingDbHelper( Context context ) {
        super( context , "greeting.db" , null , 1 );
        this.mContext = context ;
    }
    @Override
    public void onCreate( SQLiteDatabase db ) {
        Log.i("AmGreetingDbAdapter", "onCreate");
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, but both insert paths, here and in
        // AmGreetingDbAdapter.insertGreeting, supply the id explicitly.
        db.execSQL("CREATE TABLE " + GREETING_TABLE +
                        " ( " +
                GREETING_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                GREETING_TYPE + " VARCHAR(1000)," +
                GREETING_NAME + " VARCHAR(1000)," +
                GREETING_PATH + " VARCHAR(1000)," +
                GREETING_DATE + " LONG" +
                        ");") ;
        String[] presetDispLayNames =
                mContext.getResources().getStringArray(R.array.preset_greeting_displayname_list);
        String[] presetFileNames    =
                mContext.getResources().getStringArray(R.array.preset_greeting_filename_list);

        Log.i("AmGreetingDbAdapter" , "" + presetDispLayNames.length );
        Log.i("AmGreetingDbAdapter" , "" + presetFileNames.length);

        // The two arrays are paired by position. A length mismatch or an empty array skips seeding
        // entirely and leaves the table empty.
        if( presetFileNames.length != 0 && presetDispLayNames.length != 0
                    && presetFileNames.length == presetDispLayNames.length ) {
            Log.i("AmGreetingDbAdapter" , "insertPresetMessages");
            insertPresetGreetings( db ,
                    presetDispLayNames, presetFileNames);
        }
    }
    @Override
    public void onUpgrade( SQLiteDatabase db , int oldVersion , int newVersion ) {
    }
    private void insertPresetGreetings( SQLiteDatabase db ,
                                        String[] dispLayNames ,
                                        String[] fileNames ) {
        if( db != null ) {
            ContentValues cv = new ContentValues() ;
            // Ids are i + 1, so a preset keeps the id of its array position even when an earlier
            // name is skipped: with three entries and the second skipped, the rows get ids 1 and
            // 3. Preset rows get no date value.
            for( int i = 0 ; i < fileNames.length ; i++ ) {
                // Names longer than 32 characters are skipped
                if( dispLayNames[i] != null
                        && dispLayNames[i].length() > 32 ) {
                    if( AmHelper.enabled ) {
                        Log.d("AmGreetingDbAdapter", "displayname : " + dispLayNames[i] + " lengh : " + dispLayNames[i].length());
                    }
                } else {
                    cv.put(GREETING_ID, i + 1);
                    cv.put(GREETING_TYPE, GREETING_TYPE_PRESET);
                    cv.put(GREETING_NAME, dispLayNames[i]);
                    // The file name is appended directly to AmHelper.audioDir with no separator
                    // added.
                    cv.put(GREETING_PATH , AmHelper.audioDir + fileNames[i]);
                    db.insert(GREETING_TABLE, null, cv);
                    // cv is reused across iterations, so it is cleared after each insert and every
                    // row starts from an empty set of values.
                    cv.clear();
                }
            }
        }
    }
}
