/*
 * Computes a 32-bit table-driven CRC over a byte range and returns it as an unsigned value in a
 * long.
 */
package com.talvirex.ENOCoder;

class CRC {
	/**
	 * Built once at class load; entry n is byte n put through eight shift rounds.
	 */
	private static int[] crc_table = make_crc_table();
	private static int[] make_crc_table() {
		int[] crc_table = new int[256];
	      for (int n = 0; n < 256; n++) {
	        int c = n;
	        int k = 8; 
			while (--k >= 0) {
	          if ((c & 1) != 0) {
	            c  = 0xedb88320 ^ (c >>> 1);
	          } else {
	            c  = c >>> 1;
	          }
	        }//while
	        crc_table[n] = c; 
	      }//for
	      return crc_table;
	}//make_crc_table

	public static long calcCRC(byte buf[]) {
		return calcCRC(buf, 0, buf.length);
	}//calcCRC
	public static long calcCRC(byte buf[], int offset, int length) {
	    // The register starts as all ones and is inverted at the end; offset and length are not
	    // checked, so a range past the array throws.
	    int c = ~0;
	    int n = length;
		int idx = offset;
		while (--n >= 0) {
	      c = crc_table[(c ^ buf[idx++]) & 0xff] ^ (c >>> 8);
	    }//while
	    return ~c & 0xffffffffL;
	}//calcCRC
}//CRC
