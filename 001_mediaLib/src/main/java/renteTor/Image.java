/*
 * Loads a native image-processing library once, when the class initializes, and exposes its
 * operations as static native methods. The static block picks a library from the JVM's os.name and
 * os.arch properties and, on Solaris SPARC only, from the output of uname -m. Each load failure
 * appends a localized message to a shared error string instead of throwing. The available flag
 * records whether any library loaded; when it did, a one-time native initIDs call runs before any
 * other native method. Callers should check isAvailable before calling the natives, because a
 * native method whose library was never loaded throws UnsatisfiedLinkError.
 */
package renteTor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mediaLib.Constants;
import mediaLib.mediaLibI18N;
import mediaLib.mediaLibImage;

/**
 * Final and with no instance members, so it is used only through its static members. Implementing
 * Constants makes that interface's constants reachable through this class.
 */
public final class Image implements Constants {

  /**
   * Written only by the static initializer. It becomes true as soon as any one library loads, so
   * it stays false only if every attempt on the chosen path failed.
   */
  private static boolean available = false;

  /**
   * Starts empty and only grows: each failed step appends its own localized message, so one failed
   * path can leave two or three messages joined in the order they occurred.
   */
  private static String errorMessage = "";

  // Determine which version of the library to load.
  // Load the appropriate library.
  static {
    // Both properties are read once and used only to choose which library to load. Later changes
    // to these properties have no effect.
    String osName = System.getProperty("os.name");
    String osArch = System.getProperty("os.arch");

    // The property values must match exactly. For example, "SunOS" with "sparc" sets the flag, but
    // "SunOS" with "sparcv9", or "Linux" with "sparc", leaves it false and takes the base-library
    // branch.
    boolean solarisSPARC = ((osName.equals("Solaris") ||
			     osName.equals("SunOS")) &&
			    (osArch.equals("sparc")));
    // Every platform except Solaris SPARC gets a single attempt at the base library, with no
    // fallback and no uname call.
    if (!solarisSPARC) {
      // Load the base library for all other architectures
      try {
	// On success the loaded code must provide every native method declared below. Any missing
	// symbol surfaces only when that method is first called, not here.
	System.loadLibrary("mlib_java_jai");
	available = true;
      } catch (UnsatisfiedLinkError ule) {
	// Only UnsatisfiedLinkError is caught, so the class still initializes and available stays
	// false. Any other error thrown by loadLibrary propagates out of the static initializer.
	errorMessage = errorMessage +
	  mediaLibI18N.getString("mediaLibwrapperException3");
      }
    } else {
      // For Solaris - first check for VIS
      String arch = getArch();
      // Only the exact string "sun4u" selects the VIS library. Any other value, including the
      // "sun4m" default that getArch keeps when uname fails, falls through to the base library.
      if (arch.equals("sun4u")) {
	// Supports VIS instructions - load the VIS library
	try {
	  // The VIS library is tried first. If it loads, the base library is never loaded on this
	  // path.
	  System.loadLibrary("mlib_java_jai_vis");
	  available = true;
	} catch (UnsatisfiedLinkError ule) {
	  // Records the VIS failure and falls back to the base library. If the base library also
	  // fails, errorMessage holds message 2 followed by message 3.
	  errorMessage = errorMessage +
	    mediaLibI18N.getString("mediaLibwrapperException2");
	  // Try and load the basic library
	  try {
	    // The same single-library load as the non-Solaris path, reached only after the VIS load
	    // has failed.
	    System.loadLibrary("mlib_java_jai");
	    available = true;
	  } catch (UnsatisfiedLinkError ule2) {
	    errorMessage = errorMessage +
	      mediaLibI18N.getString("mediaLibwrapperException3");
	  }
	}
      } else {
	// Does not support VIS - load the base library
	try {
	  // A Solaris SPARC machine whose uname output is not "sun4u" gets only the base library. A
	  // uname failure that was recorded in getArch is followed here by this load attempt.
	  System.loadLibrary("mlib_java_jai");
	  available = true;
	} catch (UnsatisfiedLinkError ule) {
	  errorMessage = errorMessage +
	    mediaLibI18N.getString("mediaLibwrapperException3");
	}
      }
    }

    // initIDs is itself native, so it may be called only after a library has loaded; calling it
    // with available false would throw UnsatisfiedLinkError. The mediaLibImage built here exists
    // only for this call and is not kept.
    if (available) {
      // Initialize static variables in the loaded library.
      Image.initIDs(new mediaLibImage(1, 1, 1, 1));
    }
  }


  /**
   * Determine the Solaris architecture, based upon the output of the
   * "uname -m" command.
   *
   * @return A String describing the Solaris architecture.
   */
  private static String getArch() {

    // Determine Unix architecture
    String arch = "sun4m";    // Default architecture (sun4m)
    // Called only from the Solaris SPARC branch of the static initializer, so other platforms
    // never start an external process.
    Runtime rt = Runtime.getRuntime();

    try {
      // Runs the command without a shell, so the string is split into the executable path and its
      // single argument. An IOException here, for example when the executable is missing, skips
      // the read and keeps the default.
      Process p = rt.exec("/usr/bin/uname -m");
      BufferedReader brIn = new BufferedReader(new InputStreamReader(p.getInputStream()));
      // Only the first line of the command output is used. It replaces the "sun4m" default
      // whenever the read itself succeeds.
      arch = brIn.readLine();
      brIn.close();
    } catch (IOException e) {
      // Catches IOException from either exec or readLine. In both cases message 1 is appended and
      // the current value of arch is still returned, so library loading goes on.
      errorMessage = errorMessage +
	mediaLibI18N.getString("mediaLibwrapperException1");
    }
    // Returns either the first output line or the "sun4m" default. The caller compares the result
    // against "sun4u" only.
    return arch;
  }


  /**
   * Reflects only the outcome of the static initializer, which runs once per class loader, so the
   * result never changes afterward.
   */
  public static boolean isAvailable() {
    return available;
  }

  /**
   * Returns the accumulated text. It may be non-empty even when isAvailable is true, for example
   * after a failed VIS load followed by a successful base load.
   */
  public static String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Private and called exactly once, from the static initializer, after a library has loaded.
   * Callers cannot rerun it.
   */
  private static native void initIDs(mediaLibImage image);
  /**
   * Like every native below, this requires a loaded library; with available false the call throws
   * UnsatisfiedLinkError.
   */
  public static native String getVersion();

  /**
   * The pattern here repeats for most operations below. One overload takes a single image with no
   * separate destination parameter, while the other takes a source and a distinct destination. The
   * _Fp twin of an operation uses double arrays wherever the plain form uses int arrays.
   */
  public static native void Abs(mediaLibImage image);
  public static native void Abs(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Abs_Fp(mediaLibImage image);
  public static native void Abs_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * Two-image overloads such as this take no destination parameter. Only the three-image form
   * passes a separate destination.
   */
  public static native void Add(mediaLibImage image, mediaLibImage srcImage);
  public static native void Add(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Add_Fp(mediaLibImage image, mediaLibImage srcImage);
  public static native void Add_Fp(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  /**
   * The matrix is passed as a raw double array, and filter and edge as plain ints. Their lengths
   * and allowed values are not checked on the Java side.
   */
  public static native void Affine(mediaLibImage srcImage, mediaLibImage dstImage, double[] matrix, int filter, int edge);
  public static native void Affine_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] matrix, int filter, int edge);
  public static native void And(mediaLibImage srcImage1, mediaLibImage srcImage2);
  public static native void And(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Blend(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage alphaImage, mediaLibImage dstImage);
  public static native void Blend1(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Blend1_Fp(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Blend2(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Blend2_Fp(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Blend_Fp(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * The plain form takes int values and the _Fp form takes double values, one array per call.
   */
  public static native void Clear(mediaLibImage image, int[] value);
  public static native void Clear_Fp(mediaLibImage image, double[] value);
  /**
   * Each Const operation has a source-and-destination overload and a destination-only overload.
   * ConstDiv and ConstMul take double constants even in their non-_Fp forms, unlike ConstAdd and
   * ConstSub.
   */
  public static native void ConstAdd(mediaLibImage srcImage, mediaLibImage dstImage, int[] constants);
  public static native void ConstAdd(mediaLibImage dstImage, int[] constants);
  public static native void ConstAdd_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstAdd_Fp(mediaLibImage dstImage, double[] constants);
  public static native void ConstAnd(mediaLibImage srcImage, mediaLibImage dstImage, int[] constants);
  public static native void ConstAnd(mediaLibImage dstImage, int[] constants);
  public static native void ConstDiv(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstDiv(mediaLibImage dstImage, double[] constants);
  public static native void ConstDiv_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstDiv_Fp(mediaLibImage dstImage, double[] constants);
  public static native void ConstMul(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstMul(mediaLibImage dstImage, double[] constants);
  public static native void ConstMul_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstMul_Fp(mediaLibImage dstImage, double[] constants);
  public static native void ConstOr(mediaLibImage srcImage, mediaLibImage dstImage, int[] constants);
  public static native void ConstOr(mediaLibImage dstImage, int[] constants);
  public static native void ConstSub(mediaLibImage srcImage, mediaLibImage dstImage, int[] constants);
  public static native void ConstSub(mediaLibImage dstImage, int[] constants);
  public static native void ConstSub_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] constants);
  public static native void ConstSub_Fp(mediaLibImage dstImage, double[] constants);
  public static native void ConstXor(mediaLibImage srcImage, mediaLibImage dstImage, int[] constants);
  public static native void ConstXor(mediaLibImage dstImage, int[] constants);
  /**
   * The integer kernel forms also take a scale argument, but the _Fp forms, which use double
   * kernels, do not.
   */
  public static native void Conv2x2(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int scale, int filter, int edge);
  public static native void Conv2x2_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int filter, int edge);
  public static native void Conv3x3(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int scale, int filter, int edge);
  public static native void Conv3x3_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int filter, int edge);
  public static native void Conv4x4(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int scale, int filter, int edge);
  public static native void Conv4x4_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int filter, int edge);
  public static native void Conv5x5(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int scale, int filter, int edge);
  public static native void Conv5x5_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int filter, int edge);
  public static native void Conv7x7(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int scale, int filter, int edge);
  public static native void Conv7x7_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int filter, int edge);
  /**
   * Takes only arrays and sizes, with no mediaLibImage, and returns an int. Despite their names,
   * the first two parameters are an int array and a double array, not images.
   */
  public static native int ConvKernelConvert(int[] srcImage, double[] dstImage, int height, int width, int scale);
  /**
   * The kernel size is given by w and h, and left and top are passed along with it. Nothing on the
   * Java side checks that the kernel length matches w times h.
   */
  public static native void ConvMxN(mediaLibImage srcImage, mediaLibImage dstImage, int[] kernel, int w, int h, int left, int top, int scale, int filter, int edge);
  public static native void ConvMxN_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int w, int h, int left, int top, int filter, int edge);
  /**
   * ConvolveMxN takes a double kernel and no scale even in its non-_Fp form, unlike ConvMxN.
   */
  public static native void ConvolveMxN(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int w, int h, int left, int top, int filter, int edge);
  public static native void ConvolveMxN_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] kernel, int w, int h, int left, int top, int filter, int edge);
  public static native void Copy(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void DivShift(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage, int exp);
  public static native void Div_Fp(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Exp(mediaLibImage image);
  public static native void Exp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Exp_Fp(mediaLibImage image);
  public static native void Exp_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * The method returns void, so any results come back through the arrays the caller passes in. The
   * window is given by xStart, yStart, width and height.
   */
  public static native void Extrema2(int[] minValues, int[] maxValues, mediaLibImage image, int xStart, int yStart, int width, int height);
  public static native void Extrema2_Fp(double[] minValues, double[] maxValues, mediaLibImage image, int xStart, int yStart, int width, int height);
  /**
   * Each FFT and IFFT variant has a two-array overload with no destination and a four-array
   * overload with separate destination real and imaginary arrays.
   */
  public static native void FFT_1(double[] srcReal, double[] srcImg);
  public static native void FFT_1(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void FFT_2(double[] srcReal, double[] srcImg);
  public static native void FFT_2(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void FFT_3(double[] srcReal, double[] srcImg);
  public static native void FFT_3(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void FlipAntiDiag(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipAntiDiag_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipMainDiag(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipMainDiag_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipX(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipX_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipY(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void FlipY_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * Takes a single int scale argument, with no filter or edge arguments.
   */
  public static native void FourierTransform(mediaLibImage srcImage, mediaLibImage dstImage, int scale);
  /**
   * divideValue and orientation are passed as double arrays in both the plain and _Fp forms.
   */
  public static native void Gradient3x3(mediaLibImage srcImage, mediaLibImage dstImage, double[] divideValue, double[] orientation, int filter, int edge);
  public static native void Gradient3x3_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] divideValue, double[] orientation, int filter, int edge);
  public static native void GradientMxN(mediaLibImage srcImage, mediaLibImage dstImage, double[] divideValue, double[] orientation, int w, int h, int left, int top, int filter, int edge);
  public static native void GradientMxN_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] divideValue, double[] orientation, int w, int h, int left, int top, int filter, int edge);
  /**
   * The overloads differ only in their warp positions: one passes a single float array, the other
   * passes separate X and Y arrays.
   */
  public static native void GridWarp(mediaLibImage srcImage,  mediaLibImage dstImage, float[] warpPos, int xStart, int yStart, int xDelta, int yDelta, int xScale, int yScale, int filter, int edge);
  public static native void GridWarp(mediaLibImage srcImage, mediaLibImage dstImage, float[] warpPosX, float[] warpPosY, int xStart, int yStart, int xDelta, int yDelta, int xScale, int yScale, int filter, int edge);
  public static native void GridWarp_Fp(mediaLibImage srcImage,  mediaLibImage dstImage, float[] warpPos, int xStart, int yStart, int xDelta, int yDelta, int xScale, int yScale, int filter, int edge);
  public static native void GridWarp_Fp(mediaLibImage srcImage, mediaLibImage dstImage, float[] warpPosX, float[] warpPosY, int xStart, int yStart, int xDelta, int yDelta, int xScale, int yScale, int filter, int edge);
  /**
   * The histogram is a two-dimensional int array with per-index low and high bounds, and the
   * method returns void.
   */
  public static native void Histogram2(int[][] hist, mediaLibImage image, int[] low, int[] high, int xStart, int yStart, int width, int height);
  public static native void IFFT_1(double[] srcReal, double[] srcImg);
  public static native void IFFT_1(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void IFFT_2(double[] srcReal, double[] srcImg);
  public static native void IFFT_2(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void IFFT_3(double[] srcReal, double[] srcImg);
  public static native void IFFT_3(double[] srcReal, double[] srcImg, double[] dstReal, double[] dstImg);
  public static native void Invert(mediaLibImage image);
  public static native void Invert(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Invert_Fp(mediaLibImage image);
  public static native void Invert_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Log(mediaLibImage image);
  public static native void Log(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Log_Fp(mediaLibImage image);
  public static native void Log_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * table is typed Object, so the compiler accepts any reference here and no array type is checked
   * in Java.
   */
  public static native void LookUp2(mediaLibImage srcImage, mediaLibImage dstImage, Object table, int[] real);
  public static native void Max(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Max(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Max_Fp(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Max_Fp(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  /**
   * The parameter named dstImage is a double array, not an image, and the method returns void.
   */
  public static native void Mean(double[] dstImage, mediaLibImage image);
  public static native void Mean_Fp(double[] dstImage, mediaLibImage image);
  /**
   * The fixed-size median filters take an extra edgeType argument after filter and edge.
   */
  public static native void MedianFilter3x3(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  public static native void MedianFilter3x3_Fp(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  public static native void MedianFilter5x5(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  public static native void MedianFilter5x5_Fp(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  public static native void MedianFilter7x7(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  public static native void MedianFilter7x7_Fp(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge, int edgeType);
  /**
   * The MxN median filters take size and offset arguments and filter, but no edge or edgeType.
   */
  public static native void MedianFilterMxN(mediaLibImage srcImage, mediaLibImage dstImage, int w, int h, int left, int top, int filter);
  public static native void MedianFilterMxN_Fp(mediaLibImage srcImage, mediaLibImage dstImage, int w, int h, int left, int top, int filter);
  public static native void Min(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Min(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Min_Fp(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Min_Fp(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  /**
   * The exp argument is passed directly as an int, and nothing in Java checks its range.
   */
  public static native void MulShift(mediaLibImage srcImage, mediaLibImage dstImage, int exp);
  public static native void MulShift(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage, int exp);
  public static native void Mul_Fp(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Mul_Fp(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Not(mediaLibImage image);
  public static native void Not(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Or(mediaLibImage srcImage, mediaLibImage srcImage2);
  public static native void Or(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  /**
   * The coefficients are arrays, while translation and scale are scalar doubles.
   */
  public static native void PolynomialWarp(mediaLibImage srcImage, mediaLibImage dstImage, double[] coeffx, double[] coeffy, double translateX, double translateY, double scaleX, double scaleY, int filter, int edge);
  public static native void PolynomialWarp_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] coeffx, double[] coeffy, double translateX, double translateY, double scaleX, double scaleY, int filter, int edge);
  /**
   * Operates on raw data objects with explicit types, strides and band offsets instead of
   * mediaLibImage instances, so every layout value must come from the caller.
   */
  public static native void Reformat(Object srcData, Object dstData, int dstType, int srcType, int len, int width, int[] srcBandOffsets, int srcPixelStride, int srcScanStride, int dstPixelStride, int[] dstBandOffsets, int dstScanStride, int bands);
  public static native void Rotate180(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Rotate180_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Rotate270(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Rotate270_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Rotate90(mediaLibImage srcImage, mediaLibImage dstImage);
  public static native void Rotate90_Fp(mediaLibImage srcImage, mediaLibImage dstImage);
  /**
   * The separable forms take separate x and y kernels. As with the square convolutions, only the
   * integer forms take a scale.
   */
  public static native void SConv3x3(mediaLibImage srcImage, mediaLibImage dstImage, int[] xKernel, int[] yKernel, int scale, int filter, int edge);
  public static native void SConv3x3_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] xKernel, double[] yKernel, int filter, int edge);
  public static native void SConv5x5(mediaLibImage srcImage, mediaLibImage dstImage, int[] xKernel, int[] yKernel, int scale, int filter, int edge);
  public static native void SConv5x5_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] xKernel, double[] yKernel, int filter, int edge);
  public static native void SConv7x7(mediaLibImage srcImage, mediaLibImage dstImage, int[] xKernel, int[] yKernel, int scale, int filter, int edge);
  public static native void SConv7x7_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] xKernel, double[] yKernel, int filter, int edge);
  /**
   * Returns an int and works only on kernel arrays and sizes, with no image parameter.
   */
  public static native int SConvKernelConvert(int[] srcXKernel, int[] srcYKernel, double[] dstXKernel, double[] dstYKernel, int m, int n, int scale);
  /**
   * dstWidth and dstHeight are double arrays. The single-image overload has no separate
   * destination.
   */
  public static native void Scale2(mediaLibImage srcImage, mediaLibImage dstImage, double[] dstWidth, double[] dstHeight);
  public static native void Scale2(mediaLibImage image, double[] dstWidth, double[] dstHeight);
  public static native void Scale_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] dstWidth, double[] dstHeight);
  public static native void Scale_Fp(mediaLibImage image, double[] dstWidth, double[] dstHeight);
  public static native void Sobel(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge);
  public static native void Sobel_Fp(mediaLibImage srcImage, mediaLibImage dstImage, int filter, int edge);
  public static native void Sub(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Sub_Fp(mediaLibImage srcImage1, mediaLibImage srcImage2, mediaLibImage dstImage);
  /**
   * Thresh4 takes four arrays, including value, while Thresh5 takes three. Each comes in
   * destination and no-destination forms.
   */
  public static native void Thresh4(mediaLibImage srcImage, mediaLibImage dstImage, int[] thresholds, int[] low, int[] high, int[] value);
  public static native void Thresh4(mediaLibImage image, int[] thresholds, int[] low, int[] high, int[] value);
  public static native void Thresh4_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] thresholds, double[] low, double[] high, double[] value);
  public static native void Thresh4_Fp(mediaLibImage image, double[] thresholds, double[] low, double[] high, double[] value);
  public static native void Thresh5(mediaLibImage srcImage, mediaLibImage dstImage, int[] thresholds, int[] low, int[] high);
  public static native void Thresh5(mediaLibImage image, int[] thresholds, int[] low, int[] high);
  public static native void Thresh5_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double[] thresholds, double[] low, double[] high);
  public static native void Thresh5_Fp(mediaLibImage image, double[] thresholds, double[] low, double[] high);
  /**
   * In Xor the three-image overload is declared before the two-image one, the reverse of the order
   * used elsewhere.
   */
  public static native void Xor(mediaLibImage srcImage, mediaLibImage srcImage2, mediaLibImage dstImage);
  public static native void Xor(mediaLibImage srcImage, mediaLibImage srcImage2);
  /**
   * Zoom and translation are passed as scalar doubles, not arrays, together with filter and edge.
   */
  public static native void ZoomTranslate(mediaLibImage srcImage, mediaLibImage dstImage, double zoomX, double zoomY, double translateX, double translateY, int filter, int edge);
  public static native void ZoomTranslate_Fp(mediaLibImage srcImage, mediaLibImage dstImage, double zoomX, double zoomY, double translateX, double translateY, int filter, int edge);
}
