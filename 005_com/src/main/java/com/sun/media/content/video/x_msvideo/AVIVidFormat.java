package com.sun.media.content.video.x_msvideo;

/* record
  AVIVIDSFORMAT =
  size              : longint;
  width             : longint;
  height            : longint;
  planes            : word;
  depth             : word;
  compressor        : string(4);
  end;


The "strf" chunk defines the data format of the stream. For a video
stream, this consists of a BITMAPINFO structure. For an audio stream,
this consists of a WAVEFORMATEX structure but excluding the extra bytes
if the format is PCM.

typedef struct {
  DWORD      biSize;
  LONG       biWidth;
  LONG       biHeight;
  WORD       biPlanes;
  WORD       biBitCount;
  DWORD      biCompression;
  DWORD      biSizeImage;
  LONG       biXPelsPerMeter;
  LONG       biYPelsPerMeter;
  DWORD      biClrUsed;
  DWORD      biClrImportant;
} BITMAPINFOHEADER;
*/
class AVIVidFormat {
    public int size, width, height;
    public int planes, depth;
    public String compressor;
}
