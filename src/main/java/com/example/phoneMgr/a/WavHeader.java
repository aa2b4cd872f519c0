/*
 * Holds the fields of a 44-byte PCM WAV header and serialises them little-endian in RIFF order:
 * the RIFF id, chunk size, WAVE, the fmt chunk, then the data id and data size. Callers fill the
 * numeric fields before calling toBytes; the four-character ids are fixed by the constructor. The
 * stored CallRecorder is not used by toBytes.
 */
package com.example.phoneMgr.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 
 * 这里提供了wav文件的头信息，pcm数据紧随其后。将pcm数据文件copy到wav文件格式后面即成为wav，但反之则不行 
 */

public class WavHeader {  
    //RIFF header   
    public final char[] riffId;  
    public int chunkSize;  
    public char[] waveId;  
      
    //Format chunk  
    public char[] fmtId;  
    public int subchunk1Size;  
    public short audioFormat;  
    public short numChannels;  
    public int sampleRate;  
    public int byteRate;  
    public short blockAlign;  
    public short bitsPerSample;  
      
    //Data chunk  
    public char[] dataId;  
    public int subchunk2Size;  
    
    final CallRecorder owner;
      
    //Constructor    
    public WavHeader(CallRecorder recorder){        
        owner = recorder;
        riffId = new char[]{'R','I','F','F'};  
        waveId = new char[]{'W','A','V','E'};  
          
        fmtId  = new char[]{'f','m','t',' '};   
          
        dataId = new char[]{'d','a','t','a'};  
    }    
    
    /**
     * Writes the low 16 bits, low byte first: 0x0102 becomes bytes 02 01.
     */
    private void writeShort(ByteArrayOutputStream os, int v) throws IOException{  
        byte[] b = new byte[2];  
        b[1] = (byte)((v << 16) >>> 24);  
        b[0] = (byte)((v << 24) >>> 24);  
        os.write(b);  
    }      
      
    /**
     * Little-endian: 96000 (0x00017700) is written as bytes 00 77 01 00.
     */
    private void writeInt(ByteArrayOutputStream output, int v)throws IOException{  
        byte[] b = new byte[4];  
        b[3] = (byte)(v>>>24);  
        b[2] = (byte)(v << 8 >>> 24);  
        b[1] = (byte)(v << 16 >>> 24);  
        b[0] = (byte)(v << 24 >>> 24);  
        output.write(b);  
    }      
      
    /**
     * Each char is written as a single byte holding its low 8 bits, so ids must be ASCII.
     */
    private void writeChars(ByteArrayOutputStream output, char[] ca){  
        for(int i=0;i<ca.length;i++)output.write(ca[i]);  
    }      
      
    /**
     * The RIFF part is 12 bytes, the fmt chunk 24 (4+4+2+2+4+4+2+2) and the data header 8, for 44
     * bytes in total, which convertPcmToWav asserts.
     */
    public byte[] toBytes() throws IOException{  
        ByteArrayOutputStream output = new ByteArrayOutputStream();              
          
        writeChars(output, riffId);  
        writeInt(output, chunkSize);  
        writeChars(output, waveId);  
        writeChars(output, fmtId);  
        writeInt(output, subchunk1Size);  
        writeShort(output, audioFormat);  
        writeShort(output, numChannels);        
        writeInt(output, sampleRate);  
        writeInt(output, byteRate);  
        writeShort(output, blockAlign);        
        writeShort(output, bitsPerSample);  
        writeChars(output, dataId);  
        writeInt(output, subchunk2Size);  
          
        output.flush();  
          
        byte[] ba = output.toByteArray();
        output.close();
        return ba;
    }     
}
