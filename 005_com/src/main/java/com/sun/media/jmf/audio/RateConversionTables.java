/*
 * Builds four fixed, mirror-symmetric filter arrays from hard-coded half tables. Each public table
 * holds the first half of its filter, and a static initializer copies it forward into the first
 * half of the matching array and backward into the second half, so every filter reads the same
 * from either end. The filled arrays are ready as soon as the class is initialized, and the shown
 * code does not write them again.
 */
package com.sun.media.jmf.audio;

public class RateConversionTables {

    /**
     * Each filter length must be exactly twice the length of its half table (200 = 2 × 100, 128 =
     * 2 × 64, 64 = 2 × 32). A shorter table leaves zeros in the middle, a longer one makes the
     * mirrored writes overlap, and one longer than the full length throws
     * ArrayIndexOutOfBoundsException during class initialization.
     */
    protected static final int FILTER11_LEN = 200;
    protected static final int FILTER6_LEN = 128;
    protected static final int FILTER4_LEN = 128;
    protected static final int FILTER2_LEN = 64;

    protected static final int POLY_11_TO_8_LEN = 25;
    protected static final int POLY_11_TO_4_LEN = 50;
    protected static final int POLY_11_TO_2_LEN = 100;

    /**
     * These arrays start zero-filled, and the static initializer overwrites every slot before code
     * outside this class can read them.
     */
    public static final float[] filter11 = new float[FILTER11_LEN];
    public static final float[] filter6 = new float[FILTER6_LEN];
    public static final float[] filter4 = new float[FILTER4_LEN];
    public static final float[] filter2 = new float[FILTER2_LEN];

    //The following array holds the first half of the symmetric lowpass
    //  filter; it is mirrored into filter11 (see static initializer)
    public static final float[] filter11Table = {

        0.0019112411F, 0.0024089878F, 0.0027345365F, 0.0028581817F, 0.002764919F, 0.0024559922F,
        0.0019492379F, 0.001278173F, 0.0004898553F, -0.000358347F, -0.001202864F, -0.0019786195F,
       -0.0026239713F, -0.0030855287F, -0.0033224737F, -0.0033100445F, -0.0030418932F, -0.0025311061F,
       -0.0018097701F, -0.0009270773F, 5.39291e-05F, 0.001060761F, 0.0020167422F, 0.0028467414F,
        0.0034829585F, 0.0038703326F, 0.0039711418F, 0.0037684273F, 0.003267949F, 0.0024984693F,
        0.0015103042F, 0.0003721875F, -0.0008333629F, -0.0020158754F, -0.0030835515F, -0.0039502117F,
       -0.0045420513F, -0.0048036873F, -0.0047030197F, -0.0042345007F, -0.0034205124F, -0.002310685F,
       -0.0009791336F, 0.0004802513F, 0.0019601753F, 0.0033475596F, 0.004531882F, 0.005413643F,
        0.0059123393F, 0.005973317F, 0.0055729714F, 0.0047218283F, 0.003465207F, 0.0018813164F,
        7.68186e-05F, -0.0018199087F, -0.0036674163F, -0.005321177F, -0.006644256F, -0.0075179073F,
       -0.007851328F, -0.007589813F, -0.0067206756F, -0.0052763755F, -0.0033345318F, -0.0010146602F,
        0.0015282787F, 0.004113214F, 0.006544665F, 0.008626094F, 0.010174075F, 0.011032329F,
        0.011084665F, 0.010265891F, 0.008569878F, 0.0060540712F, 0.0028400416F, -0.000890194F,
       -0.0049019903F, -0.008919715F, -0.01264162F, -0.015757129F, -0.017965527F, -0.018994953F,
       -0.018620484F, -0.016680175F, -0.013088016F, -0.007842853F, -0.0010326735F, 0.007166186F,
        0.01649498F, 0.02662342F, 0.037164945F, 0.047695562F, 0.05777527F, 0.066970795F,
        0.07487839F, 0.081145294F, 0.08548875F, 0.08771124F
    };

    /**
     * 64 half-taps mirrored into the 128-slot filter6. Like every half table here, it rises to its
     * largest value at the last entry, and that value becomes the two equal centre taps.
     */
    public static final float[] filter6Table = {

        -0.0017400911F, -0.0030763757F, -0.0037518782F, -0.0035673878F, -0.0025182914F,
        -0.0008066372F,  0.0011955454F,  0.0030256175F,  0.0042358013F,  0.004501031F,
        0.003703578F,  0.0019729875F, -0.0003307081F, -0.002689677F, -0.0045427363F,
        -0.005416697F, -0.005044343F, -0.0034402478F, -0.0009139967F,  0.0019859525F,
        0.004588504F,  0.0062522464F,  0.0065199435F,  0.005238757F,  0.0026157212F,
        -0.0008085906F, -0.004267042F, -0.006933361F, -0.008114409F, -0.00742365F,
        -0.0048938445F, -0.0009985237F,  0.0034288703F,  0.0073662084F,  0.009830493F,
        0.01011314F,  0.00796852F,  0.003708614F, -0.0018250856F, -0.0074152127F,
        -0.011722024F, -0.013586514F, -0.012317945F, -0.007899222F, -0.0010568367F,
        0.006831833F,  0.013987371F,  0.018592132F,  0.019199809F,  0.015106467F,
        0.006600685F, -0.0049701193F, -0.017346362F, -0.027703252F, -0.033143755F,
        -0.031250466F, -0.020592505F, -0.0010865926F,  0.025865061F,  0.05749801F,
        0.0900595F,  0.11937464F,  0.1415087F,  0.15340856F
    };

    /**
     * 64 half-taps for the 128-slot filter4.
     */
    public static final float[] filter4Table = {

        -0.00396708F, -0.002891206F, -0.0001048858F, 0.002877643F,  0.0043558157F,
        0.003408F,  0.0004577752F, -0.002902399F, -0.004765631F, -0.0039875484F,
        -0.0008804012F,  0.0028920735F,  0.005199107F,  0.004640044F,  0.0013850871F,
        -0.0028398756F, -0.0056602457F, -0.0053793993F, -0.0019882263F,  0.002737186F,
        0.0061551575F,  0.006225069F,  0.0027123222F, -0.002572616F, -0.006693159F,
        -0.007205014F, -0.0035893386F, 0.00233044F,  0.0072885957F,  0.008360716F,
        0.0046664537F, -0.0019878563F, -0.007964046F, -0.009756127F, -0.0060164933F,
        0.0015099326F,  0.0087562995F,  0.011494722F,  0.0077581885F, -0.000839588F,
        -0.009728434F, -0.013754709F, -0.010099038F, -0.000124166F,  0.010996715F,
        0.016869916F,  0.013436946F,  0.0015796456F, -0.0127991475F, -0.02154452F,
        -0.01864255F, -0.0039784918F,  0.015707023F,  0.029558556F,  0.028054746F,
        0.008622147F, -0.021513417F, -0.0470783F, -0.050820317F, -0.021439537F,
        0.040214065F,  0.11974615F,  0.19366741F,  0.2380936F
    };

    /**
     * 32 half-taps for the 64-slot filter2. These tables must stay above the static block, because
     * static initializers run in source order: a table declared below it would still be null when
     * the loops read it, throwing NullPointerException.
     */
    public static final float[] filter2Table = {

        0.004866893F, 0.0036854323F, -0.004782168F,-0.0053661913F, 0.004276544F,
        0.00717016F,-0.0032681185F,-0.00900239F, 0.0016839212F, 0.01074618F,
        0.00053862F,-0.012263777F,-0.0034527273F, 0.013395824F, 0.007107378F,
        -0.013957431F,-0.011559267F, 0.013726716F, 0.016897459F,-0.012416688F,
        -0.023294462F, 0.009607999F, 0.031120475F,-0.0045784703F,-0.04123605F,
        -0.004191585F, 0.055914156F, 0.020843813F,-0.082905255F,-0.06273562F,
        0.17197466F, 0.4253045F
    };

    static {

        //filter member is constructed from symmetrical parts
        //of above arrays
        for (int i = 0; i < filter11Table.length; i++){

            // Trace for filter11: i = 0 writes slots 0 and 199, and i = 99 writes slots 99 and
            // 100, so the two passes meet in the middle and no slot is written twice.
            filter11[i] = filter11Table[i];
            filter11[filter11.length-i-1] = filter11Table[i];
        }

        // Same mirroring; the last pass, i = 63, writes slots 63 and 64.
        for (int i = 0; i < filter6Table.length; i++){

            filter6[i] = filter6Table[i];
            filter6[filter6.length-i-1] = filter6Table[i];
        }

        for (int i = 0; i < filter4Table.length; i++){

            filter4[i] = filter4Table[i];
            filter4[filter4.length-i-1] = filter4Table[i];
        }

        // The last pass, i = 31, writes slots 31 and 32 of the 64-slot array.
        for (int i = 0; i < filter2Table.length; i++){

            filter2[i] = filter2Table[i];
            filter2[filter2.length-i-1] = filter2Table[i];
        }
    }
}
