package com.gardavel.util;

/** Writes numbers as Roman numerals. */
public class RomanNumeral {

  private static final int[] values =
    { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
  private static final String[] numerals =
    { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

  /**
   * Return a number as a Roman numeral, e.g. 14 as "XIV".
   *
   * @param number a positive number; "" is returned for 0 and below
   * @return the Roman numeral
   */
  public static String toString(int number) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < values.length; i++) {
      while (number >= values[i]) {
        sb.append(numerals[i]);
        number -= values[i];
      }
    }
    return sb.toString();
  }

}
