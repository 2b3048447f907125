package com.sun.media.util;

public abstract class RegistryLib {

    // Each byte is stored in the string shifted up by one.
    public static byte[] getData() {
	byte[] data = new byte[30577];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (encoded.charAt(i) - 1);
        }
	return data;
    }

    private static String encoded = "";
}
