package com.talvirex.cipher;

public interface BlockCipher 
{
    void init(boolean encrypting, CipherParameters params) 
        throws IllegalArgumentException;

    /**
     * return the algorithm name
     */
    String getAlgorithmName();

    /**
     * return the block size for this cipher 
     */
    int getBlockSize();

    /** 
     * process a block 
     */
    int processBlock(byte[] in, int inOff, byte[] out, int outOff) 
         throws IllegalStateException;

    /**
     *  reset the cipher to the same state as it was after the last init
     */
    void reset();
}
