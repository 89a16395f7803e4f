/*
 * Runs the guitar diagram applet in its own window through EZApplet.runAsApplication, with
 * parameters given by setParameterValue, and checks what reaches the diagram that is its first
 * child. The cases are values set by code, values from an href properties file, bad values that
 * keep their defaults, and where the grid lands under each vertical alignment. Each started applet
 * is recorded so that the After method can close its window.
 */
package com.gardavel.guitardiagram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardavel.applet.EZApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class GuitarDiagramAppletTest {
  /**
   * Applets started by run, so closeWindows can dispose each one's frame after the test.
   */
  private Vector applets = new Vector();

  /** Starts the applet as its main does, and returns its diagram. */
  private GuitarDiagram run(GuitarDiagramApplet applet, int height) {
    applets.addElement(applet);
    // With no page, the stub answers no parameter, so only values set by code reach the applet;
    // init and start both run before this returns.
    EZApplet.runAsApplication(applet, new Dimension(210, height));
    return (GuitarDiagram) applet.getComponent(0);
  }

  @After
  public void closeWindows() {
    // The parent of each applet is the Frame that runAsApplication added it to; dispose closes it
    // without the windowClosing handler, which would call System.exit.
    for (int i = 0; i < applets.size(); i++)
      ((Window) ((EZApplet) applets.elementAt(i)).getParent()).dispose();
  }

  @Test
  public void parametersSetByCodeReachTheDiagram() {
    GuitarDiagramApplet applet = new GuitarDiagramApplet();
    applet.setParameterValue("name.text", "D");
    applet.setParameterValue("name.hidden", "true");
    applet.setParameterValue("diagram.positions", "xx0232");
    applet.setParameterValue("diagram.fingering", "xx0132");
    applet.setParameterValue("fret.number", "3");
    applet.setParameterValue("valign", "BOTTOM");
    applet.setParameterValue("foreground", "#FF0000");
    GuitarDiagram diagram = run(applet, 289);
    assertEquals("D", diagram.getNameText());
    assertTrue(diagram.isNameHidden());
    assertEquals("xx0232", diagram.getFretPos());
    assertEquals("xx0132", diagram.getFingering());
    assertEquals(3, diagram.getFretOffset());
    assertEquals(GuitarDiagram.BOTTOM, diagram.getVerticalAlignment());
    assertEquals(Color.red, diagram.getForeground());
    // Parameters are listed in the order they were created, so index 4 holds valign only while it
    // stays the fifth one made.
    assertArrayEquals(new String[] { "valign", "choice", "Vertical alignment" },
                      applet.getParameterInfo()[4]);
  }

  @Test
  public void parametersFromAnHrefFileComeAheadOfTheMains() throws Exception {
    File file = File.createTempFile("chord", ".properties");
    file.deleteOnExit();
    FileWriter out = new FileWriter(file);
    out.write("name.text=Bm\ndiagram.positions=x13321\nfret.number=2\n");
    out.close();
    GuitarDiagramApplet applet = new GuitarDiagramApplet();
    applet.setParameterValue("name.text", "A7");
    // If the applet loads href through readParameters, each line goes in through setParameterValue
    // into the same table, so the file's Bm replaces the A7 set just above.
    applet.setParameterValue("href", file.toURI().toString());
    GuitarDiagram diagram = run(applet, 289);
    assertEquals("Bm", diagram.getNameText());
    assertEquals("x13321", diagram.getFretPos());
    assertEquals(2, diagram.getFretOffset());
  }

  @Test
  public void badValuesKeepTheirDefaults() {
    GuitarDiagramApplet applet = new GuitarDiagramApplet();
    // Each value is one that the matching parse rejects; read then logs a warning and leaves that
    // parameter at its default.
    applet.setParameterValue("size", "abc");
    applet.setParameterValue("background", "nocolour");
    applet.setParameterValue("name.hidden", "maybe");
    applet.setParameterValue("valign", "MIDDLE");
    GuitarDiagram diagram = run(applet, 289);
    assertEquals(0, diagram.getDiagramSize());
    assertEquals(Color.white, applet.getBackground());
    assertEquals(false, diagram.isNameHidden());
    assertEquals(GuitarDiagram.CENTER, diagram.getVerticalAlignment());
  }

  /** The first row of the drawn diagram holding a line as wide as the grid. */
  private int gridTop(String valign) {
    GuitarDiagramApplet applet = new GuitarDiagramApplet();
    applet.setParameterValue("valign", valign);
    GuitarDiagram diagram = run(applet, 600);
    Dimension d = diagram.getSize();
    BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, d.width, d.height);
    diagram.paint(g);
    for (int y = 0; y < d.height; y++) {
      int run = 0;
      for (int x = 0; x < d.width; x++) {
        // Masking with 0xff keeps the blue byte, so a pixel counts as dark below 128; any light
        // pixel resets the run to zero.
        run = (image.getRGB(x, y) & 0xff) < 128 ? run + 1 : 0;
        // A dark run of at least a third of the width, e.g. 70 pixels when the diagram is 210
        // wide, marks this row as the grid's top.
        if (run >= d.width / 3)
          return y;
      }
    }
    // -1 when no row qualifies, which makes the ordering checks in verticalAlignmentPlacesTheGrid
    // fail.
    return -1;
  }

  @Test
  public void verticalAlignmentPlacesTheGrid() {
    int top = gridTop("TOP");
    int center = gridTop("CENTER");
    int bottom = gridTop("BOTTOM");
    // The 600-pixel height leaves room for the grid to move, so the three alignments must give
    // strictly increasing tops.
    assertTrue(top > 0);
    assertTrue(top + " < " + center, top < center);
    assertTrue(center + " < " + bottom, center < bottom);
  }

  @Test
  public void aDiagramWithNoNameTextIsPainted() {
    GuitarDiagram diagram = new GuitarDiagram();
    diagram.setFont(new Font("Arial", Font.PLAIN, 100));
    diagram.setSize(210, 289);
    // No assertion: the test passes as long as paint does not throw when no name text is set.
    diagram.paint(new BufferedImage(210, 289, BufferedImage.TYPE_INT_RGB).getGraphics());
  }
}
