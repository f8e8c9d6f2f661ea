/*
 * Builds and parses binary frames made of five sync bytes of -1 (0xFF), a 32-byte header and a
 * body of 59 fixed bytes followed by a payload. Encode fills the reusable send header and body,
 * compresses and then encrypts the payload through the ENOBodyEncoder, checksums the result and
 * concatenates the frame. Decode reverses this: it checks tag, version and checksum, then decrypts
 * before decompressing. checkReceived and checkReceivedLen scan a receive buffer for a complete
 * frame; the frame checkReceived returns starts at the header, so it can be passed to Decode with
 * offset 0. Setters configure the send side before Encode, and the getRecv getters read what the
 * last Decode parsed.
 */
package com.talvirex.protocol;

import com.talvirex.ENOCoder.Hex;
import com.talvirex.ENOCoder.base64;
import com.talvirex.utils.ENOUtils;

public final class ENOCoder
{
	public static final byte TERMTYPE_KJAVA = 1;
	public static final byte TERMTYPE_ENOTC = 2;

	/**
	 * Marker that checkReceived searches for to locate a frame; it is not part of what Decode
	 * parses.
	 */
	private static final byte[] ENOSYNC = new byte[]{-1, -1, -1, -1, -1};
	private static final byte[] ENOTAG = new byte[]{'E', 'N', 'O', ' '};
	/**
	 * isValid rejects any received header whose version field differs from this value.
	 */
	private static final short ENOVERSION = 0x0122;

	/**
	 * Header size: 4 tag + 2 version + 2 term type + three 4-byte ints + four flag bytes + 8
	 * address bytes = 32, the layout ProHeader.getBytes writes.
	 */
	private static final int HEADERLENGTH = 32;
	/**
	 * Fixed body bytes ahead of the payload: 2+2+2+1+1+1+32+2+2+1+1+6+4+2 = 59.
	 */
	private static final int BODYLENGTH = 59;

	
	/**
	 * Static, so package IDs keep counting across all ENOCoder instances; it is only changed
	 * inside the synchronized getPackageID.
	 */
	private static int nLastPackageID = 0;
	/**
	 * The send header and body are created once and reused by every Encode, so values from the
	 * setters persist between calls; the recv fields are replaced on each Decode.
	 */
	private ENOBodyEncoder encoder = null;
	private ProHeader sendHeader = null;
	private ProBody sendBody = null;
	private ProHeader recvHeader = null;
	private ProBody recvBody = null;

	/**
	 * bProtocol becomes the header term type (widened to short) and nProductVer goes into every
	 * sent body; with a null encodeImp, payloads are sent without compression or encryption.
	 */
	public ENOCoder(byte bProtocol, short nProductVer, ENOBodyEncoder encodeImp)
	{
		this.encoder = encodeImp;

		this.sendHeader = new ProHeader(bProtocol);
		this.sendBody = new ProBody(nProductVer);
	}

	public void setClientID(int nClientID)
	{
		this.sendHeader.dwClientID = nClientID;
	}

	
	public void setCompressMode(byte bCompress)
	{
		this.sendBody.bCompress = bCompress;
	}

	public void setEncryptMode(byte bEncrypt)
	{
		this.sendBody.bEncrypt = bEncrypt;
	}

	
	/**
	 * Copies at most 32 bytes into the session-ID field, which Encode also passes to encryptData
	 * as the key; bytes past a shorter key keep their earlier values, so a 16-byte key overwrites
	 * bytes 0–15 and leaves 16–31 unchanged.
	 */
	public void setEncryptKey(byte[] szKey)
	{
		if(szKey!=null)
		{
			if(szKey.length>this.sendBody.szSessionID.length)
				System.arraycopy(szKey, 0, this.sendBody.szSessionID, 0, this.sendBody.szSessionID.length);
			else
				System.arraycopy(szKey, 0, this.sendBody.szSessionID, 0, szKey.length);
		}
	}

	
	/**
	 * The hex string is decoded into the same 32-byte field used as the encryption key; a decoded
	 * value longer than 32 bytes makes System.arraycopy throw, and null or empty input leaves the
	 * field unchanged.
	 */
	public void setSessionID(String sessionID)
	{
		if(sessionID!=null && !"".equals(sessionID))
		{
			byte[] buff = Hex.decode(sessionID);
			System.arraycopy(buff, 0, this.sendBody.szSessionID, 0, buff.length);
		}
	}

	public void setIsUnicode(boolean isUnicode)
	{
		if(isUnicode)
			this.sendBody.isUnicodeData = 1;
		else
			this.sendBody.isUnicodeData = 0;
	}

	/**
	 * A String result is converted with ascstr2Bytes and anything else is cast to byte[], so other
	 * types throw ClassCastException; a null builder or null result sends a body with no payload.
	 */
	public byte[] Encode(short nServiceID, short nSubServID, short nMFuncNo, short nSFuncNo, ENOBodyBuilder builder)
			throws Exception
	{
		Object src = null;
		byte[] data = null;
		if(builder!=null)
			src = builder.buildRequestData();
		
		if(src!=null)
		{
			if(src instanceof String)
				data = ENOUtils.ascstr2Bytes((String)src);
			else
				data = (byte[])src;
		}

		return this.Encode(nServiceID, nSubServID, nMFuncNo, nSFuncNo, data);
	}
	public byte[] Encode(short nServiceID, short nSubServID, short nMFuncNo, short nSFuncNo, byte[] data)
			throws Exception
	{
		this.sendBody.wMFuncNo = nServiceID;
		this.sendBody.wSFuncNo = nSubServID;
		this.sendBody.wAppMFuncNo = nMFuncNo;
		this.sendBody.wAppSFuncNo = nSFuncNo;
		this.sendBody.pData = data;

		// The body length records the payload size before compression and encryption; Decode
		// checks the restored payload against it.
		if(this.sendBody.pData!=null)
			this.sendBody.dwLength = this.sendBody.pData.length;
		else
			this.sendBody.dwLength = 0;
		
		// Compression runs before encryption; Decode undoes them in the opposite order.
		if(this.encoder!=null && this.sendBody.pData!=null && this.sendBody.bCompress!=0)
			this.sendBody.pData = this.encoder.compressData(
				this.sendBody.pData, this.sendBody.bCompress, true);
		
		if(this.encoder!=null && this.sendBody.pData!=null && this.sendBody.bEncrypt!=0)
			this.sendBody.pData = this.encoder.encryptData(
				this.sendBody.pData, this.sendBody.bEncrypt, this.sendBody.szSessionID, true);
		// The checksum covers the transformed bytes as sent, which is what Decode verifies before
		// decrypting.
		if(this.sendBody.pData!=null)
			this.sendBody.wChecksum = getChecksum(this.sendBody.pData);
		else
			this.sendBody.wChecksum = 0;
		
		// The header length counts only the body (59 + transformed payload), not the sync bytes or
		// the header itself.
		this.sendHeader.dwLength = this.sendBody.getLength();
		// Service IDs below 100 get package ID 0 and do not advance the shared counter.
		if(nServiceID >= 100)
			this.sendHeader.dwPackageID = getPackageID();
		else
			this.sendHeader.dwPackageID = 0;
		
		// For example, a 10-byte transformed payload gives 5 + 32 + 69 = 106 bytes.
		byte[] aout = new byte[ENOSYNC.length + HEADERLENGTH + this.sendBody.getLength()];
		System.arraycopy(ENOSYNC, 0, aout, 0, ENOSYNC.length);
		System.arraycopy(this.sendHeader.getBytes(), 0, aout, ENOSYNC.length, HEADERLENGTH);
		System.arraycopy(this.sendBody.getBytes(), 0, aout, ENOSYNC.length + HEADERLENGTH,
			this.sendBody.getLength());
		
		return aout;
	}

	/**
	 * Does not touch sendBody: it compresses, encrypts with the given key and Base64-encodes,
	 * returning null when the input or the transformed result is null or empty.
	 */
	public String Encode(byte[] data, byte[] szEncryptKey, byte compressType, byte encodeType)
	{
		String strRtn = null;
		byte[] temp = data;
		if(this.encoder!=null && temp!=null && compressType!=0)
			temp = this.encoder.compressData(temp, compressType, true);
		
		if(this.encoder!=null && temp!=null && encodeType!=0)
			temp = this.encoder.encryptData(temp, encodeType, szEncryptKey, true);
		
		if(temp!=null && temp.length>0)
			strRtn = new String(base64.encode(temp));
		
		return strRtn;
	}

	/**
	 * The first call returns 1; past Integer.MAX_VALUE the counter wraps to negative values.
	 */
	private static synchronized int getPackageID()
	{
		return (++nLastPackageID);
	}

	/**
	 * data at nOffset must begin with the header, not the sync bytes; the body is read from
	 * nOffset+32 for header.dwLength bytes. Throws on a wrong tag or version, a checksum mismatch,
	 * a null result from decryption or decompression, or a restored payload shorter than the
	 * recorded length, and ProBody rejects a body with no payload bytes.
	 */
	public byte[] Decode(byte[] data, int nOffset)
			throws Exception
	{
		this.recvHeader = new ProHeader(data, nOffset);
		
		if(!this.recvHeader.isValid())
			throw new Exception("接收到数据包非法。");
		
		this.recvBody = new ProBody(data, HEADERLENGTH + nOffset, this.recvHeader.dwLength);
		
		if(this.recvBody.wChecksum != getChecksum(this.recvBody.pData))
			throw new Exception("接收到数据包非法。");
		
		// Decryption uses the session ID carried in the received body as the key; with no encoder,
		// the flags are ignored and the payload is returned as received.
		if(this.encoder!=null && this.recvBody.bEncrypt!=0)
			this.recvBody.pData = this.encoder.encryptData(
				this.recvBody.pData, this.recvBody.bEncrypt, this.recvBody.szSessionID, false);
		
		if(this.recvBody.pData==null)
			throw new Exception("数据解码错误。");
		
		if(this.encoder!=null && this.recvBody.bCompress!=0)
			this.recvBody.pData = this.encoder.compressData(
				this.recvBody.pData, this.recvBody.bCompress, false);
		
		if(this.recvBody.pData==null)
			throw new Exception("数据解压缩错误。");

		if(this.recvBody.pData.length<this.recvBody.dwLength)
		{
			throw new Exception("接收到数据包非法。");
		}
		return this.recvBody.pData;
	}

	
	/**
	 * Returns 1 until a Decode has parsed a body.
	 */
	public byte getReturnType()
	{
		if(this.recvBody!=null)
			return this.recvBody.bReturnFlag;
		else
			return 1;
	}

	
	public int getRecvPackageID()
	{
		if(this.recvHeader!=null)
			return this.recvHeader.dwPackageID;
		else
			return 0;
	}

	
	public int getSendPackageID()
	{
		if(this.sendHeader!=null)
			return this.sendHeader.dwPackageID;
		else
			return 0;
	}

	
	public short getRecvMainFunc()
	{
		if(this.recvBody!=null)
			return this.recvBody.wMFuncNo;
		else
			return 0;
	}

	
	public short getRecvSubFuncNo()
	{
		if(this.recvBody!=null)
			return this.recvBody.wSFuncNo;
		else
			return 0;
	}

	
	public short getRecvProductVersion()
	{
		if(this.recvBody!=null)
			return this.recvBody.wProductVersion;
		else
			return 0;
	}

	
	public byte[] getRecvData()
	{
		if(this.recvBody!=null)
			return this.recvBody.pData;
		else
			return null;
	}

	/**
	 * Sums the data as consecutive 16-bit values read by bytes2Short at even offsets, and short
	 * arithmetic wraps on overflow. An odd final byte is added as a two-byte value whose first
	 * byte is 0, so a 5-byte input sums the pairs at 0 and 2 and then {0, data[4]}. Null data
	 * throws NullPointerException.
	 */
	public static final short getChecksum(byte[] data)
	{
		short wRet = 0;
		int dwLen = data.length;
		for(int i = 0; i < dwLen / 2; i++)
			wRet += ENOUtils.bytes2Short(data, i * 2);

		if(dwLen % 2 > 0)
		{
			byte[] tmp = new byte[2];
			tmp[0] = 0;
			tmp[1] = data[dwLen - 1];

			wRet += ENOUtils.bytes2Short(tmp, 0);
		}

		return wRet;
	}

	/**
	 * Header fields sit at fixed offsets; the parsing constructor and getBytes must keep the same
	 * field order.
	 */
	private class ProHeader
	{
		byte[] szTag;
		short wVersion;
		short wTermType;
		int dwPackageID;
		int dwLength;
		int dwClientID;
		byte isHttpReq;
		byte isChunkedRes;
		byte withHttpHeader;
		byte bContentType;
		/**
		 * Eight bytes; a header built for sending leaves them zero.
		 */
		byte[] szClntIPAddr;

		public ProHeader(short ttype)
		{
			this.szTag = new byte[ENOTAG.length];
			System.arraycopy(ENOTAG, 0, this.szTag, 0, ENOTAG.length);

			this.wVersion = ENOVERSION;
			this.wTermType = ttype;

			this.dwLength = 0;
			this.dwPackageID = 0;
			this.isHttpReq = 0;
			this.isChunkedRes = 0;
			this.withHttpHeader = 0;
			this.bContentType = 0;

			this.szClntIPAddr = new byte[8];
		}

		/**
		 * Throws when fewer than 32 bytes remain after offset.
		 */
		public ProHeader(byte[] data, int offset)
				throws Exception
		{
			if(data==null || data.length-offset<HEADERLENGTH)
				throw new Exception("长度不足，无法解析数据");

			int j = offset;

			this.szTag = new byte[ENOTAG.length];
			System.arraycopy(data, j, this.szTag, 0, ENOTAG.length);
			j += ENOTAG.length;

			this.wVersion = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.wTermType = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.dwPackageID = ENOUtils.bytes2Integer(data, j);
			j += 4;
			this.dwLength = ENOUtils.bytes2Integer(data, j);
			j += 4;
			this.dwClientID = ENOUtils.bytes2Integer(data, j);
			j += 4;
			this.isHttpReq = data[j++];
			this.isChunkedRes = data[j++];
			this.withHttpHeader = data[j++];
			this.bContentType = data[j++];

			this.szClntIPAddr = new byte[8];
			System.arraycopy(data, j, this.szClntIPAddr, 0, this.szClntIPAddr.length);
		}

		/**
		 * Only the tag and version are checked; term type, length and the other fields are
		 * accepted as read.
		 */
		public boolean isValid()
		{
			for(int i = 0; i < ENOCoder.ENOTAG.length; i++)
			{
				if(this.szTag[i]!=ENOCoder.ENOTAG[i])
					return false;
			}

			if(this.wVersion!=ENOCoder.ENOVERSION)
				return false;

			return true;
		}

		public byte[] getBytes()
		{
			byte[] data = new byte[ENOCoder.HEADERLENGTH];

			int j = 0;
			System.arraycopy(this.szTag, 0, data, j, this.szTag.length);
			j += this.szTag.length;
			ENOUtils.short2Bytes(data, j, this.wVersion);
			j += 2;
			ENOUtils.short2Bytes(data, j, this.wTermType);
			j += 2;
			ENOUtils.integer2Bytes(data, j, this.dwPackageID);
			j += 4;
			ENOUtils.integer2Bytes(data, j, this.dwLength);
			j += 4;
			ENOUtils.integer2Bytes(data, j, this.dwClientID);
			j += 4;
			data[j++] = this.isHttpReq;
			data[j++] = this.isChunkedRes;
			data[j++] = this.withHttpHeader;
			data[j++] = this.bContentType;

			System.arraycopy(this.szClntIPAddr, 0, data, j, this.szClntIPAddr.length);

			return data;
		}
		

	}

	private class ProBody
	{
		short wMFuncNo;
		short wSFuncNo;
		short wProductVersion;
		byte bCompress;
		byte bEncrypt;
		byte bReturnFlag;
		byte[] szSessionID;
		short wAppMFuncNo;
		short wAppSFuncNo;
		byte isUnicodeData;
		byte bFormatType;
		byte[] szBodyReserved;
		/**
		 * Payload length before compression and encryption, not the length of pData on the wire.
		 */
		int dwLength;
		short wChecksum;
		byte[] pData;

		public ProBody(short nProductVer)
		{
			this.wProductVersion = nProductVer;

			this.szSessionID = new byte[32];
			this.szBodyReserved = new byte[6];

			this.bReturnFlag = 0;
		}

		/**
		 * len is the whole body length taken from the header and must exceed 59, so at least one
		 * payload byte is required; the payload is the remaining len - 59 bytes.
		 */
		public ProBody(byte[] data, int offset, int len)
				throws Exception
		{
			if(data==null || data.length-offset<len || len<=ENOCoder.BODYLENGTH)
				throw new Exception("长度不足，无法解析数据");

			int j = offset;

			this.wMFuncNo = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.wSFuncNo = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.wProductVersion = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.bCompress = data[j++];
			this.bEncrypt = data[j++];
			this.bReturnFlag = data[j++];
			this.szSessionID = new byte[32];
			System.arraycopy(data, j, this.szSessionID, 0, this.szSessionID.length);
			j += this.szSessionID.length;
			this.wAppMFuncNo = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.wAppSFuncNo = ENOUtils.bytes2Short(data, j);
			j += 2;
			this.isUnicodeData = data[j++];
			this.bFormatType = data[j++];
			this.szBodyReserved = new byte[6];
			System.arraycopy(data, j, this.szBodyReserved, 0, this.szBodyReserved.length);
			j += this.szBodyReserved.length;
			this.dwLength = ENOUtils.bytes2Integer(data, j);
			j += 4;
			this.wChecksum = ENOUtils.bytes2Short(data, j);
			j += 2;

			this.pData = new byte[len-ENOCoder.BODYLENGTH];
			System.arraycopy(data, j, this.pData, 0, len-ENOCoder.BODYLENGTH);
		}

		private int getLength()
		{
			return ENOCoder.BODYLENGTH + ((this.pData!=null) ? this.pData.length : 0);
		}

		private byte[] getBytes()
		{
			byte[] data = new byte[getLength()];

			int j = 0;

			ENOUtils.short2Bytes(data, j, this.wMFuncNo);
			j += 2;
			ENOUtils.short2Bytes(data, j, this.wSFuncNo);
			j += 2;
			ENOUtils.short2Bytes(data, j, this.wProductVersion);
			j += 2;
			data[j++] = this.bCompress;
			data[j++] = this.bEncrypt;
			data[j++] = this.bReturnFlag;
			System.arraycopy(this.szSessionID, 0, data, j, this.szSessionID.length);
			j += this.szSessionID.length;
			ENOUtils.short2Bytes(data, j, this.wAppMFuncNo);
			j += 2;
			ENOUtils.short2Bytes(data, j, this.wAppSFuncNo);
			j += 2;
			data[j++] = this.isUnicodeData;
			data[j++] = this.bFormatType;
			System.arraycopy(this.szBodyReserved, 0, data, j, this.szBodyReserved.length);
			j += this.szBodyReserved.length;
			ENOUtils.integer2Bytes(data, j, this.dwLength);
			j += 4;
			ENOUtils.short2Bytes(data, j, this.wChecksum);
			j += 2;
			if(this.pData!=null)
				System.arraycopy(this.pData, 0, data, j, this.pData.length);

			return data;
		}
	}

	/**
	 * Scans data[0..dwLen) for the sync marker. At each match it requires at least 59 bytes after
	 * the header, parses the header and, once header.dwLength bytes are available, returns a copy
	 * of header plus body without the sync bytes. An invalid header resumes the scan at the next
	 * position. Returns null while a frame is incomplete (even after a spurious match), when data
	 * is shorter than 96 bytes, or when any exception occurs, such as reading past the end of
	 * data.
	 */
	public byte[] checkReceived(byte[] data, int dwLen)
	{
		int i = 0;
		byte[] rbyte = null;

		int findLen = ENOCoder.ENOSYNC.length;

		try
		{
			if(data.length>=findLen + HEADERLENGTH+ENOCoder.BODYLENGTH)//判断是否达到最小包长度
			{
				for(i = 0; i < dwLen; i++)
				{
					int j = 0;
					for(; j<findLen; j++)
					{
						if(data[i + j]!=ENOCoder.ENOSYNC[j])
							break;
					}

					if(j!=findLen)
					{
						continue;
					}

					// Bytes available after the header within dwLen; for example, a sync at i=0
					// with dwLen=200 gives 200-0-5-32=163.
					int nPacketSize = dwLen - i - findLen - HEADERLENGTH;
					//包正在传输中
					if(nPacketSize<ENOCoder.BODYLENGTH)
						return null;
					
					ProHeader header = new ProHeader(data, i + findLen);
					if(header.isValid())
					{
						if(nPacketSize < header.dwLength)
						{
							//包 正在传输
							return null;
						}

						// Continuing the example, a header length of 100 gives nPacketSize 132, i
						// becomes 137, and data[5..137) is copied.
						nPacketSize = header.dwLength + HEADERLENGTH;
						i += findLen + nPacketSize;
						rbyte = new byte[nPacketSize];
						System.arraycopy(data, i - nPacketSize, rbyte, 0, nPacketSize);
						return rbyte;
					}
				}
			}
		}
		catch(Exception ex)
		{
			
		}

		return null;
	}

	/**
	 * Same scan as checkReceived, but it returns the index just past the end of the first complete
	 * frame, which is the number of buffer bytes up to and including that frame (137 in the
	 * example above), or 0 when the frame is incomplete or an error occurs.
	 */
	public int checkReceivedLen(byte[] data, int dwLen)
	{
		int i = 0;
		int findLen = ENOCoder.ENOSYNC.length;
		try
		{
			//判断是否达到最小包长度
			if(data.length>=findLen + HEADERLENGTH+ENOCoder.BODYLENGTH)
			{
				for(i = 0; i < dwLen; i++)
				{
					int j = 0;
					for(; j < findLen; j ++)
					{
						if(data[i + j]!=ENOCoder.ENOSYNC[j])
							break;
					}

					if(j!=findLen)
					{
						continue;
					}

					int nPacketSize = dwLen - i - findLen - HEADERLENGTH;
					//包正在传输中
					if(nPacketSize<ENOCoder.BODYLENGTH)
						return 0;
					
					ProHeader header = new ProHeader(data, i + findLen);
					if(header.isValid())
					{
						if(nPacketSize < header.dwLength)
						{
							//包 正在传输
							return 0;
						}

						nPacketSize = header.dwLength + HEADERLENGTH;
						return i + findLen + nPacketSize;
					}
				}
			}
		}
		catch(Exception ex)
		{
			
		}
		return 0;
	}
}
