package com.gardavel.guitardiagram;

import com.gardavel.awt.AntiAliasing;
import com.gardavel.util.RomanNumeral;
import com.gardavel.util.logging.Logger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.util.Hashtable;

/**
 * 
 * This class displays a guitar diagram.
 */

public class GuitarDiagram extends Component {			

	/**
	 * Array sizes and grid geometry depend on these counts.
	 */
	public static final int STRING_COUNT=6;
	public static final int FRET_COUNT=5;

	private Point topLeft = new Point();
	private Point bottomRight = new Point();

	/**
	 * The various displayable sizes of the parts of the diagram.
	 */
	private static class Metrics
	{
		/**
		 * The nominal size which is multiplied to obtain the different dimensions.
		 * <p>
		 * This is the width of a string interval in pixels.
		 */
		private int size;
		/**
		 * The width of a string interval.
		 */
		private int stringStep;
		/**
		 * The height of a fret.
		 */
		private int fretStep;
		/**
		 * The width of a normal guitar line.
		 */
		private int lineWidth;
		/**
		 * The width of the nut line.
		 */
		private int nutWidth;
		/**
		 * The diameter of a finger dot.
		 */
		private int fingerDiameter;
		/**
		 * The height of a barre bar.
		 */
		private int barreWidth;
		/**
		 * The vertical distance between successive lines of lyrics.
		 */
		private int lyricsStep;

		public Metrics( int size )
		{
			this.setSize( size );
		}

		public final int getBarreWidth()
		{
			return barreWidth;
		}

		public final int getFingerDiameter()
		{
			return fingerDiameter;
		}

		public final int getFretStep()
		{
			return fretStep;
		}

		public final int getLineWidth()
		{
			return lineWidth;
		}

		public final int getNutWidth()
		{
			return nutWidth;
		}

		public final int getStringStep()
		{
			return stringStep;
		}

		public final int getSize()
		{
			return size;
		}

		public final int getLyricsStep()
		{
			return lyricsStep;
		}

		/**
		 * @param size The size to set.
		 */
		public void setSize( int size )
		{
			this.size = size;
			stringStep = size;
			// Size 10 gives stringStep 10, fretStep 12, lineWidth 1, nutWidth 2, fingerDiameter 8,
			// barreWidth 6, lyricsStep 16.
			fretStep = ( int ) ( size * 1.2 );
			lineWidth = ( int ) ( size * 0.125 );
			// Below size 8 the width would truncate to 0 and no line would be drawn.
			if ( lineWidth <= 0 )
				lineWidth = 1;
			nutWidth = ( int ) ( size * 0.192 );
			// The nut always stays at least one pixel thicker than a fret line.
			if ( nutWidth <= lineWidth )
				nutWidth = lineWidth + 1;
			fingerDiameter = ( int ) ( size * 0.8 );
			barreWidth = ( int ) ( size * 0.64 );
			lyricsStep = ( int ) ( size * 1.6 );
		}

		/**
		 * @return Returns the point size for the name, based on font size 100
		 */
		public final float getNamePointSize() {
			// Points of a 100-point reference font, scaled by deriveFont; size 10 gives 23.
			return 2.3f * size;
		}

		/**
		 * @return Returns the point size for the fingering, based on font size 100
		 */
		public final float getFingeringPointSize() {
			return 2.2f * fingerDiameter;
		}

		/**
		 * @return Returns the point size for the fret number, based on font size 100
		 */
		public final float getFretNumberPointSize() {
			return 1.5f * size;
		}

		/**
		 * @return Returns the point size of the lyrics, based on font size 100
		 */
		public final float getLyricsPointSize() {
			return 1.5f * size;
		}

	}

	/**
	 * The different dimensions of the guitar diagram.
	 */
	private Metrics metrics = new Metrics( 4 );

	/**
	 * The factor for greyscale antialiasing of ovals.
	 */
	private static final int FSAA_RATIO = 3;

	/**
	 * Disk images of various sizes.
	 * The keys are Integers.
	 * The values are Images of the given size, ready to be used for finger dots or barres.
	 * 
	 * @see #getDiskImage
	 */
	private static Hashtable diskMap = new Hashtable();

	/**
	 * 0 draws the top line as a thick nut; values above 1 are shown beside the grid.
	 */
	private int fretOffset=0;

	/**
	 * Matches the initial Metrics(4); 0 makes calcPositions fit the size to the component on every
	 * paint.
	 */
	int diagramSize=4;
	
	/**
	 * The fret positions.
	 * Their index is in the range 0..{@link #STRING_COUNT}-1.
	 * <p>
	 * <ul>
	 * <li>-1 means that the string is not played.
	 * <li> 0 means an open string that is played
	 * <li> 1..{@link #FRET_COUNT}: the place of the finger.
	 * </ul>
	 * The number 0 is used on the fingers array to indicate a fret being played by no finger or by the thumb.
	 * 
	 * @see #fingers
	 */
	private byte frets[] = new byte[ STRING_COUNT ];
	/**
	 * The fingers.
	 * Their index is in the range 0..{@link #STRING_COUNT}-1.
	 * <p>
	 * The finger codes are necessarily '1'..'4' and a writable character.
	 * 
	 * @see #frets
	 */
	private char fingers[] = new char[ STRING_COUNT ];

	private String nameText = "";
	private boolean nameHidden;

	/**
	 * Shared by all Guitar Diagrams.
	 */
	private static Font defaultFretFont = new Font( "Helvetica", Font.PLAIN, 100 );
	/**
	 * Specifies the font to use for fret numbers.
	 */
	private Font fretFont = defaultFretFont;

	/**
	 * The lines of the lyrics to draw.
	 * If this is null, no line is drawn; if an entry of this array is null, drawing stops at that line.
	 * Usually, only one line is drawn underneath the chord diagram, but if the text is too long, more lines
	 * may be drawn.
	 * No text cutting or line breaking is done automatically, so be cautious when displaying words and syllables.
	 * <p>
	 * Note that the lyrics may not fit within the dimensions of the applet.
	 */
	private String[] lyricsLines;
	/**
	 * Shared by all Guitar Diagrams.
	 */
	private static Font defaultLyricsFont = new Font( "Times", Font.ITALIC, 100 );
	/**
	 * Specifies the font to use for lyrics.
	 * <p>
	 * If the font name cannot be found, the font is simply unusable, and the text looks like if the
	 * font had not been provided.
	 *
	 * @see #defaultLyricsFont
	 */
	private Font lyricsFont = defaultLyricsFont;

	/**
	 * Constant for vertical alignment.
	 */
	public static final int CENTER = 0, TOP = 1, BOTTOM = 3;
	/**
	 * Constant for horizontal alignment.
	 */
	public static final int LEFT = 2, RIGHT = 4;

	/**
	 * The vertical alignment of the diagram, one of CENTER, TOP, BOTTOM.
	 * <p>
	 * This is significant only when the diagram is placed in a free area.
	 */
	int verticalAlignment = CENTER;

	/**
	 * Creates an off-screen image containing a disk of the
	 * given diameter.
	 * <p>
	 * To have greyscale antialiasing of the disk, the image is created three times larger,
	 * then scaled down to the normal size.
	 *
	 * @param diameter
	 * @return the disk image, based on the current background and foreground colors
	 */
	private Image createDiskImage( int diameter )
	{
		// Drawn three times larger and area-averaged down so edge pixels get intermediate shades.
		int bigDiameter = diameter * FSAA_RATIO;
		// Needs a displayable component, as createImage returns null otherwise.
		Image bigImg = createImage( bigDiameter, bigDiameter );
		Graphics g = bigImg.getGraphics();
		g.clipRect( 0, 0, bigDiameter, bigDiameter );
		g.clearRect( 0, 0, bigDiameter, bigDiameter );
		g.fillOval( 0, 0, bigDiameter, bigDiameter );
		g.dispose();
		AreaAveragingScaleFilter aasf = new AreaAveragingScaleFilter( diameter, diameter );
		return createImage( new FilteredImageSource( bigImg.getSource(), aasf ) );
	}

	/**
	 * Retrieves a disk image of the given diameter with greyscale antialiasing,
	 * calling {@link #createDiskImage} if the image does not exist yet.
	 * <p>
	 * TODO There is a Color argument missing to discriminate several colors, but this does not matter at the moment.
	 * <p>
	 * @param diameter the requested diameter
	 * @return the disk image, based on the current background and foreground colors
	 */
	private Image getDiskImage( int diameter )
	{
		// Keyed by diameter only, so the first image built for a diameter is shared by every
		// diagram whatever its colors.
		Integer i = new Integer( diameter );
		Object o;
		// Class lock because diskMap is static; building under the lock creates each diameter
		// once.
		synchronized ( GuitarDiagram.class ) {
			o = diskMap.get( i );
			if ( o == null ) {
				o = createDiskImage( diameter );
				diskMap.put( i, o );
			}
			return ( Image ) o;
		}
	}

	public GuitarDiagram()
	{
		Logger.global.finer( "Diagram constructed" );
	}

	public int getFretOffset() {
		return fretOffset;
	}

	public void setFretOffset( int fretOffset ) {
		this.fretOffset = fretOffset;
	}

	/**
	 * Returns the diagramSize.
	 * @return the diagramSize
	 */
	public int getDiagramSize() {
		return diagramSize;
	}

	/**
	 * Sets the diagramSize.
	 * @param diagramSize the diagramSize to set
	 */
	public void setDiagramSize( int diagramSize ) {
		// Metrics are updated at once; with 0 calcPositions later overrides them.
		this.diagramSize = diagramSize;
		metrics.setSize( diagramSize );
	}

	/**
	 * Returns the fret positions of the diagram, not taking fretOffset
	 * into account.
	 * <p>
	 * The resulting string could be something like "x00021".
	 *
	 * @return the fret positions
	 */
	public String getFretPos()
	{
		StringBuffer retVal = new StringBuffer( STRING_COUNT );
		for ( int i = 0 ; i < STRING_COUNT ; ++i ) {
			int fret = frets[ i ];
			char c;
			// -1 becomes 'x' and 0..5 their digit, so "x00021" round-trips through setFretPos.
			if ( fret < 0 )
				c = 'x';
			else
				c = ( char ) ( '0' + fret );
			retVal.append( c );
		}
		return retVal.toString();
	}

	/**
	 * Sets the fret positions from a string.
	 * <p>
	 * Allowed characters: '0'..'5','x','X'.
	 * When the position is 0, the finger 0 is assumed.
	 *
	 * @param fretPos the fret positions, possibly shorter than {@link #STRING_COUNT}
	 */
	public void setFretPos( String fretPos )
	{
		for ( int i = 0 ; i < STRING_COUNT ; ++i ) {
			int fret = 0;
			char finger = ' ';
			// Missing positions and unknown characters give fret 0 with a blank finger, unlike
			// '0', which gives finger '0'.
			if ( i < fretPos.length() ) {
				switch ( fretPos.charAt( i ) ) {
				case '0':
					fret = 0;
					finger = '0';
					break;
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
					fret = fretPos.charAt( i ) - '0';
				finger = ' ';
				break;
				case 'x':
				case 'X':
					fret = -1;
				finger = 'x';
				break;
				}
			}
			frets[ i ] = ( byte ) fret;
			fingers[ i ] = finger;
		}
	}

	/**
	 * Returns the fingering of the diagram.
	 * <p>
	 * The resulting string could be something like "x32010".
	 *
	 * @return the fingering of the diagram as a string of length {@link #STRING_COUNT}
	 */
	public String getFingering()
	{
		StringBuffer retVal = new StringBuffer( STRING_COUNT );
		for ( int i = 0 ; i < STRING_COUNT ; ++i ) {
			retVal.append( fingers[ i ] );
		}
		return retVal.toString();
	}

	/**
	 * Sets the finger positions from a string.
	 * <p>
	 * Allowed characters: '0'..'9','x'.
	 *
	 * @param fingering the finger positions, possibly shorter than {@link #STRING_COUNT}
	 */
	public void setFingering( String fingering )
	{
		// Call after setFretPos, which resets every finger; strings beyond the input keep their
		// finger.
		for ( int i = 0 ; i < STRING_COUNT ; ++i ) {
			if ( i < fingering.length() )
				fingers [ i ] = fingering.charAt( i );
		}
	}

	public String getNameText()
	{
		return nameText;
	}

	public void setNameText( String nameText )
	{
		this.nameText = nameText;
	}

	public boolean isNameHidden()
	{
		return nameHidden;
	}

	public void setNameHidden( boolean nameHidden )
	{
		this.nameHidden = nameHidden;
	}

	/**
	 * @return Returns the fretFont.
	 */
	public Font getFretFont() {
		return fretFont;
	}

	/**
	 * @param fretFont The fretFont to set.
	 */
	public void setFretFont( Font fretFont ) {
		this.fretFont = fretFont;
	}

	/**
	 * @return Returns the lyricsLines.
	 */
	public String[] getLyricsLines() {
		return lyricsLines;
	}

	/**
	 * @param lyricsLines The lyricsLines to set.
	 */
	public void setLyricsLines( String[] lyricsLines ) {
		this.lyricsLines = lyricsLines;
	}

	/**
	 * @return Returns the lyricsFont.
	 */
	public Font getLyricsFont() {
		return lyricsFont;
	}

	/**
	 * @param lyricsFont The lyricsFont to set.
	 */
	public void setLyricsFont( Font lyricsFont ) {
		this.lyricsFont = lyricsFont;
	}

	/**
	 * @return Returns the verticalAlignment.
	 */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}
	/**
	 * @param verticalAlignment The verticalAlignment to set.
	 */
	public void setVerticalAlignment( int verticalAlignment ) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * Calculates the positions of the diagram depending on the size available in this component.
	 * <p>
	 * If the size has been set to 0, the best size is chosen.
	 */
	private void calcPositions() {
		Dimension dim=getSize();
		if ( diagramSize==0 ) {
			// Width 220, height 300, name shown: 220 / 11 = 20, and 300 / 13 = 23 (integer) / 1.2
			// = 19, so size 19.
			int maxHorizontalSize=dim.width / ( STRING_COUNT + 5 /*margin*/ );
			int heightInFrets=( FRET_COUNT + 2 /*margin*/ + 2 /*fretnumbers*/ );
			if ( !nameHidden )
				heightInFrets+=4;
			int maxVerticalSize=( int ) ( dim.height / heightInFrets / 1.2 );
			int size=maxHorizontalSize;
			if ( size > maxVerticalSize ) size=maxVerticalSize;
			// Lower bound keeps the grid visible in very small components.
			if ( size < 2 ) size=2;
			metrics.setSize( size );
		}
		// The grid is always centered horizontally; only vertical alignment is applied.
		topLeft.x = ( dim.width - metrics.getStringStep() * ( STRING_COUNT - 1 ) ) / 2;
		topLeft.y = ( dim.height - metrics.getFretStep() * FRET_COUNT ) / 2;
		// TOP leaves two fret steps for the fingering row, or four to also fit the name.
		if ( verticalAlignment == TOP ) // room for the fingering row, and the name
			topLeft.y = metrics.getFretStep() * ( nameHidden ? 2 : 4 );
		else if ( verticalAlignment == BOTTOM ) // one margin step below
			topLeft.y = dim.height - metrics.getFretStep() * ( FRET_COUNT + 1 );
		bottomRight.x = topLeft.x + ( STRING_COUNT - 1 ) * metrics.getStringStep();
		bottomRight.y = topLeft.y + FRET_COUNT * metrics.getFretStep();
	}

	/**
	 * Takes a Font with any size, and returns a Font with the same font name, but
	 * as size the nominal size multiplied by the given scale.
	 * <p>
	 * For example, <code>deriveFont(fretFont,65.4)</code> is the font for the given font name at a size of 65.4
	 * when the reference font size, <code>fretFont.size</code>, is 100.
	 * 
	 * @param refFont
	 *            a reference font
	 * @param refSize
	 *            the size in reference font points
	 *            
	 * @return the font at the given size.
	 */
	public static Font deriveFont(Font refFont, float refSize) {
		// A 50-point reference font with refSize 23 gives 23 * 0.5 = 11.5, truncated to 11 points.
		float scale = ( float ) refFont.getSize() / 100;
		int pointSize = ( int ) ( refSize * scale );
		return new Font(refFont.getName(), refFont.getStyle(), pointSize);
	}

	/**
	 * Draws the name text.
	 *
	 * @param g
	 */
	private void paintName( Graphics g )
	{
		Font font = deriveFont( getFont(), metrics.getNamePointSize() );
		g.setFont( font );
		FontMetrics fm = g.getFontMetrics();
		// Baseline two size units above the top grid line, above the fingering row.
		int ypos=topLeft.y - 2 * metrics.getSize();
		g.drawString( nameText, ( getSize().width - fm.stringWidth( nameText ) ) / 2, ypos );
	}

	private void drawVerticalLine( Graphics g, int x1, int y1, int y2 ) {
		// Extra lines go on both sides: width 3 draws 3 lines, width 4 also draws 3; ends extend
		// to cover horizontal line thickness.
		int extraLines = ( metrics.getLineWidth() - 1 ) / 2;
		y1-=extraLines;
		y2+=extraLines;
		g.drawLine( x1, y1, x1, y2 );
		for ( int i = 0, x2 = x1 + 1, x3 = x1 - 1 ; i < extraLines ; ++i, ++x2, --x3 ) {
			g.drawLine( x2, y1, x2, y2 );
			g.drawLine( x3, y1, x3, y2 );
		}
	}

	private void drawHorizontalLine( Graphics g, int x1, int y1, int x2, int width ) {
		// Ends extend by half the string line width so corners meet the thickened vertical lines.
		int extraLines = ( metrics.getLineWidth() - 1 ) / 2;
		x1-=extraLines;
		x2+=extraLines;
		extraLines = ( width - 1 ) / 2;
		g.drawLine( x1, y1, x2, y1 );
		int i = 0, y2 = y1 + 1, y3 = y1 - 1;
		while ( i < extraLines ) {
			g.drawLine( x1, y2, x2, y2 );
			g.drawLine( x1, y3, x2, y3 );
			++i;
			++y2;
			--y3;
		}
		// Even widths get one more line above: width 4 covers y-2..y+1.
		if ( ( width & 1 ) == 0 )
			g.drawLine( x1, y3, x2, y3 );
	}

	private void paintGrid( Graphics g )
	{
		int lineWidth = metrics.getLineWidth();
		// Only the top row may use the nut width, and only when fretOffset is 0.
		if ( fretOffset == 0 )
			lineWidth = metrics.getNutWidth();
		for ( int y = topLeft.y, row = 0 ; row <= FRET_COUNT ; ++row ) {
			drawHorizontalLine( g, topLeft.x, y, bottomRight.x, lineWidth );
			lineWidth = metrics.getLineWidth();
			y += metrics.getFretStep();
		}
		for ( int x = topLeft.x, col = 0 ; col < STRING_COUNT ; ++col ) {
			drawVerticalLine( g, x, topLeft.y, bottomRight.y );
			x += metrics.getStringStep();
		}
	}

	private void drawFinger( Graphics g, int x, int y ) {
		int diameter = metrics.getFingerDiameter();
		// Centers the disk on (x, y).
		x -= diameter / 2;
		y -= diameter / 2;

		g.drawImage( getDiskImage( diameter ), x, y, null );
	}

	private void paintPositions( Graphics g )
	{
		int x = topLeft.x;
		// Dots sit midway between fret lines: fret n is at topLeft.y + (n - 0.5) * fretStep.
		int y = topLeft.y - metrics.getFretStep() / 2;

		for ( int col = 0 ; col < STRING_COUNT ; col++ ) {
			int fret = frets[col];
			// Strings covered by a barre get no separate dot; analyseFingering must have run
			// first.
			if ( fret > 0 && !isInBarre( col ) )
				drawFinger( g, x, y + fret * metrics.getFretStep() );
			x += metrics.getStringStep();
		}
	}

	private void drawBarre( Graphics g, int x1, int x2, int y )
	{
		int diameter = metrics.getBarreWidth();
		y -= diameter / 2;
		Image sideImage = getDiskImage( diameter );
		g.drawImage( sideImage, x1 - diameter / 2, y, null );
		g.drawImage( sideImage, x2 - diameter / 2, y, null );

		// The rectangle joins the two end-disk centers; the disk halves round off the ends.
		g.fillRect( x1, y, x2 - x1, diameter );
	}

	private void paintBarre( Graphics g, int firstString, int lastString, int fret )
	{
		int x1 = topLeft.x + firstString * metrics.getStringStep();
		int x2 = topLeft.x + lastString * metrics.getStringStep();
		int y = topLeft.y + fret * metrics.getFretStep() - metrics.getFretStep() / 2;

		drawBarre( g, x1, x2, y );
	}

	/**
	 * The first strings for the 4 fingers.
	 */
	private transient int[] firstStrings = new int[ 5 ]; //Direct index, 0 is unused
	/**
	 * The last strings for the 4 fingers.
	 */
	private transient int[] lastStrings = new int[ 5 ]; //Direct index from 1 to 4

	/**
	 * Calculates {@link #firstStrings} and {@link #lastStrings}.
	 */
	private void analyseFingering() {
		// Sentinels 100 and -1 mark an unused finger; index 0 always keeps them since only
		// '1'..'4' are counted.
		for ( int f = 0 ; f < 5 ; ++f )
		{
			firstStrings[ f ] = 100;
			lastStrings[ f ] = -1;
		}
		for ( int s = 0 ; s < STRING_COUNT ; ++s ) {
			final char c = fingers[s];
			switch ( c ) {
			case '1':
			case '2':
			case '3':
			case '4':
				int finger = c - '0';
				if ( firstStrings[finger] > s )
					firstStrings[finger] = s;
				if ( lastStrings[finger] < s )
					lastStrings[finger] = s;
				break;
			}
		}
	}

	/**
	 * Returns true when the given string is in a barre.
	 * <p>
	 * {@link #analyseFingering} must be called before for this to work.
	 * 
	 * @param s the string index from 0 to {@value #STRING_COUNT}-1
	 */
	private boolean isInBarre( int s ) {
		final char c = fingers[s];
		switch ( c ) {
		case '1':
		case '2':
		case '3':
		case '4':
			int finger =  c - '0';
			int first = firstStrings[finger];
			int last = lastStrings[finger];
			// A finger on a single string is drawn as a dot, not a barre.
			return last >= 0 && first != last;
		}
		return false;
	}

	/**
	 * Each barre is drawn at the fret of its first string; the other strings' frets are not
	 * consulted.
	 */
	private void paintBarre( Graphics g ) {
		for ( int f = 0 ; f < 5 ; ++f )	{
			int first = firstStrings[f];
			int last = lastStrings[f];
			// Only a finger used on two or more strings forms a barre.
			if ( last >= 0 && first != last )				
				paintBarre( g, first, last, frets[first] );
		}
	}

	/**
	 * Shared by all Guitar Diagrams.
	 */
	private static Font fingeringFont = new Font( "Arial", Font.PLAIN, 100 );

	/**
	 * Draws the fingering.
	 */
	private void paintFingering( Graphics g )
	{
		Font font = deriveFont( fingeringFont, metrics.getFingeringPointSize() );
		g.setFont( font );
		FontMetrics fm = g.getFontMetrics();
		int x = topLeft.x;
		// The fingering row sits above the top line, with its baseline half a finger diameter
		// higher.
		int y = topLeft.y - metrics.getFingerDiameter() / 2;
		for ( int col = 0 ; col < STRING_COUNT ; col++) {
			char finger = fingers[col];
			// Blank fingers are skipped; '0' and 'x' set by setFretPos are drawn as characters.
			if ( finger != ' ' ) {
				StringBuffer sb = new StringBuffer( 2 );
				sb.append( finger );
				String s = sb.toString();
				g.drawString( s, x - fm.stringWidth( s ) / 2, y );
			}
			x += metrics.getStringStep();
		}
	}

	/**
	 * Draws the fret offset as a Roman numeral beside the first fret.
	 */
	private void paintFretOffset( Graphics g )
	{
		Font font = deriveFont( fretFont, metrics.getFretNumberPointSize() );
		g.setFont( font );
		String fretRoman = RomanNumeral.toString( fretOffset );
		int x = bottomRight.x + metrics.getStringStep();
		// Baseline at the first fret line, one string step right of the last string.
		int y = topLeft.y + metrics.getFretStep();
		g.drawString( fretRoman, x, y );
	}

	/**
	 * Draws the lyrics lines.
	 */
	private void paintLyrics( Graphics g )
	{
		Font font = deriveFont( lyricsFont, metrics.getLyricsPointSize() );
		g.setFont( font );

		int x = topLeft.x;
		int y = bottomRight.y;
		// A null entry ends the list; y advances before drawing, so the first line is one
		// lyricsStep below the grid.
		for ( int l = 0 ; l < lyricsLines.length ; ++l ) {
			String line = lyricsLines[l];
			if ( line == null )
				break;
			y += metrics.getLyricsStep();
			g.drawString( line, x, y );
		}
	}

	public void paint( Graphics g )
	{
		// Disk images created during this paint take this color.
		g.setColor(getForeground());
		AntiAliasing.activateForText( g );
		// These two must run before any drawing, which reads firstStrings, lastStrings, topLeft
		// and bottomRight.
		analyseFingering();
		calcPositions();
		if ( !nameHidden )
			paintName( g );
		paintGrid( g );
		paintPositions( g );
		paintBarre( g );
		paintFingering( g );
		// Offset 1 shows neither nut nor numeral.
		if ( fretOffset > 1 )
			paintFretOffset( g );
		if ( lyricsLines != null )
			paintLyrics( g );
	}
}

// Local Variables:
// tab-width: 2
// End:
