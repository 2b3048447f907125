package com.sun.media.content.video.x_msvideo;

/* record

ckid       : string(4);
Flag       : longint;
ChunkOffset: longint;
ChunkLength: longint;
end;
*/
class AVIIndexEntry {
    public String ckid;
    public int Flag, ChunkOffset, ChunkLength;
}
