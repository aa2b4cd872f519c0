/*
 * Plain record of one voicemail or call message, filled field by field from its constructor.
 */
package com.example.phoneMgr;

// 一条语音邮件或通话留言记录；path、filePath、uri 都是 source_data，isGreeting 是 is_read
public class MessageInfo {
    public int id;
    public long date;
    public String name;
    public String number;
    public long duration;
    public boolean isGreeting;
    public String path;
    public String filePath;
    public String uri;
    public int presentation;
    public String incallMsg;

    public MessageInfo(int id, long date, String name, String number, long duration, boolean isRead, String path, int presentation) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.number = number;
        this.duration = duration;
        this.isGreeting = isRead;
        // One string feeds all three location fields; reassigning one of them later leaves the
        // other two unchanged.
        this.path = this.filePath = this.uri = path;
        this.presentation = presentation;
    }
}
