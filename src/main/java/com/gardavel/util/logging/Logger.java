package com.gardavel.util.logging;

/** A logger. This is only a small subset of the java.util.logging.Logger
 * class. */
public class Logger {

  /** The Logger object. */
  public static Logger global = new Logger();

  /** The current level. */
  private int currentLevel;
  
  {
    // WARNING level
    currentLevel = 6;
  }
  
  /**
   * Get the log Level that has been specified for this Logger.
   *
   * @return  This Logger's level
   */
  public int getLevel() {
    return currentLevel;
  }
  
  /**
   * Set the log level specifying which message levels will be
   * logged by this Logger.
   *
   * @param newLevel
   */
  public void setLevel(int newLevel) {
    // Any int is accepted. Levels above 7 silence every message, and 0 lets all of them through.
    currentLevel = newLevel;
  }
  
  /**
   * Log a message, specifying level.
   *
   * @param level One of the message level identifiers, e.g., Level.SEVERE
   * @param msg
   */
  public void log(int level, String msg) {
    // The default level 6 lets only warning and severe messages reach standard output.
    if (level >= currentLevel)
      System.out.println(Level.getName(level) + ": " + msg);
  }
  
  /**
   * Log a FINEST message.
   *
   * @param msg
   */
  public final void finest(String msg) {
    // The numbers 1 to 7 rise from FINEST to SEVERE, and only this order is compared against
    // currentLevel.
    log(1, msg);
  }
  
  /**
   * Log a FINER message.
   *
   * @param msg
   */
  public final void finer(String msg) {
    log(2, msg);
  }

  /**
   * Log a FINE message.
   *
   * @param msg
   */
  public final void fine(String msg) {
    log(3, msg);
  }
  
  /**
   * Log a CONFIG message.
   *
   * @param msg
   */
  public final void config(String msg) {
    log(4, msg);
  }
  
  /**
   * Log a INFO message.
   *
   * @param msg
   */
  public final void info(String msg) {
    log(5, msg);
  }

  /**
   * Log a WARNING message.
   *
   * @param msg
   */
  public final void warning(String msg) {
    log(6, msg);
  }

  /**
   * Log a SEVERE message.
   *
   * @param msg
   */
  public final void severe(String msg) {
    log(7, msg);
  }

}
