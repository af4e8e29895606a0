/*
 * Runs GLSprite and GLFont2 against a GLI that draws nothing. One test checks that painting a
 * zero-interval sprite returns, and the other that an unrecognised font2 file fails when the font
 * is initialised.
 */
package solmevik.common.graphics.opengl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.frames.NoGL;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;

class GLSpriteAndFont2Test {

	/**
	 * NoGL's proxy answers every GL call with a default value, so no display is needed.
	 */
	private static final GLI GL = NoGL.create();

	@Test
	void aSpriteWithAZeroIntervalPaintsItsFrame() {
		GLSprite sprite = new GLSprite(GL, new String[][] { { "0", GLResources.PATH_OPENGL_GUI + "/button_filler.png" } });
		sprite.animationStart(0);
		Environment e = new Environment();
		e.timeAbsoluteCurrent = 1000;
		// The preemptive timeout turns a paint call that never returns into a failure rather than
		// a hung run.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> sprite.paintAnimation(e, GL, 10, 10));
	}

	@Test
	void aFont2FileOfAnUnknownVersionFailsToLoad() throws Exception {
		File dir = new File("target/font2");
		dir.mkdirs();
		// A real font image is copied beside the made-up .font2 file, so only the descriptor is
		// unusual.
		Files.copy(new File(GLFont2.PATH_FONT2, "Verdana_10_bold_white.png").toPath(), new File(dir, "unknown.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(dir, "unknown.font2").toPath(), new byte[] { 2, 12, 0, 0 });
		GLFont2 font = new GLFont2("../../../target/font2/unknown.font2");
		// Constructing the font succeeds. The RuntimeException is expected from reinitGL, not from
		// the constructor.
		assertThrows(RuntimeException.class, () -> font.reinitGL(GL));
	}
}
