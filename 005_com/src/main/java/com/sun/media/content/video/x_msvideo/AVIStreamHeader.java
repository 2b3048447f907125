package com.sun.media.content.video.x_msvideo;

/* record
  AVISTREAMHEADER =

  fccType               : string(4);
  fccHandler            : string(4);
  Flags                 : longint;
  Priority              : longint;
  InitialFrames         : longint;
  Scale                 : longint;
  Rate                  : longint;
  Start                 : longint;
  Length                : longint;
  SuggestedBufferSize   : longint;
  Quality               : longint;
  SampleSize            : longint;

*/
class AVIStreamHeader {
    public String fccType, fccHandler;
    public int Flags, Priority, InitialFrames;
    public int Scale, Rate, Start;
    public int Length, SuggestedBufferSize;
    public int Quality, SampleSize;
}
