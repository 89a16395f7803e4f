/*
 * Reads a plain-text song of drawn chord boxes from the url parameter and shows each chord as a
 * GuitarDiagram in a grid five diagrams wide. A listener on url calls readSong whenever that value
 * changes; readSong clears the applet and calls readBlock until it reports end of input. readBlock
 * finds one row of boxes, reading fret rows, a fingering line and up to four lyric lines. It then
 * slices every line into 16-character columns, one per chord, and adds five diagrams. Size,
 * hidden-name flag and fret font are read from their parameters each time a diagram is built,
 * while colors and font are set on the applet by updateParameters.
 */
package com.gardavel.guitardiagram;

import com.gardavel.applet.EZApplet;
import com.gardavel.applet.ValueEvent;
import com.gardavel.applet.ValueListener;
import com.gardavel.util.logging.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class SongDiagramApplet extends EZApplet {

  // Parameter objects
  private EZApplet.URLParameter href =
    new EZApplet.URLParameter("href", "URL to fetch parameters from",
                              null);
  /**
   * Setting this value reloads the song, through the listener registered in the constructor.
   */
  private URLParameter url =
      new URLParameter("url", "URL to load the song from", null);
  private EZApplet.IntParameter size =
    new EZApplet.IntParameter("size",
                              "Base size of diagram (adjacent string " +
                              "distance, " + "in pixels), '0' " +
                              "means autosize",
                              0);
  private EZApplet.ColorParameter backgroundColor =
    new EZApplet.ColorParameter("background", "Background color", Color.white);
  private EZApplet.ColorParameter color =
    new EZApplet.ColorParameter("foreground", "Diagram color", Color.black);
  private EZApplet.FontParameter chordFont =
    new EZApplet.FontParameter("name.font", "Chord Font", 
                               new Font("Arial",
                                          Font.PLAIN,
                                          100));
  private EZApplet.BooleanParameter chordHidden=new EZApplet.BooleanParameter("name.hidden", "Chord name hidden", false);
  private EZApplet.FontParameter fretFont =
    new EZApplet.FontParameter("fret.font", "First fret font",
                               new Font("Arial", Font.PLAIN, 100));


  /**
   * The listener is registered after jbInit, so any later change to url, including
   * setParameterValue in main, replaces the shown diagrams.
   */
  public SongDiagramApplet() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // update song diagrams whenever song URL parameter changes
    url.addValueListener
        (
        new ValueListener() {
      public void valueChanged(ValueEvent event) {
        readSong(url.getValue());
      }
    });
  }

  private void jbInit() throws Exception {
    // With rows set to 0, GridLayout fixes the column count and adds rows as needed, so diagrams
    // fill lines of five in the order they are added.
    gridLayout1.setColumns(DIAGRAMS_PER_LINE);
    gridLayout1.setHgap(0);
    gridLayout1.setRows(0);
    // Only a starting color; updateParameters replaces it with the background parameter during
    // init.
    this.setBackground(SystemColor.control);
    this.setVisible(true);
    this.setLayout(gridLayout1);
  }

  protected void updateParameters() {
    setBackground(backgroundColor.getValue());
    setForeground(color.getValue());
    setFont(chordFont.getValue());
  }

  public void init() {
    readParameters(href);
    getParameters();
    updateParameters();
  }

  public void start() {
  }

  public void stop() {
  }

  public void destroy() {
  }


  /** Simple main for testing outside browser. */
  public static void main(String[] args){
    Logger.global.setLevel(0);
    SongDiagramApplet applet = new SongDiagramApplet();
    applet.setParameterValue("background", "white");

    applet.setParameterValue("name.font", "Arial-PLAIN-100");
    applet.setParameterValue("name.hidden", "false");
    applet.setParameterValue("url", "test.txt");
    // name=value arguments, as <param> tags would give them
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        applet.setParameterValue(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    EZApplet.runAsApplication(applet, new Dimension(210, 289));
  }

  GridLayout gridLayout1 = new GridLayout();

  private static final int DIAGRAMS_PER_LINE = 5;
  private static final int FRETS_PER_DIAGRAM = 4;
  private static final int MAX_LYRIC_LINES = 4;
  private static final int STRINGS_PER_DIAGRAM = 6;
  /**
   * A line containing this anywhere counts as a horizontal line of a chord box.
   */
  private static final String FRET_SEPARATOR = "+-+-+-+-+-+";

  /** Characters per diagram when parsing. */
  private static final int CHORD_SPACING = 16;
  /**
   * Return the substring of <code>str</code> starting at
   * <code>startIndex<code> and at most <code>len</code> characters
   * long. If <code>startIndex</code> is beyond the end of str, "" is
   * returned.
   * This function is like <code>String.substring</code> except out of
   * bounds indices are not returned exceptions.
   */
  private static String guardedSubstring(String str, int startIndex, int len) {
    // For example, str "G7", startIndex 16 and len 16 give ""; str "  Am" with startIndex 0 clamps
    // endIndex from 16 to 4 and returns the whole string.
    int strLen = str.length();
    if (startIndex >= strLen)
      return "";
    int endIndex = startIndex + len;
    if (endIndex > strLen)
      endIndex = strLen;
    return str.substring(startIndex, endIndex);
  }
  /**
   * Return the character at index <code>i</code> in <code>str</code>.
   * If <code>i</code> is past the end of the string, a space is
   * returned instead.
   */
  private static char guardedCharAt(String str, int i) {
    // Short lines act as if padded with spaces, so a column past the end reads as ' '.
    int len = str.length();
    if (i >= len)
      return ' ';
    return str.charAt(i);
  }
  /**
   * Read a chord-box block
   * @returns false if the end of input was reached
   */

  private boolean readBlock(BufferedReader in) throws IOException {
    // Holds the last line seen that was not a separator; it names the chords of the next box
    // found.
    String names = "";
    String [] frets = new String[FRETS_PER_DIAGRAM];
    String line;

    // continue readloop restarts the scan while keeping the line just stored in names.
    readloop:
    while ((line = in.readLine()) != null) {
      int idx = line.indexOf(FRET_SEPARATOR);
      if (idx < 0)
        names = line;
      else {
        String line1;

        // Expects each of the four fret rows to be followed by a separator line; if one is not,
        // that line becomes the new names line and the partial box is dropped.
        for (int i = 0; i < FRETS_PER_DIAGRAM; i++) {
          line1 = in.readLine();
          if (line1 == null)
            return false;
          frets[i] = line1;
          line1 = in.readLine();
          if (line1 == null)
            return false;
          if (line1.indexOf(FRET_SEPARATOR) < 0) {
            names = line1;
            continue readloop;
          }
        }
        // The line right after the last separator holds the open and muted string marks and finger
        // numbers.
        line1 = in.readLine();
        if (line1 == null)
          return false;

        String fingerings = line1;
        line1 = in.readLine();
        if (line1 == null)
          return false;
        // After the fingering line a line of at most two characters is required; a longer one is
        // treated as a new chord-name line and scanning restarts.
        if (line1.length() > 2) {
          names = line1;
          continue readloop;
        }
        // Collects up to four lyric lines, stopping at end of input or at a line of two characters
        // or fewer; unfilled entries stay null.
        String [] lyrics = new String[MAX_LYRIC_LINES];
        for (int i = 0; i < MAX_LYRIC_LINES; i++) {
          line1 = in.readLine();
          if (line1 == null || line1.length() <= 2)
            break;
          lyrics[i] = line1;
        }

        // All five slots produce a diagram, even when a slot's name and cells are blank.
        for (int chordIndex = 0; chordIndex < DIAGRAMS_PER_LINE;
          chordIndex++) {
          // For example, chordIndex 2 gives chordPos 32.
          int chordPos = chordIndex * CHORD_SPACING;
          String name = guardedSubstring(names, chordPos, CHORD_SPACING).trim();

          // One character per string, starting at '0' for each.
          StringBuffer fretPos = new StringBuffer("000000");
          /* look for O's and X's in the fret positions */
          for (int fretIndex = 0; fretIndex < FRETS_PER_DIAGRAM; fretIndex++) {
            for (int string = 0; string < STRINGS_PER_DIAGRAM; string++) {
              // String s is read at column chordPos + 2s, so columns 0, 2, ..., 10 of the slot; an
              // 'o' in fret row r writes '1' + r, so row 0 gives '1' and row 3 gives '4'. A later
              // row overwrites an earlier one.
              char c = guardedCharAt(frets[fretIndex], chordPos + 2 * string);
              if (c == 'o')
                fretPos.setCharAt(string, (char) ('1' + fretIndex));
              else if (c != '|')
                Logger.global.info("inconsistent fret position");
            }
          }
          // The fret number sits in columns 12 and 13 of the slot on the first fret row; for
          // example "5 " trims to "5".
          String fretNumber = guardedSubstring(frets[0], chordPos + 12, 2).trim();
          StringBuffer fingering = new StringBuffer("      ");
          for (int string = 0; string < STRINGS_PER_DIAGRAM; string++) {
            // Each fingering character is copied as is; 'x' or '0' also overwrite the fret
            // position, so muted and open marks win over any dot found above.
            char c = guardedCharAt(fingerings, chordPos + 2 * string);
            fingering.setCharAt(string, c);
            if (c == 'x' || c == '0')
              fretPos.setCharAt(string, c);
          }
          String[] lyric = new String[MAX_LYRIC_LINES];
          // Each chord takes 12 characters of each lyric line from its own column, trimmed; a
          // missing line stays null.
          for (int lyricIndex = 0; lyricIndex < MAX_LYRIC_LINES; lyricIndex++) {
            line1 = lyrics[lyricIndex];
            if (line1 == null)
              lyric[lyricIndex] = null;
            else
               lyric[lyricIndex] = guardedSubstring(line1, chordPos, 12).trim();
          }
          if (fretPos.length() == STRINGS_PER_DIAGRAM) {
            GuitarDiagram diagram = new GuitarDiagram();
            diagram.setNameText(name);
            diagram.setNameHidden(chordHidden.getValue());
            diagram.setFretFont(fretFont.getValue());
            // align diagram to the top
            diagram.setVerticalAlignment(GuitarDiagram.TOP);
            diagram.setDiagramSize(size.getValue());
            // An empty fret number keeps the diagram's own offset; one that is not an integer logs
            // a warning and is skipped.
            if (fretNumber.length() > 0) {
              try {
                diagram.setFretOffset(Integer.parseInt(fretNumber));
              }
              catch (NumberFormatException ex) {
                Logger.global.warning("Bad fret number: " + fretNumber);
              }
            }
            diagram.setFretPos(fretPos.toString());
            diagram.setFingering(fingering.toString());
            diagram.setLyricsLines(lyric);
            add(diagram);
          }
        }
        // One row of boxes per call; readSong calls again to find the next row.
        return true;
      }
    }
    // Reached only when input ends before a separator line is found.
    return false;
  }

  protected void readSong(URL url) {
    try {
      BufferedReader in =
        new BufferedReader(new InputStreamReader(url.openStream()));
      // Runs only after openStream succeeds, so an unreachable URL leaves the old diagrams shown.
      removeAll();
      while(readBlock(in)){
      }
      // An IOException skips this close; any diagrams added before the error stay shown.
      in.close();
    }
    catch (IOException ex) {
    }
  }
}
