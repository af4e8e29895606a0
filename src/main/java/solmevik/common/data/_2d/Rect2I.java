package solmevik.common.data._2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Integer rectangle covering cells x..x+w-1 and y..y+h-1. w and h are cell counts, not end
 * coordinates.
 */
public class Rect2I {
	public int x, y, w, h;
	
	// constructor
	public Rect2I() {
	}
	
	public Rect2I(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public Rect2I(Rect2I rect) {
		this.x = rect.x;
		this.y = rect.y;
		this.w = rect.w;
		this.h = rect.h;
	}
	
	
	// 구간 면적 구하기 (넓이 * 높이)
	public int getCapacity() {
		// The int product wraps silently if w*h exceeds Integer.MAX_VALUE.
		return w * h;
	}
	
	
	// intersection
	public boolean isIntersect(Rect2I rect) {
		boolean boIntersectX = false, boIntersectY = false;
		
		// 구간 충돌 계산
		if(this.x+this.w-1 < rect.x) {
			boIntersectX = false;
		} else if(this.x > rect.x+rect.w-1) {
			boIntersectX = false;
		} else {
			boIntersectX = true;
		}
			
		// The Y overlap is only evaluated when X overlaps. Rectangles that share a single corner
		// cell intersect.
		if(boIntersectX) {
			if(this.y+this.h-1 < rect.y) {
				boIntersectY = false;
			} else if(this.y > rect.y+rect.h-1) {
				boIntersectY = false;
			} else {
				boIntersectY = true;
			}
		}
		
		// 최종 결과
		if(boIntersectX && boIntersectY) return true;
		return false;
	}


	/**
	 * 구간 충돌 판정
	 * 
	 * @param rect1 구간 1
	 * @param rect2 구간 2
	 * @return true : 충돌, false : 충돌안함
	 */
	public static boolean isIntersect(Rect2I rect1, Rect2I rect2) {
		boolean boIntersectX = false, boIntersectY = false;
		
		// 구간 충돌 계산
		if(rect1.x+rect1.w-1 < rect2.x) {
			boIntersectX = false;
		} else if(rect1.x > rect2.x+rect2.w-1) {
			boIntersectX = false;
		} else {
			boIntersectX = true;
		}
			
		if(boIntersectX) {
			if(rect1.y+rect1.h-1 < rect2.y) {
				boIntersectY = false;
			} else if(rect1.y > rect2.y+rect2.h-1) {
				boIntersectY = false;
			} else {
				boIntersectY = true;
			}
		}
		
		// 최종 결과
		if(boIntersectX && boIntersectY) return true;
		return false;
	}
	


	
	/**
	 * 원형 판정.
	 * 
	 * @param centerX 중심좌표 x
	 * @param centerY 중심좌표 y
	 * @param radius 반지름
	 * @return true : 출돌, false : 충돌 안함
	 */
	public boolean isIntersect(int centerX, int centerY, int radius) {
		boolean intersects = false;

		boolean xe1 = centerX < this.x;
		boolean xe2 = (centerX >= this.x) && (centerX <= this.x + this.w - 1);
		boolean xe3 = centerX > this.x + this.w - 1;

		boolean ye1 = centerY < this.y;
		boolean ye2 = (centerY >= this.y) && (centerY <= this.y + this.h - 1);
		boolean ye3 = centerY > this.y + this.h - 1;
		
		if(xe2) {
			if(ye1) intersects = centerY + radius > this.y;
			else if(ye2) intersects = true;
			else if(ye3) intersects = centerY - radius < this.y + this.h - 1;
		}
		
		if(ye2) {
			if(xe1) intersects = centerX + radius > this.x;
			else if(xe3) intersects = centerX - radius < this.x + this.w - 1;
		}
		
		// The squared distances are computed in int, so large offsets or radii can wrap.
		if(ye1) {
			int dist = this.y - centerY;
			if(xe1) {
				int dist2 = this.x - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			} else if(xe3) {
				int dist2 = this.x + this.w - 1 - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			}
		} else if(ye3) {
			int dist = this.y + this.h - 1 - centerY;
			if(xe1) {
				int dist2 = this.x - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			} else if(xe3) {
				int dist2 = this.x + this.w - 1 - centerX;
				intersects = (dist2 * dist2 + dist * dist < radius * radius);
			}
		}
		
		return intersects;
	}

	
	
	
	/*
	 * rect1과 rect2의 교집합 구하기
	 * 
	 * 교집합이 없다면, w=0 또는 h=0
	 */
	public static void getCrossOfRectangles(Rect2I rect1, Rect2I rect2, Rect2I rectResult) {
		if(rect1.x+rect1.w-1 < rect2.x) {
			rectResult.w = 0;
		} else if(rect1.x > rect2.x+rect2.w-1) {
			rectResult.w = 0;
		} else if( (rect1.x >= rect2.x && rect1.x <= rect2.x+rect2.w-1) && (rect1.x+rect1.w-1 >= rect2.x && rect1.x+rect1.w-1 <= rect2.x+rect2.w-1) ) { // rect1이 rect2에 포함될 경우
			rectResult.x = rect1.x;
			rectResult.w = rect1.w;
		} else if( (rect2.x >= rect1.x && rect2.x <= rect1.x+rect1.w-1) && (rect2.x+rect2.w-1 >= rect1.x && rect2.x+rect2.w-1 <= rect1.x+rect1.w-1) ) { // rect2가 rect1에 포함될 경우
			rectResult.x = rect2.x;
			rectResult.w = rect2.w;
		} else if(rect1.x < rect2.x && rect1.x+rect1.w-1 >= rect2.x && rect1.x+rect1.w-1 <= rect2.x+rect2.w-1) { // rect1 < rect2, rect1+loss >= rect2 and rect1+loss <= rect2+loss
			rectResult.x = rect2.x; // rect2.x
			rectResult.w = rect1.x+rect1.w-1 - rectResult.x +1; // (rect1.x+loss) - rect2.x +1
		} else if(rect1.x+rect1.w-1 > rect2.x+rect2.w-1 && rect1.x >= rect2.x && rect1.x <= rect2.x+rect2.w-1) { // rect1+loss > rect2+loss and rect1 >= rect2 and rect1 <= rect2+loss
			rectResult.x = rect1.x; // rect1.x
			rectResult.w = rect2.x+rect2.w-1 - rectResult.x +1; // (rect2.x+loss) - rect1.x +1
		}
		
		// The Y axis is computed independently of X, so the result can have w>0 with h=0. Callers
		// must check both.
		if(rect1.y+rect1.h-1 < rect2.y) {
			rectResult.h = 0;
		} else if(rect1.y > rect2.y+rect2.h-1) {
			rectResult.h = 0;
		} else if( (rect1.y >= rect2.y && rect1.y <= rect2.y+rect2.h-1) && (rect1.y+rect1.h-1 >= rect2.y && rect1.y+rect1.h-1 <= rect2.y+rect2.h-1) ) { // rect1이 rect2에 포함될 경우
			rectResult.y = rect1.y;
			rectResult.h = rect1.h;
		} else if( (rect2.y >= rect1.y && rect2.y <= rect1.y+rect1.h-1) && (rect2.y+rect2.h-1 >= rect1.y && rect2.y+rect2.h-1 <= rect1.y+rect1.h-1) ) { // rect2가 rect1에 포함될 경우
			rectResult.y = rect2.y;
			rectResult.h = rect2.h;
		} else if(rect1.y < rect2.y && rect1.y+rect1.h-1 >= rect2.y && rect1.y+rect1.h-1 <= rect2.y+rect2.h-1) { // rect1 < rect2, rect1+loss >= rect2 and rect1+loss <= rect2+loss
			rectResult.y = rect2.y; // rect2.y
			rectResult.h = rect1.y+rect1.h-1 - rectResult.y +1; // (rect1.y+loss) - rect2.y +1
		} else if(rect1.y+rect1.h-1 > rect2.y+rect2.h-1 && rect1.y >= rect2.y && rect1.y <= rect2.y+rect2.h-1) { // rect1+loss > rect2+loss and rect1 >= rect2 and rect1 <= rect2+loss
			rectResult.y = rect1.y; // rect1.y
			rectResult.h = rect2.y+rect2.h-1 - rectResult.y +1; // (rect2.y+loss) - rect1.y +1
		}
	}
	
	
	
	
	// 구간 내 요소 검색
	// x<=px<x+w, y<=py<y+h 일 때에만 true.
	public boolean contains(int px, int py) {
		// The half-open bounds select the same cells as the inclusive x+w-1 used by isIntersect.
		if(px >= this.x && px < this.x + this.w && py >= this.y && py < this.y + this.h) return true;
		return false;
	}
	// 구간 내 요소 검색
	// x<=point.x<x+w, y<=point.y<y+h 일 때에만 true.
	public boolean contains(Point2I point) {
		if(point.x >= this.x && point.x < this.x + this.w && point.y >= this.y && point.y < this.y + this.h) return true;
		return false;
	}
	
	
	
	
	// save, load
	public void save(DataOutputStream dos) throws Exception {
		// Writes 16 bytes in x, y, w, h order. load reads them back in the same order.
		dos.writeInt(x);
		dos.writeInt(y);
		dos.writeInt(w);
		dos.writeInt(h);
	}
	
	public void load(DataInputStream dis) throws Exception {
		x = dis.readInt();
		y = dis.readInt();
		w = dis.readInt();
		h = dis.readInt();
	}
	
	
	// high level functions
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Rect2I(");
		sb.append("x = ").append(this.x);
		sb.append(", ");
		sb.append("y = ").append(this.y);
		sb.append(", ");
		sb.append("w = ").append(this.w);
		sb.append(", ");
		sb.append("h = ").append(this.h);
		sb.append(")");
		return sb.toString();
	}
	
	public void println() {
		System.out.println(toString());
	}
}
