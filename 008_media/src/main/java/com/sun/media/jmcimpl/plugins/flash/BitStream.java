/*
 * Reads unsigned bytes, 16- and 32-bit integers in either byte order, and bit fields from an input
 * stream. Bit reads take bytes on demand and use each one from its most significant bit down,
 * keeping the current byte and its count of unread bits. Any whole-byte read clears that count, so
 * bit reading resumes at a fresh byte.
 */
package com.sun.media.jmcimpl.plugins.flash;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class BitStream {
    InputStream in;
    int curByte;
    int unreadBits;
    BitStream(InputStream instream) {
        in = instream;
        curByte = 0;
        unreadBits = 0;
    }
    int read8() throws IOException {
        unreadBits = 0;
        int b = in.read();
        if (b == -1) throw new EOFException();
        return b;
    }
    int read16LE() throws IOException {
        int b0 = read8();
        int b1 = read8();
        return b0 + (b1 << 8);
    }
    /**
     * Bytes are widened to long so the top byte shifted by 24 yields an unsigned value up to
     * 0xFFFFFFFF instead of a negative int.
     */
    long read32LE() throws IOException {
        long b0 = read8();
        long b1 = read8();
        long b2 = read8();
        long b3 = read8();
        return b0 + (b1 << 8) + (b2 << 16) + (b3 << 24);
    }
    int read16BE() throws IOException {
        int b0 = read8();
        int b1 = read8();
        return (b0 << 8) + b1;
    }
    long read32() throws IOException {
        long b0 = read8();
        long b1 = read8();
        long b2 = read8();
        long b3 = read8();
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }
    
    private void readNextByte() throws IOException {
        curByte = read8();
        unreadBits = 8;
    }
    
    boolean readBit() throws IOException {
        if (unreadBits <= 0) readNextByte();
        unreadBits --;
        return 0 != (curByte & (1 << unreadBits));
    }
    
    /**
     * Gathers whole bytes into tmp until enough bits are held, then shifts off the still-unread
     * low bits and masks off bits read earlier. Example: 5 bits from a fresh byte 0xB3 leave bits
     * = -3, so unreadBits = 3 and tmp = 0xB3 >> 3 = 22; when signed, bit 16 is set, so the result
     * is -10.
     */
    long readBits(int bits, boolean signed) throws IOException {
        if (bits <= 0) return 0L;
        long tmp, mask = (1L << bits) - 1;
        if (unreadBits <= 0) readNextByte();
        tmp = curByte;
        bits -= unreadBits;
        while (bits > 0) {
            readNextByte();
            tmp <<= 8;
            tmp |= curByte;
            bits -= 8;
        }
        unreadBits = -bits;
        tmp >>= unreadBits;
        tmp &= mask;
        if (signed) {
            long signBit = (mask + 1) >> 1;
            if ((tmp & signBit) != 0) tmp |= ~mask;
        }
        return tmp;
    }
}
