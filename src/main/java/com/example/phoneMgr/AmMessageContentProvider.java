/*
 * Serves three SQLite tables (call logs, voicemails and in-call messages) as a ContentProvider
 * under the com.example.phoneMgr authority. A static UriMatcher maps each table name to an even or
 * odd code: 1, 3 and 5 stand for a whole table, and 2, 4 and 6 for a single row given by a numeric
 * id segment. query, update and delete each switch on that code to pick the table and, for
 * single-row codes, add an _id condition. insert only takes table codes. Each change notifies
 * observers through the ContentResolver.
 */
package com.example.phoneMgr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class AmMessageContentProvider extends ContentProvider {
	
	/**
	 * Codes from this matcher drive every switch below. Any URI outside the six registered
	 * patterns falls through to an exception.
	 */
	private static final UriMatcher uriMatcher;
	private AmMessageDbHelper dbHelper;
	/**
	 * The projection maps are identity maps from column name to column name. They list the columns
	 * a query may name for each table.
	 */
	private static HashMap callLogProjection;
	private static HashMap voicemailProjection;
	private static HashMap incallMsgProjection;
	 static {   
	        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);   
	        uriMatcher.addURI("com.example.phoneMgr", "calllogs", 1);   
	        // The # wildcard matches only a numeric segment, so for example "calllogs/12" gives
	        // code 2 and path segment 1 is "12".
	        uriMatcher.addURI("com.example.phoneMgr", "calllogs/#", 2);   
	        uriMatcher.addURI("com.example.phoneMgr", "voicemails", 3);   
	        uriMatcher.addURI("com.example.phoneMgr", "voicemails/#", 4); 
	        uriMatcher.addURI("com.example.phoneMgr", "incallmsgs", 5);
	        uriMatcher.addURI("com.example.phoneMgr", "incallmsgs/#", 6);
	        
	        callLogProjection = new HashMap();  
	        callLogProjection.put("_id", "_id");  
	        callLogProjection.put("number", "number");  
	        callLogProjection.put("date", "date");
	        callLogProjection.put("duration", "duration"); 
	        callLogProjection.put("type", "type");
	        callLogProjection.put("voicemail_uri", "voicemail_uri");  
	        callLogProjection.put("is_read", "is_read");  
	        
	        voicemailProjection = new HashMap();
	        voicemailProjection.put("_id", "_id");
	        voicemailProjection.put("number", "number");
	        voicemailProjection.put("date", "date");
	        voicemailProjection.put("duration", "duration");
	        voicemailProjection.put("mime_type", "mime_type");
	        voicemailProjection.put("has_content", "has_content");
	        voicemailProjection.put("source_package", "source_package");
	        voicemailProjection.put("source_data", "source_data");
	        voicemailProjection.put("is_read", "is_read");
	        
	        incallMsgProjection= new HashMap();
	        incallMsgProjection.put("_id", "_id");
	        incallMsgProjection.put("number", "number");
	        incallMsgProjection.put("date", "date");
	        incallMsgProjection.put("duration", "duration");
	        incallMsgProjection.put("mime_type", "mime_type");
	        incallMsgProjection.put("has_content", "has_content");
	        incallMsgProjection.put("source_package", "source_package");
	        incallMsgProjection.put("source_data", "source_data");
	        incallMsgProjection.put("is_read", "is_read");
	    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.i("AmMessageContentProvider","delete in");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){ 
        case 1:
        	Log.i("AmMessageContentProvider","match CALLLOGS");
            count = db.delete("calllogs", selection, selectionArgs);   
            break;   
    	case 2:
    		Log.i("AmMessageContentProvider","match CALLLOG_ID");
    		String callId = uri.getPathSegments().get(1);   
    		// The id from the path is always required and any caller selection is ANDed after it.
    		// For example, "calllogs/5" with selection "is_read=0" deletes where "_id=5 AND
    		// (is_read=0)".
    		count = db.delete("calllogs", "_id="+callId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);   
    		break; 
    	case 3:
    		Log.i("AmMessageContentProvider","match VOICEMAILS");
        	count = db.delete("voicemails", selection, selectionArgs);   
        	break;
    	case 4:
    		Log.i("AmMessageContentProvider","match VOICEMAIL_ID");
    		String voicemailId = uri.getPathSegments().get(1);   
    		count = db.delete("voicemails", "_id="+voicemailId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);   
    		break; 
    	case 5:
    		Log.i("AmMessageContentProvider","match INCALLMSGS");
    		count = db.delete("incallmsgs", selection, selectionArgs);
    		break;
    	case 6:
    		Log.i("AmMessageContentProvider","match INCALLMSG_ID");
    		String incallmsgId = uri.getPathSegments().get(1);
    		count = db.delete("incallmsgs", "_id="+incallmsgId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);
    		break;
	    default:{
	    	throw new IllegalArgumentException("Unnown URI"+ uri);
	    	} 
	    }
		//数据修改后通知出去
	        getContext().getContentResolver().notifyChange(uri, null);  
	        // Observers of the URI are notified even when count is 0, so a delete that matches
	        // nothing still triggers a refresh.
	        return count;  
	}

	@Override
	public String getType(Uri uri) {
		// Returns no MIME type for any URI, including the registered ones.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only whole-table URIs (codes 1, 3 and 5) accept inserts; a row URI such as
		// "voicemails/3" is rejected here.
		if(uriMatcher.match(uri)!=1&&uriMatcher.match(uri)!=3&&uriMatcher.match(uri)!=5){
			throw new IllegalArgumentException("Unknown URI " + uri);   
		}
		ContentValues dataValues;   
		// Values are copied so that a null argument still reaches insert as an empty set rather
		// than null.
		if(values != null){   
	        dataValues = new ContentValues(values);   
	    }else{   
	        dataValues = new ContentValues();   
	    }
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		 if (uriMatcher.match(uri) == 1) {
	        long rowId = db.insert(
	        		"calllogs", null, dataValues);
	        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
	        // success; any other result falls through to the SQLException at the end.
	        if (rowId > 0) {
	        	// The returned URI is built on the MessageContentHelper base for the table, not on
	        	// the incoming URI, with the new row id appended.
	        	Uri uri2 = ContentUris.withAppendedId(MessageContentHelper.CALL_LOG_URI, rowId);
	        	getContext().getContentResolver().notifyChange(uri2, null);
	        	return uri2;
	        }
		 }else if (uriMatcher.match(uri) == 3){
		 Log.d("AmMessageContentProvider","insert VOICEMAILS"+"number:"+dataValues.getAsString("number"));
		 Log.d("AmMessageContentProvider","insert VOICEMAILS"+"filePath:"+dataValues.getAsString("source_data"));
		 long rowId = db.insert(
	        		"voicemails", null, dataValues);
	        if (rowId > 0) {
	        	Uri uri2 = ContentUris.withAppendedId(MessageContentHelper.VOICEMAIL_URI, rowId);
	        	getContext().getContentResolver().notifyChange(uri2, null);
	        	return uri2;
	        }
		 }else if (uriMatcher.match(uri) == 5){
			 Log.d("AmMessageContentProvider","insert INCALLMSGS"+"number:"+dataValues.getAsString("number"));
			 Log.d("AmMessageContentProvider","insert INCALLMSGS"+"filePath:"+dataValues.getAsString("source_data"));
			 long rowId = db.insert(
		        		"incallmsgs", null, dataValues);
		        if (rowId > 0) {
		        	Log.d("AmMessageContentProvider","insert INCALLMSGS"+"rowId:"+rowId);
		        	Uri uri2 = ContentUris.withAppendedId(MessageContentHelper.INCALL_MSG_URI, rowId);
		        	getContext().getContentResolver().notifyChange(uri2, null);
		        	return uri2;
		        }
		 }
	        // Reached only when the matched table insert did not produce a positive row id.
	        throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; each operation below asks it for a database when it
		// runs.
		dbHelper = new AmMessageDbHelper(getContext());  
        return false;  
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    // The builder gets the table and projection map from the URI code, and single-row codes
	    // add an _id restriction that is combined with the caller's selection.
	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    switch(uriMatcher.match(uri)){
	    	case 1:
	    		qb.setTables("calllogs");
	    		qb.setProjectionMap(callLogProjection);
	    		break;
	    	case 2:
	    		qb.setTables("calllogs");
	    		qb.setProjectionMap(callLogProjection);
	    		qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            break;
	    	case 3:
	    		qb.setTables("voicemails");
	    		qb.setProjectionMap(voicemailProjection);
	    		break;
	    	case 4:
	    		qb.setTables("voicemails");
	    		qb.setProjectionMap(voicemailProjection);
	    		qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	    		break;
	    	case 5:
	    		Log.d("AmMessageContentProvider","query INCALLMSGS");
	    		qb.setTables("incallmsgs");
	    		qb.setProjectionMap(incallMsgProjection);
	    		break;
	    	case 6:
	    		qb.setTables("incallmsgs");
	    		qb.setProjectionMap(incallMsgProjection);
	    		qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	    		break;
	    	default:
	    	    throw new IllegalArgumentException("Unknown URI " + uri);
	    }
	    String orderBy;
	    // Without a caller sort order, rows come back newest-id first.
	    if(TextUtils.isEmpty(sortOrder)){
	    	orderBy ="_id DESC";
	    }else{
	    	orderBy = sortOrder;
	    }
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(
        		db, 
        		projection,
        		selection, 
        		selectionArgs, 
        		null, 
        		null, 
        		orderBy);
        Log.d("AmMessageContentProvider", "query result count:"+(c!=null?c.getCount():null));
        // Tying the cursor to the request URI lets the notifyChange calls in insert, update and
        // delete signal cursors watching that URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		 // update follows the same code-to-table mapping and the same _id-plus-selection rule as
		 // delete.
		 SQLiteDatabase db = dbHelper.getWritableDatabase();  
		 int count = 0;
		 switch(uriMatcher.match(uri)){   
         case 1:      
             count = db.update("calllogs", values, selection, selectionArgs);   
             break;   
         case 2:   
             String callId = uri.getPathSegments().get(1);   
             count = db.update("calllogs", values, "_id="+callId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);   
             break;  
         case 3:      
             count = db.update("voicemails", values, selection, selectionArgs);   
             break;   
         case 4:   
             String vmId = uri.getPathSegments().get(1);   
             count = db.update("voicemails", values,"_id="+vmId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);   
             break;
         case 5:      
             count = db.update("incallmsgs", values, selection, selectionArgs);   
             break;   
         case 6:   
             String msgId = uri.getPathSegments().get(1);   
             count = db.update("incallmsgs", values,"_id="+msgId+(!TextUtils.isEmpty(selection)?" AND ("+selection+")":""), selectionArgs);   
             break;
         default:{   
             throw new IllegalArgumentException("Unknow URI " + uri);   
         }  
     }  
     // As in delete, observers of the request URI are notified whatever the row count.
     getContext().getContentResolver().notifyChange(uri, null);
     return count;  
	}

}
