package com.talvirex.protocol;

public interface ENOBodyEncoder
{
	/* 数据编码标识 */
	public static final byte ENCODE_NONE = 0x00;		// 无加密
	public static final byte ENCODE_COMPRESS = 0x11;	// 压缩
	public static final byte ENCODE_ENCRYPT = 0x21;		// 加密
	public static final byte ENCODE_ENCODER = 0x22;
	
	/**
	 * 数据压缩编码
	 * @param data
	 * @param compressTag
	 * @param useFlag
	 */
	public byte[] compressData(byte[] data,byte compressTag,boolean useFlag);

	/**
	 * 数据加密编码
	 * @param data
	 * @param encryptTag
	 * @param key
	 * @param useFlag
	 */
	public byte[] encryptData(byte[] data,byte encryptTag,byte[] key,boolean useFlag);
}
