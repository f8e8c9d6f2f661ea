package com.talvirex.compress;

import java.io.ByteArrayOutputStream;

public class ENOCompress
{
	private static int F = 0x08;							/* lookahead buffer size */
	private static int N=F*256;						    	/* buffer size */
	private static int THRESHOLD = 2;						/* matches not longer than this are sent as literals */
	private static int NIL =N;							    /* index for root of binary search trees */
	private static int ATEOF = 0x270F;						/* no more input */

	private static int BUFFERSIZE = 0x1000;					/* 4k */

	private int textsize;									/* text size counter */
	private int codesize;									/* code size counter */
	private short[] text_buf = new short[N + F-1];			/* ring buffer of size N,
											 * with extra F-1 bytes to facilitate string comparison */

	private int match_position;

	private int match_length;

	/* left children, right children and parents of the binary search trees;
	 * rson[N+1..N+256] hold the roots, one per possible first byte */
	private int[] lson = new int[N+1];
	
	private int[] rson = new int[N+257];
	
	private int[] dad = new int[N+1];
	
	private byte[] m_lpInStr;
	
	private int m_nInCurrIndex;
	
	private int m_nInSize;
	
	private byte[] m_szBuffer = new byte[BUFFERSIZE];
	
	private int m_nOutCurrIndex;
	
	private ByteArrayOutputStream m_retBuffer = new ByteArrayOutputStream();

	public ENOCompress()
	{
		InitParams();
	}
	
	private void InitParams()
	{
		textsize = 0;
		codesize = 0;
		
		m_retBuffer.reset();
		m_nInCurrIndex = 0;
		m_nOutCurrIndex = 0;
	}
	
	private void InitTree() /* initialize trees */
	{
		int i;
		
		for (i = N + 1; i <= N + 256; i++)
			rson[i] = NIL; /* root */

		for (i = 0; i < N; i++)
			dad[i] = NIL; /* node is not in any tree */
	}

	private void InsertNode(int r)
	{/* insert to tree */
		
		int  i, p;
		int  cmp;
		
		int  key = r;
		cmp = 1;
		p = N + 1 + text_buf[key];
		rson[r] = lson[r] = NIL;
		match_length = 0;
		for (;;) 
		{
			if (cmp >= 0) 
			{
				if (rson[p] != NIL)
					p = rson[p];
				else 
				{
					rson[p] = r;
					dad[r] = p;
					return;
				}
			} 
			else 
			{
				if (lson[p] != NIL)
					p = lson[p];
				else 
				{
					lson[p] = r;
					dad[r] = p;
					return;
				}
			}
			for (i = 1; i < F; i++)
				if ((cmp = text_buf[key + i] - text_buf[p + i]) != 0)
					break;
			
			if (i > match_length) 
			{
				match_position = p;
				if ((match_length = i) >= F)
					break;
			}
		
		}
		dad[r] = dad[p];
		lson[r] = lson[p];
		rson[r] = rson[p];
		dad[lson[p]] = r;
		dad[rson[p]] = r;
		if (rson[dad[p]] == p)
			rson[dad[p]] = r;
		else
			lson[dad[p]] = r;
		dad[p] = NIL; /* remove p */
	}


	private void DeleteNode(int p)/* delete from tree */
	{
		
		int  q;
			
		if (dad[p] == NIL)
			return; /* not in tree */
		if (rson[p] == NIL)
			q = lson[p];
	
		else if (lson[p] == NIL)
			q = rson[p];
		else 
		{
			q = lson[p];
			if (rson[q] != NIL) 
			{
				do 
				{
					q = rson[q];
				}
				while (rson[q] != NIL);
					rson[dad[q]] = lson[q];
					dad[lson[q]] = dad[q];
					lson[q] = lson[p];
					dad[lson[p]] = q;
			}
			
			rson[q] = rson[p];
			dad[rson[p]] = q;
	
		}
		
		dad[q] = dad[p];
		if (rson[dad[p]] == p)
			rson[dad[p]] = q;
		else
			lson[dad[p]] = q;
		
		dad[p] = NIL;
	
	}
	
	private int GetInt ()
	{
		int c;
		
		if (m_nInCurrIndex < m_nInSize)
    		c = m_lpInStr [m_nInCurrIndex++] & 0x00ff;
    	else
    		c = ATEOF;
    	
		return c;
	}
	
	private void PutInt (short c)
	{
    	m_szBuffer [m_nOutCurrIndex++] = (byte) c;
    	if (m_nOutCurrIndex == BUFFERSIZE)
    	{
    		PushData ();
    		m_nOutCurrIndex = 0;
    	}
	}
	
	private void PushData ()
	{
		m_retBuffer.write (m_szBuffer, 0, m_nOutCurrIndex);
	}
	private short LOBYTE(int w)
	{
		return (short)(w&0x00ff);
	}
	private void Encode()
	{
		int i, c, len, r, s, last_match_length, code_buf_ptr;
		short[] code_buf = new short[17];
		byte mask;
	
		InitTree(); /* initialize trees */
		code_buf[0] = 0; 
		/* code_buf[0] works as eight flag bits; "1" marks a literal byte */
		code_buf_ptr = mask = 1;
		s = 0;
		r = N - F;
		for (i = s; i < r; i++)
			text_buf[i] = 0x20; 
		/* clear the buffer with blanks */
		for (len = 0; len < F && (c = GetInt()) != ATEOF; len++)
			text_buf[r + len] = LOBYTE(c); 
		/* read F bytes into the last F bytes of the buffer */
		textsize = len;
		if (len == 0) 
		{ 
			/* text of size zero */
			return;
		}
		
		for (i = 1; i <= F; i++)
			InsertNode(r - i); 
		//insert the F strings, each of which begins with one or more 'space' characters.
		//Note the order in which these strings are inserted. This way,
		//degenerate trees can be avoided.
		InsertNode(r); 
		do 
		{ 
			if (match_length > len)
				match_length = len; /* matched the end of the text */
			if (match_length <= THRESHOLD) 
			{
				match_length = 1; 
				/* not long enough match; send one literal byte */
				code_buf[0] |= mask; 
				/* 'send one literal byte' flag */
				code_buf[code_buf_ptr++] = text_buf[r]; 
				/* send the byte as is */
			} 
			else 
			{
				code_buf[code_buf_ptr++] = (short) match_position;
				code_buf[code_buf_ptr++] = (short) (((match_position >> 4) & 0xf0) | (match_length - (THRESHOLD + 1)));
			}
			if ((mask <<= 1) == 0) 
			{ 
				/* send eight units of code at once */
				for (i = 0; i < code_buf_ptr; i++)
					PutInt(code_buf[i]);
				codesize += code_buf_ptr;
				code_buf[0] = 0;
				mask = 1;
				code_buf_ptr = 1;
			}
				last_match_length = match_length;
			for (i = 0; i < last_match_length &&(c = GetInt())!= ATEOF; i++) 
			{
				DeleteNode(s); /* delete old strings and read new bytes */
				text_buf[s] = LOBYTE(c);
				if (s < F - 1)
					text_buf[s + N] = LOBYTE(c);
				s = (s + 1) & (N - 1);
				r = (r + 1) & (N - 1);
				InsertNode(r); 
				/* register the string in text_buf[r..r+F-1] */
			}
	
			while (i++ < last_match_length) 	
			{ 
				/* after the end of text, no need to read */
				DeleteNode(s);
				s = (s + 1) & (N - 1);
				r = (r + 1) & (N - 1);
				if (--len != 0)
					InsertNode(r);
			}
		} 
		while (len > 0); /* until the length of the string to be processed is zero */
			if (code_buf_ptr > 1) { 
			/* Send remaining code. */
			for (i = 0; i < code_buf_ptr; i++)
				PutInt(code_buf[i]);
			codesize += code_buf_ptr;
		}
		if (m_nOutCurrIndex > 0)
			PushData();	
	}

	private void Decode()
	{ /* Just the reverse of Encode(). */
		int i, j, k, r, c;
		int flags;
		for (i = 0; i < N - F; i++)
			text_buf[i] = 0x20;
		r = N - F;
		flags = 0;
		for (;;) 
		{
			if (((flags >>= 1) & 256) == 0) 
			{
				if ((c = GetInt()) == ATEOF)
					break;
				flags = c | 0xff00; 
				/* uses higher byte cleverly to count eight */
			} 
			if ((flags & 1) != 0) 
			{
				if ((c = GetInt()) == ATEOF)
					break;
				PutInt(LOBYTE(c));
				text_buf[r++] = LOBYTE(c);
				r &= (N - 1);
			} 
			else 
			{
				if ((i = GetInt()) == ATEOF)
					break;
				if ((j = GetInt()) == ATEOF)
					break;
		
				i |= ((j & 0xf0) << 4);
				j = (j & 0x0f) + THRESHOLD;
				for (k = 0; k <= j; k++) 
				{
					c = text_buf[(i + k) & (N - 1)];
					PutInt (LOBYTE (c));
					text_buf[r++] = LOBYTE(c);
					r &= (N - 1);
				}
			
			}
		
		}
		if (m_nOutCurrIndex > 0)
			PushData();
	}

	public byte [] CompressStream (byte [] lpSource, boolean fIsCompress)
	{
		m_lpInStr = lpSource;
		m_nInSize = lpSource.length;
		InitParams();
		
    	if(m_nInSize == 0)
			return null;

		if( fIsCompress == true )
			Encode ();
		else
			Decode ();
	
		return m_retBuffer.toByteArray ();
			
	}
}
