/*
 * Represents an integer span that starts at x and covers w cells, so it spans [x, x+w-1]. It tests
 * whether two spans overlap, either from the stored fields or from inclusive bounds passed in
 * directly. A test method prints the overlap results for a set of sample spans.
 */
package solmevik.common.data._1d;

public class LineSegment1I {
	public int x, w;
	
	public LineSegment1I() {
	}
	
	public LineSegment1I(int x, int w) {
		this.x = x;
		this.w = w;
	}
	
	/**
	 * Two spans overlap unless one ends before the other starts. For example, x=3,w=3 gives [3,5]
	 * against [6,10] (x=6,w=5), and 5 < 6 returns false; x=4 gives [4,6], which returns true.
	 */
	public boolean isIntersect(LineSegment1I lineSegment) {
		// X = [x, x+w-1]
		
		if(x+w-1 < lineSegment.x) return false;
		if(x > lineSegment.x+lineSegment.w-1) return false;

		return true;
	}
	

	/**
	 * The right bounds are already inclusive, so there is no -1 step, and touching ends such as
	 * aRight == bLeft count as overlap.
	 */
	public static boolean isIntersect(int aLeft, int aRight, int bLeft, int bRight) {
		if(aRight < bLeft) return false;
		if(aLeft > bRight) return false;
		return true;
	}
	
	/**
	 * Slides a width-3 span from x=3 to x=11 past [6,10]. It prints false, then true seven times
	 * for x=4..10, then false for x=11.
	 */
	public static void isLengthIntersectTest() {
		LineSegment1I ls = new LineSegment1I(6, 5);
		LineSegment1I ls2 = new LineSegment1I(3, 3);
		System.out.println(ls2.isIntersect(ls));

		LineSegment1I ls3 = new LineSegment1I(4, 3);
		System.out.println(ls3.isIntersect(ls));

		LineSegment1I ls4 = new LineSegment1I(5, 3);
		System.out.println(ls4.isIntersect(ls));
		
		LineSegment1I ls5 = new LineSegment1I(6, 3);
		System.out.println(ls5.isIntersect(ls));

		LineSegment1I ls6 = new LineSegment1I(7, 3);
		System.out.println(ls6.isIntersect(ls));

		LineSegment1I ls7 = new LineSegment1I(8, 3);
		System.out.println(ls7.isIntersect(ls));

		LineSegment1I ls8 = new LineSegment1I(9, 3);
		System.out.println(ls8.isIntersect(ls));

		LineSegment1I ls9 = new LineSegment1I(10, 3);
		System.out.println(ls9.isIntersect(ls));

		LineSegment1I ls10 = new LineSegment1I(11, 3);
		System.out.println(ls10.isIntersect(ls));
	}
}
