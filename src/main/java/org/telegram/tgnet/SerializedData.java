package org.telegram.tgnet;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * A byte buffer written and read in order: int32 little-endian, a string as its int32 UTF-8 byte
 * length and the bytes, a bool as int32 1 or 0. A read past the end throws when `exception` is
 * true and otherwise returns 0, null or false.
 */
public class SerializedData {

    /**
     * Only one of out and in is set. The no-argument constructor makes a writer; the byte-array
     * one makes a reader.
     */
    private ByteArrayOutputStream out;
    private ByteBuffer in;

    public SerializedData() {
        out = new ByteArrayOutputStream();
    }

    public SerializedData(byte[] data) {
        in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void writeInt32(int value) {
        // write keeps only the low 8 bits, so 0x01020304 goes out as 04 03 02 01.
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars: "é" writes length 2.
        writeInt32(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void writeBool(boolean value) {
        writeInt32(value ? 1 : 0);
    }

    public int readInt32(boolean exception) {
        if (in.remaining() < 4) {
            underflow(exception);
            return 0;
        }
        return in.getInt();
    }

    public String readString(boolean exception) {
        int length = readInt32(exception);
        // On a bad length, nothing more is read, but the length's 4 bytes stay consumed.
        if (length < 0 || in.remaining() < length) {
            underflow(exception);
            return null;
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean readBool(boolean exception) {
        // Any value but 1 reads as false, including the 0 from a short read.
        return readInt32(exception) == 1;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void cleanup() {
        // After this call, every read or write throws NullPointerException.
        out = null;
        in = null;
    }

    private void underflow(boolean exception) {
        if (exception) {
            throw new RuntimeException("not enough data to read");
        }
    }
}
