/*
 * DecimalFormat uses the default locale's decimal separator and HALF_EVEN rounding, so 0.125
 * formats as 0.12.
 */
package com.game.idiomhero.a;

import java.text.DecimalFormat;

public class e {
    /**
     * The prize as text, with at most two decimals: 2.0 is "2", 0.5 is "0.5".
     */
    public static String c(double prize) {
        return new DecimalFormat("0.##").format(prize);
    }
}
