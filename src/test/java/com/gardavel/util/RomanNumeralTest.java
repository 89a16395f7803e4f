/*
 * Checks Roman numerals, including values that need subtractive pairs, such as 1990 built from M,
 * CM and XC.
 */
package com.gardavel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RomanNumeralTest {

  @Test
  public void writesRomanNumerals() {
    assertEquals("II", RomanNumeral.toString(2));
    assertEquals("IV", RomanNumeral.toString(4));
    assertEquals("IX", RomanNumeral.toString(9));
    assertEquals("XIV", RomanNumeral.toString(14));
    assertEquals("XIX", RomanNumeral.toString(19));
    assertEquals("MCMXC", RomanNumeral.toString(1990));
  }

}
