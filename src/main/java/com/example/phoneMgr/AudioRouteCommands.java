/*
 * Holds shell command strings for audio routing and file playback. Each mixer control appears in a
 * tinymix and an amix spelling, with an on variant that sets it to 1 and an off variant that sets
 * it back to 0. Also holds the external storage path.
 */
package com.example.phoneMgr;

import android.os.Environment;

public class AudioRouteCommands {
    // 接听留声口令
    public static String tinymixIncallMusicOn = "tinymix 'Incall_Music Audio Mixer MultiMedia1' 1";
    /**
     * The voice transmit mute control has the same on/off pairing as the in-call music control, in
     * both tool spellings.
     */
    public static String tinymixVoiceMuteOn = "tinymix 'Voice Tx Device Mute' 1";
    public static String amixIncallMusicOn = "amix 'Incall_Music Audio Mixer MultiMedia1' 1";
    public static String amixVoiceMuteOn = "amix 'Voice Tx Device Mute' 1";

    /**
     * The off variants name the same controls as the on variants above, set back to 0.
     */
    public static String tinymixIncallMusicOff = "tinymix 'Incall_Music Audio Mixer MultiMedia1' 0";
    public static String amixIncallMusicOff = "amix 'Incall_Music Audio Mixer MultiMedia1' 0";
    public static String tinymixVoiceMuteOff = "tinymix 'Voice Tx Device Mute' 0";
    public static String amixVoiceMuteOff = "amix 'Voice Tx Device Mute' 0";

    /**
     * This SLIMBUS control exists only in the amix spelling.
     */
    public static String amixSlimbusRxOn = "amix 'SLIMBUS_4_RX Audio Mixer MultiMedia2' 1";
    public static String amixSlimbusRxOff = "amix 'SLIMBUS_4_RX Audio Mixer MultiMedia2' 0";

    // 播放文件口令
    public static String aplayCommand = "aplay -Dhw:0,1 ";
    /**
     * Both playback prefixes end with a space, so a file path can be appended directly.
     */
    public static String tinyplayCommand = "tinyplay ";
    // 存储路径
    public static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static String placeholderNumber = "88888888888";
}
