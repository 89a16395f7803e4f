/*
 * Shows one chord diagram as an applet whose appearance and chord come from named parameters. Each
 * parameter object pairs a name with a description and a default. init reads parameters through
 * href and then the page, and updateParameters copies every value into the single GuitarDiagram
 * component that fills the applet. main presets a few values, then lets name=value arguments
 * override them, and runs the applet in a 210x289 window.
 */
package com.gardavel.guitardiagram;

import com.gardavel.applet.EZApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;

public class GuitarDiagramApplet extends EZApplet {
  /**
   * Maps the names TOP, CENTER and BOTTOM to GuitarDiagram's alignment constants; the valign
   * parameter looks its value up here, so only these three names are listed.
   */
  static Hashtable valignTable = new Hashtable();

  static {
    // Filled in a static block so the table already holds its entries when the instance field
    // valign is built from it.
    valignTable.put("TOP", new Integer(GuitarDiagram.TOP));
    valignTable.put("CENTER", new Integer(GuitarDiagram.CENTER));
    valignTable.put("BOTTOM", new Integer(GuitarDiagram.BOTTOM));
  }

  // Parameter objects
  private EZApplet.URLParameter href =
    new EZApplet.URLParameter("href", "URL to fetch parameters from",
                              null);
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
  private EZApplet.IntChoiceParameter valign =
    new EZApplet.IntChoiceParameter("valign", "Vertical alignment",
                                    valignTable, GuitarDiagram.CENTER);
  private EZApplet.StringParameter chordName =
    new EZApplet.StringParameter("name.text", "Chord name", "C");
  private EZApplet.FontParameter chordFont =
    new EZApplet.FontParameter("name.font", "Chord Font",
                               new Font("Arial", Font.PLAIN, 100));
  private EZApplet.BooleanParameter chordHidden=new EZApplet.BooleanParameter("name.hidden", "Chord name hidden", false);
  private EZApplet.StringParameter frets =
    new EZApplet.StringParameter("diagram.positions", "Fret position", 
                                 "x32010");
  private EZApplet.StringParameter fingering =
    new EZApplet.StringParameter("diagram.fingering", "Placement of fingers",
                                 "x32010");
  private EZApplet.IntParameter firstFret =
    new EZApplet.IntParameter("fret.number", "First fret index", 0);
  private EZApplet.FontParameter fretFont =
    new EZApplet.FontParameter("fret.font", "First fret font",
                               new Font("Arial", Font.PLAIN, 100));
  private BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The only child component; every parameter in updateParameters ends up on this one diagram or
   * on the applet itself.
   */
  private GuitarDiagram diagram = new GuitarDiagram();


  /**
   * Any exception from jbInit is printed and not rethrown, so the applet is still built, possibly
   * without its layout or diagram.
   */
  public GuitarDiagramApplet() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
		setLayout(borderLayout1);
    setDoubleBuffered(false);
    add(diagram, BorderLayout.CENTER);

  }

  /**
   * Reads each parameter object's current value, so it must run after the parameters have been
   * read; init calls it last for that reason.
   */
  protected void updateParameters() {
    diagram.setDiagramSize(size.getValue());
    setBackground(backgroundColor.getValue());
    setForeground(color.getValue());
    setFont(chordFont.getValue());
    diagram.setVerticalAlignment(valign.getValue());
    diagram.setNameText(chordName.getValue());
    diagram.setNameHidden(chordHidden.getValue());
    diagram.setFretPos(frets.getValue());
    diagram.setFingering(fingering.getValue());
    diagram.setFretOffset(firstFret.getValue());
    diagram.setFretFont(fretFont.getValue());
  }

  /**
   * The order matters: readParameters(href), then getParameters, then updateParameters, so the
   * diagram is set up only after both reads have run.
   */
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
  public static void main(String [] argv) {
    GuitarDiagramApplet applet = new GuitarDiagramApplet();
    applet.setParameterValue("name.text", "A7");
    applet.setParameterValue("background", "white");
    applet.setParameterValue("foreground", "black");

    applet.setParameterValue("name.font", "Comic Sans MS-PLAIN-120");
    applet.setParameterValue("name.hidden", "false");

    applet.setParameterValue("fret.number", "14");
    // name=value arguments, as <param> tags would give them
    for (int i = 0; i < argv.length; i++) {
      // eq > 0 skips arguments with no '=' and those starting with '=' (empty name); for example
      // "fret.number=5" sets fret.number to "5", replacing the 14 set above.
      int eq = argv[i].indexOf('=');
      if (eq > 0)
        applet.setParameterValue(argv[i].substring(0, eq), argv[i].substring(eq + 1));
    }
    EZApplet.runAsApplication(applet, new Dimension(210, 289));
  }
}
