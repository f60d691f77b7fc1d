/*
 * Writes a MusicTypeFile and a TOCInfo into one Parcel, one after the other, and reads them back
 * in the same order through their CREATORs. Each type therefore has to read exactly what it wrote,
 * or the second read would start at the wrong position. Every field that is set is checked
 * afterwards, including a negative play_mode byte and a three-element track array.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIControlParameterTest {

    @Test
    public void musicTypeFileAndTOCInfoComeBackFromAParcel() {
        UIControlParameter.MusicTypeFile file = new UIControlParameter.MusicTypeFile();
        file.track_no = 12;
        file.MusicS = "Song";
        // A negative byte checks that the sign survives the parcel.
        file.play_mode = (byte) -123;
        file.itm_hiera = 2;
        file.parent_attr = 3;
        file.child_attr = 4;
        UIControlParameter.TOCInfo toc = new UIControlParameter.TOCInfo();
        toc.track = new int[]{0, 3, 12};
        toc.time = "FLAT";

        Parcel parcel = Parcel.obtain();
        file.writeToParcel(parcel, 0);
        toc.writeToParcel(parcel, 0);
        // The position must be rewound to the start before reading, or the reads would begin after
        // the written data.
        parcel.setDataPosition(0);
        UIControlParameter.MusicTypeFile fileBack = UIControlParameter.MusicTypeFile.CREATOR.createFromParcel(parcel);
        UIControlParameter.TOCInfo tocBack = UIControlParameter.TOCInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(12, fileBack.track_no);
        assertEquals("Song", fileBack.MusicS);
        assertEquals(-123, fileBack.play_mode);
        assertEquals(2, fileBack.itm_hiera);
        assertEquals(3, fileBack.parent_attr);
        assertEquals(4, fileBack.child_attr);
        assertArrayEquals(new int[]{0, 3, 12}, tocBack.track);
        assertEquals("FLAT", tocBack.time);
    }
}
