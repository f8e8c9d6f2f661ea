package com.talvirex.cipher;

/**
 * all parameters that can be used to initialize various types of ciphers.
 */
public interface CipherParameters 
{
}
