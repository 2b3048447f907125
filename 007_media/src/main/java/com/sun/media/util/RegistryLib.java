package com.sun.media.util;

public abstract class RegistryLib {

    static public byte[] getData() {
        byte[] data = new byte[ 31131 ];

         // decode each character by shifting it down by one
         for (int i = 0; i < data.length; i++)
             data[i] = (byte)(encodedData.charAt(i) - 1);
         return data;
    }

    static private String encodedData =
    new StringBuffer()
    .append("")
    .toString();
}
