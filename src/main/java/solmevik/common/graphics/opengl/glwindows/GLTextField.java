/*
 * A single-line text field for the OpenGL GUI that keeps a string, a cursor index and the index of
 * the first character drawn. process takes focus on a left click inside the field's bounds. While
 * focused, it turns arrow, Home, End, Backspace, Delete and a fixed set of letter, digit, period
 * and space keys into cursor moves and edits. moveCursor clamps the cursor and slides the visible
 * window so the cursor stays on screen. Both paint overloads draw the same box, the characters
 * that fit, and a blinking cursor whose phase is shared by all instances.
 */
package solmevik.common.graphics.opengl.glwindows;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.input.Key;
import solmevik.common.util.input.MouseButton;

public class GLTextField extends GLComponent {


	/********************************** FIELDS ****************************************/
	private static final int MIN_WIDTH = 50;
	
	/**
	 * Half of the blink cycle: the cursor is shown for 400 ms, then hidden for 400 ms.
	 */
	private static final long TIME_CURSOR_BLINK_INTERVAL = 400;
	
	/**
	 * Static, so every text field blinks in the same phase; moveCursor resets it to the current
	 * time so the cursor shows right after a move.
	 */
	private static long timeCursorBlink = -1;

	//text properties
	private int charLimit = 5;
	private String text = "";
	/**
	 * Index of the first character drawn; moveCursor keeps it no greater than cursorPosition,
	 * which the cursor-drawing substring requires.
	 */
	private int visibleSymbolPosition;
	/**
	 * Insertion point between characters, kept within 0 to text.length() by moveCursor.
	 */
	private int cursorPosition;

	//filter
	private boolean editable = true;
	
	/**
	 * The only keys that insert characters. Letters and digits are mapped by offset from VK_A and
	 * VK_0, which works because KeyEvent codes for each of those ranges are contiguous.
	 */
	private int[] enabledKeys = {
			KeyEvent.VK_A,
			KeyEvent.VK_B,
			KeyEvent.VK_C,
			KeyEvent.VK_D,
			KeyEvent.VK_E,
			KeyEvent.VK_F,
			KeyEvent.VK_G,
			KeyEvent.VK_H,
			KeyEvent.VK_I,
			KeyEvent.VK_J,
			KeyEvent.VK_K,
			KeyEvent.VK_L,
			KeyEvent.VK_M,
			KeyEvent.VK_N,
			KeyEvent.VK_O,
			KeyEvent.VK_P,
			KeyEvent.VK_Q,
			KeyEvent.VK_R,
			KeyEvent.VK_S,
			KeyEvent.VK_T,
			KeyEvent.VK_U,
			KeyEvent.VK_V,
			KeyEvent.VK_W,
			KeyEvent.VK_X,
			KeyEvent.VK_Y,
			KeyEvent.VK_Z,
			KeyEvent.VK_0,
			KeyEvent.VK_1,
			KeyEvent.VK_2,
			KeyEvent.VK_3,
			KeyEvent.VK_4,
			KeyEvent.VK_5,
			KeyEvent.VK_6,
			KeyEvent.VK_7,
			KeyEvent.VK_8,
			KeyEvent.VK_9,
			KeyEvent.VK_PERIOD,
			KeyEvent.VK_SPACE
	};

	private boolean isHover = false;

	
	
	
	
	
	/****************************** PUBLIC METHODS ***********************************/
	public GLTextField() {
		this(0, 0, 0, 0);
	}

	public GLTextField(int x, int y, int w, int h) {
		super(x, y, w, h);
	}





	/****************************** PUBLIC GETTERS/SETTERS ***********************************/
	public void setText(String text) {
		// Both indices reset to 0 so they stay valid for the new string; charLimit is not applied
		// here.
		this.text = text;
		
		visibleSymbolPosition = 0;
		cursorPosition = 0;
	}

	public String getText() {
		return text;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean getEditable() {
		return editable;
	}

	public void setCharLimit(int charLimit) {
		// Checked only when a typed character is inserted, not by setText.
		this.charLimit = charLimit;
	}



	@Override
	public int getMinWidth() {
		return MIN_WIDTH;
	}

	@Override
	public int getMinHeight() {
		// One pixel of padding above and below the glyphs, matching the text drawn at rect.y + 1.
		return GLResources.FONT2_GUI_TEXT_FIELD.fontHeight + 2;
	}

	@Override
	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}



	
	
	
	
	/********************************** INPUT PROCESSING LOGIC *********************************/
	@Override
	public void resize(boolean applyAnyway, int newW, int newH) {
		super.resize(applyAnyway, newW, newH);
	}



	/**
	 * Clamps the cursor, then scrolls the window left until it starts at or before the cursor, or
	 * right until getLastVisibleSymbol reaches the cursor. Example: start 2, cursor moves to 1, so
	 * the start becomes 1. If no character fits, the loop stops once the start equals the cursor.
	 */
	private void moveCursor(Environment e, int delta) {
		timeCursorBlink = e.timeAbsoluteCurrent;

		cursorPosition += delta;
		
		if (cursorPosition < 0)
			cursorPosition = 0;
		
		if (cursorPosition > text.length())
			cursorPosition = text.length();
			
		while (visibleSymbolPosition > cursorPosition) {
			visibleSymbolPosition--;
		}

		while (getLastVisibleSymbol() < cursorPosition) {
			visibleSymbolPosition++;
		}
	}

	/**
	 * Returns the exclusive end of the characters that fit, using the same fit test as paint.
	 * Example: width 20 and glyphs 6 wide gives x 1, then 7, then 13; 13+5 >= 18 breaks, so the
	 * result is start + 2.
	 */
	public int getLastVisibleSymbol() {
		int lastVisibleSymbol = visibleSymbolPosition;

		int symbolIndex = visibleSymbolPosition;
		String symbol;
		int symbolX = 1;
		int symbolWidth;

		// One pixel of margin on the left (symbolX starts at 1) and the border on the right.
		while (symbolX < rect.w - 2 && symbolIndex < text.length()) {
			symbol = text.substring(symbolIndex, symbolIndex + 1);
			symbolWidth = GLResources.FONT2_GUI_TEXT_FIELD.getStringWidth(symbol);

			if (symbolX + symbolWidth - 1 >= rect.w - 2)
				break;

			lastVisibleSymbol++;
			symbolX += symbolWidth;
			symbolIndex++;
		}

		return lastVisibleSymbol;
	}



	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
		Key key;
		// A read-only field ignores all input and leaves isHover unchanged.
		if (!editable) {
			return;
		}

		MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
		Point2I p1 = lmb.getPointPressed();
		// Coordinates are absolute, so bounds are offset + rect. Focus is not taken while the
		// parent has this component caught.
		if (lmb.isFirstPress() && parent != null && !parent.isCatched(this) && mouseOnComponent && p1 != null) {
			if (p1.x >= offsetX + rect.x && p1.x < offsetX + rect.x + rect.w
					&& p1.y >= offsetY + rect.y && p1.y < offsetY + rect.y + rect.h) {

				// Clears the first-press flag on the shared button object once this field has
				// claimed the click.
				lmb.dropFirstPress();
				
				requestFocus(this, offsetX, offsetY);
				System.out.println("Focus requested: " + this);
			}
		}



		if (isFocusGained(this)) {
			key = e.keyboard.getKey(KeyEvent.VK_LEFT);
			// Each key-down event is dropped after use, so a single press is handled once.
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				moveCursor(e, -1);
			}

			key = e.keyboard.getKey(KeyEvent.VK_RIGHT);
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				moveCursor(e, 1);
			}

			key = e.keyboard.getKey(KeyEvent.VK_HOME);
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				// Home and End move by the whole text length, and the clamp in moveCursor lands on
				// 0 or text.length().
				moveCursor(e, -text.length());
			}

			key = e.keyboard.getKey(KeyEvent.VK_END);
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				moveCursor(e, text.length());
			}

			key = e.keyboard.getKey(KeyEvent.VK_BACK_SPACE);
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				// Removes the character before the cursor. Example: "abc" with the cursor at 2
				// gives "a" + "c" = "ac", and the cursor moves to 1.
				if (cursorPosition > 0) {
					String textPreCursor = "";
					if (cursorPosition > 0) {
						textPreCursor = text.substring(0, cursorPosition);
					}

					String textPostCursor = "";
					if (cursorPosition < text.length()) {
						textPostCursor = text.substring(cursorPosition, text.length());
					}

					textPreCursor = textPreCursor.substring(0, textPreCursor.length() - 1);

					text = (textPreCursor + textPostCursor);
					moveCursor(e, -1);
				}
			}

			key = e.keyboard.getKey(KeyEvent.VK_DELETE);
			if (key.isWmKeyDown()) {
				key.dropWmKeyDown();
				// Removes the character at the cursor. The cursor and window stay where they are.
				if (cursorPosition < text.length()) {
					String textPreCursor = "";
					if (cursorPosition > 0) {
						textPreCursor = text.substring(0, cursorPosition);
					}

					String textPostCursor = "";
					if (cursorPosition < text.length()) {
						textPostCursor = text.substring(cursorPosition, text.length());
					}

					textPostCursor = textPostCursor.substring(1, textPostCursor.length());

					text = (textPreCursor + textPostCursor);
				}
			}


			for (int i = 0; i < enabledKeys.length; i++) {
				int keyCode = enabledKeys[i];
				key = e.keyboard.getKey(keyCode);

				if (key.isWmKeyDown()) {
					key.dropWmKeyDown();
					
					char enteredChar = 0;
					boolean isEnteredChar = false;

					// Shift chooses upper case. Example: VK_C - VK_A = 2, so 'a' + 2 = 'c', or 'C'
					// with Shift held.
					if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) {
						char baseChar = 'a'; //a or A
						//alphabet precessing
						key = e.keyboard.getKey(KeyEvent.VK_SHIFT);

						if (key.isPressed()) {
							baseChar = 'A';
						}

						enteredChar = (char)(baseChar + (keyCode - KeyEvent.VK_A));
						isEnteredChar = true;
					}

					if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
						enteredChar = (char)('0' + (keyCode - KeyEvent.VK_0));
						isEnteredChar = true;
					}

					if (keyCode == KeyEvent.VK_PERIOD) {
						enteredChar = '.';
						isEnteredChar = true;
					}
					else if (keyCode == KeyEvent.VK_SPACE) {
						enteredChar = ' ';
						isEnteredChar = true;
					}

					if (isEnteredChar) {
						//constraits here
						if (text.length() + 1 > this.charLimit) {
							return;
						}

						String textPreCursor = "";
						if (cursorPosition > 0) {
							textPreCursor = text.substring(0, cursorPosition);
						}

						String textPostCursor = "";
						if (cursorPosition < text.length()) {
							textPostCursor = text.substring(cursorPosition, text.length());
						}

						// Inserts at the cursor, then advances the cursor past the new character.
						text = (textPreCursor + String.valueOf(enteredChar) + textPostCursor);

						System.out.println("text = " + text);
						moveCursor(e, 1);
					}

				}
			}

		}

		// Hover needs the last pointer position inside the bounds and the caller's
		// mouseOnComponent flag.
		if (e.mouse.POINT_LAST.x >= offsetX + rect.x && e.mouse.POINT_LAST.x < offsetX + rect.x + rect.w
				&& e.mouse.POINT_LAST.y >= offsetY + rect.y && e.mouse.POINT_LAST.y < offsetY + rect.y + rect.h) {

			isHover = mouseOnComponent;
		}
		else {
			isHover = false;
		}
	}










	/********************************** PAINT LOGIC *********************************/
	@Override
	public void paint(GLGraphics g, Environment e, int offsetX, int offsetY) {
		//draw rect
		if (editable) {
			// Black fill when editable, gray when read-only, with a white border either way.
			g.gl.glColor4fv(GLColor.BLACK, 0);
		}
		else {
			g.gl.glColor4fv(GLColor.GRAY, 0);
		}
		g.fillRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		g.gl.glColor4fv(GLColor.WHITE, 0);
		g.drawRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);

		//draw text
		String symbol;
		int symbolX = offsetX + rect.x + 1;
		int symbolY = offsetY + rect.y + 1;
		int symbolIndex = visibleSymbolPosition;
		int symbolWidth;

		// Uses the same fit test as getLastVisibleSymbol in screen coordinates, so the drawn
		// characters match the range the cursor logic assumes.
		while (symbolX < offsetX + rect.x + rect.w - 2 && symbolIndex < text.length()) {
			symbol = text.substring(symbolIndex, symbolIndex + 1);
			symbolWidth = GLResources.FONT2_GUI_TEXT_FIELD.getStringWidth(symbol);

			if (symbolX + symbolWidth - 1 >= offsetX + rect.x + rect.w - 2)
				break;

			GLResources.FONT2_GUI_TEXT_FIELD.drawString(g, symbol, symbolX, symbolY);

			symbolX += symbolWidth;//це ширина символа
			symbolIndex += 1;
		}

		//draw blinking cursor
		if (isFocusGained(this) && (e.timeAbsoluteCurrent - timeCursorBlink) % (TIME_CURSOR_BLINK_INTERVAL * 2) < TIME_CURSOR_BLINK_INTERVAL) {
			//visibleSymbolPosition - cursorPosition

			//we dont need to compute it from start - просто переставлять отступ до позиции курсора
			String visibleString = text.substring(visibleSymbolPosition, cursorPosition);
			// The cursor x is the left edge plus one pixel plus the width of the visible
			// characters before the cursor. Example: 1000 ms after a move, 1000 % 800 = 200 < 400,
			// so the cursor is drawn.
			symbolX = offsetX + rect.x + 1 + GLResources.FONT2_GUI_TEXT_FIELD.getStringWidth(visibleString);

			// A 2-pixel-wide outline, inset one pixel from the text top and two pixels shorter
			// than the font height.
			g.drawRect2D(symbolX, symbolY + 1, 2, GLResources.FONT2_GUI_TEXT_FIELD.fontHeight - 2);
		}
	}

	/**
	 * Same drawing as the GLGraphics overload, issued through the GLI interface.
	 */
	@Override
	public void paint(GLI g, Environment e, int offsetX, int offsetY) {
		//draw rect
		if (editable) {
			g.color4Fv(GLColor.BLACK, 0);
		}
		else {
			g.color4Fv(GLColor.GRAY, 0);
		}
		g.fillRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		g.color4Fv(GLColor.WHITE, 0);
		g.drawRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);

		//draw text
		String symbol;
		int symbolX = offsetX + rect.x + 1;
		int symbolY = offsetY + rect.y + 1;
		int symbolIndex = visibleSymbolPosition;
		int symbolWidth;

		while (symbolX < offsetX + rect.x + rect.w - 2 && symbolIndex < text.length()) {
			symbol = text.substring(symbolIndex, symbolIndex + 1);
			symbolWidth = GLResources.FONT2_GUI_TEXT_FIELD.getStringWidth(symbol);

			if (symbolX + symbolWidth - 1 >= offsetX + rect.x + rect.w - 2)
				break;

			GLResources.FONT2_GUI_TEXT_FIELD.drawString(g, symbol, symbolX, symbolY);

			symbolX += symbolWidth;//это ширина символа
			symbolIndex += 1;
		}

		//draw blinking cursor
		if (isFocusGained(this) && (e.timeAbsoluteCurrent - timeCursorBlink) % (TIME_CURSOR_BLINK_INTERVAL * 2) < TIME_CURSOR_BLINK_INTERVAL) {
			//visibleSymbolPosition - cursorPosition

			//we dont need to compute it from start - просто переставлять отступ до позиции курсора
			String visibleString = text.substring(visibleSymbolPosition, cursorPosition);
			symbolX = offsetX + rect.x + 1 + GLResources.FONT2_GUI_TEXT_FIELD.getStringWidth(visibleString);

			g.drawRect2D(symbolX, symbolY + 1, 2, GLResources.FONT2_GUI_TEXT_FIELD.fontHeight - 2);
		}
	}


}
