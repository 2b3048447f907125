package com.sun.media.content.video.vnd_vivo;

/**
 * Read a Vivo file.
 */

public class Parser extends com.sun.media.content.video.vivo.Parser {

}
