package com.gardavel.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A lightweight label which can have a left-alignment, or a right-alignment, or a centered alignment.
 *
 */

public class LWLabel extends Component {

	/**
	 * Value of the ALIGNMENT property indicating that the label display is left-aligned.
	 */
	public static final int LEFT = 0;

	/**
	 * Value of the ALIGNMENT property indicating that the label display is centered.
	 */
	public static final int CENTER = 1;

	/**
	 * Value of the ALIGNMENT property indicating that the label display is right-aligned.
	 */
	public static final int RIGHT = 2;

	private String text;
	private int alignment;
	/**
	 * Only widens the preferred size and is never drawn.
	 */
	private String mintext;

	/**
	 * Constructs an empty LWLabel with left alignment.
	 */
	public LWLabel() {
		this( "" );
	}

	/**
	 * Constructs a new LWLabel with the given text, left-aligned.
	 * @param txt the text of the label
	 */
	public LWLabel( String txt ) {
		// Alignment keeps its default of 0, which is LEFT.
		text = txt;
	}

	/**
	 * Constructs a new LWLabel with the given text and given alignment.
	 * @param txt the text of the label
	 * @param align the alignment of the label
	 */
	public LWLabel( String txt, int align ) {
		text = txt;
		alignment = align;
	}

	/**
	 * Returns the alignment of this label.
	 * One of LEFT, CENTER, RIGHT.
	 *
	 * @return the alignment of this label
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Sets the alignment of this label.
	 * One of LEFT, CENTER, RIGHT.
	 *
	 * @param align the alignment of this label
	 */
	public void setAlignment( int align ) {
		alignment = align;
		repaint();
	}

	/**
	 * Returns the text of this label.
	 *
	 * @return the text of this label
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text for this label to the specified text.
	 *
	 * @param txt the text label
	 */
	public void setText( String txt ) {
		text = txt;
		repaint();
	}

	/**
	 * Returns the parameter string of this label.
	 * This is so that it can be shown in for example toString().
	 *
	 * @return the parameter string of this label
	 */
	protected String paramString() {
		String alignText = "?";
		switch ( alignment ) {
		case LEFT:
			alignText = "left";
			break;
		case CENTER:
			alignText = "center";
			break;
		case RIGHT:
			alignText = "right";
			break;
		}

		return super.paramString() + ",align=" + alignText + ",text=" + text;
	}

	/**
	 * Sets a base text for size computations.
	 * <p>
	 * @param minText the base text
	 */
	public void setMinText( String minText ) {
		// Neither repaints nor invalidates; the new width applies when layout next asks for the
		// preferred size.
		mintext = minText;
	}

	/**
	 * Returns the minimum size of this LWLabel.
	 * <p>
	 * @return the (minimum and/or preferred) size of this LWLabel.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Returns the preferred size of this LWLabel.
	 * <p>
	 * @return the preferred size.
	 */
	public Dimension getPreferredSize() {
		FontMetrics fm;
		try {
			// Before a font is available this can throw or return null; a fixed 30x10 size is used
			// then.
			fm = getFontMetrics( getFont() );
		} catch ( Exception e ) {
			fm = null;
		}
		if ( fm == null )
			return new Dimension( 30, 10 );
		int width1 = ( text == null ) ? 0 : fm.stringWidth( text );
		int width2 = ( mintext == null ) ? 0 : fm.stringWidth( mintext );
		// Width is the wider of text and mintext, e.g. 40 and 55 pixels give 55; height is one
		// text line.
		return new Dimension( ( width1 > width2 ) ? width1 : width2, fm.getHeight() );
	}

	/**
	 * Paints this LWLabel, putting the text at the chosen alignment.
	 * <p>
	 */
	public void paint( Graphics g ) {
		paint( g, true );
	}

	/**
	 * With erasebg false the text is drawn over whatever is already there.
	 */
	protected void paint( Graphics g, boolean erasebg ) {
		AntiAliasing.activateForText( g );

		int ypos;
		Dimension siz = getSize();

		if ( erasebg ) {
			g.setColor( getBackground() );
			g.fillRect( 0, 0, siz.width, siz.height );
		}
		if ( text == null )
			return;

		g.setColor( getForeground() );

		FontMetrics fm = g.getFontMetrics();

		// Centers the line box, then moves to the baseline: height 20, font height 14 and ascent
		// 11 give 3 + 11 = 14.
		ypos = ( siz.height - fm.getHeight() ) / 2 + fm.getAscent();

		switch ( alignment ) {
		case LEFT:
			g.drawString( text, 0, ypos );
			break;
		case RIGHT:
			// Text wider than the label starts at a negative x and loses its left part.
			g.drawString( text, siz.width - fm.stringWidth( text ), ypos );
			break;
		case CENTER:
		// Any value other than LEFT or RIGHT is drawn centered.
		default:
			g.drawString( text, ( siz.width - fm.stringWidth( text ) ) / 2, ypos );
			break;
		}

		g.setColor( getBackground() );
		g.drawLine( 0, 0, 0, 0 );
	}

	public void update( Graphics g ) {
		// Same as paint, which already erases the background itself.
		paint( g, true );
	}

	public void setFont( Font f ) {
		// Repaints so the text shows in the new font.
		super.setFont( f );
		repaint();
	}
	
}
