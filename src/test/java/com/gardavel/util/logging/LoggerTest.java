/*
 * Captures System.out while logging at several levels and checks that only messages at or above
 * the logger's level print, each one prefixed by its level name.
 */
package com.gardavel.util.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggerTest {

  @Test
  public void logsFromItsLevelUpWithTheLevelName() {
    Logger logger = new Logger();
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      logger.info("hidden");
      logger.warning("shown");
      // Level 3 is FINE in Level's names, so fine and severe print and finer does not.
      logger.setLevel(3);
      logger.finer("hidden");
      logger.fine("fine");
      logger.severe("severe");
    } finally {
      // Restoring System.out in finally keeps a failed call from leaving later tests writing into
      // the buffer.
      System.setOut(out);
    }
    String nl = System.getProperty("line.separator");
    assertEquals("WARNING: shown" + nl + "FINE: fine" + nl + "SEVERE: severe" + nl,
                 bytes.toString());
  }

}
