/*
 * A list of strings in which the user selects rows with the left mouse button, in single or multi
 * selection mode. Row texts and selection flags are kept in two MapMT maps that addItem and
 * clearItems change together, and the code treats position i of both value arrays as the same row.
 * calculateLayout sizes the list from the list font. process catches the mouse through the parent
 * on a press and toggles the row under the release point, then calls the listener. Both paint
 * methods draw a black box with a white border and show selected rows with a white background and
 * black text.
 */
package solmevik.common.graphics.opengl.glwindows;

import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data.mt.MapMT;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLFont2;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLActionListener;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.input.MouseButton;

public class GLList extends GLComponent
{

	/**
	 * Only SELECTION_SINGLE is tested in process, so any other value gives multi-selection
	 * behaviour.
	 */
	public static final int SELECTION_SINGLE = 1;
	public static final int SELECTION_MULTI = 2;
	
	
	/**
	 * Row texts; the values are cast to String when they are measured and drawn.
	 */
	private MapMT items;
	/**
	 * One byte per row: 1 means selected, and any other value reads as not selected.
	 */
	private MapMT selected;
	
	
	/**
	 * Cached by calculateLayout; until the first addItem or clearItems they keep the initial 10.
	 */
	private int minWidth;
	private int minHeight;
	
	
	private boolean isHover;
	
	
	/**
	 * The listener fires only if it is non-null and actionId is not -1, so -1 turns notification
	 * off.
	 */
	private GLActionListener actionListener;
	private int actionId;
	
	
	private int selectionMode;
	

	
	public GLList(int selectionMode)
	{
		this(0, 0, 0, 0, selectionMode);
	}
	
	
	
	public GLList(int x, int y, int w, int h, int selectionMode)
	{
		super(x, y, w, h);
		
		this.isHover = false;
		
		this.items = new MapMT(
			MapMT.TYPE_INT,
			MapMT.TYPE_OBJECT,
			10);
		
		this.selected = new MapMT(
			MapMT.TYPE_INT,
			MapMT.TYPE_BYTE,
			10);
		
		// размеры
		this.minWidth = 10;
		this.minHeight = 10;
		
		// листнер
		this.actionListener = null;
		this.actionId = -1;
		
		// тип выбора
		this.selectionMode = selectionMode;
	}
	
	
	
	/**
	 * Pass -1 as actionId to keep a listener set but silent.
	 */
	public void setActionListener(GLActionListener actionListener, int actionId)
	{
		this.actionListener = actionListener;
		this.actionId = actionId;
	}
	
	
	
	/**
	 * Both maps are cleared together so rows and flags stay paired; the layout then drops to the 4
	 * x 4 padding.
	 */
	public void clearItems()
	{
		this.items.clear();
		this.selected.clear();
		
		this.calculateLayout();
	}
	
	
	
	/**
	 * Appends the row with a cleared flag, then measures every item again to update the minimum
	 * size.
	 */
	public void addItem(String item)
	{
		this.items.put(
			this.items.getFreeKey(),
			item);
		
		this.selected.put(
			this.selected.getFreeKey(),
			(byte)0);
		
		this.calculateLayout();
	}
	
	
	
	/**
	 * Indexes outside the list are ignored. This does not clear other rows in single mode, does
	 * not fire the listener and does not repaint.
	 */
	public void setSelected(int index, boolean selected)
	{
		if (index >= 0 && index < this.selected.sizeCurrent)
		{
			this.selected.getValuesByte()[index] = (byte)(selected ? 1 : 0);
		}
	}
	
	
	
	/**
	 * An index outside the list gives false.
	 */
	public boolean getSelected(int index)
	{
		boolean selected = false;
		
		if (index >= 0 && index < this.selected.sizeCurrent)
		{
			selected = this.selected.getValuesByte()[index] == 1;
		}
		
		return selected;
	}
	
	

	/**
	 * Returns a new array with one entry per selection flag.
	 */
	public boolean[] getSelected()
	{
		boolean[] selected = new boolean[this.selected.sizeCurrent];
		
		for (int i = 0; i < this.selected.sizeCurrent; i++)
		{
			selected[i] = this.selected.getValuesByte()[i] == 1;
		}
		
		return selected;
	}
	
	
	
	/**
	 * Example: 3 rows with fontHeight 12 give minHeight 36 + 4 = 40, and a widest text of 50 gives
	 * minWidth 54. The 4 is the 2-pixel inset on each side that paint and process also use.
	 */
	public void calculateLayout()
	{
		this.minHeight = this.items.sizeCurrent * GLResources.FONT2_GUI_LIST_WHITE.fontHeight;
		
		this.minWidth = 0;
		int w;
		
		for (int i = 0; i < this.items.sizeCurrent; i++)
		{
			w = GLResources.FONT2_GUI_LIST_WHITE.getStringWidth((String)this.items.getValuesObject()[i]);
			
			if (this.minWidth < w)
			{
				this.minWidth = w;
			}
		}
		
		// отступ
		this.minWidth += 4;
		this.minHeight += 4;
	}
	
	
	
	@Override
	public int getMinWidth()
	{
		return this.minWidth;
	}

	
	
	@Override
	public int getMinHeight()
	{
		return this.minHeight;
	}

	
	
	@Override
	public int getMaxWidth()
	{
		return Integer.MAX_VALUE;
	}

	
	
	@Override
	public int getMaxHeight()
	{
		return Integer.MAX_VALUE;
	}

	

	@Override
	public void resize(boolean applyAnyway, int newW, int newH)
	{
		super.resize(applyAnyway, newW, newH);
	}

	
	
	// ====================================================================================================
	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent)
	{
		// BUTTON1 is the left button; its press and release points drive selection.
		MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
		
		final Point2I p1 = lmb.getPointPressed();
		final Point2I p2 = lmb.getPointReleased();
		
		// если есть родитель, он свободен, курсор находится над компонентом
		if (	lmb.isFirstPress() &&
				this.parent != null &&
				!this.parent.isCatched(this) &&
				mouseOnComponent && 
				p1 != null &&
				p1.x >= offsetX + this.rect.x &&
				p1.x < offsetX + this.rect.x + this.rect.w &&
				p1.y >= offsetY + this.rect.y &&
				p1.y < offsetY + this.rect.y + this.rect.h)
		{
			// A new press inside the list, with a parent that holds no other caught component,
			// catches the list. It stays caught until the button is released.
			lmb.dropFirstPress();
			this.parent.doCatch(this, GLContainer.RESIZE_ANCHOR_NONE);
			System.out.println("Button catched: " + this);
		}
		
		
		
		// узнаем, захвачен ли этот компонент
		if (this.parent.isCatched(this) && !lmb.isPressed())
		{
			// отпускаем компонент
			this.parent.doCatch(null, GLContainer.RESIZE_ANCHOR_NONE);			
			// On release the list gives up the catch first; a row changes only if the release
			// point is also inside the list.
			System.out.println("Button uncatched: " + this);
			

			
			if (mouseOnComponent &&
				p2 != null &&
				p2.x >= offsetX + this.rect.x &&
				p2.x < offsetX + this.rect.x + this.rect.w &&
				p2.y >= offsetY + this.rect.y &&
				p2.y < offsetY + this.rect.y + this.rect.h)
			{
				// Row from the release point. Example: origin at 0 and fontHeight 12 with a
				// release at y 27 give (27 - 2) / 12 = 2, the third row. y 0 or 1 also gives 0,
				// because integer division truncates toward zero.
				int index = (p2.y - (offsetY + this.rect.y + 2)) / GLResources.FONT2_GUI_LIST_WHITE.fontHeight;
				
				// A release below the last row changes nothing, but the listener below still fires
				// because its check sits outside this block.
				if (index >= 0 && index < this.items.sizeCurrent)
				{
					if (this.selectionMode == SELECTION_SINGLE)
					{
						// Single mode clears every other row and then toggles the clicked row, so
						// clicking the selected row leaves no row selected.
						for (int i = 0; i < this.selected.sizeCurrent; i++)
						{
							if (i != index)
							{
								this.selected.getValuesByte()[i] = 0;
							}
						}
					}
					
					this.selected.getValuesByte()[index] = (byte)(this.selected.getValuesByte()[index] == 1 ? 0 : 1);
				}
				
				if (this.actionListener != null && this.actionId != -1)
				{
					this.actionListener.actionPerformed(this, this.actionId);
				}
			}
		}
		
		
		
		// находится ли курсор над компонентом
		if (e.mouse.POINT_LAST.x >= offsetX + this.rect.x &&
			e.mouse.POINT_LAST.x < offsetX + this.rect.x + this.rect.w &&
			e.mouse.POINT_LAST.y >= offsetY + this.rect.y &&
			e.mouse.POINT_LAST.y < offsetY + this.rect.y + this.rect.h)
		{
			// Hover needs the cursor inside the rectangle and mouseOnComponent set by the caller.
			this.isHover = mouseOnComponent;
		}
		
		else
		{
			this.isHover = false;
		}
	}

	

	@Override
	public void paint(GLGraphics g, Environment e, int offsetX, int offsetY)
	{
		// Black fill, then a white border over it.
		g.gl.glColor4fv(GLColor.BLACK, 0);
		g.fillRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		
		g.gl.glColor4fv(GLColor.WHITE, 0);
		g.drawRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		
		final int fontHeight = GLResources.FONT2_GUI_LIST_WHITE.fontHeight;
		
	
		
		// Stores the current clip in scissorRect so that rows outside it can be skipped.
		g.getClip(e, this.scissorRect);
		
		Rect2I rectString = new Rect2I();
		GLFont2 font;
		
		for (int i = 0; i < this.items.sizeCurrent; i++)
		{
			// Row i starts 2 pixels inside the box and i * fontHeight down, matching the index
			// arithmetic in process.
			rectString.x = offsetX + this.rect.x + 2;
			rectString.y = offsetY + this.rect.y + 2 + i * fontHeight;
			rectString.w = this.rect.w - 4;
			rectString.h = fontHeight;
			
			// Only rows that intersect the clip are drawn, so inside a scroll pane only the
			// visible rows cost draw calls.
			if (rectString.isIntersect(this.scissorRect))
			{
				// Selected rows are inverted: a white bar with the black font.
				if (this.selected.getValuesByte()[i] == 1)
				{
					g.gl.glColor4fv(GLColor.WHITE, 0);
					g.fillRect2D(rectString.x, rectString.y, rectString.w, rectString.h);
					
					font = GLResources.FONT2_GUI_LIST_BLACK;
				}
				
				else
				{
					font = GLResources.FONT2_GUI_LIST_WHITE;
				}
					
				font.drawString(g, (String)this.items.getValuesObject()[i], rectString.x, rectString.y);
			}
		}
	}
	
	
	
	@Override
	public void paint(GLI gl, Environment e, int offsetX, int offsetY)
	{
		// Same drawing as the GLGraphics path, through GLI calls.
		gl.color4Fv(GLColor.BLACK, 0);
		gl.fillRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		
		gl.color4Fv(GLColor.WHITE, 0);
		gl.drawRect2D(offsetX + rect.x, offsetY + rect.y, rect.w, rect.h);
		
		final int fontHeight = GLResources.FONT2_GUI_LIST_WHITE.fontHeight;
		
	
		
		gl.getClip(e, this.scissorRect);
		
		Rect2I rectString = new Rect2I();
		GLFont2 font;
		
		for (int i = 0; i < this.items.sizeCurrent; i++)
		{
			rectString.x = offsetX + this.rect.x + 2;
			rectString.y = offsetY + this.rect.y + 2 + i * fontHeight;
			rectString.w = this.rect.w - 4;
			rectString.h = fontHeight;
			
			if (rectString.isIntersect(this.scissorRect))
			{
				if (this.selected.getValuesByte()[i] == 1)
				{
					gl.color4Fv(GLColor.WHITE, 0);
					gl.fillRect2D(rectString.x, rectString.y, rectString.w, rectString.h);
					
					font = GLResources.FONT2_GUI_LIST_BLACK;
				}
				
				else
				{
					font = GLResources.FONT2_GUI_LIST_WHITE;
				}
					
				font.drawString(gl, (String)this.items.getValuesObject()[i], rectString.x, rectString.y);
			}
		}
	}
	// ====================================================================================================
	
	
	
}
