package com.talvirex.cipher;

public interface Digest
{
	
    /** return the algorithm name */
    String getAlgorithmName();
    
    int getDigestSize();
    
    /** add a single byte to the digest */
    void update(
        byte in);

    /** add a block of bytes to the digest */
    void update(
        byte[] in,
        int in_off,
        int len);

    /** calculate the digest, store it in the out */
    int doFinal(
        byte[] out,
        int out_off);

    /** reset the digest back to it's initial state */
    void reset();
}
