// Stand-in for an outside ISO 8583 packer that cannot be had here: a small working packer.
package com.landicorp.android.finance.transaction.communicate;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

/**
 * a(field, value) sets a field (a null value leaves it out); b() writes the message type, the
 * bitmap of the fields set (computed; field 1's value is not used), then each field by the table:
 * fixed numeric fields in BCD (padded with leading zeros), LLVAR and LLLVAR fields as a BCD length
 * and ASCII text, fixed text fields in ASCII (padded with spaces), binary fields as the bytes of
 * their hex value. Field 64, the MAC, is always written last as 8 bytes, zeros when it has no
 * value.
 */
public class b {
    /** Format of each field: "n" + length, "a" + length, "b" + bytes, "LL" or "LLL". */
    private static final String[] FORMATS = new String[65];

    static {
        format("n4", 0, 13, 14, 15);
        format("n6", 3, 11, 12);
        format("n12", 4);
        format("n3", 22, 23);
        format("n2", 25, 26);
        format("n16", 53);
        format("LL", 2, 32, 35);
        format("LLL", 36, 48, 55, 60, 61, 62, 63);
        format("a12", 37);
        format("a6", 38);
        format("a2", 39);
        format("a8", 41);
        format("a15", 42);
        format("a3", 49);
        format("b8", 52, 64);
    }

    private final TreeMap<Integer, String> fields = new TreeMap<Integer, String>();

    private static void format(String format, int... numbers) {
        for (int number : numbers) {
            FORMATS[number] = format;
        }
    }

    public void a(int field, String value) {
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    public byte[] b() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bitmap = new byte[8];
        bitmap[7] |= 1;
        for (int field : fields.keySet()) {
            if (field > 1) {
                bitmap[(field - 1) / 8] |= 0x80 >>> ((field - 1) % 8);
            }
        }
        write(out, 0, fields.get(0));
        out.write(bitmap, 0, 8);
        for (int field : fields.keySet()) {
            if (field > 1 && field < 64) {
                write(out, field, fields.get(field));
            }
        }
        write(out, 64, fields.containsKey(64) ? fields.get(64) : "0000000000000000");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int field, String value) {
        String format = FORMATS[field];
        if (format == null) {
            throw new IllegalArgumentException("field " + field + " has no format");
        }
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        if (format.startsWith("L")) {
            int digits = format.length();
            if (text.length >= Math.pow(10, digits)) {
                throw new IllegalArgumentException("field " + field + " is too long");
            }
            write(out, bcd(String.format("%0" + (digits + digits % 2) + "d", text.length)));
            write(out, text);
            return;
        }
        int length = Integer.parseInt(format.substring(1));
        int given = format.charAt(0) == 'b' ? value.length() / 2 : value.length();
        if (given > length) {
            throw new IllegalArgumentException("field " + field + " is longer than " + length);
        }
        if (format.charAt(0) == 'n') {
            StringBuilder digits = new StringBuilder(value);
            while (digits.length() < length + length % 2) {
                digits.insert(0, '0');
            }
            write(out, bcd(digits.toString()));
        } else if (format.charAt(0) == 'b') {
            byte[] bytes = new byte[length];
            for (int i = 0; i < given; i++) {
                bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            write(out, bytes);
        } else {
            write(out, String.format("%-" + length + "s", value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] bcd(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
