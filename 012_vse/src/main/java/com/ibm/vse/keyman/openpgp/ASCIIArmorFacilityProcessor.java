package com.ibm.vse.keyman.openpgp;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Radix-64 conversion of ASCIIArmorFacility (RFC 4880, 6). Encoding turns bytes into lines of
 * base64 text followed by the checksum line ("=" and the base64 CRC-24 of the data); decoding
 * turns such lines back into bytes and checks the checksum. Every returned buffer holds its data
 * from 0 to its position (not yet flipped); an encoded buffer holds one line without line end.
 */
public class ASCIIArmorFacilityProcessor
{
    /** Characters in an encoded line. */
    static final int LINE_LENGTH = 76;

    /** Bytes encoded into one line. */
    private static final int BYTES_PER_LINE = LINE_LENGTH / 4 * 3;

    private static final int CRC24_INIT = 0xB704CE;

    private static final int CRC24_POLY = 0x1864CFB;

    /** True to encode, false to decode. */
    private final boolean _encode;

    /** CRC-24 over the data bytes seen so far. */
    private int _crc;

    /** Encoding: bytes not yet making up a full line. */
    private ByteBuffer _pendingBytes;

    /** Decoding: the characters of the current, unfinished line. */
    private StringBuilder _line = new StringBuilder();

    /** Decoding: base64 characters not yet making up a group of four. */
    private StringBuilder _pendingChars = new StringBuilder();

    /** Decoding: decoded bytes not yet handed out. */
    private List<ByteBuffer> _decoded = new ArrayList<ByteBuffer>();

    /** Decoding: the checksum line's value, or -1 if none was read. */
    private int _checksum = -1;

    public ASCIIArmorFacilityProcessor(boolean encode)
    {
        _encode = encode;
    }

    /**
     * Starts a new conversion and returns a buffer of blockSize bytes for the input.
     */
    public ByteBuffer startProcess(int blockSize, boolean useDirect)
    {
        _crc = CRC24_INIT;
        _pendingBytes = ByteBuffer.allocate(BYTES_PER_LINE);
        _line.setLength(0);
        _pendingChars.setLength(0);
        _decoded.clear();
        _checksum = -1;
        return useDirect ? ByteBuffer.allocateDirect(blockSize) : ByteBuffer.allocate(blockSize);
    }

    /**
     * Starts a new decoding and returns a buffer of blockSize characters for the armored lines.
     */
    public CharBuffer startDecodeProcess(int blockSize, boolean useDirect)
    {
        startProcess(0, false);
        return CharBuffer.allocate(blockSize);
    }

    /**
     * Encodes used bytes of buf from its position on; returns the lines completed by them.
     * maxLength is not used when encoding.
     */
    public List<ByteBuffer> process(ByteBuffer buf, int used, int maxLength) throws OpenPGPException
    {
        assert _encode : "Attempting to encode when decoding!";
        List<ByteBuffer> lines = new ArrayList<ByteBuffer>();
        for (int i = 0; i < used; i++)
        {
            byte b = buf.get();
            updateCRC(b);
            _pendingBytes.put(b);
            if (!_pendingBytes.hasRemaining())
            {
                lines.add(encodeLine(_pendingBytes));
            }
        }
        return lines;
    }

    /**
     * Decodes used characters of buf from its position on; returns at most maxLength of the
     * decoded bytes (all for -1) and keeps the rest for later calls.
     */
    public List<ByteBuffer> process(CharBuffer buf, int used, int maxLength) throws OpenPGPException
    {
        assert !_encode : "Attempting to decode when encoding!";
        for (int i = 0; i < used; i++)
        {
            char c = buf.get();
            if (c == '\n' || c == '\r')
            {
                decodeLine();
            }
            else
            {
                _line.append(c);
            }
        }
        return takeDecoded(maxLength);
    }

    /**
     * Ends the conversion. Encoding: returns the last line and the checksum line. Decoding:
     * checks the checksum (when the input had one) and returns the bytes not yet handed out.
     */
    public List<ByteBuffer> endProcess() throws OpenPGPException
    {
        if (_encode)
        {
            List<ByteBuffer> lines = new ArrayList<ByteBuffer>(2);
            if (_pendingBytes.position() > 0)
            {
                lines.add(encodeLine(_pendingBytes));
            }
            byte[] crc = { (byte) (_crc >> 16), (byte) (_crc >> 8), (byte) _crc };
            ByteBuffer line = ByteBuffer.allocate(5);
            line.put((byte) '=');
            line.put(Base64.getEncoder().encode(crc));
            lines.add(line);
            return lines;
        }
        decodeLine();
        if (_pendingChars.length() > 0)
        {
            decodeChars(_pendingChars.toString());
            _pendingChars.setLength(0);
        }
        if (_checksum != -1 && _checksum != (_crc & 0xFFFFFF))
        {
            throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.ASCII_CRC_FAILS));
        }
        return takeDecoded(-1);
    }

    /** Encodes the bytes of pending into one line and empties pending. */
    private ByteBuffer encodeLine(ByteBuffer pending)
    {
        pending.flip();
        byte[] data = new byte[pending.remaining()];
        pending.get(data);
        pending.clear();
        return ByteBuffer.wrap(Base64.getEncoder().encode(data)).position(4 * ((data.length + 2) / 3));
    }

    /** Decodes the collected line: a checksum line or base64 data. */
    private void decodeLine() throws OpenPGPException
    {
        String line = _line.toString().trim();
        _line.setLength(0);
        if (line.length() == 0)
        {
            return;
        }
        if (line.charAt(0) == '=')
        {
            byte[] crc = decodeBase64(line.substring(1));
            if (crc.length != 3)
            {
                throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.ASCII_CRC_FAILS));
            }
            _checksum = ((crc[0] & 0xFF) << 16) | ((crc[1] & 0xFF) << 8) | (crc[2] & 0xFF);
            return;
        }
        _pendingChars.append(line);
        int complete = _pendingChars.length() / 4 * 4;
        if (complete > 0)
        {
            decodeChars(_pendingChars.substring(0, complete));
            _pendingChars.delete(0, complete);
        }
    }

    private void decodeChars(String chars) throws OpenPGPException
    {
        byte[] data = decodeBase64(chars);
        for (byte b : data)
        {
            updateCRC(b);
        }
        _decoded.add(ByteBuffer.wrap(data).position(data.length));
    }

    private static byte[] decodeBase64(String chars) throws OpenPGPException
    {
        try
        {
            return Base64.getDecoder().decode(chars.getBytes("ASCII"));
        }
        catch (IllegalArgumentException e)
        {
            throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.ASCII_INVALID_HEADER, chars), e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new OpenPGPException(e);
        }
    }

    /** Hands out up to maxLength decoded bytes (all for -1). */
    private List<ByteBuffer> takeDecoded(long maxLength)
    {
        List<ByteBuffer> result = new ArrayList<ByteBuffer>();
        long taken = 0;
        while (!_decoded.isEmpty() && (maxLength == -1 || taken < maxLength))
        {
            ByteBuffer b = _decoded.get(0);
            if (maxLength == -1 || taken + b.position() <= maxLength)
            {
                result.add(_decoded.remove(0));
                taken += b.position();
            }
            else
            {
                // Split: the first part is handed out, the rest stays at the head of the list.
                int part = (int) (maxLength - taken);
                b.flip();
                byte[] first = new byte[part];
                b.get(first);
                ByteBuffer rest = ByteBuffer.allocate(b.remaining());
                rest.put(b);
                _decoded.set(0, rest);
                result.add(ByteBuffer.wrap(first).position(part));
                taken += part;
            }
        }
        return result;
    }

    private void updateCRC(byte b)
    {
        _crc ^= (b & 0xFF) << 16;
        for (int i = 0; i < 8; i++)
        {
            _crc <<= 1;
            if ((_crc & 0x1000000) != 0)
            {
                _crc ^= CRC24_POLY;
            }
        }
    }
}
