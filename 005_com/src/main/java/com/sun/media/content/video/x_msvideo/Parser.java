/*
 * Parses an AVI (RIFF) file into tracks. readHeader checks the RIFF/AVI signature and walks the
 * top-level chunks. It hands the hdrl list to readHdrlChunk, which builds one format and one empty
 * chunk list per video or audio stream, and the movi list to readMovieChunk. Chunk positions come
 * from walking the movi list or, when the main header flags an index, from readIndexChunk; both
 * map chunk ids to stream numbers through streamNumber and append to the shared plst lists.
 * avi_movi_offset is a running byte offset shared by these steps, so they must run in file order.
 */
package com.sun.media.content.video.x_msvideo;

import com.sun.media.BadHeaderException;
import com.sun.media.Format;
import com.sun.media.Track;
import com.sun.media.content.WaveFormatTag;
import com.sun.media.content.video.ContainerParser;
import com.sun.media.content.video.TChunkList;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.format.video.VideoFormat;

import java.io.IOException;

/**
 * Parser class for MSVIDEO/AVI File Format
 */

public class Parser extends ContainerParser {

    /**
     * When true, header fields and chunk sizes are printed to standard output as they are parsed.
     */
    public boolean DEBUG = false;
    // constants 

    final static int WORD = 4;           // dword in bytes
    /**
     * Bytes per idx1 entry: a four-character id followed by three 32-bit fields, as read by
     * readAVIIndexChunk.
     */
    final static int SIZEOFAVIINDEX = 16;
    final static String LIST = "LIST";
    final static String _RIFF = "RIFF";
    final static String _AVICHUNK = "AVI ";
 
    // ckid's defined in AVI

    final static String HDRL_LISTHEADERCHUNK = "hdrl";    
    final static String AVIHEADER = "avih";
    final static String STRL_LISTHEADERCHUNK = "strl";
    final static String AVISTREAMHEADER = "strh";
    final static String AVISTREAMFORMAT = "strf";
    final static String AVISTREAMDATA = "strd";      

    final static String _LISTMOVIECHUNK   = "movi";
    final static String _LISTRECORDCHUNK  = "rec ";
    final static String _AVIINDEXCHUNK    = "idx1";
    final static String streamtypeVIDEO   = "vids";
    final static String streamtypeAUDIO   = "auds";
    final static String JUNK = "JUNK";
 
    // Magic ckid's
    /* ckids of the format "##tt" */
    /* ## are digits for stream no, tt are type */
    final static String VIDEO_MAGIC       = "dc";
    /**
     * A chunk id ending in any of these suffixes is treated as video by both readMovieChunk and
     * readIndexChunk; "wb" below marks audio.
     */
    final static String VIDEO_MAGIC_JPEG  = "db";
    final static String VIDEO_MAGIC_IV32a = "iv";
    final static String VIDEO_MAGIC_IV32b = "32";
    final static String VIDEO_MAGIC_IV31  = "31";
    final static String VIDEO_MAGIC_CVID  = "id";
    final static String AUDIO_MAGIC       = "wb";
    // does this AVI header have an index
    final static int AVIF_HASINDEX = 0x00000010;
    // must we use the index
    final static int AVIF_MUSTUSEINDEX = 0x00000020;
    final static int AVIF_ISINTERLEAVED = 0x00000100;
    // specially allocated used for capturing real time video
    final static int AVIF_WASCAPTUREFILE = 0x00010000;
    // the file is copyrighted
    final static int AVIF_COPYRIGHTED = 0x00020000;

    /**
     * Bit tested in each idx1 entry's Flag to mark a video chunk as a key frame.
     */
    final static int AVIF_KEYFRAME = 0x10;

    /* Stream list headers */
    private TChunkList[] plst;
    /**
     * Indexed by stream number and parallel to plst: plst holds each stream's chunk byte ranges,
     * format its format. Both are sized from the main header's stream count in readHdrlChunk, and
     * their slots stay null for streams that are neither video nor audio.
     */
    private Format[] format;

    // Header variables
    MainAVIHeader avihdr;
    AVIStreamHeader strHdrVideo = null;
    AVIStreamHeader strHdrSound = null;
    int RecCount;

    /**
     * Average byte rate from the most recently parsed audio stream format; getDuration falls back
     * to it when the frame count is zero.
     */
    private int nAvgBytesPerSec;    
    private int idVideo;
    private int idSound;
    /**
     * Running file offset used to turn chunk positions into absolute byte offsets; it grows by
     * each whole chunk passed before the movi list.
     */
    private int avi_movi_offset;

    /**
     * The hdrl list must come before movi, because readMovieChunk and the track loop below read
     * avihdr, plst and format, which only readHdrlChunk sets.
     */
    public void readHeader() throws BadHeaderException, IOException {

            reReadStream();
            String ckid;    
            int size;
          
            // check for summary chunk type RIFF<size>AVI
            ckid = readString();
            size = readInt();
            if (!ckid.equals(_RIFF))
                throw new BadHeaderException("Unexpected atom " + ckid);
            ckid = readString();
            if (!ckid.equals(_AVICHUNK))
                throw new BadHeaderException("Unexpected atom " + ckid);
            // 12 = "RIFF" (4) + size (4) + "AVI " (4), the file offset of the first chunk after
            // the signature.
            avi_movi_offset = 12;  // offset of data from giving ckSize of movie list

            // Walk the chunks until the 'movi' list has been read
            while (true) {
                ckid = readString();
                if (ckid.equals(LIST)) {
                    // A LIST size counts its four-character type, so after the type is read, size
                    // - 4 bytes of list body remain.
                    size = readInt();     // eat the size
                    ckid = readString();
                    if (ckid.equals(HDRL_LISTHEADERCHUNK)) {
                        readHdrlChunk(size);
                    } else if (ckid.equals(_LISTMOVIECHUNK)) {
                        try {
                            readMovieChunk(size);
                        } catch (IOException e) {
                            // An I/O failure while walking the movi list is reported as a header
                            // error.
                            throw new BadHeaderException("cksize invalid");
                        }

                        // without an index the movi list was walked, and may end the file
                        if ((avihdr.Flags&AVIF_HASINDEX) == AVIF_HASINDEX
                            && readString().equals(_AVIINDEXCHUNK)) {
                            // When present, the index supplies every chunk's position;
                            // readMovieChunk skips the list body in that case.
                            readIndexChunk();
                        }

                        for (int i = 0; i < avihdr.Streams; i++) {
                            if (plst[i] != null) {
                                // The largest chunk of the stream becomes the format's frame size;
                                // chunks of 3000, 4800 and 4100 bytes give 4800.
                                int max = 0, cksize;
                                for (int j = 0; j < plst[i].GetNumEntries(); j++) {
                                    cksize = plst[i].GetEndEntry(j) - plst[i].GetStartEntry(j);
                                    max = (max < cksize ? cksize : max);
                                }
                                if (DEBUG) System.out.println("max chunk size = " + max);
                                // Set the frame size of the format to the largest chunk
                                if (format[i] instanceof AudioFormat) {
                                    ((AudioFormat)format[i]).setFrameSize(max);
                                }
                                if (format[i] instanceof VideoFormat) {
                                    ((VideoFormat)format[i]).setFrameSize(max);
                                }
                            }
                            // One track is added per declared stream, in stream order, so a
                            // track's position matches its stream number.
                            Track tk = new Track(plst[i]);
                            tk.setFormat(format[i]);
                            addTrack(tk);
                        }

                        Track[] tkList = getTracks();
                        if (tkList == null)
                            return;

                        // Check to see if the streams are interleaved by looking at
                        // the start of the first chunk in each list chunk.
                        // If stream 0 starts later than stream 1 and stream 1
                        // ends before stream 0 starts, there is no interleaving.
                        if (tkList.length == 1)
                            interleaved = true;
                        else if (plst[0] != null && plst[1] != null) {
                            // Compares the first and last chunk starts of streams 0 and 1. If
                            // stream 0's chunks start between 1000 and 5000 and stream 1 first
                            // starts at 6000, the ranges do not overlap and interleaved becomes
                            // false; any overlap leaves it true.
                            long max0 = 0, max1 = 0;
                            long min0 = plst[0].GetStartEntry(0);
                            long min1 = plst[1].GetStartEntry(0);
                            if (plst[0].GetNumEntries() > 0) {
                                int numEntry0 = plst[0].GetNumEntries();
                                max0 = plst[0].GetStartEntry(numEntry0 - 1);
                            }
                            if (plst[1].GetNumEntries() > 0) {
                                int numEntry1 = plst[1].GetNumEntries();
                                max1 = plst[1].GetStartEntry(numEntry1 - 1);
                            }
                            interleaved = true;
                            if (min0 < min1) {
                                if (max0 < min1) 
                                    interleaved = false;
                            } else {
                                if (max1 < min0)
                                    interleaved = false;
                            }
                        } // else ==> frame-mode and only 1 track
                        // streamable simply mirrors the interleave result.
                        this.streamable = this.interleaved;
                        return;
                    } else {
                        // Skip any other list (e.g. INFO) by its size
                        avi_movi_offset += 8 + size;
                        skipBytes(size - WORD);
                    }
                } else {
                    // Skip JUNK and any other chunk by its size
                    size = readInt();
                    // 8 covers this chunk's id and size fields, which were read before the body is
                    // skipped.
                    avi_movi_offset += 8 + size;
                    skipBytes(size);
                }
            }
        
    }


    /**
     * This routine checks various hdrl headers.
     */

    private void readHdrlChunk(int s) 
    throws IOException, BadHeaderException {
        String ckid;                                          
        // headerSize tracks the hdrl bytes not yet accounted for. It starts at the list size less
        // the "hdrl" type, loses 8 + size for the avih chunk and for each strl list, and any
        // remainder is skipped at the end.
        int headerSize = s - WORD; // offset
        int size;
        AVIVidFormat  strFormat;
        String codec;
        int width,height;

        // Counts the whole hdrl list, 8 header bytes plus s, toward the offset of the chunks that
        // follow it.
        avi_movi_offset += s + 8; // see comment in readHeader
       
        ckid = readString();
        size = readInt();
       
        if (!ckid.equals(AVIHEADER))
           throw new BadHeaderException("Unexpected atom: " + ckid);
      
        headerSize -= (size+8);

        if (ckid.equals(AVIHEADER)) {
            avihdr = new MainAVIHeader();

            // read the header chunk
            readAVIHeader(avihdr);
            // readAVIHeader consumes 56 bytes (ten fields plus 16 skipped), so an avih of size 64
            // leaves 8 bytes to skip.
            int nskip = size - 56; // 56 : size of main avi header
            if (nskip > 0)
               skipBytes(nskip);
        }  
        if (DEBUG) System.out.println("# of streams = " + avihdr.Streams);
        // stream numbers in chunk ids are two decimal digits ("##tt")
        if (avihdr.Streams < 0 || avihdr.Streams > 100)
            throw new BadHeaderException("Invalid number of streams: " + avihdr.Streams);
        // One slot per declared stream; slots left null make streamNumber reject chunk ids for
        // that stream.
        plst = new TChunkList[avihdr.Streams];
        format = new Format[avihdr.Streams];

        for (int i = 0; i < avihdr.Streams; i++) {
            // List stream hdr
            ckid = readString();
            size = readInt();
            if (!ckid.equals(LIST))
               throw new BadHeaderException("Unexpected atom: " + ckid);

            headerSize -=  (size + 8);

            ckid = readString();
            if (!ckid.equals(STRL_LISTHEADERCHUNK))
               throw new BadHeaderException("Unexpected atom: " + ckid);
                                      
            // strlSize ends as the bytes left in this strl list after its strh and strf chunks. A
            // list of size 116 with a 56-byte strh and a 40-byte strf gives 116 - 12 - 56 - 8 - 40
            // = 0, so nothing more is skipped.
            int strlSize = size - 12; 

            ckid = readString();
            size = readInt();
            if (!ckid.equals(AVISTREAMHEADER))
               throw new BadHeaderException("Unexpected atom: " + ckid);

            String fccType = readString();
            // fccType is the first field of the strh body; nskip starts at the full strh size and
            // is reduced by what the header readers consume.
            int nskip = size;  // remember that we have consumed "size" fccType

            strlSize -= size;

           if (fccType.equals(streamtypeVIDEO)) {
                strHdrVideo = new AVIStreamHeader();
                strHdrVideo.fccType = new String(fccType);

                readAVIStreamHeader(strHdrVideo);
                // fccType plus readAVIStreamHeader take 48 bytes, and with the 8 skipped below
                // they account for 56 bytes of the strh body; any excess is skipped first.
                nskip -= 56;       // length of AVIStreamHeader
                if (nskip > 0)
                    skipBytes(nskip);
                skipBytes(8); // rest of the stream header
                strlSize -= 8;
                // stream format chunk

                ckid = readString();
                size = readInt();
                if (!ckid.equals(AVISTREAMFORMAT))
                   throw new BadHeaderException("Unexpected atom: "+ckid);
                strlSize -= size;
                
                strFormat = new AVIVidFormat();
                // Reads the leading 20 bytes of the bitmap header and skips the rest of the strf
                // body.
                readAVIVidFormat(strFormat, size); 

                // Codec and size start as a blank code at 0 x 0. A strh handler code that does not
                // start with a space is taken with the main header's size. A strf compressor code
                // starting with a letter or digit then overrides both, with strf's width and
                // height.
                codec = " ";
                width = 0;
                height = 0;

                if (!strHdrVideo.fccHandler.startsWith(" ") && (strHdrVideo.fccHandler != null)) {
                    codec = strHdrVideo.fccHandler;
                    width = avihdr.Width;
                    height = avihdr.Height;
                }
                if (!strFormat.compressor.startsWith(" ")  && 
                    Character.isLetterOrDigit(strFormat.compressor.charAt(0))) {
                    codec = strFormat.compressor;
                    width = strFormat.width;
                    height = strFormat.height;
                }
                // uncompressed (BI_RGB) rows are top-down where strf's height is negative
                if (strFormat.compressor.charAt(0) == 0)
                    height = strFormat.height;
                if (DEBUG) {
                    System.out.println("codec = " + codec);
                    System.out.println("strFormat.depth = " + strFormat.depth);
                    System.out.println("avihdr.MicroSecPerFrame = " + avihdr.MicroSecPerFrame);
                    System.out.println("avihdr.TotalFrames = " + avihdr.TotalFrames);
                    System.out.println("avihdr.MaxBytesPerSec = " + avihdr.MaxBytesPerSec);
                    System.out.println("width = " + width);
                    System.out.println("height = " + height);
                }
  
                // map codec strings
                if (codec.equalsIgnoreCase("rle ")) {
                   codec = new String("ms_rle");
                } else if (codec.equalsIgnoreCase("mjpg")) {
                   codec = new String("jpeg");
                }

                // The list is filled later by readMovieChunk or readIndexChunk.
                plst[i] = new TChunkList(avihdr.TotalFrames, "VIDEO_TYPE");

                // Instantiate a VideoFormat object and create
                // a clone for the AVI decoders
                VideoFormat vf = new VideoFormat(codec, 
                                          strFormat.depth,
                                          avihdr.MicroSecPerFrame,  
                                          avihdr.TotalFrames,
                                          width, height);
                // must set duration here
                vf.setDuration((long) avihdr.MicroSecPerFrame * avihdr.TotalFrames / 1000000L);
                // The duration above is in whole seconds: 33333 microseconds per frame times 300
                // frames is 9999900, truncated to 9. The long cast keeps that product from
                // overflowing int. The clone, not vf, is stored.
                format[i] = (VideoFormat)vf.clone();
                // Skips any chunks that follow strf inside this strl list.
                if (strlSize > 0)
                    skipBytes(strlSize);
            }
            else if (fccType.equals(streamtypeAUDIO)) {
                strHdrSound = new AVIStreamHeader();
                strHdrSound.fccType = new String(fccType);
                readAVIStreamHeader(strHdrSound);

                nskip = size - 56;

                if (nskip > 0)
                     skipBytes(nskip);
                skipBytes(8);    // rest of the stream header
                strlSize -= 8;
                // stream format chunk
                ckid   =  readString();
                size   =  readInt();
                strlSize -= size;
                if (!ckid.equals(AVISTREAMFORMAT))
                    throw new BadHeaderException("Unexpected atom: " + ckid);
                /*
                typedef struct tWAVEFORMATEX
                  {
                  WORD    wFormatTag;       // format type 
                  WORD    nChannels;        // number of channels (i.e. mono, stereo...) 
                  DWORD   nSamplesPerSec;   // sample rate 
                  DWORD   nAvgBytesPerSec;  // for buffer estimation 
                  WORD    nBlockAlign;      // block size of data 
                  WORD    wBitsPerSample;   // Number of bits per sample of mono data 
                  WORD    cbSize;           // The count in bytes of the size of extra information (after cbSize) */
                int idSound = i;
                // readShort is not overridden here, so each 16-bit field is byte-swapped at the
                // call, while readInt already returns little-endian values.
                int wFormatTag = Swap16(readShort());
                int iChannels = Swap16(readShort());
                int iSampleRate = readInt();
                nAvgBytesPerSec = readInt();
                int iBlockAlign = Swap16(readShort());
                int iSampleSize = Swap16(readShort());
                // iFlags starts as 2 and has that bit cleared below for 8-bit samples before it is
                // passed to AudioFormat.
                int iFlags = 2;
                // The 16 bytes above are the fixed WAVEFORMATEX fields; cbSize and any extra bytes
                // are skipped, so an 18-byte strf skips 2.
                skipBytes(size-16);

                // The numeric format tag is turned into a codec name by WaveFormatTag.
                codec = WaveFormatTag.getCodecString(wFormatTag);

                if (strlSize > 0)
                    skipBytes(strlSize);

                if (DEBUG) {
                    System.out.println("strHdrSound.length = " + strHdrSound.Length);
                    System.out.println("wFormatTag = " + wFormatTag);
                    System.out.println("iChannels = " + iChannels);
                    System.out.println("iSampleRate = " + iSampleRate);
                    System.out.println("nAvgBytesPerSec = " + nAvgBytesPerSec);
                    System.out.println("iBlockAlign = " + iBlockAlign);
                    System.out.println("iSampleSize = " + iSampleSize);
                }

                plst[i] = new TChunkList(avihdr.TotalFrames, "AUDIO_TYPE");

                if (iSampleSize == 8) iFlags &= ~2;
                AudioFormat af = new AudioFormat(iSampleRate,
                                                 codec,
                                                 iSampleSize,
                                                 iChannels,
                                                 iFlags);
                af.setType(5);
                af.setBytesPerSec(nAvgBytesPerSec);
                af.setnBlockAlign(iBlockAlign);

                // Duration in whole seconds from the stream's own rate: Length 441000, Scale 1 and
                // Rate 44100 give 10. A zero Rate leaves the duration unset and avoids dividing by
                // zero.
                if (strHdrSound.Rate != 0)
                  af.setDuration((long) strHdrSound.Length * strHdrSound.Scale / strHdrSound.Rate);
                format[i] = (AudioFormat)af.clone();
            }
            else {
                // skip the rest of a stream list of another type
                skipBytes(strlSize + nskip - 4);
            }
        } // end for loop

        // Skips hdrl content after the last strl list, such as a JUNK chunk.
        if (headerSize > 0)
           skipBytes(headerSize);
    }

    // Reads the chunks of the 'movi' list when the file has no index.

    private void readMovieChunk(int s)
    throws IOException {

        // The first chunk header inside movi is read on both paths; s less "movi" and these 8
        // bytes leaves s - 12 bytes to walk or skip.
        String ckid = readString();
        int size = readInt();
        // avi_movi_offset now points 8 bytes past the LIST start, at the "movi" type, which
        // readIndexChunk uses as the base for relative index offsets.
        avi_movi_offset += 8;
        if ((avihdr.Flags&AVIF_HASINDEX) == AVIF_HASINDEX) {
            int skiprem = s - 4 - 8;
            skipBytes(skiprem);
            return;
        }
        int total = s - 4 - 8;
        // start is the data offset of the current chunk: past the list's header (8), "movi" (4)
        // and the chunk's id and size (8), which is 12 past avi_movi_offset.
        int start = avi_movi_offset + 12;

        while (total >= size) {
            int indx = 0;
            // nothing is done for "rec " 
            if (!ckid.equals(_LISTRECORDCHUNK)) {
                indx = streamNumber(ckid);
                if (indx >= 0 && (ckid.endsWith(VIDEO_MAGIC) 
                    || ckid.endsWith(VIDEO_MAGIC_JPEG)
                    || ckid.endsWith(VIDEO_MAGIC_IV31)
                    || ckid.endsWith(VIDEO_MAGIC_IV32a)
                    || ckid.endsWith(VIDEO_MAGIC_IV32b)
                    || ckid.endsWith(VIDEO_MAGIC_CVID))) {
                    // Without an index, every video chunk is marked as a key frame and given one
                    // frame period.
                    plst[indx].AppendEntry(start,
                                           start + size,
                                           0,
                                           true,
                                           avihdr.MicroSecPerFrame);
                }

                if (indx >= 0 && ckid.endsWith(AUDIO_MAGIC)) {
                    plst[indx].AppendEntry(start, start + size, 0, false);
                }
                // Chunks must be WORD aligned. If the chunk size is odd round it up 
                if ((size % 2) == 1) size++; 
                skipBytes(size);
                total = total - size;
                if ((total > 0) && (size != 0)) {
                    // The next chunk's data begins after this padded chunk and the next 8-byte
                    // header. A 99-byte chunk at 1000 is padded to 100, so the next data starts at
                    // 1108.
                    start += size + 8;
                    ckid = readString();
                    size = readInt();

                    total = total - 8;
                    // We cannot have a chunk with size greater than maximum number of bytes left.
                    if (size > total) {
                        System.out.println("%%% ERROR %%%");
                        skipBytes(total);
                        return;
                    }
                }
                else {
                    // A zero-size chunk or an exhausted list ends the walk; the remaining bytes
                    // are skipped so reading resumes after the movi list.
                    skipBytes(total);
                    return;
                }
            }
        }
    }


    // AVI Indexed chunks are good for seeking. There's one index
    // entry for each chunk. 

    private void readIndexChunk()
    throws IOException {

        int indx;
        int i;
        // Smallest ChunkOffset in the index, used to tell relative offsets from absolute ones.
        int minoff = Integer.MAX_VALUE;

        int csize = readInt();
        // Each entry is 16 bytes, so an idx1 of 160 bytes holds 10 entries; a trailing partial
        // entry is not read.
        int index = (csize / SIZEOFAVIINDEX);  // entries in index
        // With neither a video nor an audio stream header, the index is left unread and the chunk
        // lists stay empty.
        if ((strHdrVideo == null) && (strHdrSound == null))
            return;
        if (csize < 0)
            throw new IOException("Invalid index size: " + csize);

        java.util.Vector entries = new java.util.Vector();

        for (i = 0; i < index; i++) {
            AVIIndexEntry entry = new AVIIndexEntry();
            readAVIIndexChunk(entry);
            entries.addElement(entry);
            if (minoff > entry.ChunkOffset)
                minoff = entry.ChunkOffset;
        }

        AVIIndexEntry[] avindx = new AVIIndexEntry[entries.size()];
        entries.copyInto(avindx);
        // if minoff >= offset of list itself, make it relative
        if (minoff >= avi_movi_offset)
            avi_movi_offset = 0;
        // point to 'data' word of ##db ckid

        avi_movi_offset += 8;

        // Each start is base + ChunkOffset + 8. With "movi" at 2056 and relative offsets, a chunk
        // at offset 4 gets data at 2056 + 4 + 8 = 2068. With absolute offsets the smallest is at
        // least 2056, the base drops to 0, and offset 2060 gives the same 2068.
        for (i = 0; i < index; i++) {
            indx = 0;
            // skip "rec " entries
            if (!avindx[i].ckid.equals(_LISTRECORDCHUNK)) {
                indx = streamNumber(avindx[i].ckid);
                if (indx >= 0 && (avindx[i].ckid.endsWith(VIDEO_MAGIC) 
                    || avindx[i].ckid.endsWith(VIDEO_MAGIC_JPEG)
                    || avindx[i].ckid.endsWith(VIDEO_MAGIC_IV31)
                    || avindx[i].ckid.endsWith(VIDEO_MAGIC_IV32a)
                    || avindx[i].ckid.endsWith(VIDEO_MAGIC_IV32b)
                    || avindx[i].ckid.endsWith(VIDEO_MAGIC_CVID))) {
                     int start = avi_movi_offset + avindx[i].ChunkOffset; 
                     // Key-frame status comes from the entry's flag, unlike the walked movi list,
                     // which marks every video chunk as a key frame.
                     plst[indx].AppendEntry(start,
                                            start + avindx[i].ChunkLength,
                                            0,
                                            (avindx[i].Flag&AVIF_KEYFRAME) == AVIF_KEYFRAME,
                                            avihdr.MicroSecPerFrame);
                }
                if (indx >= 0 && avindx[i].ckid.endsWith(AUDIO_MAGIC)) {
                    int start = avi_movi_offset + avindx[i].ChunkOffset; 
                     plst[indx].AppendEntry(start,
                                            start + avindx[i].ChunkLength,
                                            0,
                                            false);
                }
            } // end rec chunk check
        } // end index FOR loop
    } // end read index chunk

    // Stream number from a "##tt" ckid, or -1 if it names no known stream
    private int streamNumber(String ckid) {
        // Ids not starting with two digits, such as "ix00" or "rec ", give -1, as does any id
        // before plst exists. "01wb" gives 1 only when stream 1 has a chunk list, that is, when it
        // is video or audio.
        if (plst == null || ckid == null || ckid.length() < 2
            || !Character.isDigit(ckid.charAt(0))
            || !Character.isDigit(ckid.charAt(1)))
            return -1;
        int n = Integer.parseInt(ckid.substring(0, 2));
        return (n < plst.length && plst[n] != null) ? n : -1;
    }

    // Read a MainAVIHeader from current file offset

    private void readAVIHeader(MainAVIHeader avi)
    throws IOException {

        // Ten 32-bit fields in file order, then the four reserved ones are skipped: 56 bytes in
        // all, the size readHdrlChunk subtracts.
        avi.MicroSecPerFrame = readInt();
        avi.MaxBytesPerSec = readInt();
        avi.PaddingGranularity = readInt();
        avi.Flags = readInt();
        avi.TotalFrames = readInt();
        avi.InitialFrames = readInt();
        avi.Streams = readInt();
        avi.SuggestedBufferSize = readInt();
        avi.Width = readInt();
        avi.Height = readInt();

        // Skip 4*4 bytes
        skipBytes(16);
        if (DEBUG) {
            System.out.println("avi.MicroSecPerFrame = " + avi.MicroSecPerFrame);
            System.out.println("avi.MaxBytesPerSec = " + avi.MaxBytesPerSec);
            System.out.println("avi.PaddingGranularity = " + avi.PaddingGranularity);
            System.out.println("avi.Flags = " + avi.Flags);
            System.out.println("avi.TotalFrames = " + avi.TotalFrames);
            System.out.println("avi.InitialFrames = " + avi.InitialFrames);
            System.out.println("avi.Streams = " + avi.Streams);
            System.out.println("avi.SuggestedBufferSize = " + avi.SuggestedBufferSize);
            System.out.println("avi.Width = " + avi.Width);
            System.out.println("avi.Height = " + avi.Height);
        }
    }

    // Read the video stream format
    private void readAVIVidFormat (AVIVidFormat vids, int size)
    throws IOException {

        // Keeps size, width, height, planes, depth and compressor (20 bytes) and skips size - 20,
        // so a 40-byte strf skips 20 and biSizeImage and later fields are not kept.
        vids.size = readInt();
        vids.width = readInt();
        vids.height = readInt();
        vids.planes = Swap16(readShort());
        vids.depth = Swap16(readShort());
        vids.compressor = readString();
        skipBytes(size-20);

        if (DEBUG) {
            System.out.println("vids.size = "+vids.size);
            System.out.println("vids.width = "+vids.width);
            System.out.println("vids.height = "+vids.height);
            System.out.println("vids.planes = "+vids.planes);
            System.out.println("vids.depth = "+vids.depth);
            System.out.println("vids.compressor = "+vids.compressor);
        }
    }

    // Gets stream header, but assume ckid already checked.

    private void readAVIStreamHeader (AVIStreamHeader avi) 
    throws IOException {

        // The caller has already read fccType, so this starts at fccHandler and consumes 44 bytes.
        avi.fccHandler = new String(readString());
        avi.Flags = readInt();
        avi.Priority = readInt();
        avi.InitialFrames = readInt();
        avi.Scale = readInt();
        avi.Rate = readInt();
        avi.Start = readInt();
        avi.Length = readInt();
        avi.SuggestedBufferSize = readInt();
        avi.Quality = readInt();
        avi.SampleSize = readInt();
        if (DEBUG) {
        System.out.println("avi.fccType = "+avi.fccType);
        System.out.println("avi.fccHandler = "+avi.fccHandler);
        System.out.println("avi.Flags = "+avi.Flags);
        System.out.println("avi.Priority = "+avi.Priority);
        System.out.println("avi.InitialFrames = "+avi.InitialFrames);
        System.out.println("avi.Scale = "+avi.Scale);
        System.out.println("avi.Rate = "+avi.Rate);
        System.out.println("avi.Start = "+avi.Start);
        System.out.println("avi.Length = "+avi.Length);
        System.out.println("avi.SuggestedBufferSize = "+avi.SuggestedBufferSize);
        System.out.println("avi.Quality = "+avi.Quality);
        System.out.println("avi.SampleSize = "+avi.SampleSize);
        }
    }


    // Read 16 bytes (4 dwords) into an AVIIndexEntry

    private void readAVIIndexChunk (AVIIndexEntry avi)
    throws IOException {
        // Consumes exactly SIZEOFAVIINDEX bytes, so the index loop stays aligned on entry
        // boundaries.
        avi.ckid = new String(readString());
        avi.Flag = readInt();
        avi.ChunkOffset = readInt();
        avi.ChunkLength = readInt();
    }

    // Calculate the correct duration for this video
    private long getDuration() {
        // Uses frame count times frame period, scaled by MulDiv32, when the frame count is
        // nonzero. Otherwise it divides stream 0's total chunk bytes by the audio byte rate:
        // 882000 bytes at 176400 bytes per second gives 5. If both are zero, it returns 0.
        long iDuration = 0;
        if (avihdr.TotalFrames != 0) {
            iDuration = MulDiv32(avihdr.MicroSecPerFrame, avihdr.TotalFrames, 1000000);
        } else if (nAvgBytesPerSec != 0) {
           iDuration = plst[0].GetTotalSize() / nAvgBytesPerSec;
        }
        return iDuration;
    }

    // AVI values are little-endian
    protected int readInt() throws IOException {
        // Every 32-bit read in this class goes through this override and Swap32, including chunk
        // sizes in readHeader and every header helper.
        int i = Swap32(super.readInt());
        return i;
    }

}
