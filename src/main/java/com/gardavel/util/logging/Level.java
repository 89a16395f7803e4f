package com.gardavel.util.logging;

/** The names of the log levels. This is only a small subset of the
 * java.util.logging.Level class: the levels are the numbers that
 * Logger uses. */
public class Level {

  /** The level names, indexed by level number. */
  private static final String[] names = {
    null, "FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE"
  };

  /**
   * Return the name of a level.
   *
   * @param level One of the level numbers, 1 (FINEST) to 7 (SEVERE)
   * @return the name of the level, or its number if it has none
   */
  public static String getName(int level) {
    if (level > 0 && level < names.length)
      return names[level];
    return String.valueOf(level);
  }

}
