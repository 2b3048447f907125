package com.sun.media.protocol.file;

/**
 * The data source of file: locators: a file is read through its URL connection, as http is.
 */
public class DataSource extends com.sun.media.protocol.http.DataSource {
}
