package com.gardavel.awt;

import java.awt.Insets;
import java.awt.Panel;

/**
 * This class just extends Panel by adding a margin.
 */

public class BorderPanel extends Panel {
	/**
	 * A 10-pixel margin on every side, reported to layout managers through getInsets.
	 */
	private Insets insets = new Insets( 10, 10, 10, 10 );

	public Insets getInsets() {
		return insets;
	}

	public void setInsets( Insets insets ) {
		this.insets = insets;
	}

}
