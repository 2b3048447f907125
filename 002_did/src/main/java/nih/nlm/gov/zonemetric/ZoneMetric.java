/*
 * Scores a page segmentation against ground-truth zones. getMetric compares every result zone with
 * every ground-truth zone by their overlap along x and y. An overlap inside the tolerance band
 * marks the ground-truth zone cut and records a MetricCut through computeCut; a high overlap with
 * a different label marks it mislabeled; and enough overlap marks it detected. A result zone that
 * touches several ground-truth zones marks them merged, and one that touches none counts as false.
 * The flags are stored on the ground-truth Zone objects and tallied afterwards into fractions of
 * the ground-truth count, with per-label good rates from getGoodZone.
 */
package nih.nlm.gov.zonemetric;

import java.util.ArrayList;
import java.util.List;

public class ZoneMetric {
  /**
   * Label codes compared with Zone.label. getMetric tests AFFILIATION_ID for the text-cut rule and
   * TITLE_ID through ABSTRACT_ID in the per-label good tally.
   */
  private static final int TITLE_ID    = 2800;
  private static final int AUTHOR_ID   = 2600;
  private static final int AFFILIATION_ID = 2700;
  private static final int ABSTRACT_ID = 3000;
  private static final int HEADER_ID = 4000;
  private static final int DATE_ID = 5000;
  private static final int NOTE_ID = 6000;
  private static final int BODY_ID = 7000;

  /**
   * Cursors and current zones of getMetric's loops, kept as fields and overwritten on each call.
   */
  private int rsIndex;
  private int gtIndex;
  private int mergeIndex;
  private int overlapX;
  private int overlapY;
  private Zone currentGt;
  private Zone currentRs;
  private List gtList;
  private List rsList;
  private int gtSize;
  private int rsSize;
  /**
   * Percent tolerances: detection needs more than (100 - tol)% overlap, a cut is an overlap below
   * tol%, and a mislabel needs more than tol%. For example, with gt dx 100 and htol 88, detection
   * needs overlapX > 12, and a cut needs overlapX < (8800 + 50) / 100 = 88 or the vertical
   * equivalent.
   */
  private int   htol = 88;
  private int vtol = 85;
  /**
   * Number of ground-truth zones touched by the current result zone; their gtList indexes go into
   * mrg_boxes, which is sized gtSize + rsSize, so ntouch never exceeds its length.
   */
  private int   ntouch;
  /**
   * Per-label counts of ground-truth zones, used as denominators for the good rates.
   */
  private int   nTitle, nAuthor, nAffil, nAbstract, nOther;
  private int[] mrg_boxes;
  private boolean compareText = false;

 /**
  * Set the tolerance levels for horizontal and vertical matching. 
  * If there is at least X% overlap in the horizontal and Y% 
  * overlap in the vertical, then consider it a match. 
  * @param htol   percentage tolerance for horizontal matching
  * @param vtol   percentage tolerance for vertical matching
  */
  public void setToleranceLevel(int htol, int vtol) {
    this.htol = htol;
    this.vtol = vtol;
  }

  /**
   * Returns the share of good zones among the n ground-truth zones of one label, using 1 when a
   * label has no zones at all. For affiliation, a partial success also scores 1: n = 3, nGood = 1
   * gives 1, while the same numbers for another label give 0.333. nGood = 0 with n > 0 gives 0 for
   * either kind.
   */
  private float getGoodZone(int n, int nGood, boolean isAffil) {

        // for affiliation, bad would be 1 out of all good, otherwise 0 out of 0
        if (isAffil && n > 0 && nGood > 0 && nGood < n) {
          return 1f;
        }
       if ((n == 0 && nGood == 0) ) {
          return 1f;
        }
        else if (n == 0 && nGood != 0) {
          return 0;
        }
        else {
          return (float) nGood / (float) n;
        }

 }

  /**
   * Measures how much of gtZone lies outside rsZone on each side, both as a fraction of the gt
   * size (lengths) and of the gt area (areas). Left and right strips are overlapHeight tall, while
   * top and bottom strips span the full gt width. For example, with gt 0..100 by 0..50, rs.x1 = 20
   * and overlapHeight 50, lArea = 20 * 50 / 5000 = 0.2.
   */
  public void computeCut(int overlapHeight, Zone gtZone, Zone rsZone, MetricRS metricRS) {
    MetricCut cut = new MetricCut();
    cut.category = gtZone.category;
    float lcutWidth;
    float rcutWidth;
    float tcutWidth;
    float bcutWidth;
    lcutWidth = rsZone.x1 - gtZone.x1;
    rcutWidth = gtZone.x2 - rsZone.x2;
    tcutWidth = gtZone.x2 - gtZone.x1;
    bcutWidth = gtZone.x2 - gtZone.x1;
    
    float lcutHeight, rcutHeight, tcutHeight, bcutHeight;
    lcutHeight = overlapHeight;
    rcutHeight = overlapHeight;
    tcutHeight = rsZone.y1 - gtZone.y1;
    bcutHeight = gtZone.y2 - rsZone.y2;

    // A negative width or height means rsZone reaches past gtZone on that side, so nothing is cut
    // there and the length becomes 0.
    cut.lLength = lcutWidth > 0 ? lcutWidth / gtZone.dx : 0;
    cut.rLength = rcutWidth > 0 ? rcutWidth / gtZone.dx : 0;
    cut.tLength = tcutHeight > 0 ? tcutHeight / gtZone.dy : 0;
    cut.bLength = bcutHeight > 0 ? bcutHeight / gtZone.dy : 0;
    // The area uses corner differences, whereas the lengths divide by Zone.dx and dy.
    float gtArea = (gtZone.x2 - gtZone.x1) * (gtZone.y2 - gtZone.y1);
    cut.lArea = (float) (lcutWidth * lcutHeight) / gtArea;
    cut.rArea = (float) (rcutWidth * rcutHeight) / gtArea;
    cut.tArea = (float) (tcutWidth * tcutHeight) / gtArea;
    cut.bArea = (float) (bcutWidth * bcutHeight) / gtArea;

    // The side strips take a negative sign when rsZone extends beyond gtZone, so negative areas
    // are clamped to 0.
    if (cut.lArea <= 0)
      cut.lArea = 0;
    if (cut.rArea <= 0)
      cut.rArea = 0;
    if (cut.tArea <= 0)
      cut.tArea = 0;
    if (cut.bArea <= 0)
      cut.bArea = 0;

    // One result zone can cut several ground-truth zones, so each cut is appended to its list.
    metricRS.cutList.add(cut);

  }

  /**
   * setCompareText.
   * To turn on text comparison
   */
  public void setCompareText(boolean compareText) {
      this.compareText = compareText;
  }

  public boolean isCompareText() {
      return this.compareText;
  }

  /**
   * Both lists are cast to ArrayList, so callers must pass ArrayList instances. metricGT is taken
   * from metricResult, and its p-fields are counted up here and then divided by gtSize.
   */
  public void getMetric(List groundtruthList, List segmentedList, MetricResult metricResult) {
    nTitle = nAuthor = nAffil = nAbstract = 0;

    gtList = (ArrayList) groundtruthList;
    rsList = (ArrayList) segmentedList;
    gtSize = gtList.size();
    rsSize = rsList.size();

    mrg_boxes = new int[gtSize + rsSize];

    MetricGT metricGT = metricResult.getMetricGT();

    for (rsIndex = 0; rsIndex < rsSize; rsIndex++) {

      currentRs = (Zone) rsList.get(rsIndex);
      // Reset for each result zone, so merges are judged per result zone.
      ntouch = 0;
      MetricRS metricRS = new MetricRS();
      metricRS.category = currentRs.category;
      metricRS.id = currentRs.id;
      for (gtIndex = 0; gtIndex < gtSize; gtIndex++) {
        Zone gtZone = (Zone) gtList.get(gtIndex);
        // The sum of both sizes minus the span of their union: when dx equals x2 - x1 + 1 this is
        // the intersection length. For example, rs 0..99 and gt 50..149 give 100 + 100 - 150 = 50.
        // It is zero or negative when the intervals do not meet.
        overlapX =
          (currentRs.dx
            + gtZone.dx
            - ((Math.max(currentRs.x2, gtZone.x2) - Math.min(currentRs.x1, gtZone.x1)) + 1));
        overlapY =
          (currentRs.dy
            + gtZone.dy
            - ((Math.max(currentRs.y2, gtZone.y2) - Math.min(currentRs.y1, gtZone.y1)) + 1));

        // If it overlaps at all..
        if (overlapX > 0 && overlapY > 0) {

          /*****************cut*************************/
          // if less than tol% match, then must have been cut:
          if (overlapX > ((100 - htol) * gtZone.dx) / 100
             && overlapY > ((100 - vtol) * gtZone.dy) / 100
             && ((overlapX < ((htol * gtZone.dx) + 50) / 100
              || (overlapY < ((vtol * gtZone.dy) + 50) / 100)))) {

            // Without text comparison, every overlap in the band is a cut. otherFlag = 1 keeps
            // later text matches from clearing that cut.
            if (!compareText) {
              gtZone.cutFlag = 1;
              gtZone.otherFlag = 1;
              computeCut(overlapY, gtZone, currentRs, metricRS);
            }
            else if (currentRs.label == gtZone.label) {
              // title,author,affil,abstract
              if (gtZone.label == AFFILIATION_ID) {
                // Affiliation text accumulates from every same-labelled result zone in the band.
                // The cut clears once more than 30% is covered: a gt text of 100 chars with 40
                // matched chars clears it, provided otherFlag is 0. Both text fields must be
                // non-null here.
                gtZone.textsize += currentRs.text.length();
                if (gtZone.textsize > ((gtZone.text.length() * 30) / 100) && gtZone.otherFlag == 0) {
                  gtZone.cutFlag = 0;
                }
                else {
                  gtZone.cutFlag = 1;
                  computeCut(overlapY, gtZone, currentRs, metricRS);
                }
              }
              else {
                // For other labels matched text also accumulates, and the cut is cleared once the
                // unmatched text falls under 15% of the ground-truth text length and otherFlag is 0.
                gtZone.textsize += currentRs.text.length();
                // For example, with 100 gt chars and 90 accumulated, 10 < 15 clears the cut.
                if (gtZone.text.length() - gtZone.textsize < ((gtZone.text.length() * 15) / 100) && gtZone.otherFlag == 0) {
                  gtZone.cutFlag = 0;
                }
                else {
                  gtZone.cutFlag = 1;
                  computeCut(overlapY, gtZone, currentRs, metricRS);
                }
              }
            }
            else {
              // Under text comparison, a band overlap with a different label is treated as a cut,
              // just as without text comparison.
              gtZone.cutFlag = 1;
              gtZone.otherFlag = 1;
              computeCut(overlapY, gtZone, currentRs, metricRS);
            }
          }

          /**********************mislabeled************************/
          if (overlapX > ((htol * gtZone.dx) / 100)
            && overlapY > ((vtol * gtZone.dy) / 100)
            && gtZone.label != currentRs.label) {
            // Records the gt category in the result's comma-separated mislabel list.
            gtZone.labelFlag = 1;
            metricRS.mislabel = ((metricRS.mislabel.length() == 0)
              ? gtZone.category
              : (metricRS.mislabel + "," + gtZone.category));
          }

          /*********************touched**************************/
          // Enough overlap: the ground-truth zone counts as detected and touched by this zone
            if (overlapX > ((100 - htol) * gtZone.dx) / 100
               && overlapY > ((100 - vtol) * gtZone.dy) / 100) {
                // A zone can be detected and cut at once, because the cut band and this test
                // overlap.
                mrg_boxes[ntouch] = gtIndex;
                ntouch++;
                gtZone.detFlag = 1;
            }
        }
      }
      /**********************detected or mislabeled or merged**************/

      if (ntouch > 1) {
        // Only a result zone that touches two or more ground-truth zones marks a merge, and each
        // touched zone is listed in metricRS.merge.
        for (mergeIndex = 0; mergeIndex < ntouch; mergeIndex++) {
          currentGt = (Zone) gtList.get(mrg_boxes[mergeIndex]);
          currentGt.mrgFlag = 1;
          metricRS.merge = ((metricRS.merge.length() == 0)
            ? currentGt.category
            : metricRS.merge + "," + currentGt.category);
        }
      }

      /**********************false**************************/
      if (ntouch == 0) {
        metricRS.falseZone = "false zone";
        // A raw count of false result zones until the division below.
        metricGT.pfalse++;
      }
      metricResult.setMetricRS(metricRS);
    }

    /**********************missed**************************/

    for (gtIndex = 0; gtIndex < gtSize; gtIndex++) {
      // Turns the flags left on each ground-truth zone into counts.
      currentGt = (Zone) gtList.get(gtIndex);

      // if cut, pcut =+1
      if (currentGt.cutFlag == 1)
        metricGT.pcut++;

      if (currentGt.labelFlag == 1)
        metricGT.plabel++;

      if (currentGt.mrgFlag == 1)
        metricGT.pmerge++;

      if (currentGt.detFlag == 0) {
        metricGT.pmiss++;
        metricGT.misDetectedZone = metricGT.misDetectedZone + currentGt.getCategory();
      }

      // good means detected and not cut, mislabeled or merged
      if (currentGt.detFlag == 1
        && currentGt.labelFlag == 0
        && currentGt.mrgFlag == 0
        && currentGt.cutFlag == 0) {
        // A good zone has been detected and was not cut, mislabeled or merged.
        metricGT.pgood++;
      }
    }

    // Converts the counts to fractions of the ground-truth zone count, or 0 when there are none.
    // pfalse counts result zones, so it can exceed 1 when false zones outnumber ground-truth
    // zones.
    metricGT.pfalse = (gtSize == 0) ? 0 : metricGT.pfalse / gtSize;
    metricGT.pcut = (gtSize == 0) ? 0 : metricGT.pcut / gtSize;
    metricGT.plabel = (gtSize == 0) ? 0 : metricGT.plabel / gtSize;
    metricGT.pmerge = (gtSize == 0) ? 0 : metricGT.pmerge / gtSize;
    metricGT.pmiss = (gtSize == 0) ? 0 : metricGT.pmiss / gtSize;    
    metricGT.pgood = (gtSize == 0) ? 0 : metricGT.pgood / gtSize;
    
    boolean goodFlag = false;

    for (gtIndex = 0; gtIndex < gtSize; gtIndex++) {
      currentGt = (Zone) gtList.get(gtIndex);

      goodFlag = currentGt.detFlag == 1 && currentGt.labelFlag == 0
        && currentGt.mrgFlag == 0 && currentGt.cutFlag == 0;

      // Only the four labels are tallied; zones with any other label are skipped here.
      switch (currentGt.label) {
        case TITLE_ID:
          if (goodFlag)
            metricGT.pgoodTitle++;
          nTitle++;
          break;
        case AUTHOR_ID:
          if (goodFlag)
            metricGT.pgoodAuthor++;
          nAuthor++;
          break;
        case AFFILIATION_ID:
          if (goodFlag)
            metricGT.pgoodAffil++;
          nAffil++;
          break;
        case ABSTRACT_ID:
          if (goodFlag)
            metricGT.pgoodAbstract++;
          nAbstract++;
          break;
      }
    }
    // If there's no zones in a page (null, i.e. 0), then goodTitle should be 1

    metricGT.pgoodTitle = getGoodZone(nTitle, (int) metricGT.pgoodTitle, false);
    // The good counts are cast back to int before they are replaced in place by getGoodZone's
    // rate.
    metricGT.pgoodAuthor = getGoodZone(nAuthor, (int) metricGT.pgoodAuthor, false);
    metricGT.pgoodAbstract = getGoodZone(nAbstract, (int) metricGT.pgoodAbstract, false);
    // Passing true gives affiliations the partial-credit rule in getGoodZone.
    metricGT.pgoodAffil = getGoodZone(nAffil, (int) metricGT.pgoodAffil, true);
    metricResult.setMetricGT(metricGT);
  }
}
