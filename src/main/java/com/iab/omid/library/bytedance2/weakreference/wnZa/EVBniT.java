/*
 * Holds two strings in public static fields; not being final, any code may reassign them.
 */
package com.iab.omid.library.bytedance2.weakreference.wnZa;

public class EVBniT {

    public static String NzgSNOzjIdvDTqQ = "xmas_n_start";
    public static String TqI = "anime_view_04";

}
