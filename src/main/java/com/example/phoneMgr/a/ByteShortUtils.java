/*
 * Reverses the byte order of 16-bit values; CallRecorder applies it to every sample while writing
 * WAV data.
 */
package com.example.phoneMgr.a;

/**
 * Description: short 값의 바이트 순서를 바꾼다<br/> 
 */
public class ByteShortUtils { 
     
	public static short bytesToShort(byte[] b) { 
		short temp = 0; 
		short res = 0; 
		
		// A negative byte is lifted into 0..255 so sign extension cannot set extra bits; b[0]
		// becomes the high byte.
		temp = b[0]>=0? b[0]: (short)(256+b[0]); 
		temp <<= 8; 
		res |= temp; 
		temp = b[1]>=0? b[1]: (short)(256+b[1]); 
		res |= temp; 
		 
		return res; 
	} 
	
	public static byte[] shortToBytes(short n) { 
		byte[] b = new byte[2]; 
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) ((n>>8) & 0xff);   
		return b; 
	} 
	
	/**
	 * Example: 0x1234 splits to {0x34, 0x12}, which reads back as 0x3412.
	 */
	public static short swapBytes(short n)
	{
	  byte[] b = shortToBytes(n);
	  n = bytesToShort(b);
	  return n;
	}  
	
}
