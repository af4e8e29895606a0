/*
 * Holds child components in an ordered map, sends mouse processing to them from last to first, and
 * paints them in stored order, each one clipped to its own rectangle. In grid mode,
 * calculateLayout sizes columns and rows in one of two ways: through a GLLayoutGridCustom
 * callback, or from each child's minimum size and constraints, with spare container space shared
 * among filling children. It then aligns every child inside its cell span. Column and row sizes
 * live in shared maps that getCellWidth, getCellHeight, incCellWidth and incCellHeight read and
 * change, so the steps only make sense in calculateLayout's order. Child rectangles are relative
 * to the container, and offsets add up through nested process and paint calls.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data._2d.Size2I;
import solmevik.common.data.mt.MapMT;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLLayoutGridCustom;
import solmevik.common.graphics.opengl.glwindows.util.GLLayoutGridConstraints;

public class GLContainer extends GLComponent {
	public static final int LAYOUT_NONE = 0;
	public static final int LAYOUT_GRID = 1;

	/**
	 * Bit flags that can be combined, e.g. RESIZE_ANCHOR_RIGHT|RESIZE_ANCHOR_BOTTOM = 0x09;
	 * doCatch stores the chosen value in containerCatchedAnchor.
	 */
	public static final int RESIZE_ANCHOR_NONE   = 0x00;
	public static final int RESIZE_ANCHOR_RIGHT  = 0x01;
	public static final int RESIZE_ANCHOR_LEFT   = 0x02;
	public static final int RESIZE_ANCHOR_TOP    = 0x04;
	public static final int RESIZE_ANCHOR_BOTTOM = 0x08;
	public static final int RESIZE_ANCHOR_MOVE   = 0x10;

	public static final int RESIZE_CATCH_RADIUS = 4;

	/**
	 * Children keyed by integers from getFreeKey. The order of the values array is the paint
	 * order, and process walks it in reverse; isActivated treats the last value as the active one.
	 */
	public MapMT containerComponents                     = new MapMT(MapMT.TYPE_INT,MapMT.TYPE_OBJECT,10); //GLComponents
	public int containerLayout                           = LAYOUT_NONE;
	/**
	 * Set by doCatch. process treats this child as under the pointer wherever the pointer is, so a
	 * drag keeps reaching it after the pointer leaves it.
	 */
	public GLComponent containerCatchedComponent;

	public int containerCatchedAnchor;

	/**
	 * Grid constraints per child, keyed by the component object itself; calculateLayout adds a
	 * default GLLayoutGridConstraints for any child that has none.
	 */
	public MapMT containerComponentConstraints           = new MapMT(MapMT.TYPE_OBJECT,MapMT.TYPE_OBJECT,10); //GLLayoutGridConstraints

	/**
	 * Pixel width of each grid column keyed by column index, rebuilt by every grid
	 * calculateLayout. The Exact maps are the ones a GLLayoutGridCustom callback fills, with -1
	 * meaning not set.
	 */
	public MapMT containerLayoutGridCellWidth            = new MapMT(MapMT.TYPE_INT,MapMT.TYPE_INT,10);
	public MapMT containerLayoutGridCellExactWidth       = new MapMT(MapMT.TYPE_INT,MapMT.TYPE_INT,10);
	public MapMT containerLayoutGridCellHeight           = new MapMT(MapMT.TYPE_INT,MapMT.TYPE_INT,10);
	public MapMT containerLayoutGridCellExactHeight      = new MapMT(MapMT.TYPE_INT,MapMT.TYPE_INT,10);
	private GLLayoutGridCustom layoutGridCustom;
	/**
	 * Minimum container size from the last grid calculateLayout; it keeps its previous value (0 at
	 * first) when the layout is not grid.
	 */
	private int totalMinWidth;
	private int totalMinHeight;

	public GLContainer(int layout) {
		this(0,0,0,0,layout);
	}
	public GLContainer(int x, int y, int w, int h, int layout) {
		super(x,y,w,h);
		containerLayout = layout;
	}

	/**
	 * Removes all children and their constraints, then recomputes. In grid mode without a custom
	 * callback, an empty container ends with minimum size 0 x 0, since its one default cell has
	 * zero width and height.
	 */
	public void clear() {
		containerComponents.clear();
		containerComponentConstraints.clear();
		calculateLayout();
	}

	/**
	 * Adds a child without constraints and without recomputing. A default constraint is attached
	 * only at the next calculateLayout (for example through resize), so the child is not placed on
	 * the grid until then.
	 */
	public void add(GLComponent glComponent) {
		glComponent.setParent(this);
		containerComponents.put(containerComponents.getFreeKey(),glComponent);
	}

	/**
	 * Like add, but also stores the constraints and recomputes the layout at once.
	 */
	public void add(GLComponent glComponent, GLLayoutGridConstraints lgc) {
		glComponent.setParent(this);
		containerComponents.put(containerComponents.getFreeKey(),glComponent);
		containerComponentConstraints.put(glComponent,lgc);
		calculateLayout();
	}

	/**
	 * Stores the child again under a fresh key from getFreeKey, which renews its place in the
	 * values array that isActivated, paint and process rely on.
	 */
	public void doActivate(GLComponent glComponent) {
		containerComponents.removeIndex(containerComponents.getValueIndex(glComponent));
		containerComponents.put(containerComponents.getFreeKey(),glComponent);
	}

	/**
	 * True only when the child is the last entry in the values array; this needs at least one
	 * child, since with none the index is -1.
	 */
	public boolean isActivated(GLComponent glComponent) {
		if(containerComponents.getValuesObject()[containerComponents.sizeCurrent-1] == glComponent) return true;
		else return false;
	}

	/**
	 * Pass null to release, after which process routes the mouse by position only.
	 */
	public void doCatch(GLComponent glComponent, int anchor) {
		containerCatchedComponent = glComponent;
		containerCatchedAnchor = anchor;
	}

	public boolean isCatched(GLComponent glComponent) {
		if(containerCatchedComponent == glComponent) return true;
		else return false;
	}

	/**
	 * Reflects the children only as of the last grid calculateLayout, not a fresh calculation.
	 */
	@Override
	public int getMinWidth() {
		return totalMinWidth;
	}

	@Override
	public int getMinHeight() {
		return totalMinHeight;
	}

	/**
	 * Returns the largest minimum width among the children, or 0 for an empty container.
	 */
	@Override
	public int getMaxWidth() {
		GLComponent glComponent;
		int maxWidth = 0;
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			if(maxWidth < glComponent.getMinWidth()) maxWidth = glComponent.getMinWidth();
		}
		return maxWidth;
	}

	@Override
	public int getMaxHeight() {
		GLComponent glComponent;
		int maxHeight = 0;
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			if(maxHeight < glComponent.getMinHeight()) maxHeight = glComponent.getMinHeight();
		}
		return maxHeight;
	}

	/**
	 * With applyAnyway the size is taken as given; otherwise it is raised to at least the last
	 * computed minimum, e.g. newW 50 with minimum 80 gives width 80. Recomputing the layout
	 * afterwards can change that minimum.
	 */
	@Override
	public void resize(boolean applyAnyway, int newW, int newH) {
		System.out.println("GLContainer.resize(...)");
		if(applyAnyway) {
			rect.w = newW;
			rect.h = newH;
		}
		else {
			rect.w = Math.max(newW,getMinWidth());
			rect.h = Math.max(newH,getMinHeight());
		}
		calculateLayout();
	}

	/**
	 * Visits visible children from last to first, adding this container's position to the offsets.
	 * The first child visited that counts as under the pointer gets this call's mouseOnComponent,
	 * and every later one gets false, so a child covered by a higher one is never told the mouse
	 * is on it. Children away from the pointer always get false.
	 */
	@Override
	public void process (Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
		GLComponent glComponent;
		boolean firstInside = true;
		// Topmost component first, so only the first one under the mouse receives it
		for(int i = containerComponents.sizeCurrent-1; i >= 0; i--) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			if(glComponent.visible) {
				// The caught child counts as under the pointer even outside its rectangle, and if
				// it comes first it takes the mouse away from children below it.
				if(glComponent == containerCatchedComponent) {
					glComponent.process(e, offsetX+rect.x, offsetY+rect.y, mouseOnComponent && firstInside);
					firstInside = false;
				}
				else if(e.mouse.POINT_LAST.x >= offsetX+rect.x+glComponent.rect.x &&
							e.mouse.POINT_LAST.x < offsetX+rect.x+glComponent.rect.x+glComponent.rect.w &&
							e.mouse.POINT_LAST.y >= offsetY+rect.y+glComponent.rect.y &&
							e.mouse.POINT_LAST.y < offsetY+rect.y+glComponent.rect.y+glComponent.rect.h) {
					glComponent.process(e, offsetX+rect.x, offsetY+rect.y, mouseOnComponent && firstInside);
					firstInside = false;
				}
				else glComponent.process(e, offsetX+rect.x, offsetY+rect.y, false);
			}
		}
	}

	/**
	 * Saves the current clip into scissorRect, then paints visible children in stored order, so
	 * later ones cover earlier ones. Each child is clipped to the overlap of the saved clip and
	 * its own rectangle. The saved clip is restored at the end so that what the caller paints next
	 * is not cut to the last child.
	 */
	@Override
	public void paint (GLGraphics g, Environment e, int offsetX, int offsetY) {
		GLComponent glComponent;
		g.getClip(e,scissorRect);
		Rect2I componentRect = new Rect2I();
		Rect2I rectRes = new Rect2I();
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			if(glComponent.visible) {
				componentRect.x = offsetX+rect.x+glComponent.rect.x;
				componentRect.y = offsetY+rect.y+glComponent.rect.y;
				// Width and height are capped at the container's: a 300-wide child in a 200-wide
				// container is clipped to 200 wide, starting at the child's x.
				componentRect.w = Math.min(glComponent.rect.w,rect.w);
				componentRect.h = Math.min(glComponent.rect.h,rect.h);
				Rect2I.getCrossOfRectangles(scissorRect, componentRect, rectRes);
				g.setClip(e,rectRes);
				glComponent.paint(g,e,offsetX+rect.x,offsetY+rect.y);
			}
		}
		g.setClip(e,scissorRect);
	}

	/**
	 * Same steps as the GLGraphics version, through the GLI drawing interface.
	 */
	@Override
	public void paint (GLI gl, Environment e, int offsetX, int offsetY) {
		GLComponent glComponent;
		gl.getClip(e,scissorRect);
		Rect2I componentRect = new Rect2I();
		Rect2I rectRes = new Rect2I();
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			if(glComponent.visible) {
				componentRect.x = offsetX+rect.x+glComponent.rect.x;
				componentRect.y = offsetY+rect.y+glComponent.rect.y;
				componentRect.w = Math.min(glComponent.rect.w,rect.w);
				componentRect.h = Math.min(glComponent.rect.h,rect.h);
				Rect2I.getCrossOfRectangles(scissorRect, componentRect, rectRes);
				gl.setClip(e,rectRes);
				glComponent.paint(gl,e,offsetX+rect.x,offsetY+rect.y);
			}
		}
		gl.setClip(e,scissorRect);
	}

	/**
	 * A callback replaces sizing from child minimums with the callback's sizes, and the layout is
	 * recomputed at once; null returns to automatic sizing.
	 */
	public void setLayoutGridCustom(GLLayoutGridCustom layoutGridCustom) {
		this.layoutGridCustom = layoutGridCustom;
		calculateLayout();
	}

	/**
	 * Does nothing unless containerLayout is LAYOUT_GRID. In grid mode the steps run in order:
	 * children shrink to their minimum, missing constraints get defaults, and columns and rows are
	 * reset over the cell bounds. Cell sizes then come from the callback, or from child minimums
	 * plus spare space. Finally every child is placed in its span by its align.
	 */
	public void calculateLayout() {
		System.out.println("GLContainer.calculateLayout()");
		GLComponent glComponent;
		if(containerLayout == LAYOUT_GRID) {
			for(int i = 0; i < containerComponents.sizeCurrent; i++) {
				glComponent = (GLComponent)containerComponents.getValuesObject()[i];
				// Resetting each child to its own minimum first means the columns below grow from
				// minimums only, not from sizes left by an earlier layout.
				glComponent.resize(false,glComponent.getMinWidth(),glComponent.getMinHeight());
			}
			// Defaults must exist before getCellBounds and the later loops, which read the
			// constraints of every child.
			for(int i = 0; i < containerComponents.sizeCurrent; i++) {
				glComponent = (GLComponent)containerComponents.getValuesObject()[i];
				if(!containerComponentConstraints.containsKey(glComponent)) {
					containerComponentConstraints.put(glComponent,new GLLayoutGridConstraints());
				}
			}
			Rect2I cellBounds = getCellBounds();
			containerLayoutGridCellWidth.clear();
			containerLayoutGridCellHeight.clear();
			containerLayoutGridCellExactWidth.clear();
			containerLayoutGridCellExactHeight.clear();
			// -1 marks a cell size not yet set
			for(int x = cellBounds.x; x < cellBounds.x + cellBounds.w; x++) {
				containerLayoutGridCellWidth.put(x,0);
				containerLayoutGridCellExactWidth.put(x,-1);
			}
			for(int y = cellBounds.y; y < cellBounds.y + cellBounds.h; y++) {
				containerLayoutGridCellHeight.put(y,0);
				containerLayoutGridCellExactHeight.put(y,-1);
			}
			// The callback gets the current size and must fill every column and row of the cell
			// bounds in the Exact maps and set minSize; an entry left at -1 throws.
			if(layoutGridCustom != null) {
				int w,h;
				Size2I currentSize = new Size2I(rect.w,rect.h);
				Size2I minSize = new Size2I();
				layoutGridCustom.layoutGridCustom(currentSize,minSize,containerLayoutGridCellExactWidth,containerLayoutGridCellExactHeight);
				for(int x = cellBounds.x; x < cellBounds.x + cellBounds.w; x++) {
					w = containerLayoutGridCellExactWidth.getValueInt(x);
					if(w == -1) throw new RuntimeException("Column "+x+" not set in LayoutGridCustom.");
					containerLayoutGridCellWidth.put(x,w);
				}
				for(int y = cellBounds.y; y < cellBounds.y + cellBounds.h; y++) {
					h = containerLayoutGridCellExactHeight.getValueInt(y);
					if(h == -1) throw new RuntimeException("Row "+y+" not set in LayoutGridCustom.");
					containerLayoutGridCellHeight.put(y,h);
				}
				totalMinWidth = minSize.w;
				totalMinHeight = minSize.h;

				updateComponentsSize();
			}
			else {
				GLLayoutGridConstraints lgc;
				int cellWidth, minWidth;
				// Grows the spanned columns and rows until each child's minimum fits. Example: a
				// child with cellX 1 and cellW 2 over columns of 10 and 5, with minimum width 40,
				// calls incCellWidth(1,2,25), giving 22 and 18.
				for(int i = 0; i < containerComponents.sizeCurrent; i++) {
					glComponent = (GLComponent)containerComponents.getValuesObject()[i];
					lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent);
					cellWidth = getCellWidth(lgc.cellX,lgc.cellW);
					minWidth = glComponent.getMinWidth();
					if(minWidth > cellWidth) {
						incCellWidth(lgc.cellX,lgc.cellW,minWidth-cellWidth);
					}
					int cellHeight = getCellHeight(lgc.cellY,lgc.cellH);
					int minHeight = glComponent.getMinHeight();
					if(minHeight > cellHeight) {
						incCellHeight(lgc.cellY,lgc.cellH,minHeight-cellHeight);
					}
				}

				// Places and sizes children on the minimum grid before spare space is shared out;
				// the minimum totals are the sums of all columns and rows in the bounds.
				updateComponentsSize();
				totalMinWidth = getCellWidth(cellBounds.x,cellBounds.w);
				totalMinHeight = getCellHeight(cellBounds.y,cellBounds.h);
				// Distribute the remaining space among the cells of filling components
				int widthDelta = rect.w - totalMinWidth;
				// Negative when the container is smaller than its minimum, e.g. after resize with
				// applyAnyway; no space is then shared out.
				int heightDelta = rect.h - totalMinHeight;
				int increment;
				boolean isChanged = false, repeat = true;
				GLComponent glComponent2;
				// Each pass gives every horizontally filling child at most one pixel per spanned
				// column, in turn, until the spare width is used up. Example: 5 spare pixels and
				// one filling child over 2 columns: the passes add 2, 2, then 1 to the last
				// column. With no filling child, repeat stays false and the loop ends.
				while (repeat) {
					repeat = false;
					if(widthDelta > 0) {
						for(int i = 0; i < containerComponents.sizeCurrent; i++) {
							glComponent2 = (GLComponent)containerComponents.getValuesObject()[i];
							lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent2);
							if((lgc.fill & GLLayoutGridConstraints.FILL_HORIZONTAL) != 0) {
								increment = Math.min(lgc.cellW,widthDelta);
								increment = incCellWidth(lgc.cellX,lgc.cellW,increment);
								widthDelta -= increment;
								if(increment > 0) {
									repeat = true;
									isChanged = true;
								}
							}
							if(widthDelta <= 0) break;
						}
					}
					if(widthDelta <= 0) break;
				}
				repeat = true;
				// The same sharing for spare height among vertically filling children.
				while (repeat) {
					repeat = false;
					if(heightDelta > 0) {
						for(int i = 0; i < containerComponents.sizeCurrent; i++) {
							glComponent2 = (GLComponent)containerComponents.getValuesObject()[i];
							lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent2);
							if((lgc.fill & GLLayoutGridConstraints.FILL_VERTICAL) != 0) {
								increment = Math.min(lgc.cellH,heightDelta);
								increment = incCellHeight(lgc.cellY,lgc.cellH,increment);
								heightDelta -= increment;
								if(increment > 0) {
									repeat = true;
									isChanged = true;
								}
							}
							if(heightDelta <= 0) break;
						}
					}
					if(heightDelta <= 0) break;
				}
				// Children are resized a second time only when some column or row grew.
				if(isChanged) {
					updateComponentsSize();
				}
			}
			// Overrides the positions set by updateComponentsSize: x is the sum of the columns
			// before cellX, plus an offset inside the span. Example: a span 100 wide and a child
			// 40 wide give +30 for center and +60 for right.
			for(int i = 0; i < containerComponents.sizeCurrent; i++) {
				glComponent = (GLComponent)containerComponents.getValuesObject()[i];
				GLLayoutGridConstraints lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent);
				// Low two bits hold the horizontal align, the next two the vertical one
				int alignHorizontal = lgc.align & GLLayoutGridConstraints.ALIGN_HORIZONTAL_MASK;
				int alignVertical = lgc.align & GLLayoutGridConstraints.ALIGN_VERTICAL_MASK;
				if(alignHorizontal == GLLayoutGridConstraints.ALIGN_HORIZONTAL_LEFT) {
					glComponent.rect.x = getCellWidth(0,lgc.cellX);
				}
					else if(alignHorizontal == GLLayoutGridConstraints.ALIGN_HORIZONTAL_CENTER) {
						glComponent.rect.x = getCellWidth(0,lgc.cellX) + (getCellWidth(lgc.cellX,lgc.cellW)-glComponent.rect.w)/2;
					}
						else if(alignHorizontal == GLLayoutGridConstraints.ALIGN_HORIZONTAL_RIGHT) {
							glComponent.rect.x = getCellWidth(0,lgc.cellX) + getCellWidth(lgc.cellX,lgc.cellW)-glComponent.rect.w;
						}
							else throw new RuntimeException("Unknown horizontal align "+alignHorizontal);
				if(alignVertical == GLLayoutGridConstraints.ALIGN_VERTICAL_TOP) {
					glComponent.rect.y = getCellHeight(0,lgc.cellY);
				}
					else if(alignVertical == GLLayoutGridConstraints.ALIGN_VERTICAL_CENTER) {
						glComponent.rect.y = getCellHeight(0,lgc.cellY) + (getCellHeight(lgc.cellY,lgc.cellH)-glComponent.rect.h)/2;
					}
						else if(alignVertical == GLLayoutGridConstraints.ALIGN_VERTICAL_BOTTOM) {
							glComponent.rect.y = getCellHeight(0,lgc.cellY) + getCellHeight(lgc.cellY,lgc.cellH)-glComponent.rect.h;
						}
							else throw new RuntimeException("Unknown vertical align "+alignVertical);
			}
		}
	}

	/**
	 * Smallest column and row range that covers every child's span. The minimums and maximums
	 * start at 0, so the range always includes cell 0: a single child at cellX 2 with cellW 3
	 * gives x 0 and width 5, and an empty container gives a 1 x 1 rect at 0,0.
	 */
	public Rect2I getCellBounds() {
		GLComponent glComponent;
		GLLayoutGridConstraints lgc;
		int cellXmin = 0, cellXmax = 0, cellYmin = 0, cellYmax = 0;
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent);
			if(cellXmin > lgc.cellX) cellXmin = lgc.cellX;
			if(cellXmax < lgc.cellX+lgc.cellW-1) cellXmax = lgc.cellX+lgc.cellW-1;
			if(cellYmin > lgc.cellY) cellYmin = lgc.cellY;
			if(cellYmax < lgc.cellY+lgc.cellH-1) cellYmax = lgc.cellY+lgc.cellH-1;
		}
		return new Rect2I(cellXmin,cellYmin,cellXmax-cellXmin+1,cellYmax-cellYmin+1);
	}

	/**
	 * Puts each child at the top-left corner of its span. Filling axes take the span's size and
	 * the others keep the current size; resize(false, ...) leaves the child's own minimum in
	 * force.
	 */
	public void updateComponentsSize() {
		GLComponent glComponent;
		GLLayoutGridConstraints lgc;
		for(int i = 0; i < containerComponents.sizeCurrent; i++) {
			glComponent = (GLComponent)containerComponents.getValuesObject()[i];
			lgc = (GLLayoutGridConstraints)containerComponentConstraints.getValueObject(glComponent);
			glComponent.rect.x = getCellWidth(0,lgc.cellX);
			glComponent.rect.y = getCellHeight(0,lgc.cellY);
			glComponent.resize(false,
				(lgc.fill & GLLayoutGridConstraints.FILL_HORIZONTAL) != 0 ? getCellWidth(lgc.cellX,lgc.cellW) : glComponent.rect.w,
				(lgc.fill & GLLayoutGridConstraints.FILL_VERTICAL) != 0 ? getCellHeight(lgc.cellY,lgc.cellH) : glComponent.rect.h);
		}
	}

	/**
	 * Sums columns columnX up to columnX+columnW-1, so columnW 0 gives 0; calculateLayout uses (0,
	 * cellX) to find a child's left edge.
	 */
	public int getCellWidth(int columnX, int columnW) {
		int width = 0;
		for(int i = columnX; i < columnX + columnW; i++) {
			width += containerLayoutGridCellWidth.getValueInt(i);
		}
		return width;
	}

	public int getCellHeight(int columnY, int columnH) {
		int height = 0;
		for(int i = columnY; i < columnY + columnH; i++) {
			height += containerLayoutGridCellHeight.getValueInt(i);
		}
		return height;
	}

	/**
	 * Each spanned column gets deltaWidth/columnW and the last also gets the remainder, e.g. 7
	 * over 3 columns adds 2, 2 and 3. The amounts add up to deltaWidth, which is returned as
	 * increment; when deltaWidth is smaller than columnW, only the last column grows.
	 */
	public int incCellWidth(int columnX, int columnW, int deltaWidth) {
		int oldW, delta, increment = 0, incEvery = deltaWidth / columnW, incLast = incEvery + deltaWidth %columnW;
		while (deltaWidth > 0) {
			for(int i = columnX; i < columnX + columnW; i++) {
				oldW = containerLayoutGridCellWidth.getValueInt(i);
				delta = (i == columnX + columnW - 1) ? incLast : incEvery;
				delta = Math.min(delta,deltaWidth);
				increment += delta;
				deltaWidth -= delta;
				containerLayoutGridCellWidth.put(i,oldW+delta);
			}
		}
		return increment;
	}

	/**
	 * Same split as incCellWidth, applied to rows.
	 */
	public int incCellHeight(int columnY, int columnH, int deltaHeight) {
		int oldH, delta, increment = 0, incEvery = deltaHeight / columnH, incLast = incEvery + deltaHeight %columnH;
		while (deltaHeight > 0) {
			for(int i = columnY; i < columnY + columnH; i++) {
				oldH = containerLayoutGridCellHeight.getValueInt(i);
				delta = (i == columnY + columnH - 1) ? incLast : incEvery;
				delta = Math.min(delta,deltaHeight);
				increment += delta;
				deltaHeight -= delta;
				containerLayoutGridCellHeight.put(i,oldH+delta);
			}
		}
		return increment;
	}
}
