/*
 * Describes a display mode as width, height, bpp and fps, and picks from a vector of such modes
 * the one closest to a requested mode. find copies the candidates and narrows them one field at a
 * time, in the order w, h, bpp, fps. Each pass keeps only the entries that share the nearest
 * value. Any tie left at the end goes to larger values in the fields the request leaves at
 * NOT_SET. main builds a table of 66 modes, all at 60 fps, and runs the request sweep chosen by
 * its local test number.
 */
package solmevik.common.data._2d;

import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.MathUtil;

public class Screen2I {
	/**
	 * find treats this value as no preference for a field. The no-argument constructor leaves
	 * every field at 0, which find treats as a real request for 0, not as unset.
	 */
	public static final int NOT_SET = -1;
	public int w;
	public int h;
	public int bpp;
	public int fps;
	public Screen2I() {}
	/**
	 * Leaves bpp and fps unset, so find matches only on size and then prefers the largest bpp and
	 * fps that remain.
	 */
	public Screen2I(int w, int h) {
		this.w = w;
		this.h = h;
		bpp = NOT_SET;
		fps = NOT_SET;
	}
	public Screen2I(int w, int h, int bpp, int fps) {
		this.w = w;
		this.h = h;
		this.bpp = bpp;
		this.fps = fps;
	}
	@Override
	public String toString() {
		// Produces text such as Screen2I(w = 640, h = 480, bpp = 32, fps = 60).
		StringBuffer sb = new StringBuffer();
		sb.append("Screen2I(");
		sb.append("w = ").append(w);
		sb.append(", ");
		sb.append("h = ").append(h);
		sb.append(", ");
		sb.append("bpp = ").append(bpp);
		sb.append(", ");
		sb.append("fps = ").append(fps);
		sb.append(")");
		return sb.toString();
	}
	public void println() {
		System.out.println(toString());
	}
	// Narrows the candidates field by field to the nearest value of each set field,
	// then prefers the largest values for the fields left unset.
	public static Screen2I find(VectorMT screens, Screen2I requested) {
		Screen2I screenToUse = null;
		// Filtering removes entries from this copy, so the vector passed in keeps all of its
		// entries.
		VectorMT screensCopy = new VectorMT(VectorMT.TYPE_OBJECT, screens.sizeCurrent);
		for (int i = 0; i < screens.sizeCurrent; ++i) {
			Screen2I screen = (Screen2I)screens.getValuesObject()[i];
			screensCopy.put(screen);
		}
		if (requested.w != Screen2I.NOT_SET) {
			Screen2I screenNearest = null;
			// Starts at the largest int so the first ordinary delta replaces it. The strict
			// comparison below keeps the earliest entry in list order when two candidates are
			// equally near.
			int deltaNearest = Integer.MAX_VALUE;
			for (int i = 0; i < screensCopy.sizeCurrent; ++i) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				int delta = Math.abs(requested.w - screen.w);
				if (delta < deltaNearest) {
					screenNearest = screen;
					deltaNearest = delta;
				}
			}
			// The index advances only when an entry is kept, so after a removal the same index is
			// checked again. Every width other than the nearest one is dropped, however close it
			// was.
			for (int i = 0; i < screensCopy.sizeCurrent; ) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				if (screen.w != screenNearest.w) {
					screensCopy.removeIndex(i);
				} else {
					++i;
				}
			}
		}
		if (requested.h != Screen2I.NOT_SET) {
			Screen2I screenNearest = null;
			int deltaNearest = Integer.MAX_VALUE;
			for (int i = 0; i < screensCopy.sizeCurrent; ++i) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				// scale the requested height to the candidate's width to keep the aspect ratio
				int requestedH = (requested.w == Screen2I.NOT_SET) ? requested.h : (requested.h * screen.w / requested.w);
				// After the width pass every candidate shares one width, so the scaled target is
				// the same for all of them. For a request of 32 by 24, the 320 widths survive and
				// the target is 24 * 320 / 32 = 240, which selects 320 by 240. Integer division
				// truncates the scaled value.
				int delta = Math.abs(requestedH - screen.h);
				// With w = 640 and h = 440, heights 400 and 480 are both 40 away, so the earlier
				// 640 by 400 entries win the tie.
				if (delta < deltaNearest) {
					screenNearest = screen;
					deltaNearest = delta;
				}
			}
			for (int i = 0; i < screensCopy.sizeCurrent; ) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				if (screen.h != screenNearest.h) {
					screensCopy.removeIndex(i);
				} else {
					++i;
				}
			}
		}
		// The bpp and fps passes repeat the same nearest-then-filter step, comparing values
		// directly without any scaling.
		if (requested.bpp != Screen2I.NOT_SET) {
			Screen2I screenNearest = null;
			int deltaNearest = Integer.MAX_VALUE;
			for (int i = 0; i < screensCopy.sizeCurrent; ++i) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				int delta = Math.abs(requested.bpp - screen.bpp);
				if (delta < deltaNearest) {
					screenNearest = screen;
					deltaNearest = delta;
				}
			}
			for (int i = 0; i < screensCopy.sizeCurrent; ) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				if (screen.bpp != screenNearest.bpp) {
					screensCopy.removeIndex(i);
				} else {
					++i;
				}
			}
		}
		if (requested.fps != Screen2I.NOT_SET) {
			Screen2I screenNearest = null;
			int deltaNearest = Integer.MAX_VALUE;
			for (int i = 0; i < screensCopy.sizeCurrent; ++i) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				int delta = Math.abs(requested.fps - screen.fps);
				if (delta < deltaNearest) {
					screenNearest = screen;
					deltaNearest = delta;
				}
			}
			for (int i = 0; i < screensCopy.sizeCurrent; ) {
				Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
				if (screen.fps != screenNearest.fps) {
					screensCopy.removeIndex(i);
				} else {
					++i;
				}
			}
		}
		// Each pass keeps every entry equal to the nearest one, including that entry itself, so a
		// non-empty input leaves at least one survivor to start from.
		screenToUse = (Screen2I)screensCopy.getValuesObject()[0];
		System.out.println("screensCopy.sizeCurrent = " + screensCopy.sizeCurrent + ".");
		for (int i = 0; i < screensCopy.sizeCurrent; ++i) {
			Screen2I screen = (Screen2I)screensCopy.getValuesObject()[i];
			System.out.println("screensCopy[" + i + "] = " + screen + ".");
			// A survivor replaces the current choice unless it is smaller in some field the
			// request leaves unset. Larger unset values therefore win, and an equal one moves the
			// choice to the later entry. When every field is set, the last survivor is returned.
			if ((requested.w == Screen2I.NOT_SET) && (screen.w < screenToUse.w)) {
				continue;
			}
			if ((requested.h == Screen2I.NOT_SET) && (screen.h < screenToUse.h)) {
				continue;
			}
			if ((requested.bpp == Screen2I.NOT_SET) && (screen.bpp < screenToUse.bpp)) {
				continue;
			}
			if ((requested.fps == Screen2I.NOT_SET) && (screen.fps < screenToUse.fps)) {
				continue;
			}
			screenToUse = screen;
		}
		return screenToUse;
	}
	public static void main(String[] args) {
		VectorMT screens = new VectorMT(VectorMT.TYPE_OBJECT, 100).
			put(new Screen2I( 320, 200,  8, 60)).
			put(new Screen2I( 320, 200, 16, 60)).
			put(new Screen2I( 320, 200, 32, 60)).
			put(new Screen2I( 320, 240,  8, 60)).
			put(new Screen2I( 320, 240, 16, 60)).
			put(new Screen2I( 320, 240, 32, 60)).
			put(new Screen2I( 400, 300,  8, 60)).
			put(new Screen2I( 400, 300, 16, 60)).
			put(new Screen2I( 400, 300, 32, 60)).
			put(new Screen2I( 512, 384,  8, 60)).
			put(new Screen2I( 512, 384, 16, 60)).
			put(new Screen2I( 512, 384, 32, 60)).
			put(new Screen2I( 640, 400,  8, 60)).
			put(new Screen2I( 640, 400, 16, 60)).
			put(new Screen2I( 640, 400, 32, 60)).
			put(new Screen2I( 640, 480,  8, 60)).
			put(new Screen2I( 640, 480, 16, 60)).
			put(new Screen2I( 640, 480, 32, 60)).
			put(new Screen2I( 800, 600,  8, 60)).
			put(new Screen2I( 800, 600, 16, 60)).
			put(new Screen2I( 800, 600, 32, 60)).
			put(new Screen2I(1024, 768,  8, 60)).
			put(new Screen2I(1024, 768, 16, 60)).
			put(new Screen2I(1024, 768, 32, 60)).
			put(new Screen2I(1152, 864,  8, 60)).
			put(new Screen2I(1152, 864, 16, 60)).
			put(new Screen2I(1152, 864, 32, 60)).
			put(new Screen2I(1280, 600,  8, 60)).
			put(new Screen2I(1280, 600, 16, 60)).
			put(new Screen2I(1280, 600, 32, 60)).
			put(new Screen2I(1280, 720,  8, 60)).
			put(new Screen2I(1280, 720, 16, 60)).
			put(new Screen2I(1280, 720, 32, 60)).
			put(new Screen2I(1280, 768,  8, 60)).
			put(new Screen2I(1280, 768, 16, 60)).
			put(new Screen2I(1280, 768, 32, 60)).
			put(new Screen2I(1280, 800,  8, 60)).
			put(new Screen2I(1280, 800, 16, 60)).
			put(new Screen2I(1280, 800, 32, 60)).
			put(new Screen2I(1280, 960,  8, 60)).
			put(new Screen2I(1280, 960, 16, 60)).
			put(new Screen2I(1280, 960, 32, 60)).
			put(new Screen2I(1280,1024,  8, 60)).
			put(new Screen2I(1280,1024, 16, 60)).
			put(new Screen2I(1280,1024, 32, 60)).
			put(new Screen2I(1360, 768,  8, 60)).
			put(new Screen2I(1360, 768, 16, 60)).
			put(new Screen2I(1360, 768, 32, 60)).
			put(new Screen2I(1366, 768,  8, 60)).
			put(new Screen2I(1366, 768, 16, 60)).
			put(new Screen2I(1366, 768, 32, 60)).
			put(new Screen2I(1400,1050,  8, 60)).
			put(new Screen2I(1400,1050, 16, 60)).
			put(new Screen2I(1400,1050, 32, 60)).
			put(new Screen2I(1440, 900,  8, 60)).
			put(new Screen2I(1440, 900, 16, 60)).
			put(new Screen2I(1440, 900, 32, 60)).
			put(new Screen2I(1600, 900,  8, 60)).
			put(new Screen2I(1600, 900, 16, 60)).
			put(new Screen2I(1600, 900, 32, 60)).
			put(new Screen2I(1680,1050,  8, 60)).
			put(new Screen2I(1680,1050, 16, 60)).
			put(new Screen2I(1680,1050, 32, 60)).
			put(new Screen2I(1920,1080,  8, 60)).
			put(new Screen2I(1920,1080, 16, 60)).
			put(new Screen2I(1920,1080, 32, 60));
		// Selects which sweep below runs; only the branch matching this value executes.
		int test = 4;
		if (test == 1) {
			for (int i = 0; i < 10; ++i) {
				// All four fields are set here, so every filtering pass runs and the final loop
				// simply returns the last survivor.
				Screen2I requested = new Screen2I(MathUtil.getRandom(200, 2500), MathUtil.getRandom(100, 1500), MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
		} else if (test == 2) {
			for (int w = 200; w < 2500; w += 10) {
				Screen2I requested = new Screen2I(w, MathUtil.getRandom(100, 1500), MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
		} else if (test == 3) {
			// Each sweep fixes a width present in the table, so the width pass matches exactly and
			// the height pass decides among that width's modes.
			for (int h = 150; h < 300; h += 10) {
				Screen2I requested = new Screen2I(320, h, MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
			System.out.println();
			for (int h = 350; h < 500; h += 10) {
				Screen2I requested = new Screen2I(640, h, MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
			System.out.println();
			for (int h = 550; h < 1200; h += 10) {
				Screen2I requested = new Screen2I(1280, h, MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
		} else if (test == 4) {
			for (int h = 15; h < 30; ++h) {
				// With w = 32 the width pass keeps the 320 entries and h is scaled by 10, so h =
				// 24 gives 240 and h = 22 gives 220. The target 220 ties between 200 and 240, and
				// the tie goes to 200.
				Screen2I requested = new Screen2I(32, h, MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
			System.out.println();
			for (int h = 15; h < 30; ++h) {
				// With w unset, h is compared unscaled, so every h from 15 to 29 is nearest to 200
				// and only the 320 by 200 modes survive.
				Screen2I requested = new Screen2I(Screen2I.NOT_SET, h, MathUtil.getRandom(1, 64), MathUtil.getRandom(10, 100));
				Screen2I founded = Screen2I.find(screens, requested);
				System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
			}
		}
	}
}
