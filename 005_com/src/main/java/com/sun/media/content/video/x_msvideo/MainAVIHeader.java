package com.sun.media.content.video.x_msvideo;

/** RECORD ********************************************************************

The "avih" chunk requires 14 DWORDs. But do not read the last four param-
eters. Use SkipBytes instead.

MicroSecPerFrame: Defines the display rate in microseconds. 33333 is
  equivalent to 30 frames per second.
MaxBytesPerSec: Defines the maximum amount of bytes per second.
PaddingGranularity: Don't know and don't care!
Flags: AVI flags, e.g. does the file contain an index chunk ?
TotalFrames: Total amount of frames in all chunks.
InitialFrames: Don't know and don't care!
Streams: How many streams are in the file ? Used to skip unknown streams.
SuggestedBufferSize: The playback software will load the first x bytes of 
  the file into the memory before the playback starts.
Width: Width of the trailer.
Height: Height of the trailer.
Reserved: 4 don't know and don't care! DWORDs
end;

*****************************************************************************/

class MainAVIHeader {
    int MicroSecPerFrame, MaxBytesPerSec;
    int PaddingGranularity, Flags, TotalFrames;
    int InitialFrames, Streams, SuggestedBufferSize;
    int Width, Height;
}
