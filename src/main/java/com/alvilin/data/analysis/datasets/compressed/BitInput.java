package com.alvilin.data.analysis.datasets.compressed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads values from a bitwise packed stream, as written by {@link BitOutput}.
 */
public class BitInput {
    private final String DEFAULT_ENCODING = "UTF-8";  // default encoding if none is passed
    private final ByteStore.Reader reader;
    private byte[] byteBuffer = new byte[4096 * 1];  // 4k cache
    private int byteCount;  // bytes in buffer
    private int byteOffset;  // offset of next byte to be read
    /**
     * Holds bitCount unread bits, right-aligned, most significant bit first.
     */
    private int bitBuffer;
    private int bitCount;
    private String encoding;

    public BitInput(ByteStore.Reader reader) {
        this.reader = reader;
        this.encoding = DEFAULT_ENCODING;
    }

    public BitInput(ByteStore.Reader reader, String encoding) {
        this.reader = reader;
        this.encoding = encoding != null ? encoding : DEFAULT_ENCODING;
    }

    /**
     * Reads and returns a bit field of the given length.
     *
     * @param bits Number of bits to read, must be between 0 and 32 (inclusive)
     * @return the value of the bit field
     */
    public int read(int bits) {
        // Example: with 0b10110 pending (5 bits), read(3) returns 0b101 and keeps 0b10. Fewer than
        // 8 bits stay pending after each call, so reads of up to 25 bits always fit the 32-bit
        // buffer. Wider reads need a byte-aligned stream or the assertion fails.
        while (bitCount < bits) {
            if (byteOffset < byteCount) {
                bitBuffer = (bitBuffer << 8) | (byteBuffer[byteOffset++] & 0xff);
                bitCount += 8;
                assert bitCount <= 32 : "attempt to read large unaligned integer";
            } else {
                fill();
            }
        }
        int extra = bitCount - bits;
        int rc = bitBuffer >> extra;
        bitCount = extra;
        bitBuffer &= (1 << extra) - 1;
        return rc;
    }

    /**
     * Waste any unread bits in the current byte.
     */
    public void align() {
        // Drops the unread rest of the current byte. Bytes already buffered stay.
        assert bitCount <= 8;
        bitCount = 0;
        bitBuffer = 0;
    }

    /**
     * Reads a number of up to 64 bits, prefixed by a 6-bit
     * length (in bits, minus one).
     *
     * @return the 'small long'
     */
    public long readSmallLong() {
        // The 6-bit prefix holds 0..63, giving 1..64 value bits.
        int length = read(6) + 1;
        return readLong(length);
    }

    /**
     * Reads a duration written as a 'small long' and expands it with
     * {@link Wire#growDuration(long)}.
     *
     * @return the 'duration'
     */
    public long readDuration() {
        return Wire.growDuration(readSmallLong());
    }

    /**
     * Reads an unsigned number of the given number of bits (up to 64).
     */
    public long readLong(int bits) {
        // There are more efficient ways to do this, but this is simple.
        if (bits <= 24) {
            return read(bits);
        } else {
            long rc = 0;
            // Chunks are at most 24 bits so that up to 7 pending bits plus a chunk stay within
            // read's limit. Example: 40 bits are read as 16 then 24.
            if (bits > 48) {
                rc = ((long) read(bits - 48)) << 48;
                bits = 48;
            }
            if (bits > 24) {
                rc |= ((long) read(bits - 24)) << 24;
                bits = 24;
            }
            rc |= read(bits);
            return rc;
        }
    }

    /**
     * Mirrors BitOutput.writeString. The length fills the rest of the current byte, and an
     * all-ones value there is an escape meaning the next full byte holds the length. Example: with
     * 3 bits left, 0..6 are inline and 7 means read 8 more bits. Lengths count encoded bytes, at
     * most 255.
     */
    private int readStringLength() {
        assert bitCount <= 8;
        // Read length
        int length;
        if (bitCount == 0) {
            length = read(8);
        } else {
            int max = (1 << bitCount) - 1;
            length = read(bitCount);
            if (length == max) {
                length = read(8);
            }
            bitCount = 0;
        }
        return length;
    }

    public String readString() {
        // The length read leaves the stream byte-aligned, so the string bytes can be taken
        // straight from byteBuffer.
        int length = readStringLength();
        // Copy string
        String rc;
        if (length <= (byteCount - byteOffset)) {
            // The string is bang in the middle of the buffer we've just filled. Create a String.
            try {
                rc = new String(byteBuffer, byteOffset, length, encoding);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding " + encoding + " is not supported.", e);
            }
            byteOffset += length;
        } else {
            // The string straddles buffers. Copy end of this buffer, and start of successive
            // buffers, until we have length bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (length > 0) {
                int thisTime = Math.min(length, byteCount - byteOffset);
                if (thisTime == 0) {
                    fill();
                } else {
                    baos.write(byteBuffer, byteOffset, thisTime);
                    length -= thisTime;
                    byteOffset += thisTime;
                }
            }
            try {
                rc = baos.toString(encoding);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding " + encoding + " is not supported.", e);
            }
        }
        return rc;
    }

    public double readDouble() {
        // 2-bit tag from BitOutput.write(double): 0 and 1 inline, 2 short decimal text, 3 raw IEEE
        // 754 bits.
        int type = read(2);
        switch (type) {
            case 0:
                return 0d;
            case 1:
                return 1d;
            case 2:
                return Double.valueOf(readString());
            default:
                return Double.longBitsToDouble(readLong(64));
        }
    }

    public void skipString() {
        int length = readStringLength();
        // Skip string
        skip(length);
    }

    /**
     * Skips a given number of bytes.
     */
    public void skip(int bytes) {
        if (bytes <= (byteCount - byteOffset)) {
            byteOffset += bytes;
        } else {
            // Consume the rest of this buffer and refill until enough bytes are skipped.
            while (bytes > 0) {
                int thisTime = Math.min(bytes, byteCount - byteOffset);
                if (thisTime == 0) {
                    fill();
                } else {
                    bytes -= thisTime;
                    byteOffset += thisTime;
                }
            }
        }
    }

    private void fill() {
        // Callers reach this only once the buffer is used up, since it refills from offset 0 and
        // unread bytes would be lost. At end of stream it throws rather than returning a short
        // read.
        byteOffset = 0;
        int toRead = Math.min(byteBuffer.length, reader.size() - reader.pos());
        if (toRead == 0) {
            throw new IllegalStateException("Attempt to read off end of stream");
        }
        byteCount = reader.read(byteBuffer, 0, toRead);
    }
}
