package com.alvilin.data.analysis.datasets.compressed;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Packs data down into a bitwise stream, buffered and written to a {@link ByteStore}.
 */
public class BitOutput {

    private final String DEFAULT_ENCODING = "UTF-8";

    private ByteStore.Writer writer;
    private final byte[] byteBuffer = new byte[ 4096 * 1];  // 4k cache
    private int byteCount;  // bytes in buffer
    private int bitBuffer;
    private int bitCount;   // pending bits not yet written to the byte buffer
    private int bufferBase;
    private String encoding;


    public BitOutput(ByteStore store) {
        this.writer = store.getWriter();
        this.encoding = DEFAULT_ENCODING;
    }

    public BitOutput(ByteStore store, String encoding) {
        this.writer = store.getWriter();
        this.encoding = encoding != null ? encoding : DEFAULT_ENCODING;
    }

    /**
     * Writes <code>bits</code> bits of <code>value</code> to the stream.
     *
     * @param value value to write
     * @param bits  number of bits to write, between 0 and 32 (inclusive)
     */
    public void write(int value, int bits) {
        // value must fit in bits. Higher bits are OR'd in unmasked and would corrupt the pending
        // bits. Example: 3 pending bits 0b101 plus write(0b11, 2) gives 0b10111, 5 pending, no
        // byte emitted.
        bitBuffer = bitBuffer << bits | value;
        bitCount += bits;
        if (bitCount > 32) {
            throw new IllegalArgumentException("overflow bit buffer");
        }
        // Flush out bytes
        while (bitCount >= 8) {
            bitCount -= 8;
            if (byteCount == byteBuffer.length) {
                flush();
            }
            byteBuffer[byteCount++] = (byte) (bitBuffer >>> bitCount);
            bitBuffer &= (1 << bitCount) - 1;
        }
    }

    /**
     * Writes an unsigned number of the given number of bits (up to 64).
     */
    public void write(long value, int bits) {
        // There are more efficient ways to do this, but this is simple.
        if (bits > 48) {
            // Same 24-bit chunking as BitInput.readLong, so each read on the other side stays
            // within 32 bits.
            write((int) (value >>> 48), bits - 48);
            value &= 0xffffffffffffl;
            bits = 48;
        }
        if (bits > 24) {
            write((int) (value >>> 24), bits - 24);
            value &= 0xffffffL;
            bits = 24;
        }
        write((int) value, bits);
    }

    /**
     * Writes a number of up to 64 bits, prefixed by a 6-bit
     * length (in bits, minus one).
     */
    public void writeSmallLong(long value) {
        // Negative values are rejected.
        if (value < 0) {
            throw new IllegalStateException("Negative small long");
        }
        // Work out how many bits it takes.
        int bits;
        // Zero still takes one value bit. Example: 5 needs 3 bits, so it is written as 2 in 6 bits
        // then 101, 9 bits total.
        if (value == 0) {
            bits = 1;
        } else {
            bits = 64 - Long.numberOfLeadingZeros(value);
        }
        // Write length in bits as a 6-bit integer.
        write(bits - 1, 6);
        write(value, bits);
    }

    /**
     * Writes a duration, shrunk with {@link Wire#shrinkDuration(long)} and
     * written as a 'small long'.
     */
    public void writeDuration(long value) {
        writeSmallLong(Wire.shrinkDuration(value));
    }

    public void write(BigDecimal decimal) {
        // Converted to double, so digits beyond double precision are lost.
        write(decimal.doubleValue());
    }

    public void write(double value) {
        // 2-bit tag: 0 and 1 inline, short values as text, otherwise the raw 64-bit form
        if (value == 0) {
            // -0.0 also takes this branch and reads back as 0.0.
            write(0, 2);
        } else if (value == 1) {
            write(1, 2);
        } else {
            String s = String.valueOf(value);
            // Integral values drop ".0", so 3.0 goes as "3". Texts under 6 chars, such as "2.5" or
            // "NaN", cost a length prefix plus their bytes instead of 64 bits, while "0.1234" goes
            // raw.
            if (s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
            if (s.length() < 6) {
                write(2, 2);
                writeString(s);
            } else {
                write(3, 2);
                write(Double.doubleToLongBits(value), 64);
            }
        }
    }

    public void writeString(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding " + encoding + " is not supported.", e);
        }
        int length = bytes.length;
        // The length prefix fills out the current partial byte so the string bytes after it are
        // byte-aligned and can be copied straight into byteBuffer. max is the all-ones escape for
        // that width. With no pending bits it is 255, so length 255 is written as one plain byte.
        int max = (1 << (8 - bitCount)) - 1;
        if (length < max) {
            write(length, 8 - bitCount);
        } else {
            // Write the escape value; the full length follows as 8 bits
            if (bitCount != 0) {
                write(max, 8 - bitCount);
            }
            // Lengths of 256 bytes or more don't fit the 8-bit field.
            if (length >= 256) {
                throw new IllegalArgumentException("String '" + value + "' is too long");
            }
            write(length, 8);
        }
        for (int i = 0; i < length; i++) {
            if (byteCount == byteBuffer.length) {
                flush();
            }
            byteBuffer[byteCount++] = bytes[i];
        }
    }

    /**
     * Pads to a byte boundary.
     *
     * @return the offset of the next byte after the <code>align</code>.
     */
    public int align  () {
        if (bitCount != 0) {
            write(0, 8 - bitCount);
        }
        // Absolute offset in the store, counting each earlier flush as one full buffer.
        return bufferBase + byteCount;
    }

    public void close() {
        // Pads the final partial byte before writing the rest. The writer itself is not closed
        // here.
        align();

        if (byteCount != 0) {
            flush();
        }
    }

    private void flush() {
        writer.write(byteBuffer, 0, byteCount);
        // Mid-stream flushes happen only with a full buffer, so adding its length equals the bytes
        // written.
        bufferBase += byteBuffer.length;
        byteCount = 0;
    }
}
