/*
 * Gathers the integer codes and numeric limits shared by the mediaLib classes, which implement
 * this interface to use them as unqualified names. The codes fall into groups: status and error
 * reasons, data element types, interpolation, edge handling, blend factors, DFT and IDFT scaling,
 * and median mask shapes. The range constants give the smallest and largest value of each element
 * width. Within a group the values are small consecutive integers, and codes from different groups
 * can be equal, so a value has meaning only in its own group.
 */
package mediaLib;

public interface Constants {
    public static final int MLIB_SUCCESS               = 0;
    public static final int MLIB_FAILURE               = 1;
    /**
     * Has the same value 1 as MLIB_FAILURE, so code that switches on a reason, such as
     * mediaLibException.toString, handles the two identically.
     */
    public static final int MLIB_ZEROLENGTHINPUTVECTOR = 1;
    public static final int MLIB_BADLENGTHINPUTVECTOR  = 2;
    public static final int MLIB_BADSIZEINPUTMATRIX    = 3;
    public static final int MLIB_BADTYPEINPUTIMAGE     = 4;
    public static final int MLIB_BADCHANNELINPUTIMAGE  = 5;
    public static final int MLIB_BADWIDTHINPUTIMAGE    = 6;
    public static final int MLIB_BADHEIGHTINPUTIMAGE   = 7;
    public static final int MLIB_BADSTRIDEINPUTIMAGE   = 8;
    public static final int MLIB_BADOFFSETINPUTIMAGE   = 9;
    public static final int MLIB_BADLENGTHINPUTIMAGE   = 10;
    public static final int MLIB_BADINPUTPARAMETER     = 11;
    public static final int MLIB_BADTYPEINPUTCOLORMAP  = 12;

    // data element type
    public static final int MLIB_BIT    =  0;
    /**
     * MLIB_BYTE and MLIB_INT are the two type codes the image canvas and panel check before
     * choosing how to render pixels.
     */
    public static final int MLIB_BYTE   =  1;
    public static final int MLIB_SHORT  =  2;
    public static final int MLIB_INT    =  3;
    public static final int MLIB_FLOAT  =  4;
    public static final int MLIB_DOUBLE =  5;

    // interpolation type
    public static final int MLIB_NEAREST  =  0;
    public static final int MLIB_BILINEAR =  1;
    public static final int MLIB_BICUBIC  =  2;

    // edge condition type
    public static final int MLIB_EDGE_DST_NO_WRITE     = 0;
    public static final int MLIB_EDGE_DST_FILL_ZERO    = 1;
    public static final int MLIB_EDGE_DST_COPY_SRC     = 2;
    public static final int MLIB_EDGE_OP_NEAREST       = 3;
    public static final int MLIB_EDGE_OP_DEGRADED      = 4;
    public static final int MLIB_EDGE_SRC_EXTEND       = 5;
    public static final int MLIB_EDGE_SRC_EXTEND_ZERO  = 6;
    public static final int MLIB_EDGE_SRC_EXTEND_MIRROR= 7;

    // data element range
    public static final byte  MLIB_S8_MIN  = -128;
    public static final byte  MLIB_S8_MAX  =  127;
    /**
     * Unsigned 8 and 16 bit bounds are held in int because Java byte and short are signed and
     * cannot hold 255 or 65535.
     */
    public static final int   MLIB_U8_MIN  =   0x0;
    public static final int   MLIB_U8_MAX  =   0xff;
    public static final short MLIB_S16_MIN = -32768;
    public static final short MLIB_S16_MAX =  32767;
    public static final int   MLIB_U16_MIN =  0x0;
    public static final int   MLIB_U16_MAX =  0xffff;
    /**
     * 2147483647+1 wraps to -2147483648, and negating that wraps back to the same value, so this
     * equals Integer.MIN_VALUE.
     */
    public static final int   MLIB_S32_MIN = -(2147483647+1);
    public static final int   MLIB_S32_MAX =   2147483647;
    /**
     * The unsigned 32 bit range needs long, since 0xffffffff is 4294967295, above the int maximum.
     */
    public static final long  MLIB_U32_MIN =  0x0;
    public static final long  MLIB_U32_MAX =  0xffffffffL;
    /**
     * These are the most negative and most positive finite values, not the smallest positive
     * magnitudes that Float.MIN_VALUE and Double.MIN_VALUE give.
     */
    public static final float MLIB_F32_MIN = -3.4028235e+38f;
    public static final float MLIB_F32_MAX =  3.4028235e+38f;
    public static final double MLIB_D64_MIN = -1.7976931348623157e+308;
    public static final double MLIB_D64_MAX =  1.7976931348623157e+308;

    /* blend function types */
    public static final int MLIB_BLEND_ZERO               = 0;
    public static final int MLIB_BLEND_ONE                = 1;
    public static final int MLIB_BLEND_DST_COLOR          = 2;
    public static final int MLIB_BLEND_SRC_COLOR          = 3;
    public static final int MLIB_BLEND_ONE_MINUS_DST_COLOR= 4;
    public static final int MLIB_BLEND_ONE_MINUS_SRC_COLOR= 5;
    public static final int MLIB_BLEND_DST_ALPHA          = 6;
    public static final int MLIB_BLEND_SRC_ALPHA          = 7;
    public static final int MLIB_BLEND_ONE_MINUS_DST_ALPHA= 8;
    public static final int MLIB_BLEND_ONE_MINUS_SRC_ALPHA= 9;
    public static final int MLIB_BLEND_SRC_ALPHA_SATURATE = 10;

    /* DFT scale type */
    public static final int MLIB_DFT_SCALE_NONE           = 0;
    public static final int MLIB_DFT_SCALE_MXN            = 1;
    public static final int MLIB_DFT_SCALE_SQRT           = 2;

    /* IDFT scale type */
    public static final int MLIB_IDFT_SCALE_NONE          = 3;
    public static final int MLIB_IDFT_SCALE_MXN           = 4;
    public static final int MLIB_IDFT_SCALE_SQRT          = 5;

    /* median mask type */
    public static final int MLIB_MEDIAN_MASK_RECT              = 0;
    public static final int MLIB_MEDIAN_MASK_PLUS              = 1;
    public static final int MLIB_MEDIAN_MASK_X                 = 2;
    public static final int MLIB_MEDIAN_MASK_RECT_SEPARABLE    = 3;

   public static final String MLIB_VERSION = "mediaLib:0130:19990608:mediaLib";

}
