package com.sun.media.codec.audio.g723;

//SubFrame Side information

class SFSDEF {
  /**
   * One record of subframe values, all plain ints set by callers.
   */
  int Ppos, Pamp, Tran, Grid, Mamp, AcGn, AcLg;
}
