package app.ui.style;

import app.ui.style.theme.Theme;

/**
 * 
 * A concrete collection of style information used within the application.
 * 
 */
public class StyleSet {

	// ===============================================================================
	// Instance Variables
	// ===============================================================================

	/**
	 * Font (including size information).
	 */
	public final Theme.Font font;

	/**
	 * Accent colour.
	 */
	public final Theme.Colour accent;

	/**
	 * Border colour.
	 */
	public final Theme.Colour border;

	/**
	 * Text colour.
	 */
	public final Theme.Colour text;

	/**
	 * Shadow colour.
	 */
	public final Theme.Colour shadow;

	// ===============================================================================
	// Constructors
	// ===============================================================================

	/**
	 * Construct a given style set
	 */
	public StyleSet(Theme.Font f, Theme.Colour a, Theme.Colour b, Theme.Colour t, Theme.Colour s) {
		// Four arguments share the Colour type, so swapped arguments still compile and silently
		// change which colour each getter returns. The order is accent, border, text, shadow.
		font = f;
		accent =a;
		border=b;
		// The fourth argument is the text colour, which getText returns.
		text=t;
		shadow=s;
	}
	
	// ===============================================================================
	// Accessors
	// ===============================================================================

	/**
	 * Returns the colour to use for text
	 */
	public Theme.Colour getText() {
		// This is the constructor's fourth argument. The fields are final, so the value never
		// changes after construction.
		return text;
	}

	/**
	 * Return the font used for text
	 */
	public Theme.Font getFont() {
		return font;
	}

	/**
	 * Returns the colour to use for highlights and accents in the UI.
	 */
	public Theme.Colour getAccent() {
		return accent;
	}

	/**
	 * Return the shadow colour to use for the UI.
	 */
	public Theme.Colour getShadow() {
		return shadow;
	}

	/**
	 * Return the border colour to use for the UI.
	 */
	public Theme.Colour getBorder() {
		return border;
	}

}
