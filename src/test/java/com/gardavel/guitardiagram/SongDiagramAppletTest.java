/*
 * Runs the song applet on the test.txt song and checks the diagrams it builds from the song's
 * chords, their first lyric lines, and the shared size and name.hidden settings.
 */
package com.gardavel.guitardiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardavel.applet.EZApplet;

import java.awt.Dimension;
import java.awt.Window;

import org.junit.Test;

public class SongDiagramAppletTest {

  /** test.txt, the song that main shows, read through the url parameter. */
  @Test
  public void readsEveryChordOfTheSong() {
    SongDiagramApplet applet = new SongDiagramApplet();
    // A relative URL resolves against the document base, which runAsApplication sets to the
    // working directory.
    applet.setParameterValue("url", "test.txt");
    applet.setParameterValue("size", "7");
    applet.setParameterValue("name.hidden", "true");
    // The window is disposed at once; the checks read only what init and start built.
    EZApplet.runAsApplication(applet, new Dimension(700, 500));
    ((Window) applet.getParent()).dispose();

    assertEquals(10, applet.getComponentCount());
    String[][] expected = {
      // name, positions, fingering, first lyric line
      { "C", "x32010", "x32010", "Down by" },
      { "F", "133211", "134211", "I sang a" },
      { "Em", "022000", "023000", "and the" },
      { "Bm", "x13321", "x13421", "rolled on" },
      { "E7", "020100", "020100", "sea" },
    };
    // Positions, among the ten children, of the five diagrams checked against expected.
    int[] index = { 0, 2, 5, 7, 9 };
    for (int i = 0; i < index.length; i++) {
      GuitarDiagram diagram = (GuitarDiagram) applet.getComponent(index[i]);
      assertEquals(expected[i][0], diagram.getNameText());
      assertEquals(expected[i][1], diagram.getFretPos());
      assertEquals(expected[i][2], diagram.getFingering());
      assertEquals(expected[i][3], diagram.getLyricsLines()[0]);
      assertTrue(diagram.isNameHidden());
      assertEquals(7, diagram.getDiagramSize());
    }
    // Child 8 is not in index, so only its fret offset is checked here.
    assertEquals(2, ((GuitarDiagram) applet.getComponent(7)).getFretOffset());
    assertEquals(5, ((GuitarDiagram) applet.getComponent(8)).getFretOffset());
  }
}
