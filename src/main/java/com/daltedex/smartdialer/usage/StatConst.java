/*
 * Keeps a shared stat path string so every caller spells it the same way.
 */
package com.daltedex.smartdialer.usage;

public class StatConst {
    public static final String MATRIX_PATH = "path_matrix";
}
