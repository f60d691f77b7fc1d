/*
 * Classifies one touch stroke into a gesture code from the coarse directions it moves in.
 * Gesture_FingerDown resets all state and records the start point; later samples go into
 * temp_points[1] through Gesture_FingerMove or Gesture_FingerUp. FDFunc turns the step from
 * temp_points[0] to temp_points[1] into one of eight directions with get_dir, then either appends
 * a corner or moves the last one. Gesture_MovementDataSwap makes the current sample the previous
 * one. After the stroke, Curve_Analysis or check_curve_orientation1 sets matching_direction, and
 * Gesture_Matching tests it against the accepted codes; every method shares the corner and
 * direction arrays, so Gesture_FingerDown must run first.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.gesture;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class JVCGesture {

    /**
     * Plain mutable point; Gesture_FingerDown allocates a fresh set of these for each stroke, so
     * the arrays below hold nulls until then.
     */
    public class GRDATA {
        public float x;
        public float y;
        public GRDATA(){
        }
    };

    /**
     * Bounding box of the recorded corners, filled only by check_curve_orientation1; top keeps the
     * smallest y and bottom the largest.
     */
    public float left, top, right, bottom;

    /**
     * Matches the length of original_cornerpts_data_pointer; Gesture_FingerDown uses it to
     * allocate every corner slot.
     */
    private final int maxNum = 10;
    /**
     * Indexed by the previous direction code; in every row the first three entries are the codes
     * one to three steps above it (mod 8) and the last three are the codes one to three steps
     * below it, which lets the turn counting in Curve_Analysis sort each turn by its side.
     */
    private final int[][] curve_direction ={
            {1,2,3,7,6,5},
            {2,3,4,0,7,6},
            {3,4,5,7,0,1},
            {4,5,6,0,1,2},
            {5,6,7,1,2,3},
            {6,7,0,2,3,4},
            {7,0,1,5,4,3},
            {0,1,2,5,6,4},
    };
    /**
     * Codes that Gesture_Matching accepts: the four axis directions plus the four results of
     * check_curve_orientation1; 14, 0xF and the diagonals 1, 3, 5, 7 are rejected.
     */
    private final int[] cTemplate_Table = { 0, 2, 4, 6, 10, 11, 12, 13 };

    //XY of original corner points
    public GRDATA[] original_cornerpts_data_pointer = new GRDATA[10];
    /**
     * Midpoint of the first and last corner and centre of the bounding box, kept public after
     * check_curve_orientation1 compares them.
     */
    public float mid_pointx = 0.0f;
    public float mid_pointy = 0.0f;
    public float center_pointx = 0.0f;
    public float center_pointy = 0.0f;
    //XY of temp points
    GRDATA[] temp_points = new GRDATA[2];
    //Direction no
    private int ndir_no = 0;
    /**
     * Count of valid corners; it starts at 1 after Gesture_FingerDown and grows together with
     * ndir_no, so npoints_no stays ndir_no + 1 and the last corner sits at index ndir_no.
     */
    private int npoints_no = 0;
    public int get_matching_direction() {
        return matching_direction;
    }

    public void set_matching_direction(int matching_direction) {
        this.matching_direction = matching_direction;
    }

    /**
     * Result code: 0 to 7 for a single direction, 10 to 13 from check_curve_orientation1, 14 for a
     * turning stroke and 0xF for an unmatched or closed stroke.
     */
    private int matching_direction = 0;

    //Direction of original corner points
    private final int[] noriginal_direction = new int[9];

    /**
     * Slope of the last step as computed by get_dir, with 99 standing in when the step has no x
     * change.
     */
    private float fSlope = 0.0f;


    public JVCGesture() {

    }

    public int get_ndir_no(){
        return ndir_no;
    }
    public void set_ndir_no(int k){
        ndir_no = k;
    }

    //-------------------------------------------------------------------------
    //
    //	Name	:	Gesture_FingerDown
    //
    //-------------------------------------------------------------------------
    public void Gesture_FingerDown(float x, float y) {
        // Must be called before any other stroke method, because it is the only place the GRDATA
        // objects are created; calling it again discards the previous stroke entirely.
        int i = 0;

        /*initialize the data*/
        ndir_no = 0;
        npoints_no = 0;

        // 9 is the same "no direction" value that get_dir returns, so unused direction slots never
        // equal a real code.
        for(i = 0; i<9; i++)
            noriginal_direction[i] = 9;

        for (i = 0; i < maxNum; i++) {
            original_cornerpts_data_pointer[i] = new GRDATA();
            original_cornerpts_data_pointer[i].x = 0.0f;
            original_cornerpts_data_pointer[i].y = 0.0f;
        }
        for (i=0; i<2; i++) {
            temp_points[i] = new GRDATA();
            temp_points[i].x = 0.0f;
            temp_points[i].y = 0.0f;
        }

        /*update the new point*/
        temp_points[1].x = x;
        temp_points[1].y = y;
        // Corner 0 is the stroke start; GetStartEndDis, checkRangepoints and Curve_Analysis all
        // measure from it.
        original_cornerpts_data_pointer[npoints_no].x = x;
        original_cornerpts_data_pointer[npoints_no].y = y;
        npoints_no++;

        // 0xF is not in cTemplate_Table, so a stroke that is never analysed counts as no match.
        matching_direction = 0xf;

        fSlope = 0.0f;
    }

    /**
     * Only stores the release point; the corner list changes only when FDFunc is called with it.
     */
    public void Gesture_FingerUp(float x, float y) {
        temp_points[1].x = x;
        temp_points[1].y = y;
    }

    /**
     * Only the current sample changes; temp_points[0] keeps the previous one until
     * Gesture_MovementDataSwap runs.
     */
    public void Gesture_FingerMove(float x, float y) {
        temp_points[1].x = x;
        temp_points[1].y = y;
    }

    /**
     * Must follow FDFunc for each sample so the next get_dir measures a single step; until the
     * first call temp_points[0] is still (0,0) from Gesture_FingerDown.
     */
    public void Gesture_MovementDataSwap() {
        temp_points[0].x = temp_points[1].x;
        temp_points[0].y = temp_points[1].y;
    }

    /**
     * Euclidean distance from the stroke start to the given point; for start (0,0) and point (3,4)
     * it returns 5.
     */
    public float GetStartEndDis(float x, float y) {
        return (float)sqrt( pow(original_cornerpts_data_pointer[0].x - x, 2) + pow(original_cornerpts_data_pointer[0].y - y, 2) );
    }

    /**
     * Returns true as soon as any recorded corner lies farther than range_pixel from the start,
     * false when all are within it; the x and y parameters are not used in the test.
     */
    public boolean checkRangepoints(float x, float y, float range_pixel) {
        boolean startEndNear = false;
        for (int j=0; j < npoints_no; j++) {	        //compare the distance between start point and each left points
            if (range_pixel < sqrt( pow(original_cornerpts_data_pointer[0].x - original_cornerpts_data_pointer[j].x, 2) +  pow(original_cornerpts_data_pointer[0].y - original_cornerpts_data_pointer[j].y, 2)) ) {
                startEndNear = true;	//means start and end is not near
                break;
            }
        }
        return startEndNear;
    }

    // Records a new corner point whenever the stroke direction changes
    public void FDFunc(float x, float y, boolean IsInterDistance) {
        int ndir;

        // FDFunc gets the direction of the latest step from temp_points, while x and y give the
        // position written into the corner list; the direction array holds at most nine entries,
        // so recording stops changing once ndir_no reaches 9.
        ndir = this.get_dir();

        // Squared step length; the 20 threshold means steps shorter than about 4.47 pixels never
        // add a direction and only move the tentative end point.
        float temp_distance = (temp_points[0].x - temp_points[1].x) * (temp_points[0].x - temp_points[1].x) + (temp_points[0].y - temp_points[1].y) * (temp_points[0].y - temp_points[1].y);

        if(IsInterDistance) {
            if (ndir_no < 9) {
                if(temp_distance > 20.0f) {
                    System.out.println("distance= " + temp_distance + "dir = " + ndir);
                    // get_dir gave no direction (zero-length step), so the latest corner is only
                    // moved to follow the finger.
                    if(ndir <0 || ndir > 7) {
                        original_cornerpts_data_pointer[npoints_no-1].x = x;
                        original_cornerpts_data_pointer[npoints_no-1].y = y;
                    }
                    else {
                        // Repeating the current direction extends the same segment, so the last
                        // corner slides forward instead of a new one being added.
                        if((ndir_no > 0) && (ndir == noriginal_direction[ndir_no-1])) {
                            original_cornerpts_data_pointer[npoints_no-1].x = x;
                            original_cornerpts_data_pointer[npoints_no-1].y = y;
                        }
                        else {
                            // Returning to the direction before last is treated as jitter between
                            // two neighbouring directions, so it also just moves the last corner;
                            // for directions 0 then 1, a new 0 is not recorded.
                            if((ndir_no > 1) && (ndir == noriginal_direction[ndir_no-2])) {
                                original_cornerpts_data_pointer[npoints_no-1].x = x;
                                original_cornerpts_data_pointer[npoints_no-1].y = y;
                            }
                            else {
                                // A real change of direction: record it and append a corner, which
                                // becomes the end point that later samples move.
                                noriginal_direction[ndir_no] = ndir;
                                original_cornerpts_data_pointer[npoints_no].x = x;
                                original_cornerpts_data_pointer[npoints_no].y = y;
                                ndir_no++;
                                npoints_no++;
                            }
                        }
                    }
                }
                else {
                    // Before any direction exists, the tentative end is written into slot 1, just
                    // past the counted corners, so the start point in slot 0 stays intact.
                    if (ndir_no  == 0) {
                        original_cornerpts_data_pointer[npoints_no].x = x;
                        original_cornerpts_data_pointer[npoints_no].y = y;
                    }
                    else {
                        original_cornerpts_data_pointer[npoints_no-1].x = x;
                        original_cornerpts_data_pointer[npoints_no-1].y = y;
                    }
                }
            }
        }
        else {
            // Without the distance check enabled no new direction is recorded; only the current
            // end point follows the finger.
            if (ndir_no  == 0) {
                original_cornerpts_data_pointer[npoints_no].x = x;
                original_cornerpts_data_pointer[npoints_no].y = y;
            }
            else {
                original_cornerpts_data_pointer[npoints_no-1].x = x;
                original_cornerpts_data_pointer[npoints_no-1].y = y;
            }
        }
    }

    /**
     * get Direction
     */
    public int get_dir() {
        // Quantises the step from temp_points[0] to temp_points[1] into codes 0 to 7 by slope and
        // sign: 0 is +x, 1 is +x+y, 2 is +y, 3 is -x+y, 4 is -x, 5 is -x-y, 6 is -y, 7 is +x-y,
        // and 9 means no move; for (0,0) to (10,2) the slope is 0.2, giving 0.
        int dir = 9;
        boolean b_dir = false;

        //Specific point
        if(temp_points[0].x==temp_points[1].x)
            fSlope = 99.0f;
        else
            fSlope = ((temp_points[0].y-temp_points[1].y)/(temp_points[0].x-temp_points[1].x));

        //============================================================================
        //Check direction[0] and direction[4]
        if(fSlope > -0.5 && fSlope < 0.5f) {
            // Near-horizontal slope: the sign of the x change alone picks 0 or 4, and a zero x
            // change cannot reach here because it sets the slope to 99.
            if(temp_points[0].x < temp_points[1].x) {
                dir = 0;
                b_dir = true;
            }
            else if(temp_points[0].x >= temp_points[1].x) {
                dir = 4;
                b_dir = true;
            }
        }


        //===========================================================================
        //Check direction[1] and direction[5]
        if(fSlope >= 0.5f && fSlope <= 3.732f && b_dir == false) {
            // Positive slope means x and y change with the same sign, so exactly one of these two
            // branches applies; (0,0) to (10,10) has slope 1 and gives 1.
            if(temp_points[0].x <= temp_points[1].x && temp_points[0].y <= temp_points[1].y) {
                dir = 1;
                b_dir = true;
            }
            else if(temp_points[0].x > temp_points[1].x && temp_points[0].y > temp_points[1].y) {
                dir = 5;
                b_dir = true;
            }
        }
        //==========================================================================
        //Check direction[2] and direction[6]
        if ((fSlope > 3.732f || fSlope < -3.732f) && b_dir == false) {
            // Steep or vertical steps; if both points are identical the slope is 99 but neither y
            // test holds, so the result stays 9.
            if(temp_points[0].y < temp_points[1].y) {
                dir = 2;
                b_dir = true;
            }
            else if(temp_points[0].y > temp_points[1].y) {
                dir = 6;
                b_dir = true;
            }
        }

        //==========================================================================
        //Check direction[3] and direction[7]
        if(fSlope >= -3.732f && fSlope <= -0.5f && b_dir == false) {
            // Negative slope means x and y change with opposite signs; a slope of exactly -0.5
            // fails the first range and lands here.
            if(temp_points[0].x >= temp_points[1].x && temp_points[0].y <= temp_points[1].y) {
                dir = 3;
            b_dir = true;
            }
            else if(temp_points[0].x < temp_points[1].x && temp_points[0].y > temp_points[1].y) {
                dir = 7;
            b_dir = true;
            }
        }
        //==========================================================================

        return dir;
    }

    /**
     * Returns 1 when matching_direction is one of the eight codes in cTemplate_Table and 0
     * otherwise.
     */
    public int Gesture_Matching() {
        for(int i = 0; i<=7; i++) {
            if(cTemplate_Table[i] == matching_direction)
                return 1;
        }
        return 0;
    }

    /**
     *
     *	compute curve orientation
     *
     */
    public void Curve_Analysis() {
        // Curve_Analysis sets matching_direction from the recorded corners and directions: closed
        // strokes get 0xF, one direction is returned as is, two are judged by fixed pairs, three
        // or four by path length and then turns or chord slope, and any other count by turns
        // alone.
        int i;
        int not_complete_count = 0, complete_count = 0, middle_count = 0;
        double ratio = 0.0d;

        // A stroke ending exactly where it started is rejected; this also guarantees a non-zero
        // start-to-end length for the ratio below.
        if((original_cornerpts_data_pointer[0].x == original_cornerpts_data_pointer[npoints_no-1].x) && (original_cornerpts_data_pointer[0].y == original_cornerpts_data_pointer[npoints_no-1].y)) {

            matching_direction = 0xF;
        }
        else
        {
            if(ndir_no == 1)
            {
                matching_direction = noriginal_direction[0];
            }

            else if(ndir_no == 2) {
                // Two directions at right angles, such as 1 then 3 or 4 then 2, give 14; the
                // checks that follow can still overwrite it.
                if((noriginal_direction[0] == 1 && noriginal_direction[1] ==3) || (noriginal_direction[0] == 7 && noriginal_direction[1] ==1) ||(noriginal_direction[0] == 3 && noriginal_direction[1] ==5) || (noriginal_direction[0] == 5 && noriginal_direction[1] ==7) || (noriginal_direction[0] == 3 && noriginal_direction[1] ==1) || (noriginal_direction[0] == 1 && noriginal_direction[1] ==7) || (noriginal_direction[0] == 5 && noriginal_direction[1] ==3) || (noriginal_direction[0] == 7 && noriginal_direction[1] ==5)) {
                    matching_direction = 14;
                }
                if((noriginal_direction[0] == 4 && noriginal_direction[1] ==2) || (noriginal_direction[0] == 4 && noriginal_direction[1] ==6) ||(noriginal_direction[0] == 0 && noriginal_direction[1] ==6) || (noriginal_direction[0] == 0 && noriginal_direction[1] ==2) || (noriginal_direction[0] == 2 && noriginal_direction[1] ==4) || (noriginal_direction[0] == 2 && noriginal_direction[1] ==0) || (noriginal_direction[0] == 6 && noriginal_direction[1] ==0) || (noriginal_direction[0] == 6 && noriginal_direction[1] ==4)) {
                    matching_direction = 14;
                }
                // Two neighbouring directions merge into the axis they share, for example 1 and 2
                // or 2 and 3 giving 2; opposite pairs such as 0 and 4 match none of these and keep
                // the earlier value.
                if((noriginal_direction[0] == 1 && noriginal_direction[1] ==2) || (noriginal_direction[0] == 2 && noriginal_direction[1] ==1)) {
                    matching_direction = 2;
                }
                else if((noriginal_direction[0] == 2 && noriginal_direction[1] ==3) || (noriginal_direction[0] == 3 && noriginal_direction[1] ==2)) {
                    matching_direction = 2;
                }
                if((noriginal_direction[0] == 3 && noriginal_direction[1] ==4) || (noriginal_direction[0] == 4 && noriginal_direction[1] ==3)) {
                    matching_direction = 4;
                }
                else if((noriginal_direction[0] == 4 && noriginal_direction[1] ==5) || (noriginal_direction[0] == 5 && noriginal_direction[1] ==4)) {
                    matching_direction = 4;
                }
                if((noriginal_direction[0] == 5 && noriginal_direction[1] ==6) || (noriginal_direction[0] == 6 && noriginal_direction[1] ==5)) {
                    matching_direction = 6;
                }
                else if((noriginal_direction[0] == 6 && noriginal_direction[1] ==7) || (noriginal_direction[0] == 7 && noriginal_direction[1] ==6)) {
                    matching_direction = 6;
                }
                if((noriginal_direction[0] == 7 && noriginal_direction[1] ==0) || (noriginal_direction[0] == 0 && noriginal_direction[1] ==7)) {
                    matching_direction = 0;
                }
                else if((noriginal_direction[0] == 0 && noriginal_direction[1] ==1) || (noriginal_direction[0] == 1 && noriginal_direction[1] ==0)) {
                    matching_direction = 0;
                }
            }
            else if(ndir_no == 3 || ndir_no == 4) {
                double st_end_length = 0.0d;
                double total_length = 0.0d;

                // Sums the lengths of the segments between corners 0 and ndir_no, which is the
                // last corner.
                for(i = 0;i<ndir_no;i++)
                {
                    total_length += sqrt( pow(original_cornerpts_data_pointer[i+1].x - original_cornerpts_data_pointer[i].x, 2) +  pow(original_cornerpts_data_pointer[i+1].y - original_cornerpts_data_pointer[i].y, 2));
                    System.out.println("total_length = " + total_length);
                }
                st_end_length = sqrt( pow(original_cornerpts_data_pointer[ndir_no].x - original_cornerpts_data_pointer[0].x, 2) + pow(original_cornerpts_data_pointer[ndir_no].y - original_cornerpts_data_pointer[0].y, 2));
                // Path length over chord length; for corners (0,0), (10,0), (10,10), (0,10) that
                // is 30 / 10 = 3, well above 1.4, so the stroke is treated as curved.
                ratio = total_length / st_end_length;
                System.out.println("total_length = "+ total_length + "st_end_length = "+ st_end_length + "ration = "+ratio);
                if(ratio > 1.4)
                {
                    for(i = 0;i<ndir_no-1;i++)
                    {
                        // Each turn counts as middle when the next direction is one to three steps
                        // above the previous one, complete when one to three steps below, and not
                        // complete otherwise, which leaves only a reversal by four steps.
                        if( noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][0] && noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][1] && (noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][2]) )
                        {
                            if( noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][4] && noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][5] && (noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][3]) )
                                not_complete_count++;
                            else
                                complete_count++;
                        }
                        else
                            middle_count++;
                    }
                    // A stroke gets 14 only if it has at most one reversal and turns mostly one
                    // way; in the square example both turns are two steps up, so middle is 2,
                    // complete is 0 and the result is 14.
                    if(not_complete_count < 2)
                    {
                        if((middle_count > 0 && complete_count < 2) || (middle_count<2 && complete_count > 0) )
                            matching_direction = 14;
                        else
                        {
                            matching_direction = 0xF;
                        }
                    }
                    else
                    {
                        matching_direction = 0xF;
                    }
                }
                else
                {
                    // A nearly straight stroke is classified by the slope of its chord, with 99
                    // for a vertical chord; magnitudes below 1 give a horizontal code and the rest
                    // a vertical one.
                    if(original_cornerpts_data_pointer[ndir_no].x == original_cornerpts_data_pointer[0].x) {
                        ratio = 99.0f;
                    }
                    else {
                        ratio = ((original_cornerpts_data_pointer[ndir_no].y - original_cornerpts_data_pointer[0].y)/(original_cornerpts_data_pointer[ndir_no].x - original_cornerpts_data_pointer[0].x));
                    }
                    System.out.println("ratio = "+ratio);
                    if(ratio > -1.0 && ratio < 1.0)
                    {
                        if(original_cornerpts_data_pointer[0].x < original_cornerpts_data_pointer[ndir_no].x)
                            matching_direction = 0;	//means Right
                        else
                            matching_direction = 4;	//means Left
                    }
                    else
                    {
                        if(original_cornerpts_data_pointer[0].y <= original_cornerpts_data_pointer[ndir_no].y)
                            matching_direction = 2;	//means down
                        else
                            matching_direction = 6;	//means UP
                    }
                }
            }
            else {
                // Reached for zero or for five to nine directions; with zero the loop does
                // nothing, all counts stay 0 and the result is 0xF.
                for(i = 0; i< ndir_no-1; i++) {
                    if( noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][0] && noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][1] && (noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][2]) ) {
                        if( noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][4] && noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][5] && (noriginal_direction[i+1] != curve_direction[noriginal_direction[i]][3]) ) {
                            not_complete_count++;
                        }
                        else {
                            complete_count++;
                        }
                    }

                    else {
                        middle_count++;
                    }
                }

                if(not_complete_count < 2) {
                    if((middle_count > 0 && complete_count < 2) || (middle_count <2 && complete_count > 0) ) {
                        matching_direction = 14;
                    }
                    else {
                        matching_direction = 0xF;
                    }
                }
                else {
                    matching_direction = 0xF;
                }
            }
        }
    }


    /**
     *
     * check curve orientation
     *
     */
    public void check_curve_orientation1(float iDirects_no, float fAccuracyDis, float fDis, float fAngleOffset) {
        // check_curve_orientation1 compares the midpoint of the start-to-end chord with the centre
        // of the corners' bounding box to tell which side the bulge faces; the four parameters are
        // not read.
        float fOldDirection = 0.0f;
        mid_pointx = 0.0f;
        mid_pointy = 0.0f;
        center_pointx = 0.0f;
        center_pointy = 0.0f;

        left = original_cornerpts_data_pointer[0].x;
        top = original_cornerpts_data_pointer[0].y;
        right = original_cornerpts_data_pointer[0].x;
        bottom = original_cornerpts_data_pointer[0].y;

        // Only corners 0 to npoints_no - 1 count, so the tentative end in slot 1 is left out while
        // no direction has been recorded.
        for (int i = 0; i < npoints_no; i++) {
            if (original_cornerpts_data_pointer[i].x > right) {
                right = original_cornerpts_data_pointer[i].x;
            }

            if (original_cornerpts_data_pointer[i].x < left) {
                left = original_cornerpts_data_pointer[i].x;
            }

            if (original_cornerpts_data_pointer[i].y > bottom) {
                bottom = original_cornerpts_data_pointer[i].y;
            }

            if (original_cornerpts_data_pointer[i].y < top) {
                top = original_cornerpts_data_pointer[i].y;
            }
        }
        center_pointx = (left + right) / 2;
        center_pointy = (top + bottom) / 2;

        // For corners (10,0), (0,5), (10,10) the box centre is (5,5) and the chord midpoint is
        // (10,5).
        mid_pointx = (original_cornerpts_data_pointer[0].x + original_cornerpts_data_pointer[npoints_no - 1].x) / 2;
        mid_pointy = (original_cornerpts_data_pointer[0].y + original_cornerpts_data_pointer[npoints_no - 1].y) / 2;

        //compute the changed direction
        if (center_pointx == mid_pointx) {
            if (center_pointy != mid_pointy) {
                fOldDirection = 99;
            }
        } else if (center_pointy != mid_pointy) {
            fOldDirection = ((center_pointy - mid_pointy) / (center_pointx - mid_pointx));
        }

        // In the example the slope is 0 and the midpoint x of 10 is not below the centre x of 5,
        // so the result is 10.
        if (fOldDirection > -1 && fOldDirection < 1) {
            if (mid_pointx >= center_pointx) {
                matching_direction = 10;//left
            } else if (mid_pointx < center_pointx) {
                matching_direction = 11; //Right
            }
        } else {
            if (mid_pointy >= center_pointy) {
                matching_direction = 12;//up
            } else if (mid_pointy < center_pointy) {
                matching_direction = 13;//down
            }
        }
    }



}
