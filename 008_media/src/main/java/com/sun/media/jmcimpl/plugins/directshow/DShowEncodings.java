/*
 * Maps DirectShow media subtype GUID strings to the library's audio, video and text encoding
 * types, each carrying the GUID it was built from. For audio and video, a GUID ending in the
 * common base suffix has its first eight hex digits parsed as a numeric format tag or
 * four-character code and looked up in a switch. A few other fixed suffixes or whole GUIDs are
 * matched by their leading group. Anything unmatched becomes a CUSTOM encoding whose description
 * names the filter and subtype. Matching is on upper-case hex text without braces, so callers must
 * pass GUIDs in that form.
 */
package com.sun.media.jmcimpl.plugins.directshow;

import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmc.type.EncodingType.Encoding;

import java.util.Locale;

/**
 * Utility class for Microsoft's DirectShow encodings.
 */
class DShowEncodings {

    //
    // Audio
    //

    static class AudioEnc extends EncodingType {
        /**
         * The subtype GUID string exactly as passed to the factory method; it is null when the
         * caller had no subtype.
         */
        private String guid;

        /**
         * The GUID is kept apart from the encoding and description that the superclass stores, so
         * native code can later be handed the exact subtype back.
         */
        AudioEnc(String guid, Encoding enc, String descr) {
            super(enc, descr);
            this.guid = guid;
        }

        String getEncGUID() {
            return guid;
        }
    }

    /**
     * Audio encoding recognised from the base-suffix GUID family, which also keeps the numeric tag
     * parsed from its first eight hex digits.
     */
    static class ACMEnc extends AudioEnc {
        /**
         * Value of the GUID's first eight hex digits; for the subtypes in the table below, such as
         * the PCM subtype, this is 0x0001.
         */
        private final int formatTag;

        ACMEnc(String guid, int fmtTag, Encoding enc, String descr) {
            super(guid, enc, descr);
            this.formatTag = fmtTag;
        }

        int getFormatTag() { return formatTag; }
    }

    /*
     *  KSDATAFORMAT_SUBTYPE_PCM = {00000001-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_ADPCM = {00000002-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_IEEE_FLOAT = {00000003-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_ALAW = {00000006-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_MULAW = {00000007-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_MPEG1AudioPayload = {00000050-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_MPEG3AudioPayload = {00000055-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_WMAUDIO2 = {00000161-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_WMAUDIO3 = {00000162-0000-0010-8000-00AA00389B71}
     *  KSDATAFORMAT_SUBTYPE_WMAUDIO_LOSSLESS = {00000163-0000-0010-8000-00AA00389B71}
     */

    private static ACMEnc getWaveFormatEncType(String guid) {
        int formatTag;
        try {
           // The caller has already checked the 27-character suffix, so the string is long enough
           // for this substring.
           formatTag = Integer.parseInt(guid.substring(0, 8), 16);
        } catch (NumberFormatException ex) {
            return null;
        }
        switch (formatTag) {
            case 0x0001: return new ACMEnc(guid, formatTag, Encoding.PCM, "PCM audio");
            case 0x0002: return new ACMEnc(guid, formatTag, Encoding.ADPCM, "ADPCM audio");
            case 0x0003: return new ACMEnc(guid, formatTag, Encoding.IEEE_FLOAT, "IEEE FLOAT audio");
            case 0x0006: return new ACMEnc(guid, formatTag, Encoding.ALAW, "aLaw audio");
            case 0x0007: return new ACMEnc(guid, formatTag, Encoding.MULAW, "muLaw audio");
            case 0x0008: return new ACMEnc(guid, formatTag, Encoding.DTS, "Digital Theater Systems (DTS) audio");
            case 0x0009: return new ACMEnc(guid, formatTag, Encoding.DRM, "DRM audio");
            case 0x000A: return new ACMEnc(guid, formatTag, Encoding.WMSP1, "Windows Media Audio 9 Voice");
            case 0x0011: return new ACMEnc(guid, formatTag, Encoding.IMA_ADPCM, "IMA ADPCM audio");
            case 0x0022: return new ACMEnc(guid, formatTag, Encoding.TRUESPEECH, "DSP Group TrueSpeech audio");
            case 0x0030: return new ACMEnc(guid, formatTag, Encoding.DOLBY_AC2, "Dolby AC2 audio");
            case 0x0031: return new ACMEnc(guid, formatTag, Encoding.GSM610, "GSM610 audio");
            case 0x0032: return new ACMEnc(guid, formatTag, Encoding.MNSAUDIO, "MNS Audio");
            case 0x0050: return new ACMEnc(guid, formatTag, Encoding.MPEG1AUDIO, "MPEG1 audio (MP1/MP2)");
            case 0x0055: return new ACMEnc(guid, formatTag, Encoding.MPEG1LAYER3, "MPEG1 Layer3 audio (MP3)");
            // Several tags share one encoding; the case labels simply fall through to a single
            // return.
            case 0x0062: case 0x0069: case 0x0070: case 0x0071: case 0x0072: case 0x0073: case 0x0074:
            case 0x0075: case 0x0076: case 0x0077: case 0x0078: case 0x0079: case 0x0081:
                return new ACMEnc(guid, formatTag, Encoding.VOXWARE, "Voxware audio");
            case 0x0092: case 0x0130: return new ACMEnc(guid, formatTag, Encoding.ACELPnet, "Sipro Labs ACELP (voice) audio");
            case 0x0160: return new ACMEnc(guid, formatTag, Encoding.MSAUDIO1, "MSAudio1");
            case 0x0161: return new ACMEnc(guid, formatTag, Encoding.WMAUDIO8, "WindowsMedia Audio 7/8");
            case 0x0162: return new ACMEnc(guid, formatTag, Encoding.WMAUDIO9, "WindowsMedia Audio 9");
            case 0x0163: return new ACMEnc(guid, formatTag, Encoding.WMAUDIO_LOSSLESS, "WindowsMedia 9 Lossless audio");
            case 0x0240: case 0x0241: return new ACMEnc(guid, formatTag, Encoding.DOLBY_AC3_SPDIF, "DOLBY AC3 over SPDIF audio");
            case 0x2000: return new ACMEnc(guid, formatTag, Encoding.DOLBY_AC3, "Dolby AC3 audio");
            case 0x674F: case 0x6750: case 0x6751:
            case 0x676F: case 0x6770: case 0x6771:
                return new ACMEnc(guid, formatTag, Encoding.VORBIS, "Vorbis audio");
            case 0x7364696D: return new ACMEnc(guid, formatTag, Encoding.MIDI, "MIDI");
            default:
                // The tag is printed in upper-case hex so that, say, 0x1234 appears as "0x1234" in
                // the description rather than in decimal.
                return new ACMEnc(guid, formatTag, Encoding.CUSTOM,
                        "Unknown audio encoding, " +
                        "formatTag: 0x" + Integer.toHexString(formatTag).toUpperCase());
        }
    }

    /**
     * Audio entry point: picks a decoder for the GUID by its trailing groups, then by its first
     * group. For example an MPEG2 audio subtype "E06D802B-DB46-11CF-B4D1-00805F6CBBEA" matches the
     * third branch and gives MPEG2AUDIO. A null or unmatched encoding still returns an object,
     * never null, with CUSTOM as the encoding.
     */
    static AudioEnc getAudioEncType(String encoding, String filterName) {
        if (encoding == null) {
            String descr = "unknown audio encoding";
            if (filterName != null) {
                descr += ", filter: " + filterName;
            }
            // The GUID stored here is null, so getEncGUID on the result returns null.
            return new AudioEnc(encoding, Encoding.CUSTOM, descr);
       }
       /*
        *  MEDIASUBTYPE_MPEG1AudioPayload = {e436eb80-524f-11ce-9f53-0020af0ba770}
        *  MEDIASUBTYPE_MPEG1Packet = {e436eb81-524f-11ce-9f53-0020af0ba770}
        *  MEDIASUBTYPE_MPEG2_AUDIO = {e06d802b-db46-11cf-b4d1-00805f6cbbea}
        *  KSDATAFORMAT_SUBTYPE_IEEE_FLOAT = {00000003-0000-0010-8000-00AA00389B71}
        *  KSDATAFORMAT_SUBTYPE_MULAW = {00000007-0000-0010-8000-00AA00389B71}
        *  KSDATAFORMAT_SUBTYPE_DOLBY_AC3 = {e06d802c-db46-11cf-b4d1-00805f6cbbea}
        *  KSDATAFORMAT_SUBTYPE_DVD_LPCM_AUDIO = {e06d8032-db46-11cf-b4d1-00805f6cbbea}
        *  KSDATAFORMAT_SUBTYPE_DTS = {e06d8033-db46-11cf-b4d1-00805f6cbbea}
        *  KSDATAFORMAT_SUBTYPE_SDDS = {e06d8034-db46-11cf-b4d1-00805f6cbbea}
        */
        AudioEnc encType = null;
        // Suffixes are compared in upper case, so a lower-case GUID such as the ones in the
        // comment above matches none of these branches and ends up as CUSTOM.
        if (encoding.endsWith("0000-0010-8000-00AA00389B71")) {
            encType = getWaveFormatEncType(encoding);
        } else if (encoding.endsWith("524F-11CE-9F53-0020AF0BA770")) {
            // Only the first eight characters distinguish subtypes that share this suffix; both
            // the audio payload and packet subtypes map to MPEG1AUDIO.
            String data1 = encoding.substring(0, 8);
            if (data1.equals("E436EB80") || data1.equals("E436EB81")) {
                encType = new AudioEnc(encoding, Encoding.MPEG1AUDIO, "MPEG1 audio (MP1/MP2)");
            }
        } else if (encoding.endsWith("DB46-11CF-B4D1-00805F6CBBEA")) {
            String data1 = encoding.substring(0, 8);
            if (data1.equals("E06D802B")) {
                encType = new AudioEnc(encoding, Encoding.MPEG2AUDIO, "MPEG2 audio");
            } else if (data1.equals("E06D802C")) {
                encType = new AudioEnc(encoding, Encoding.DOLBY_AC3, "Dolby AC3 audio");
            } else if (data1.equals("E06D8032")) {
                encType = new AudioEnc(encoding, Encoding.DVD_LPCM_AUDIO, "DVD LPCM audio");
            } else if (data1.equals("E06D8033")) {
                encType = new AudioEnc(encoding, Encoding.DTS, "Digital Theater Systems (DTS) audio");
            } else if (data1.equals("E06D8034")) {
                encType = new AudioEnc(encoding, Encoding.SDDS, "Sony Dynamic Digital Sound (SDDS) audio");
            }
        } else if (encoding.equals("CDDCA2D5-6D75-4F98-840E-737BEDD5C63B")) {
            encType = new AudioEnc(encoding, Encoding.VORBIS, "Vorbis audio");
        }

        // Reached when no branch matched, when a suffix matched but the first group did not, or
        // when getWaveFormatEncType returned null after a parse failure.
        if (encType == null) {
            // The description embeds the raw subtype and the filter name, or "unknown" when the
            // filter is null, so an unsupported stream can be identified from the text alone.
            String descr = "unknown encoding, " +
                               "filter: " + (filterName==null ? "unknown" : filterName) + ", " +
                               "type: Audio, " +
                               "subtype: " + encoding;
            encType = new AudioEnc(encoding, Encoding.CUSTOM, descr);
        }
        return encType;
    }

    //
    // Video
    //

    static class VideoEnc extends EncodingType {
        /**
         * The subtype GUID string as given to getVideoEncType; null when no subtype was available.
         */
        private String guid;

        VideoEnc(String guid, Encoding enc, String descr) {
            super(enc, descr);
            this.guid = guid;
        }

        String getEncGUID() {
            return guid;
        }
    }

    /**
     * Video encoding recognised from a base-suffix GUID, keeping the first eight hex digits as a
     * four-character code.
     */
    static class FourCCEnc extends VideoEnc {
        /**
         * Held as a long so every 32-bit value, including those above Integer.MAX_VALUE, is kept
         * without going negative.
         */
        private final long fourCC;

        FourCCEnc(String guid, long fourCC, Encoding enc, String descr) {
            super(guid, enc, descr);
            this.fourCC = fourCC;
        }

        long getFourCC() { return fourCC; }

        /**
         * Gives the code as text, lowest byte first, for display.
         */
        String getFourCCString() {
            return get4CCStr(fourCC);
        }
    }

    /*
     *  MEDIASUBTYPE_UYVY = {59565955-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_YV12 = {32315659-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_YVYU = {55595659-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_MPG4 = {3447504d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_MP42 = {3234504d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_MP43 = {3334504d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_MJPG = {47504a4d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_RGB4 = {e436eb78-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_RGB8 = {e436eb79-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_RGB16 = {e436eb7b-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_RGB24 = {e436eb7d-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_RGB32 = {e436eb7e-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_MP4S = {5334504d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_MPEG1Payload = {e436eb80-524f-11ce-9f53-0020af0ba770}
     *  MEDIASUBTYPE_M4S2 = {3253344d-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_Y41P = {50313459-0000-0010-8000-00aa00389b71}
     *  MEDIASUBTYPE_YUY2 = {32595559-0000-0010-8000-00aa00389b71}
     */

    private static FourCCEnc getFourCCEncType(String guid) {
        long fourCC;
        try {
            fourCC = Long.parseLong(guid.substring(0, 8), 16);
        } catch (NumberFormatException ex) {
            return null;
        }
        // This guard keeps the int cast below exact, so every case label compares against the true
        // 32-bit value.
        if (fourCC <= Integer.MAX_VALUE) {
            switch ((int)fourCC) {
                // Uncompressed video
                case 0x00000001:
                case 0x20424752: case 0x20424944: case 0x20454C52: case 0x20524742:
                case 0x31313259: case 0x31313459: case 0x32315659: case 0x32595559:
                case 0x34454C52: case 0x344C525F: case 0x38454C52: case 0x384C525F:
                case 0x39555659: case 0x41424752: case 0x4247525F: case 0x50313459:
                case 0x54424752: case 0x5449425F: case 0x55595659: case 0x56595559:
                case 0x5741525F: case 0x59565955:
                    return new FourCCEnc(guid, fourCC, Encoding.RAWVIDEO, "Uncompressed video");

                // Indeo3
                case 0x30335649: case 0x31335649: case 0x32335649: case 0x33335649: case 0x34335649:
                case 0x35335649: case 0x36335649: case 0x37335649: case 0x38335649: case 0x39335649:
                    return new FourCCEnc(guid, fourCC, Encoding.INDEO3, "Indeo3 video");

                // Indeo4
                case 0x204E4149:
                case 0x30345649: case 0x31345649: case 0x32345649: case 0x33345649: case 0x34345649:
                case 0x35345649: case 0x36345649: case 0x37345649: case 0x38345649: case 0x39345649:
                    return new FourCCEnc(guid, fourCC, Encoding.INDEO4, "Indeo4 video");

                // Indeo5
                case 0x30355649:
                    return new FourCCEnc(guid, fourCC, Encoding.INDEO5, "Indeo video");

                // DivX5
                case 0x30355844: case 0x56344D44:
                    return new FourCCEnc(guid, fourCC, Encoding.DIVX5, "DivX5 video");

                // VC-1
                case 0x31435657:
                    return new FourCCEnc(guid, fourCC, Encoding.VC1, "SMPTE 421M standard video (VC-1)");

                // H.264
                case 0x31435641: case 0x34363248: case 0x34363258: case 0x43564144: case 0x48535356:
                    return new FourCCEnc(guid, fourCC, Encoding.H264, "H.264 video");

                // H.263
                case 0x33363244: case 0x33363248: case 0x33363249: case 0x3336324C:
                case 0x3336324D: case 0x33363253: case 0x33363255: case 0x33363258:
                    return new FourCCEnc(guid, fourCC, Encoding.H263, "H.263 video");

                // ISO-14496-2 (MPEG-4 Video)
                case 0x3253344D: case 0x34504D46: case 0x34504D52: case 0x34584448: case 0x5334504D:
                case 0x5634504D:
                    return new FourCCEnc(guid, fourCC, Encoding.ISOMPEG4, "ISO MPEG 4 video");

                // Microsoft MPEG 4 video
                case 0x3234504D: case 0x32564944: case 0x3334504D: case 0x3447504D: case 0x7632504D:
                    return new FourCCEnc(guid, fourCC, Encoding.MSMPEG4, "MS MPEG 4 video");

                case 0x30365056: // VP60
                case 0x31365056: // VP61
                case 0x32365056: // VP62
                case 0x34564C46: // FLV4
                    return new FourCCEnc(guid, fourCC, Encoding.VP6, "On2 VP6 video");

                case 0x30375056: // VP70
                case 0x31375056: // VP71
                case 0x32375056: // VP72
                    return new FourCCEnc(guid, fourCC, Encoding.VP7, "On2 VP7 video");

                case 0x30355056: // VP50
                    return new FourCCEnc(guid, fourCC, Encoding.VP5, "On2 VP5 video");

                case 0x31325249: // IR21
                case 0x31325452: // RT21
                    return new FourCCEnc(guid, fourCC, Encoding.INDEO2, "Indeo2 video (Real-Time Video 2)");

                case 0x31564944: // DIV1
                case 0x33564944: // DIV3
                case 0x34564944: // DIV4
                case 0x35564944: // DIV5
                case 0x36564944: // DIV6
                case 0x58564944: // DIVX
                    return new FourCCEnc(guid, fourCC, Encoding.DIVX, "DivX video");

                case 0x31564933: // 3IV1
                case 0x32564933: // 3IV2
                case 0x58564933: // 3IVX
                    return new FourCCEnc(guid, fourCC, Encoding.THREEIVX, "3IVX video");

                case 0x44495658: // XVID
                    return new FourCCEnc(guid, fourCC, Encoding.XVID, "XviD video");

                case 0x47504D58: // XMPG
                    return new FourCCEnc(guid, fourCC, Encoding.MPEG1VIDEO, "XING MPEG video");

                case 0x31626D64: // dmb1
                case 0x44495641: // AVID
                case 0x47504A4D: // MJPG
                case 0x4A445641: // AVDJ
                case 0x61706A6D: // mjpa
                case 0x62706A6D: // mjpb
                case 0x6E525641: // AVRn
                    return new FourCCEnc(guid, fourCC, Encoding.MJPEG, "Motion JPEG video");

                case 0x3153534D: // MSS1
                    return new FourCCEnc(guid, fourCC, Encoding.WMSCREEN, "Windows Media Screen video");

                case 0x3253534D: // MSS2
                    return new FourCCEnc(guid, fourCC, Encoding.WMSCREEN2, "Windows Media Video 9 Screen");

                case 0x31564D57: // WMV1
                    return new FourCCEnc(guid, fourCC, Encoding.WMVIDEO7, "Windows Media Video 7");

                case 0x32564D57: // WMV2
                    return new FourCCEnc(guid, fourCC, Encoding.WMVIDEO8, "Windows Media Video 8");

                case 0x33564D57: // WMV3
                case 0x39564D57: // WMV9
                    return new FourCCEnc(guid, fourCC, Encoding.WMVIDEO9, "Windows Media Video 9");

                case 0x41564D57: // WMVA
                    return new FourCCEnc(guid, fourCC, Encoding.WMVIDEO9ADV,
                            "Windows Media Video 9 Advanced Profile");

                case 0x50564D57: // WMVP
                    return new FourCCEnc(guid, fourCC, Encoding.WMIMAGE, "Windows Media Video 9 Image");

                case 0x32505657: // WVP2
                    return new FourCCEnc(guid, fourCC, Encoding.WMIMAGE2, "Windows Media Video 9 Image v2");
            }
        }
        // Shared fallback both for codes outside int range and for in-range codes with no case, so
        // the method returns null only on a parse failure.
        return new FourCCEnc(guid, fourCC, Encoding.CUSTOM,
                             "Unknown video encoding, " +
                             "fourCC: '" + get4CCStr(fourCC) + "'");
    }

    /**
     * Builds a four-character string by taking bytes from the lowest to the highest, one per 8-bit
     * shift. This matches how the case comments above read the codes: 0x58564944 yields 0x44,
     * 0x49, 0x56, 0x58 in that order, the value commented as DIVX. Each byte becomes one char, so
     * non-printable bytes appear as control characters.
     */
    private static String get4CCStr(long fourCC) {
        String s = "";
        for (int i = 0; i < 32; i += 8) {
            char c = (char)((fourCC >> i) & 0xFF);
            s += c;
        }
        return s;
    }

    /**
     * Video entry point, arranged like getAudioEncType. Base-suffix GUIDs go to getFourCCEncType,
     * the MPEG2 video subtype is matched exactly, and the older suffix family is sorted by its
     * first group. It never returns null: a null or unmatched subtype gives CUSTOM with a
     * descriptive text.
     */
    static VideoEnc getVideoEncType(String encoding, String filterName) {
        if (encoding == null) {
            String descr = "unknown video encoding";
            if (filterName != null) {
                descr += ", filter: " + filterName;
            }
            // As for audio, the stored GUID is null here.
            return new VideoEnc(encoding, Encoding.CUSTOM, descr);
        }

        /*
         *  MEDIASUBTYPE_MPEG2_VIDEO = {e06d8026-db46-11cf-b4d1-00805f6cbbea}
         *  MEDIASUBTYPE_MPEG1Payload = {e436eb80-524f-11ce-9f53-0020af0ba770}
         */

        VideoEnc encType = null;
        // getFourCCEncType may return null on a parse failure; the null check below then turns
        // that into a CUSTOM entry.
        if (encoding.endsWith("0000-0010-8000-00AA00389B71")) {
            encType = getFourCCEncType(encoding);
        } else if (encoding.equals("E06D8026-DB46-11CF-B4D1-00805F6CBBEA")) {
            encType = new VideoEnc(encoding, Encoding.MPEG2VIDEO, "MPEG2 video");
        } else if (encoding.endsWith("524F-11CE-9F53-0020AF0BA770")) {
            // The -1 default matches none of the comparisons below, so a failed parse falls
            // through to CUSTOM.
            long data1 = -1;
            try {
                data1 = Long.parseLong(encoding.substring(0, 8), 16);
            } catch (NumberFormatException ex) {
                // just ignore
            }
            if (data1 == 0xE436EB80L || data1 == 0xE436EB81L) {
                encType = new VideoEnc(encoding, Encoding.MPEG1VIDEO, "MPEG1 video");
            } else if (data1 >= 0xE436EB78L && data1 <= 0xE436EB7EL) {
                encType = new VideoEnc(encoding, Encoding.RAWVIDEO, "Uncompressed video");
            }
        }

        // The description repeats the audio format with "type: Video", so log text shows which
        // factory rejected the subtype.
        if (encType == null) {
            String descr = "unknown encoding, " +
                               "filter: " + (filterName==null ? "unknown" : filterName) + ", " +
                               "type: Video, " +
                               "subtype: " + encoding;
            encType = new VideoEnc(encoding, Encoding.CUSTOM, descr);
        }
        return encType;
    }

    //
    // Text
    //

    static class TextEnc extends EncodingType {
        /**
         * The subtype GUID as passed to getTextEncType, which may be null.
         */
        private String guid;

        TextEnc(String guid, Encoding enc, String descr) {
            super(enc, descr);
            this.guid = guid;
        }

        String getEncGUID() {
            return guid;
        }
    }

    /**
     * The filter name is not used and the GUID is stored unchecked, so null or any other subtype
     * gives the same ANSITEXT result.
     */
    static TextEnc getTextEncType(String encoding, String filterName) {
        // Every text stream is reported as ANSI plain text
        TextEnc encType = new TextEnc(encoding, Encoding.ANSITEXT, "ANSI plain text");
        return encType;
    }

    //
    // Common utility methods
    //

    /*
     * Returns a locale for the given language, or null if none is given
     */
    static Locale getLocale(String language) {
        // The language is lower-cased with the default locale's rules before building a
        // language-only Locale. For example "EN" becomes a locale with language "en" and no
        // country.
        Locale locale = (language == null) ? null : new Locale(language.toLowerCase());
        return locale;
    }

}
