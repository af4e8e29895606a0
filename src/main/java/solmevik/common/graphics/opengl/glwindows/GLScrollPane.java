/*
 * A container with no layout manager that shows one content component through a viewport, with a
 * horizontal scroller along the bottom and a vertical scroller on the right. resize sizes the
 * content and both scrollers, sets each scroller's visible and total extents, clamps its camera
 * and moves the content by the negative camera. The scroller listeners do the same move whenever a
 * camera changes. process passes mouse input to the children from the top of the stacking order
 * down, and paint clips each child to its own area before drawing it.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLScrollerListener;

public class GLScrollPane extends GLContainer 
{

	/**
	 * The pane's fixed minimum size does not depend on the content, which scrolls instead.
	 */
	private static final int MIN_WIDTH = 20;
	private static final int MIN_HEIGHT = 20;
	
	
	
	/**
	 * Order content, scrollerW, scrollerH: paint goes first to last, so the scrollers draw over
	 * the content, and process goes last to first, so the scrollers get the mouse first.
	 */
	private GLComponent[] scrollPaneComponents;
	private GLComponent content;
	/**
	 * scrollerW scrolls horizontally and scrollerH vertically. The width of scrollerH and the
	 * height of scrollerW are taken off the content area.
	 */
	private GLScroller scrollerW;
	private GLScroller scrollerH;
	
	
	private boolean isHover;
	
	
	
	public GLScrollPane(GLComponent content)
	{
		this(0, 0, 0, 0, content);
	}
	
	
	
	public GLScrollPane(int x, int y, int w, int h, GLComponent contentLocal)
	{
		// LAYOUT_NONE, because resize below places every child itself.
		super(x, y, w, h, LAYOUT_NONE);
		
		this.isHover = false;
		
		content = contentLocal;
		this.add(content);
		
		scrollerW = new GLScroller(GLScroller.ORIENTATION_HORIZONTAL);
		scrollerW.addScrollerListener(
			new GLScrollerListener()
			{
				@Override
				public void cameraChanged(int camera)
				{
					// Reads the scroller's camera field rather than the argument, and shifts the
					// content left by that amount.
					content.rect.x = -scrollerW.camera;
				}
			});
		
		this.add(scrollerW);
		
		
		scrollerH = new GLScroller(GLScroller.ORIENTATION_VERTICAL);
		scrollerH.addScrollerListener(
			new GLScrollerListener()
			{
				@Override
				public void cameraChanged(int camera)
				{
					// The vertical counterpart: the content moves up by the vertical camera.
					content.rect.y = -scrollerH.camera;
				}
			});
		this.add(scrollerH);
		
		
		// Built after the add calls and used by process and paint in place of the container's own
		// child handling.
		this.scrollPaneComponents = new GLComponent[] { this.content, this.scrollerW, this.scrollerH };
	}
	
	
	
	@Override
	public int getMinWidth()
	{
		return MIN_WIDTH;
	}

	
	
	@Override
	public int getMinHeight()
	{
		return MIN_HEIGHT;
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
		
		
		
		// скроллы
		
		// размер содержимого
		int contentW = this.rect.w - this.scrollerH.getMinWidth();
		// Content area example: a 200 x 150 pane with 12-pixel scrollers gives contentW 188 and
		// contentH 138.
		int contentH = this.rect.h - this.scrollerW.getMinHeight();
		
		// The content may end up at a size other than the one requested, so the totals below use
		// the larger of its minimum and actual size.
		this.content.resize(false, contentW, contentH);
		
		System.out.println("ScrollPane.resize: " +
				"contentW = " + contentW +
				", contentH = " + contentH +
				", content.rect.w = " + this.content.rect.w +
				", content.rect.h = " + this.content.rect.h);
		
		
		// скролл W
		this.scrollerW.rect.x = 0;
		// The horizontal scroller sits directly under the content area and is as wide as it.
		this.scrollerW.rect.y = contentH;
		this.scrollerW.resize(false, contentW, this.scrollerW.rect.h);
		
		this.scrollerW.visible = contentW;
		// Example: total 500 and visible 188 give a largest camera of 312.
		this.scrollerW.total = Math.max(this.content.getMinWidth(), this.content.rect.w);
		
		if (this.scrollerW.camera > this.scrollerW.total - this.scrollerW.visible)
		{
			// With total 500 and visible 188, a camera of 400 drops to 312. If the content is
			// smaller than the view, for example 100 against 188, the camera becomes 0.
			this.scrollerW.camera = Math.max(0, this.scrollerW.total - this.scrollerW.visible);
		}
		
		// Applies the clamped camera so the content and the scroller agree after the resize.
		this.content.rect.x = -this.scrollerW.camera;
		
		
		// скролл H
		this.scrollerH.rect.x = contentW;
		// The vertical scroller sits on the right edge, starting at contentW, and is as tall as
		// the content area.
		this.scrollerH.rect.y = 0;
		this.scrollerH.resize(false, this.scrollerH.rect.w, contentH);
		
		this.scrollerH.visible = contentH;
		this.scrollerH.total = Math.max(this.content.getMinHeight(), this.content.rect.h);
		
		if (this.scrollerH.camera > this.scrollerH.total - this.scrollerH.visible)
		{
			this.scrollerH.camera = Math.max(0, this.scrollerH.total - this.scrollerH.visible);
		}
		
		// Applies the clamped vertical camera in the same way.
		this.content.rect.y = -this.scrollerH.camera;
	}

	
	
	// ====================================================================================================
	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent)
	{
		// Only the first child found under the cursor, in top-down order, gets mouseOnComponent
		// passed on.
		boolean firstInside = true;
		
		for (int i = this.scrollPaneComponents.length - 1; i >= 0; i--)
		{
			final GLComponent glComponent = this.scrollPaneComponents[i];
			
			if (glComponent == this.containerCatchedComponent)
			{
				// The caught child always gets real input even when the cursor has left it, so a
				// drag or a press keeps working.
				glComponent.process(e, offsetX + this.rect.x, offsetY + this.rect.y, mouseOnComponent && firstInside);
				firstInside = false;
			}
			
			else
			{
				int x2 = offsetX + rect.x + glComponent.rect.x;
				int y2 = offsetY + rect.y + glComponent.rect.y;
				int w2 = glComponent.rect.w;
				int h2 = glComponent.rect.h;
				
				if (glComponent == this.content)
				{
					// content.rect.x is -camera, so adding the camera back puts the hit test at
					// the pane origin. Example: camera 50 gives rect.x -50, and x2 ends up at the
					// pane's left edge.
					x2 += this.scrollerW.camera;
					y2 += this.scrollerH.camera;
				}
				
				if (e.mouse.POINT_LAST.x >= x2 &&
					e.mouse.POINT_LAST.x < x2 + w2 &&
					e.mouse.POINT_LAST.y >= y2 &&
					e.mouse.POINT_LAST.y < y2 + h2)
				{
					glComponent.process(e, offsetX + this.rect.x, offsetY + this.rect.y, mouseOnComponent && firstInside);
					firstInside = false;
				}
				
				else
				{
					// Children not under the cursor are still processed with false, so they can
					// clear their hover state or end a catch.
					glComponent.process(e, offsetX + this.rect.x, offsetY + this.rect.y, false);
				}
			}
		}
		
		// находится ли курсор над компонентом
		if (e.mouse.POINT_LAST.x >= offsetX + this.rect.x &&
			e.mouse.POINT_LAST.x < offsetX + this.rect.x + this.rect.w &&
			e.mouse.POINT_LAST.y >= offsetY + this.rect.y &&
			e.mouse.POINT_LAST.y < offsetY + rect.y + this.rect.h)
		{
			// Hover needs the cursor inside the pane and mouseOnComponent set by the caller.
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
		// все эти Rect2I можно заменить статическими переменными,
		// но мы их создаём каждый кадр
		g.getClip(e, this.scissorRect);
		
		Rect2I componentRect = new Rect2I();
		Rect2I rectRes = new Rect2I();
		GLComponent glComponent;
		
		for (int i = 0; i < this.scrollPaneComponents.length; i++)
		{
			glComponent = this.scrollPaneComponents[i];
			
			componentRect.x = offsetX + this.rect.x + glComponent.rect.x;
			componentRect.y = offsetY + this.rect.y + glComponent.rect.y;
			// A child's clip is never larger than the pane itself.
			componentRect.w = Math.min(glComponent.rect.w, this.rect.w);
			componentRect.h = Math.min(glComponent.rect.h, this.rect.h);
			
			if (glComponent == this.content)
			{
				// содержимое
				componentRect.x += this.scrollerW.camera;
				componentRect.y += this.scrollerH.camera;
				componentRect.w = this.rect.w - this.scrollerH.getMinWidth();
				componentRect.h = this.rect.h - this.scrollerW.getMinHeight();
			}
			
			
			// Intersecting with the stored clip keeps each child inside the area the parent
			// allowed.
			Rect2I.getCrossOfRectangles(this.scissorRect, componentRect, rectRes);
			g.setClip(e, rectRes);
			
			// Children get the pane's origin as their offset, and the content's negative rect
			// position moves its drawing.
			glComponent.paint(g, e, offsetX + this.rect.x, offsetY + this.rect.y);
		}
		
		// Restores the parent's clip for whatever is drawn after the pane.
		g.setClip(e, this.scissorRect);
	}
	
	
	
	@Override
	public void paint(GLI gl, Environment e, int offsetX, int offsetY)
	{
		// все эти Rect2I можно заменить статическими переменными,
		// но мы их создаём каждый кадр
		gl.getClip(e, this.scissorRect);
		
		Rect2I componentRect = new Rect2I();
		Rect2I rectRes = new Rect2I();
		GLComponent glComponent;
		
		for (int i = 0; i < this.scrollPaneComponents.length; i++)
		{
			glComponent = this.scrollPaneComponents[i];
			
			componentRect.x = offsetX + this.rect.x + glComponent.rect.x;
			componentRect.y = offsetY + this.rect.y + glComponent.rect.y;
			componentRect.w = Math.min(glComponent.rect.w, this.rect.w);
			componentRect.h = Math.min(glComponent.rect.h, this.rect.h);
			
			if (glComponent == this.content)
			{
				// содержимое
				componentRect.x += this.scrollerW.camera;
				componentRect.y += this.scrollerH.camera;
				componentRect.w = this.rect.w - this.scrollerH.getMinWidth();
				componentRect.h = this.rect.h - this.scrollerW.getMinHeight();
			}
			
			
			Rect2I.getCrossOfRectangles(this.scissorRect, componentRect, rectRes);
			gl.setClip(e, rectRes);
			
			glComponent.paint(gl, e, offsetX + this.rect.x, offsetY + this.rect.y);
		}
		
		// Restores the clip in the same way as the GLGraphics path.
		gl.setClip(e, this.scissorRect);
	}
	// ====================================================================================================
	
}
