/*
 * Checks that convertRDSToUnicodeBE maps bytes above ASCII through its table and ends the text at
 * 0x0D, dropping what follows.
 */
package com.renvetro.jkts.jvcremoteapp.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void rdsTextMapsTheEbuTableAndEndsAtCarriageReturn() {
        byte[] rds = {'R', 'A', 'D', 'I', 'O', ' ', (byte) 0x91, (byte) 0xA9, 0x0D, 'X'};
        assertEquals("RADIO \u00e4\u20ac", StringUtils.convertRDSToUnicodeBE(rds));
    }
}
