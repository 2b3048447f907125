/*
 * Static helpers convert between double seconds and the nanosecond clock values used by the
 * gstreamer plugin, and map stream and container mime types to the media library's encoding and
 * container enums. Encoding lookup reads the mime type, version and layer from a GSTStreamInfo.
 * Container lookup works on a bare mime string. Both fall back to CUSTOM for anything unmatched.
 * The helpers also rebuild a URI so that it always carries a non-null host.
 */
package com.sun.media.jmcimpl.plugins.gstreamer;

import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;

import java.net.URI;
import java.net.URISyntaxException;

class GSTUtils {

    /**
     * Nanoseconds per second; both time conversions scale by this factor.
     */
    final static long GST_SECOND = 1000000000L;
    /**
     * Sentinel for an unknown or unset time, paired with positive infinity on the seconds side.
     */
    final static long GST_CLOCK_TIME_NONE = -1L;

    /**
     * Infinity maps to the sentinel. Any other value is multiplied and truncated toward zero, so
     * 1.5 becomes 1500000000. By Java cast rules, NaN becomes 0 and out-of-range values saturate
     * at Long.MIN_VALUE or Long.MAX_VALUE.
     */
    static long toNanoseconds(double time) {
        return time != Double.POSITIVE_INFINITY
                ? (long) (time * GST_SECOND)
                : GST_CLOCK_TIME_NONE;
    }

    /**
     * Inverse of toNanoseconds: -1 becomes positive infinity, and 2500000000 becomes 2.5. Other
     * negative values are divided like any number.
     */
    static double toSeconds(long time) {
        return time != GST_CLOCK_TIME_NONE
                ? time / (double) GST_SECOND
                : Double.POSITIVE_INFINITY;
    }

    /**
     * Checks the mime prefix first (audio, or video/image), then exact names. Versioned types use
     * switches without a default, so an unlisted version such as audio/mpeg version 3 breaks out
     * to the CUSTOM return. A null mime type throws at startsWith.
     */
    static EncodingType.Encoding getEncoding(GSTStreamInfo streamInfo) {
        String mimetype = streamInfo.getMimeType();
        if (mimetype.startsWith("audio")) {
            // A prefix match, so any mime type beginning with audio/x-raw counts as PCM.
            if (mimetype.startsWith("audio/x-raw")) {
                return EncodingType.Encoding.PCM;
            } else if ("audio/x-vorbis".equals(mimetype)) {
                return EncodingType.Encoding.VORBIS;
            } else if ("audio/x-adpcm".equals(mimetype)) {
                return EncodingType.Encoding.ADPCM;
            } else if ("audio/x-alaw".equals(mimetype)) {
                return EncodingType.Encoding.ALAW;
            } else if ("audio/x-mulaw".equals(mimetype)) {
                return EncodingType.Encoding.MULAW;
            } else if ("audio/ms-gsm".equals(mimetype)) {
                return EncodingType.Encoding.GSM610;
            } else if ("audio/mpeg".equals(mimetype)) {
                // Only version 1 consults the layer: layer 3 gives MPEG1LAYER3, and any other
                // layer gives MPEG1AUDIO.
                switch (streamInfo.getVersion()) {
                    case 1:
                        return streamInfo.getLayer() == 3 ? EncodingType.Encoding.MPEG1LAYER3 : EncodingType.Encoding.MPEG1AUDIO;
                    case 2:
                        return EncodingType.Encoding.MPEG2AUDIO;
                    case 4:
                        return EncodingType.Encoding.AAC;
                }
            } else if ("audio/x-voxware".equals(mimetype)) {
                return EncodingType.Encoding.VOXWARE;
            } else if ("audio/x-wma".equals(mimetype)) {
                switch (streamInfo.getVersion()) {
                    case 1:
                        return EncodingType.Encoding.MSAUDIO1;
                    case 2:
                        return EncodingType.Encoding.WMAUDIO8;
                    case 3:
                        return EncodingType.Encoding.WMAUDIO9;
                }
            } else if ("audio/x-lpcm".equals(mimetype)) {
                return EncodingType.Encoding.DVD_LPCM_AUDIO;
            } else if ("audio/x-lpcm".equals(mimetype)) {
                return EncodingType.Encoding.DVD_LPCM_AUDIO;
            } else if ("audio/x-ac3".equals(mimetype)) {
                return EncodingType.Encoding.DOLBY_AC3;
            } else if ("audio/x-dts".equals(mimetype)) {
                return EncodingType.Encoding.DTS;
            }
        } else if (mimetype.startsWith("video") || mimetype.startsWith("image")) {
            // A prefix match, like the raw audio case, so any video/x-raw variant is RAWVIDEO.
            if (mimetype.startsWith("video/x-raw")) {
                return EncodingType.Encoding.RAWVIDEO;
            } else if ("video/x-theora".equals(mimetype)) {
                return EncodingType.Encoding.THEORA;
            } else if ("video/mpeg".equals(mimetype) || "video/ms-mpeg".equals(mimetype)) {
                // Both mpeg mime names share one version switch, and version 4 yields MSMPEG4
                // rather than a generic MPEG-4 value.
                switch (streamInfo.getVersion()) {
                    case 1:
                        return EncodingType.Encoding.MPEG1VIDEO;
                    case 2:
                        return EncodingType.Encoding.MPEG2VIDEO;
                    case 4:
                        return EncodingType.Encoding.MSMPEG4;
                }
            } else if ("video/x-wmv".equals(mimetype)) {
                switch (streamInfo.getVersion()) {
                    case 1:
                        return EncodingType.Encoding.WMVIDEO7;
                    case 2:
                        return EncodingType.Encoding.WMVIDEO8;
                    case 3:
                        return EncodingType.Encoding.WMVIDEO9;
                }
            } else if ("video/x-divx".equals(mimetype)) {
                // Versions 3 and 4 fall through to the same DIVX result.
                switch (streamInfo.getVersion()) {
                    case 3:
                    case 4:
                        return EncodingType.Encoding.DIVX;
                    case 5:
                        return EncodingType.Encoding.DIVX5;
                }
            } else if ("video/x-h263".equals(mimetype)) {
                return EncodingType.Encoding.H263;
            } else if ("video/x-h264".equals(mimetype)) {
                return EncodingType.Encoding.H264;
            } else if ("video/x-vp5".equals(mimetype)) {
                return EncodingType.Encoding.VP5;
            } else if ("video/x-vp6".equals(mimetype) || "video/x-vp6-flash".equals(mimetype)) {
                return EncodingType.Encoding.VP6;
            } else if ("image/jpeg".equals(mimetype)) {
                return EncodingType.Encoding.MJPEG;
            } else if ("video/x-indeo".equals(mimetype)) {
                switch (streamInfo.getVersion()) {
                    case 2:
                        return EncodingType.Encoding.INDEO2;
                    case 3:
                        return EncodingType.Encoding.INDEO3;
                    case 4:
                        return EncodingType.Encoding.INDEO4;
                    case 5:
                        return EncodingType.Encoding.INDEO5;
                }
            }
        }
        // The single fallback for unknown mime types, other top-level types, and unmatched
        // versions.
        return EncodingType.Encoding.CUSTOM;
    }

    /**
     * Exact, case-sensitive equality with the literal on the left, so null input, a different
     * letter case or trailing parameters all reach CUSTOM. Three mime names map to MPEG1.
     */
    static ContainerType.Container getContainer(String mimetype) {
        if ("video/x-msvideo".equals(mimetype)) {
            // AVI
            return ContainerType.Container.AVI;
        } else if ("application/x-shockwave-flash".equals(mimetype)) {
            //FLASH video
            return ContainerType.Container.SWF;
        } else if ("video/quicktime".equals(mimetype)) {
            //QuickTime
            return ContainerType.Container.MOV;
        } else if ("application/ogg".equals(mimetype)) {
            // OGG/THEORA
            return ContainerType.Container.OGG;
        } else if ("video/x-ms-asf".equals(mimetype)) {
            // ASF/WMV
            return ContainerType.Container.ASF;
        } else if ("video/x-flv".equals(mimetype)) {
            // FLV
            return ContainerType.Container.FLV;
        } else if ("video/mpeg".equals(mimetype)
                || "audio/mpeg".equals(mimetype)
                || "application/x-id3".equals(mimetype)) {
            // MPEG1
            return ContainerType.Container.MPEG1;
        } else if ("audio/x-wav".equals(mimetype)) {
            // WAV
            return ContainerType.Container.WAVE;
        } else if ("audio/x-m4a".equals(mimetype)) {
            // MP4
            return ContainerType.Container.MP4;
        } else if ("application/x-3gp".equals(mimetype)) {
            // 3GP
            return ContainerType.Container.THREEGP;
        } else {
            return ContainerType.Container.CUSTOM;
        }
    }

    static URI normalize(URI uri) {
        try {
            final String host = uri.getHost() != null ? uri.getHost() : "";
            // Rebuilding from decoded components lets the constructor quote any characters that
            // are illegal in each component.
            return new URI(uri.getScheme(), uri.getUserInfo(),
                    host, uri.getPort(), uri.getPath(),
                    uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException ex) {
        }
        // Reached only when construction threw, in which case the input is returned unchanged.
        return uri;
    }
}
