/*
 * Process-wide singleton over the app's content provider for voicemails and in-call messages, plus
 * a contacts lookup for caller names. Writes go through two staging ContentValues buffers.
 * prepareVoicemailValues or prepareIncallValues fills the date, number, package and flags;
 * insertVoicemail or insertIncallMsg then adds the duration, file path, MIME type and has_content
 * and inserts the row, so the prepare call must come first. The read methods query newest first
 * and turn each row into a MessageInfo, resolving a display name through
 * ContactsContract.PhoneLookup.
 */
package com.example.phoneMgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

//语音邮件和incallmsg的数据处理也在该类里，
public class MessageContentHelper {

    public static final Uri CALL_LOG_URI  = Uri.parse("content://com.example.phoneMgr/calllogs");

    public static final Uri VOICEMAIL_URI = Uri.parse("content://com.example.phoneMgr/voicemails");//语音邮件
    public static final Uri INCALL_MSG_URI = Uri.parse("content://com.example.phoneMgr/incallmsgs");//通话留言

    public static int TYPE_NUMBER   = 1;
    public static int TYPE_PRIVATE = 2;
    public static int TYPE_UNKNOWN = 3;
    public static int TYPE_PAYPHONE = 4;

    //语音邮件    表结构
    private static final String[] VOICEMAIL_PROJECTION = new String[] {
            "_id" ,
            "number"  ,
            "date"  ,
            "duration" ,
            "has_content"  ,
            "mime_type" ,
            "source_package",
            "source_data", // recorded file path
            "is_read"
    };
    //通话留言   表结构
    private static final String[] INCALL_PROJECTION = new String[] {
            "_id" ,
            "number"  ,
            "date"  ,
            "duration" ,
            "has_content"  ,
            "mime_type" ,
            "source_package",
            "source_data", // recorded file path
            "is_read"
    };

    private static String[] CALL_LOG_PROJECTION = new String[] {
        "_id" ,
        "number"  ,
        "date"  ,
        "duration" ,
        "type" ,
        "name" ,
        "numbertype" ,
        "numberlabel" ,
        "voicemail_uri" ,
        "is_read" ,
        "presentation"
    };


    /**
     * display_name sits at index 1, which is the index buildMessage reads.
     */
    private static String[] CONTACT_PROJECTION = new String[] {
            "_id" ,
            "display_name"
    };
    /**
     * Created once by getInstance and kept for the life of the process, together with the first
     * Context it was given.
     */
    private static MessageContentHelper INSTANCE = null;
    private Context mContext      = null;
    private ContentResolver mResolver = null;
    /**
     * Staging buffer shared by prepareVoicemailValues and insertVoicemail. markVoicemailRead
     * replaces it and then leaves it null, discarding anything prepared.
     */
    private ContentValues voicemailValues = null;
    /**
     * Staging buffer shared by prepareIncallValues and insertIncallMsg. updateIncallMsg replaces
     * it and then leaves it null.
     */
    private ContentValues incallValues = null;
    private MessageContentHelper( Context context ) {
        super();
        this.mContext = context;
        this.mResolver = context.getContentResolver();
    }

    /**
     * Reads a row from either projection by position and looks up the contact name for its number.
     * displayName stays null when the number is empty or no contact matches; the method itself
     * never returns null.
     */
    private MessageInfo buildMessage( Cursor cursor ) {
        int id = cursor.getInt(0);//messageid
        Log.d("AmContentHelper" , "id:" + id);
        String number = cursor.getString(1);//msgnumber
        Log.d("AmContentHelper" , "number : " + number);
        long time = cursor.getLong(2);//messagedate
        long recordedDuration = cursor.getLong(3);//duration
        Log.d("AmContentHelper" , "duration:" + recordedDuration);
        // is_read counts as read only when the stored value is exactly 1.
        boolean hasRead = cursor.getInt(8) == 1;//is_read
        String audioPath = cursor.getString(7);//path
        Log.d("AmContentHelper" , "audioPath:" + audioPath);
        String displayName = null;
        if( !TextUtils.isEmpty(number) ) {
            Uri contentFilterUri =
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode( number ));
            Cursor contactCursor = null;
            try{
                contactCursor = mResolver
                        .query( contentFilterUri,
                                CONTACT_PROJECTION,
                                null, null, null );
                    // Only the first matching contact's name is used.
                    if( contactCursor != null && contactCursor.moveToFirst() ) {
                        displayName = contactCursor.getString(1);
                    }
            } finally {
                if( contactCursor != null ) {
                    contactCursor.close();
                }
            }
        }
        return new MessageInfo(id,
                time,
                displayName,
                number,
                recordedDuration,
                hasRead, audioPath
                , 1 );
    }
    /**
     * synchronized, so two threads cannot each create an instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized MessageContentHelper getInstance( Context context ) {
        if( INSTANCE == null  ) {
            INSTANCE = new MessageContentHelper(context);
        }
        return INSTANCE;
    }
    private void resetVoicemailValues() {
        if( this.voicemailValues != null ) {
            this.voicemailValues.clear();
        }
        this.voicemailValues = null;
    }

    //删除语音邮件
    public int deleteVoicemailById( int messageId , String filename ) {
        Log.i("AmContentHelper" , "deleteMessageById messageId" + messageId + " filename" + filename) ;
        Uri rowUri = ContentUris.withAppendedId( VOICEMAIL_URI , messageId );
        Log.i("AmContentHelper" , "deleteMessageById rowUri:" + rowUri) ;
        // The audio file is deleted first and its result is not checked, so the row is removed
        // even when the file is missing. The return value is the provider's count of deleted rows.
        File delfile_audio = new File( filename) ;
        delfile_audio.delete();
        return this.mResolver.delete( rowUri , null, null);
    }

    public void markVoicemailRead( int messageId ) {
        this.voicemailValues = new ContentValues(1);
        this.voicemailValues.put("is_read", true);
        // The id is written as a quoted value in the where text, and the update goes to the base
        // URI with that selection.
        String where = String.format("_id = '%s'", messageId);
        //URI
        this.mResolver.update( VOICEMAIL_URI , this.voicemailValues, where,
                null);
        // Clears voicemailValues and sets it to null, so a later insertVoicemail needs a fresh
        // prepareVoicemailValues call.
        this.resetVoicemailValues();
    }

    /**
     * Sets the path, duration and read flag on the in-call message with this id. It then drops
     * incallValues, so prepareIncallValues must run again before insertIncallMsg.
     */
    public void updateIncallMsg( int messageId , String path , long duration , boolean isRead ) {
        this.incallValues = new ContentValues(1);
        this.incallValues.put("source_data", path);
        this.incallValues.put("duration", duration);
        this.incallValues.put("is_read", isRead);
        String where = String.format("_id = '%s'", messageId);

        this.mResolver.update( INCALL_MSG_URI , this.incallValues, where, null);
        this.incallValues = null;
    }

    public void insertVoicemail( Context context , String path , long recordedDuration  ) {
        // voicemailValues must already exist and be filled by prepareVoicemailValues.
        this.voicemailValues.put("duration", recordedDuration);//多少秒
        this.voicemailValues.put("source_data", path);//量音的音频文件
        this.voicemailValues.put("mime_type", "audio/amr");
        this.voicemailValues.put("has_content", true);
        this.mResolver.insert( VOICEMAIL_URI,
                                this.voicemailValues);

     }

    /**
     * Creates or reuses the voicemail buffer and writes the header fields. For TYPE_PRIVATE,
     * TYPE_UNKNOWN and TYPE_PAYPHONE the number is replaced by a fixed code string; any other type
     * keeps the number. Values left from an earlier prepare stay in the buffer unless overwritten.
     */
    public void prepareVoicemailValues( String number, int type , long now  ) {
        if( this.voicemailValues == null ) {
            this.voicemailValues = new ContentValues();
        }
        if( type == TYPE_PRIVATE ) {
            number = "-2";
        } else if( type == TYPE_UNKNOWN ) {
            number = "-1";
        } else if( type == TYPE_PAYPHONE ){
            number  = "-3";
        }
        this.voicemailValues.put("date", now );
        this.voicemailValues.put("number", number );
        this.voicemailValues.put("source_package", this.mContext.getPackageName());
        this.voicemailValues.put("has_content", false);
        this.voicemailValues.put("is_read", false);
    }

    /**
     * Same as prepareVoicemailValues but for the in-call buffer, except that is_read comes from
     * the caller.
     */
    public void prepareIncallValues( String number, int type , long now , boolean isRead) {
        if( this.incallValues == null ) {
            this.incallValues = new ContentValues();
        }
        if( type == TYPE_PRIVATE ) {
            number = "-2";
        } else if( type == TYPE_UNKNOWN ) {
            number = "-1";
        } else if( type == TYPE_PAYPHONE ){
            number  = "-3";
        }
        this.incallValues.put("date", now );
        this.incallValues.put("number", number );
        this.incallValues.put("source_package", this.mContext.getPackageName());
        this.incallValues.put("has_content", false);
        this.incallValues.put("is_read", isRead );
    }

    //获取所有语音邮件
    public MessageInfo[] getAllVoicemails() {
        Cursor allcur = null;
        try {
            // Sorted by date descending, so the newest message comes first.
            allcur = mResolver.query(VOICEMAIL_URI,//表
                    VOICEMAIL_PROJECTION,//表结构
                    null, null, // selection
                    "date DESC" );

            // An empty or failed query yields null rather than an empty array, so callers must
            // handle null.
            if (allcur != null && allcur.getCount() > 0) {
                ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
                while (allcur.moveToNext()) {
                        MessageInfo msg = buildMessage(allcur);
                        if (msg != null) {
                            list.add(msg);
                        }
                }
                int size = list.size();
                if (size > 0) {
                    MessageInfo[] temps = new MessageInfo[size];
                    return list.toArray(temps);
                }
            }
        } finally {
            // Closing in finally also covers the return from inside the try.
            if( allcur != null ) {
                allcur.close();
            }
        }
        return null;
    }
    // 删除incallmsg记录
    public int deleteIncallMsgById( int messageId , String filename ) {
        Log.i("AmContentHelper" , "deleteMessageById messageId" + messageId + " filename" + filename) ;
        // Only the provider row is removed; unlike deleteVoicemailById, no file is deleted here.
        Uri rowUri = ContentUris.withAppendedId( INCALL_MSG_URI , messageId );
        Log.i("AmContentHelper" , "deleteMessageById rowUri:" + rowUri) ;
        return mResolver.delete( rowUri , null, null );
    }
    // insert incallmsg recorded
    public void insertIncallMsg( Context context , String path , long recordedDuration ) {
        Log.i("AmContentHelper" , "insertContractandIncallMsg, recordedDuration:" + recordedDuration) ;
        // incallValues must already be filled by prepareIncallValues.
        this.incallValues.put("duration", recordedDuration);
        this.incallValues.put("source_data" , path );
        this.incallValues.put("mime_type", "audio/amr");
        this.incallValues.put("has_content" , true );
        this.mResolver.insert( INCALL_MSG_URI, incallValues ) ;
    }

    /**
     * Same as getAllVoicemails but for in-call messages: newest first, and null when there are
     * none.
     */
    public MessageInfo[] getAllIncallMsgs() {
        Cursor allcur = null;
        try{
            allcur = mResolver.query( INCALL_MSG_URI,
                                INCALL_PROJECTION,
                                null , null ,
                                "date DESC");
            if( allcur != null && allcur.getCount() > 0 ) {
                ArrayList<MessageInfo> list = new ArrayList<MessageInfo>() ;
                while( allcur.moveToNext() ) {
                        MessageInfo msg = buildMessage( allcur ) ;
                        if( msg != null ) {
                            list.add(msg);
                        }
                }
                // 将list 转换为数组
                int size = list.size();
                if ( size > 0) {
                    MessageInfo[] temps = new MessageInfo[size];
                    return list.toArray(temps);
                }
            }
        } finally {
            if( allcur != null ) {
                allcur.close();
            }
        }
        return null ;
    }

    /**
     * No selection is passed, so the delete covers the whole voicemail URI. Returns the count the
     * provider reports.
     */
    public int deleteAllVoicemails() {
        Log.i("AmContentHelper" , "deleteAllMessages URI:" + VOICEMAIL_URI ) ;
        return mResolver.delete( VOICEMAIL_URI , null , null );
    }

    public int deleteAllIncallMsgs() {
        Log.i("AmContentHelper" , "deleteAllMessages URI:" + INCALL_MSG_URI ) ;
        return mResolver.delete( INCALL_MSG_URI , null , null );
    }

}
