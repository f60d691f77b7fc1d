package com.renvetro.jkts.jvcremoteapp.tools;

/**
 * Text helpers for what the receiver sends.
 */
public class StringUtils {

    /**
     * The RDS character set (EBU Latin, IEC 62106 annex E) from 0x20 to 0xFF, one character per
     * code. 0xFF is unused and shown as a space.
     */
    private static final String RDS_TABLE =
            " !\"#\u00a4%&'()*+,-./"
            + "0123456789:;<=>?"
            + "@ABCDEFGHIJKLMNO"
            + "PQRSTUVWXYZ[\\]\u2015_"
            + "\u2016abcdefghijklmno"
            + "pqrstuvwxyz{|}\u00af "
            + "\u00e1\u00e0\u00e9\u00e8\u00ed\u00ec\u00f3\u00f2\u00fa\u00f9\u00d1\u00c7\u015e\u00df\u00a1\u0132"
            + "\u00e2\u00e4\u00ea\u00eb\u00ee\u00ef\u00f4\u00f6\u00fb\u00fc\u00f1\u00e7\u015f\u01e7\u0131\u0133"
            + "\u00aa\u03b1\u00a9\u2030\u01e6\u011b\u0148\u0151\u03c0\u20ac\u00a3$\u2190\u2191\u2192\u2193"
            + "\u00ba\u00b9\u00b2\u00b3\u00b1\u0130\u0144\u0171\u00b5\u00bf\u00f7\u00b0\u00bc\u00bd\u00be\u00a7"
            + "\u00c1\u00c0\u00c9\u00c8\u00cd\u00cc\u00d3\u00d2\u00da\u00d9\u0158\u010c\u0160\u017d\u0110\u013f"
            + "\u00c2\u00c4\u00ca\u00cb\u00ce\u00cf\u00d4\u00d6\u00db\u00dc\u0159\u010d\u0161\u017e\u0111\u0140"
            + "\u00c3\u00c5\u00c6\u0152\u0177\u00dd\u00d5\u00d8\u00de\u014a\u0154\u0106\u015a\u0179\u0166\u00f0"
            + "\u00e3\u00e5\u00e6\u0153\u0175\u00fd\u00f5\u00f8\u00fe\u014b\u0155\u0107\u015b\u017a\u0167 ";

    /**
     * Converts RDS text (station name, radio text) to a String. 0x0D ends the text; the other
     * control codes below 0x20 carry no character and are left out. Returns null for null.
     */
    public static String convertRDSToUnicodeBE(byte[] rds) {
        if (rds == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(rds.length);
        for (byte b : rds) {
            int code = b & 0xFF;
            if (code == 0x0D) {
                break;
            }
            if (code >= 0x20) {
                text.append(RDS_TABLE.charAt(code - 0x20));
            }
        }
        return text.toString();
    }
}
