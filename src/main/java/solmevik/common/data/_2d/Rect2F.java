/*
 * An axis-aligned float rectangle with origin (x,y) and size (w,h). It tests overlap against
 * another rectangle and against a circle. Its edges are continuous, so it spans [x, x+w] and [y,
 * y+h], with no -1 as in the integer span.
 */
package solmevik.common.data._2d;

public class Rect2F {
	public float x, y, w, h;
	
	
	public Rect2F() {
	}
	
	public Rect2F(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public Rect2F(Rect2F rect) {
		this.x = rect.x;
		this.y = rect.y;
		this.w = rect.w;
		this.h = rect.h;
	}
	
	
	/**
	 * Checks X first and checks Y only when X overlaps. Edges that only touch, such as
	 * this.x+this.w == rect.x, count as intersecting.
	 */
	public boolean isIntersect(Rect2F rect) {
		boolean lineSegmentXIntersect = false, lineSegmentYIntersect = false;
		
		if(this.x+this.w < rect.x) {
			lineSegmentXIntersect = false;
		} else if(this.x > rect.x+rect.w) {
			lineSegmentXIntersect = false;
		} else {
			lineSegmentXIntersect = true;
		}
			
		if(lineSegmentXIntersect) {
			if(this.y+this.h < rect.y) {
				lineSegmentYIntersect = false;
			} else if(this.y > rect.y+rect.h) {
				lineSegmentYIntersect = false;
			} else {
				lineSegmentYIntersect = true;
			}
		}
		
		
		if(lineSegmentXIntersect && lineSegmentYIntersect) return true;
		return false;
	}


	/**
	 * Sorts the centre into one of nine regions: before, inside or after the rectangle on each
	 * axis (xe1..3 and ye1..3).
	 */
	public boolean isIntersect(float centerX, float centerY, float radius) {
		boolean intersects = false;

		boolean xe1 = centerX < this.x;
		boolean xe2 = (centerX >= this.x) && (centerX <= this.x + this.w);
		boolean xe3 = centerX > this.x + this.w;

		boolean ye1 = centerY < this.y;
		boolean ye2 = (centerY >= this.y) && (centerY <= this.y + this.h);
		boolean ye3 = centerY > this.y + this.h;
		
		// When the centre is inside the column or the rectangle, only the vertical gap matters,
		// compared strictly with radius.
		if(xe2) {
			if(ye1) intersects = centerY + radius > this.y;
			else if(ye2) intersects = true;
			else if(ye3) intersects = centerY - radius < this.y + this.h;
		}
		
		// When the centre is in the row to the left or right, only the horizontal gap matters.
		if(ye2) {
			if(xe1) intersects = centerX + radius > this.x;
			else if(xe3) intersects = centerX - radius < this.x + this.w;
		}
		
		// In the corner regions, the squared distance to the nearest corner is compared with
		// radius squared. For rect (0,0,10,10), centre (-3,-4) and radius 5, 9+16=25 is not less
		// than 25, so the result is false and a tangent does not count.
		if(ye1) {
			float dist = this.y - centerY;
			if(xe1) {
				float dist2 = this.x - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			} else if(xe3) {
				float dist2 = this.x + this.w - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			}
		} else if(ye3) {
			float dist = this.y + this.h - centerY;
			if(xe1) {
				float dist2 = this.x - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			} else if(xe3) {
				float dist2 = this.x + this.w - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			}
		}
		
		return intersects;
	}

}
