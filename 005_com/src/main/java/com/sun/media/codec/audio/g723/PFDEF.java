package com.sun.media.codec.audio.g723;

//Post Filter side information

class PFDEF{
 /**
  * Holds one set of post filter values; callers fill the fields directly.
  */
 int Indx;
 float Gain;
 float ScGn;
}
