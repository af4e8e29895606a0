/*
 * Builds and drives the game's menu windows on top of one full-screen GLWindowManager: the main
 * menu, levels list, solutions list, about, message, confirmation and save-solution windows. init
 * must run first, because it stores the collaborators, creates the manager and the windows, and
 * activates the main menu. Every button reports back to actionPerformed with an integer action id,
 * which usually hides one window and shows and activates another. For start or view, it builds a
 * new GameSession on render and switches render to STATE_GAME. The two list windows are built once
 * and refilled from render on each update, while the message and confirmation windows are cleared
 * and rebuilt for each use.
 */
package solmevik.games.sokoban.core;

import static solmevik.common.graphics.opengl.glwindows.util.GLLayoutGridConstraints.*;

import java.awt.Cursor;

import solmevik.common.data.Align;
import solmevik.common.data.Environment;
import solmevik.common.data._2d.Size2I;
import solmevik.common.data.mt.MapMT;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.graphics.frames.GLFrameI;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.glwindows.GLButton;
import solmevik.common.graphics.opengl.glwindows.GLComponent;
import solmevik.common.graphics.opengl.glwindows.GLContainer;
import solmevik.common.graphics.opengl.glwindows.GLEmpty;
import solmevik.common.graphics.opengl.glwindows.GLLabel;
import solmevik.common.graphics.opengl.glwindows.GLList;
import solmevik.common.graphics.opengl.glwindows.GLScrollPane;
import solmevik.common.graphics.opengl.glwindows.GLTextField;
import solmevik.common.graphics.opengl.glwindows.GLWindow;
import solmevik.common.graphics.opengl.glwindows.GLWindowManager;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLActionListener;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLLayoutGridCustom;
import solmevik.common.graphics.opengl.glwindows.util.GLLayoutGridConstraints;
import solmevik.common.interfaces.CursorListener;
import solmevik.common.util.StringUtil;
import solmevik.games.sokoban.model.GameSession;
import solmevik.games.sokoban.model.Level;
import solmevik.games.sokoban.model.Solution;

public class MenuMain implements GLActionListener {
	
	/**
	 * Lower width bound passed as the first argument to pack for the main menu, about, message and
	 * confirmation windows.
	 */
	public static final int WINDOW_WIDTH_MIN = 300;
	/**
	 * Spacer sizes for GLEmpty cells: the inner size separates rows and buttons, the outer size
	 * frames each window's edges.
	 */
	public static final int INDENT_INNER = 4;
	public static final int INDENT_OUTER = 7;
	/**
	 * Counter read only while the class initializes: each constant below takes its current value
	 * and then increments it, so the ids run 0 through 15 in declaration order (levels list is 0,
	 * save-solution cancel is 15) and inserting one shifts every later id.
	 */
	public static int iterator = 0;
	public static final int ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST = iterator++;
	public static final int ACTION_WINDOW_MAIN_MENU_BUTTON_ABOUT = iterator++;
	public static final int ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT = iterator++;
	public static final int ACTION_WINDOW_ABOUT_BUTTON_BACK = iterator++;
	/**
	 * Pair of ids handed to updateWindowConfirmation when exit is requested; actionPerformed maps
	 * them to stopping the frame or returning to the main menu.
	 */
	public static final int ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_YES = iterator++;
	public static final int ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_NO = iterator++;
	
	public static final int ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME = iterator++;
	public static final int ACTION_WINDOW_LEVELS_LIST_BUTTON_SOLUTIONS_LIST = iterator++;
	public static final int ACTION_WINDOW_LEVELS_LIST_BUTTON_UPDATE = iterator++;
	public static final int ACTION_WINDOW_LEVELS_LIST_BUTTON_BACK = iterator++;
	
	public static final int ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_VIEW_SOLUTION = iterator++;
	public static final int ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_BACK = iterator++;
	
	/**
	 * Close ids for the message window; the caller picks one so that closing the message returns
	 * to the list the error came from.
	 */
	public static final int ACTION_WINDOW_MESSAGE_BACK_TO_LEVELS_LIST = iterator++;
	public static final int ACTION_WINDOW_MESSAGE_BACK_TO_SOLUTIONS_LIST = iterator++;
	
	public static final int ACTION_WINDOW_SAVE_SOLUTION_BUTTON_SAVE = iterator++;
	public static final int ACTION_WINDOW_SAVE_SOLUTION_BUTTON_CANCEL = iterator++;
	
	/**
	 * Covers the whole screen with no layout; every window is added to it, and hideAllWindows
	 * walks its components.
	 */
	public GLWindowManager windowManagerMainMenu;
	
	public GLWindow windowMainMenu;
	
	public GLWindow windowLevelsList;
	/**
	 * Created lazily by updateWindowLevelsList and reused on later calls, so they stay null until
	 * the first call.
	 */
	public GLLabel windowLevelsListGLLabelSolved;
	public GLList windowLevelsListGLListLevels;
	
	public GLWindow windowSolutionsList;
	public GLLabel windowSolutionsListGLLabelLevel;
	public GLList windowSolutionsListGLListSolutions;
	/**
	 * Row index into render.levels and filename of the level whose solutions are listed; both are
	 * set together before updateWindowSolutionsList runs, and view-solution uses the index to
	 * rebuild the level.
	 */
	public int windowSolutionsListStringLevelIndex;
	public String windowSolutionsListStringLevelFilename;
	
	public GLWindow windowAbout;
	
	public GLWindow windowMessage;
	
	public GLWindow windowConfirmation;
	
	public GLWindow windowSaveSolution;
	/**
	 * Only the author field is editable; the other three are read-only, and the author text is
	 * copied into the session's solution when Save is pressed.
	 */
	public GLTextField windowSaveSolutionGLTextFieldFilename;
	public GLTextField windowSaveSolutionGLTextFieldDatetime;
	public GLTextField windowSaveSolutionGLTextFieldAuthor;
	public GLTextField windowSaveSolutionGLTextFieldMoveCount;
	
	public Environment e;
	public GLFrameI frame;
	public GLRenderSokoban render;
	public GLI gl;
	
	/**
	 * Must be called before any other method, since they all dereference the windows and the
	 * manager created here. The manager is created first because every window is added to it,
	 * including the levels list built inside updateWindowLevelsList.
	 */
	public void init(Environment e, GLFrameI frame, GLRenderSokoban render, GLI gl) {
		this.e = e;
		this.frame = frame;
		this.render = render;
		this.gl = gl;
		
		int y;
		int i;
		
		// Cleared so the lazy builders in updateWindowLevelsList and updateWindowSolutionsList
		// create fresh windows for this manager rather than reusing ones from an earlier init.
		windowLevelsList = null;
		windowSolutionsList = null;
		
		
		windowManagerMainMenu = new GLWindowManager(0, 0, e.screen.w, e.screen.h, GLContainer.LAYOUT_NONE);
		
		// Forwards cursor changes from the window manager to the frame.
		windowManagerMainMenu.setCursorListener(new CursorListener() {
			
			@Override
			public void setCursor(Cursor cursor) {
				frame.setCursor(cursor);
			}
			
		});
		
		
		// Three-column grid: columns 0 and 2 hold outer spacers, column 1 holds the buttons. y
		// advances only on the entry that ends a row, so rows are 0 spacers, 1 new game, 2 spacer,
		// 3 about, 4 spacer, 5 exit, 6 bottom spacer.
		windowMainMenu = new GLWindow(0, 0, 250, 130, GLContainer.LAYOUT_GRID);
		windowMainMenu.setTitle(S.TEXTS[0]);
		windowManagerMainMenu.add(windowMainMenu);
		y = 0;
		windowMainMenu.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowMainMenu.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(2, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLButton mainMenuButtonNewGame = new GLButton();
		mainMenuButtonNewGame.setText(S.TEXTS[1]);
		mainMenuButtonNewGame.setActionListener(this, ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST);
		windowMainMenu.add(mainMenuButtonNewGame, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
		windowMainMenu.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLButton mainMenuButtonAbout = new GLButton();
		mainMenuButtonAbout.setText(S.TEXTS[2]);
		mainMenuButtonAbout.setActionListener(this, ACTION_WINDOW_MAIN_MENU_BUTTON_ABOUT);
		windowMainMenu.add(mainMenuButtonAbout, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
		windowMainMenu.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLButton mainMenuButtonExit = new GLButton();
		mainMenuButtonExit.setText(S.TEXTS[3]);
		mainMenuButtonExit.setActionListener(this, ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT);
		windowMainMenu.add(mainMenuButtonExit, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
		windowMainMenu.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		// Packed first so that centering works from the final size; the fixed 250 by 130 given at
		// construction is replaced by the packed size.
		windowMainMenu.pack(WINDOW_WIDTH_MIN, -1);
		windowMainMenu.setCenteredRelativelyParent();
		
		
		// Builds the levels list window hidden and fills it; this also makes render reload its
		// level list at startup.
		updateWindowLevelsList();
		
		
		windowAbout = new GLWindow(0, 0, 250, 160, GLContainer.LAYOUT_GRID);
		windowAbout.setTitle(S.TEXTS[2]);
		windowManagerMainMenu.add(windowAbout);
		y = 0;
		windowAbout.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowAbout.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(2, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		// Each about string takes a label row followed by an inner spacer row; with three strings,
		// the rows are 1 to 6 and the Back button lands on row 7.
		for(i = 0; i < S.ABOUT_STRINGS.length; i++) {
			GLLabel aboutLabel = new GLLabel();
			aboutLabel.setText(S.ABOUT_STRINGS[i]);
			windowAbout.add(aboutLabel, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
			windowAbout.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		}
		GLButton aboutButtonBack = new GLButton();
		aboutButtonBack.setText(S.TEXTS[10]);
		aboutButtonBack.setActionListener(this, ACTION_WINDOW_ABOUT_BUTTON_BACK);
		windowAbout.add(aboutButtonBack, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowAbout.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowAbout.pack(WINDOW_WIDTH_MIN, -1);
		windowAbout.setCenteredRelativelyParent();
		// The about window, like every window created in init except the main menu, starts hidden,
		// so the main menu is the only window shown at first.
		windowAbout.setVisible(false);
		
		
		// Created empty with zero size; updateWindowMessage fills, packs and centers it each time
		// it is needed.
		windowMessage = new GLWindow(0, 0, 0, 0, GLContainer.LAYOUT_GRID);
		windowMessage.setTitle(S.TEXTS[5]);
		windowMessage.setVisible(false);
		windowManagerMainMenu.add(windowMessage);
		
		
		// Also empty until updateWindowConfirmation rebuilds it with a message and two action ids.
		windowConfirmation = new GLWindow(0, 0, 0, 0, GLContainer.LAYOUT_GRID);
		windowConfirmation.setTitle(S.TEXTS[6]);
		windowConfirmation.setVisible(false);
		windowManagerMainMenu.add(windowConfirmation);
		
		
		windowSaveSolution = new GLWindow(0, 0, 0, 0, GLContainer.LAYOUT_GRID);
		windowSaveSolution.setTitle(S.TEXTS[18]);
		windowSaveSolution.setVisible(false);
		windowManagerMainMenu.add(windowSaveSolution);
		// Five-column grid: outer spacer, label in column 1, inner spacer in column 2, field in
		// column 3, outer spacer in column 4. Each label and field pair shares a row, and y
		// advances only on the field.
		y = 0;
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowSaveSolution.add(new GLEmpty(INDENT_INNER, INDENT_OUTER), new GLLayoutGridConstraints(2, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(4, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLLabel windowSaveSolutionGLLabelFilename = new GLLabel();
		windowSaveSolutionGLLabelFilename.setText(S.TEXTS[19] + ":");
		windowSaveSolution.add(windowSaveSolutionGLLabelFilename, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
		windowSaveSolutionGLTextFieldFilename = new GLTextField();
		windowSaveSolutionGLTextFieldFilename.setEditable(false);
		windowSaveSolution.add(windowSaveSolutionGLTextFieldFilename, new GLLayoutGridConstraints(3, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLLabel windowSaveSolutionGLLabelDatetime = new GLLabel();
		windowSaveSolutionGLLabelDatetime.setText(S.TEXTS[20] + ":");
		windowSaveSolution.add(windowSaveSolutionGLLabelDatetime, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
		windowSaveSolutionGLTextFieldDatetime = new GLTextField();
		windowSaveSolutionGLTextFieldDatetime.setEditable(false);
		windowSaveSolution.add(windowSaveSolutionGLTextFieldDatetime, new GLLayoutGridConstraints(3, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLLabel windowSaveSolutionGLLabelAuthor = new GLLabel();
		windowSaveSolutionGLLabelAuthor.setText(S.TEXTS[21] + ":");
		windowSaveSolution.add(windowSaveSolutionGLLabelAuthor, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
		windowSaveSolutionGLTextFieldAuthor = new GLTextField();
		windowSaveSolutionGLTextFieldAuthor.setCharLimit(200);
		windowSaveSolution.add(windowSaveSolutionGLTextFieldAuthor, new GLLayoutGridConstraints(3, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLLabel windowSaveSolutionGLLabelMoveCount = new GLLabel();
		windowSaveSolutionGLLabelMoveCount.setText(S.TEXTS[22] + ":");
		windowSaveSolution.add(windowSaveSolutionGLLabelMoveCount, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
		windowSaveSolutionGLTextFieldMoveCount = new GLTextField();
		windowSaveSolutionGLTextFieldMoveCount.setEditable(false);
		windowSaveSolution.add(windowSaveSolutionGLTextFieldMoveCount, new GLLayoutGridConstraints(3, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		// The nested button panel uses its own columns 4, 5 and 6 and spans window columns 1 to 3,
		// so the Save and Cancel buttons stretch across the label and field area.
		GLContainer buttonPanelSaveSolution = new GLContainer(GLContainer.LAYOUT_GRID);
		GLButton saveSolutionButtonSave = new GLButton();
		saveSolutionButtonSave.setText(S.TEXTS[23]);
		saveSolutionButtonSave.setActionListener(this, ACTION_WINDOW_SAVE_SOLUTION_BUTTON_SAVE);
		buttonPanelSaveSolution.add(saveSolutionButtonSave, new GLLayoutGridConstraints(4, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		buttonPanelSaveSolution.add(new GLEmpty(INDENT_INNER, INDENT_INNER), new GLLayoutGridConstraints(5, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLButton saveSolutionButtonCancel = new GLButton();
		saveSolutionButtonCancel.setText(S.TEXTS[9]);
		saveSolutionButtonCancel.setActionListener(this, ACTION_WINDOW_SAVE_SOLUTION_BUTTON_CANCEL);
		buttonPanelSaveSolution.add(saveSolutionButtonCancel, new GLLayoutGridConstraints(6, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowSaveSolution.add(buttonPanelSaveSolution, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
		windowSaveSolution.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		// Packed with three quarters of e.screen.w (1024 gives 768). It is centered horizontally
		// and placed two FONT2_WHITE line heights down, so render must already have that font when
		// init runs.
		windowSaveSolution.pack(e.screen.w * 3 / 4, -1);
		windowSaveSolution.moveToMiddleXRelativelyParent();
		windowSaveSolution.moveToYRelativelyParent(render.FONT2_WHITE.fontHeight * 2);
		
		
		// The main menu is the window active after init.
		windowManagerMainMenu.doActivate(windowMainMenu);
	}
	
	/**
	 * Rebuilds the message window from scratch: clear drops the previous rows so repeated calls do
	 * not pile up labels. Each string gets its own label row, and the close button fires
	 * actionClose, which lets the caller choose the return target. An empty array leaves only the
	 * button. The window is not shown here; callers set it visible and active afterwards.
	 */
	public void updateWindowMessage(String[] messages, int actionClose) {
		windowMessage.clear();
		int y = 0;
		int i;
		windowMessage.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowMessage.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(2, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		for(i = 0; i < messages.length; i++) {
			GLLabel messageLabel = new GLLabel();
			messageLabel.setText(messages[i]);
			windowMessage.add(messageLabel, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
			windowMessage.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		}
		GLButton messageButtonClose = new GLButton();
		messageButtonClose.setText(S.TEXTS[7]);
		messageButtonClose.setActionListener(this, actionClose);
		windowMessage.add(messageButtonClose, new GLLayoutGridConstraints(1, y++, 1, 1, ALIGN_H_CENTER_V_TOP, FILL_HORIZONTAL));
		windowMessage.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowMessage.pack(WINDOW_WIDTH_MIN, -1);
		windowMessage.setCenteredRelativelyParent();
	}
	
	/**
	 * Uses the same five-column grid as the save dialog: the message spans columns 1 to 3, OK sits
	 * in column 1 and Cancel in column 3. The custom layout below then fixes the cell sizes
	 * instead of the generic grid computation.
	 */
	public void updateWindowConfirmation(String message, int actionOk, int actionCancel) {
		windowConfirmation.clear();
		int y = 0;
		windowConfirmation.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowConfirmation.add(new GLEmpty(INDENT_INNER, INDENT_OUTER), new GLLayoutGridConstraints(2, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowConfirmation.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(4, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLLabel confirmationLabel = new GLLabel();
		confirmationLabel.setText(message);
		windowConfirmation.add(confirmationLabel, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
		windowConfirmation.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		GLButton confirmationButtonOk = new GLButton();
		confirmationButtonOk.setText(S.TEXTS[8]);
		confirmationButtonOk.setActionListener(this, actionOk);
		windowConfirmation.add(confirmationButtonOk, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_CENTER_V_TOP, FILL_HORIZONTAL));
		GLButton confirmationButtonCancel = new GLButton();
		confirmationButtonCancel.setText(S.TEXTS[9]);
		confirmationButtonCancel.setActionListener(this, actionCancel);
		windowConfirmation.add(confirmationButtonCancel, new GLLayoutGridConstraints(3, y++, 1, 1, ALIGN_H_CENTER_V_TOP, FILL_HORIZONTAL));
		windowConfirmation.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		windowConfirmation.setLayoutGridCustom(new GLLayoutGridCustom() {
            
            @Override
            public void layoutGridCustom(Size2I currentSize, Size2I minSize, MapMT cellWidth, MapMT cellHeight) {
            	// The minimum width is the wider of the label and of both buttons plus the inner
            	// gap, framed by two outer indents. For example, a 200 label with 60 and 80
            	// buttons gives width2 144, widthMax 200 and minSize.w 214.
            	int width1 = confirmationLabel.getMinWidth();
            	int width2 = confirmationButtonOk.getMinWidth() + INDENT_INNER + confirmationButtonCancel.getMinWidth();
            	int widthMax = Math.max(width1, width2);
            	minSize.w = INDENT_OUTER + widthMax + INDENT_OUTER;
            	minSize.h = INDENT_OUTER + confirmationLabel.getMinHeight() + INDENT_INNER + confirmationButtonOk.getMinHeight() + INDENT_OUTER;
            	cellWidth.put(0, INDENT_OUTER);
            	cellWidth.put(1, confirmationButtonOk.getMinWidth());
            	cellWidth.put(2, INDENT_INNER);
            	cellWidth.put(3, confirmationButtonCancel.getMinWidth());
            	cellWidth.put(4, INDENT_OUTER);
            	// spread the leftover width between the two button columns
            	int remain = currentSize.w - cellWidth.getValueInt(0) - cellWidth.getValueInt(1) - cellWidth.getValueInt(2) - cellWidth.getValueInt(3) - cellWidth.getValueInt(4);
            	// Example: currentSize.w 300 with fixed columns 7+60+4+80+7 = 158 leaves remain
            	// 142, so each button gets 71. With 143, the odd pixel goes to Cancel (71 and 72).
            	// If remain is negative, Java division truncates toward zero, so -3 gives left -1
            	// and right -2, and the buttons shrink.
            	int left = remain / 2;
            	int right = remain - left;
            	cellWidth.put(1, cellWidth.getValueInt(1) + left);
            	cellWidth.put(3, cellWidth.getValueInt(3) + right);
            	// The five rows get fixed heights matching minSize.h; no spare height is given to
            	// any row.
            	cellHeight.put(0, INDENT_OUTER);
            	cellHeight.put(1, confirmationLabel.getMinHeight());
            	cellHeight.put(2, INDENT_INNER);
            	cellHeight.put(3, confirmationButtonOk.getMinHeight());
            	cellHeight.put(4, INDENT_OUTER);
            }
            
        });
		// The custom layout is installed before pack is called.
		windowConfirmation.pack(WINDOW_WIDTH_MIN, -1);
		windowConfirmation.setCenteredRelativelyParent();
	}
	
	/**
	 * Called from init, from the main menu's levels button and from the update button. It always
	 * makes render reload its levels first, builds the window only on the first call, and then
	 * refreshes the label and refills the list from render.levels.
	 */
	public void updateWindowLevelsList() {
		render.updateLevels();
		
		if(windowLevelsList == null) {
			windowLevelsList = new GLWindow(0, 0, 0, 0, GLContainer.LAYOUT_GRID);
			windowLevelsList.setTitle(S.TEXTS[1]);
			windowLevelsList.setVisible(false);
			windowManagerMainMenu.add(windowLevelsList);
			int y = 0;
			// Same five-column frame as the other windows; the solved label sits on row 1, the
			// scrolling list spans columns 1 to 3 on row 2 with FILL_BOTH so it takes the spare
			// space, and the button row comes after an outer spacer.
			windowLevelsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowLevelsList.add(new GLEmpty(INDENT_INNER, INDENT_OUTER), new GLLayoutGridConstraints(2, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowLevelsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(4, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowLevelsListGLLabelSolved = new GLLabel();
			windowLevelsList.add(windowLevelsListGLLabelSolved, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
			windowLevelsList.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowLevelsListGLListLevels = new GLList(GLList.SELECTION_SINGLE);
			GLScrollPane levelsListScrollPane = new GLScrollPane(windowLevelsListGLListLevels);
			windowLevelsList.add(levelsListScrollPane, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_LEFT_V_CENTER, FILL_BOTH));
			windowLevelsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLContainer buttonPanel = new GLContainer(GLContainer.LAYOUT_GRID);
			GLButton newGameButtonStartGame = new GLButton();
			newGameButtonStartGame.setText(S.TEXTS[11]);
			newGameButtonStartGame.setActionListener(this, ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME);
			buttonPanel.add(newGameButtonStartGame, new GLLayoutGridConstraints(0, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			buttonPanel.add(new GLEmpty(INDENT_INNER, INDENT_INNER), new GLLayoutGridConstraints(1, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLButton newGameButtonSolutionsList = new GLButton();
			newGameButtonSolutionsList.setText(S.TEXTS[13]);
			newGameButtonSolutionsList.setActionListener(this, ACTION_WINDOW_LEVELS_LIST_BUTTON_SOLUTIONS_LIST);
			buttonPanel.add(newGameButtonSolutionsList, new GLLayoutGridConstraints(2, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			buttonPanel.add(new GLEmpty(INDENT_INNER, INDENT_INNER), new GLLayoutGridConstraints(3, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLButton newGameButtonUpdate = new GLButton();
			newGameButtonUpdate.setText(S.TEXTS[14]);
			newGameButtonUpdate.setActionListener(this, ACTION_WINDOW_LEVELS_LIST_BUTTON_UPDATE);
			buttonPanel.add(newGameButtonUpdate, new GLLayoutGridConstraints(4, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			buttonPanel.add(new GLEmpty(INDENT_INNER, INDENT_INNER), new GLLayoutGridConstraints(5, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLButton newGameButtonBack = new GLButton();
			newGameButtonBack.setText(S.TEXTS[10]);
			newGameButtonBack.setActionListener(this, ACTION_WINDOW_LEVELS_LIST_BUTTON_BACK);
			buttonPanel.add(newGameButtonBack, new GLLayoutGridConstraints(6, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			windowLevelsList.add(buttonPanel, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
			windowLevelsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		}
		
		// Shows the count of solved levels against render.levels.sizeCurrent, both read after the
		// reload above.
		windowLevelsListGLLabelSolved.setText(S.TEXTS[12] + ": " + render.getSolvedLevelCount() + " / " + render.levels.sizeCurrent + ".");
		
		// Cleared before refilling so each update replaces the rows instead of appending to them.
		windowLevelsListGLListLevels.clearItems();
		int i;
		// numberWidth is the digit count of the total, so row numbers are zero-padded to equal
		// width: with 150 levels it is 3 and the seventh row starts with "#007".
		int numberWidth = Integer.toString(render.levels.sizeCurrent).length();
		for(i = 0; i < render.levels.sizeCurrent; i++) {
			// List row i corresponds to render.levels entry i; the start-game and solutions-list
			// handlers rely on this to map a selected row back to its level.
			Level level = (Level) render.levels.getValuesObject()[i];
			
			windowLevelsListGLListLevels.addItem(
					"#" + StringUtil.fitWidth(Align.RIGHT, i+1, numberWidth, '0') + "  /  " + level.filename +
					"  /  " + S.TEXTS[15] + " " + render.getSolutionCount(level.filename) + "  /  " + 
					level.info.replace('|', ' '));
			
		}
		
		System.out.println("Environment.screen = " + e.screen.toString());
		// Packed with two thirds of the screen size in each direction; for example, 1200 by 900
		// gives 800 and 600.
		windowLevelsList.pack(e.screen.w * 2 / 3, e.screen.h * 2 / 3);
		windowLevelsList.setCenteredRelativelyParent();
	}
	
	/**
	 * windowSolutionsListStringLevelFilename must be set before calling, because render reloads
	 * solutions for it and the title label and rows come from it. The window is built on the first
	 * call only, like the levels list.
	 */
	public void updateWindowSolutionsList(Environment e) {
		render.updateSolutions(windowSolutionsListStringLevelFilename);
		
		if(windowSolutionsList == null) {
			windowSolutionsList = new GLWindow(0, 0, 0, 0, GLContainer.LAYOUT_GRID);
			windowSolutionsList.setTitle(S.TEXTS[13]);
			windowSolutionsList.setVisible(false);
			windowManagerMainMenu.add(windowSolutionsList);
			int y = 0;
			windowSolutionsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowSolutionsList.add(new GLEmpty(INDENT_INNER, INDENT_OUTER), new GLLayoutGridConstraints(2, y, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowSolutionsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(4, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowSolutionsListGLLabelLevel = new GLLabel();
			windowSolutionsList.add(windowSolutionsListGLLabelLevel, new GLLayoutGridConstraints(1, y, 1, 1, ALIGN_H_LEFT_V_CENTER, FILL_NONE));
			windowSolutionsList.add(new GLEmpty(INDENT_OUTER, INDENT_INNER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			windowSolutionsListGLListSolutions = new GLList(GLList.SELECTION_SINGLE);
			GLScrollPane solutionsListScrollPane = new GLScrollPane(windowSolutionsListGLListSolutions);
			windowSolutionsList.add(solutionsListScrollPane, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_LEFT_V_CENTER, FILL_BOTH));
			windowSolutionsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLContainer buttonPanel = new GLContainer(GLContainer.LAYOUT_GRID);
			GLButton windowSolutionsListGLButtonViewSolution = new GLButton();
			windowSolutionsListGLButtonViewSolution.setText(S.TEXTS[24]);
			windowSolutionsListGLButtonViewSolution.setActionListener(this, ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_VIEW_SOLUTION);
			buttonPanel.add(windowSolutionsListGLButtonViewSolution, new GLLayoutGridConstraints(0, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			buttonPanel.add(new GLEmpty(INDENT_INNER, INDENT_INNER), new GLLayoutGridConstraints(1, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
			GLButton windowSolutionsListGLButtonBack = new GLButton();
			windowSolutionsListGLButtonBack.setText(S.TEXTS[10]);
			windowSolutionsListGLButtonBack.setActionListener(this, ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_BACK);
			buttonPanel.add(windowSolutionsListGLButtonBack, new GLLayoutGridConstraints(6, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_HORIZONTAL));
			windowSolutionsList.add(buttonPanel, new GLLayoutGridConstraints(1, y++, 3, 1, ALIGN_H_LEFT_V_TOP, FILL_HORIZONTAL));
			windowSolutionsList.add(new GLEmpty(INDENT_OUTER, INDENT_OUTER), new GLLayoutGridConstraints(0, y++, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE));
		}
		
		// The level filename is shown inside quotes on the label above the list.
		windowSolutionsListGLLabelLevel.setText(S.TEXTS[25] + ": \"" + windowSolutionsListStringLevelFilename + "\".");
		
		VectorMT solutionsVector = render.getSolutionsForLevel(windowSolutionsListStringLevelFilename);
		windowSolutionsListGLListSolutions.clearItems();
		int i;
		// Zero-pads the row numbers the same way as the levels list, based on this level's
		// solution count.
		int numberWidth = Integer.toString(solutionsVector.sizeCurrent).length();
		for(i = 0; i < solutionsVector.sizeCurrent; i++) {
			// Row order follows solutionsVector. View-solution fetches the vector again and
			// indexes it by the selected row, so both calls must return the solutions in the same
			// order.
			Solution solution = (Solution) solutionsVector.getValuesObject()[i];
			
			windowSolutionsListGLListSolutions.addItem(
					"#" + StringUtil.fitWidth(Align.RIGHT, i+1, numberWidth, '0') + "  /  " + S.TEXTS[27] + ": " + solution.moves.sizeCurrent +
					"  /  " + S.TEXTS[20] + ": " + solution.datetime +
					"  /  " + S.TEXTS[21] + ": " + solution.author);
			
		}
		
		windowSolutionsList.pack(e.screen.w * 2 / 3, e.screen.h * 2 / 3);
		windowSolutionsList.setCenteredRelativelyParent();
	}
	
	/**
	 * Dispatches on actionId through an if/else chain; ids that match none of the branches are
	 * ignored. Navigation branches hide the current window, then show and activate the target so
	 * that it receives input.
	 */
	@Override
	public void actionPerformed(GLComponent source, int actionId) {
		if(actionId == ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST) {
			// The levels are refreshed before showing, so level files and solution counts reflect
			// any changes since the list was last built.
			updateWindowLevelsList();
			windowMainMenu.setVisible(false);
			windowLevelsList.setVisible(true);
			windowLevelsList.setActive();
		} else if(actionId == ACTION_WINDOW_MAIN_MENU_BUTTON_ABOUT) {
			windowMainMenu.setVisible(false);
			windowAbout.setVisible(true);
			windowAbout.setActive();
		} else if(actionId == ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT) {
			// The main menu stays hidden while the confirmation is open; the NO branch restores
			// it, and the YES branch only stops the frame's animation.
			windowMainMenu.setVisible(false);
			updateWindowConfirmation(S.TEXTS[4],
					ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_YES,
					ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_NO);
			windowConfirmation.setVisible(true);
			windowConfirmation.setActive();
		} else if(actionId == ACTION_WINDOW_ABOUT_BUTTON_BACK) {
			windowAbout.setVisible(false);
			windowMainMenu.setVisible(true);
			windowMainMenu.setActive();
		} else if(actionId == ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_YES) {
			frame.stopAnimation();
		} else if(actionId == ACTION_WINDOW_MAIN_MENU_BUTTON_EXIT_WINDOW_CONFIRMATION_EVENT_CONFIRM_EXIT_NO) {
			windowConfirmation.setVisible(false);
			windowMainMenu.setVisible(true);
			windowMainMenu.setActive();
		} else if(actionId == ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME) {
			actionWindowLevelsListButtonStartGame();
		} else if(actionId == ACTION_WINDOW_LEVELS_LIST_BUTTON_SOLUTIONS_LIST) {
			actionWindowLevelsListButtonSolutionsList();
		} else if(actionId == ACTION_WINDOW_LEVELS_LIST_BUTTON_UPDATE) {
			updateWindowLevelsList();
		} else if(actionId == ACTION_WINDOW_LEVELS_LIST_BUTTON_BACK) {
			windowLevelsList.setVisible(false);
			windowMainMenu.setVisible(true);
			windowMainMenu.setActive();
		} else if(actionId == ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_VIEW_SOLUTION) {
			actionWindowSolutionsListButtonViewSolution();
		} else if(actionId == ACTION_WINDOW_SOLUTIONS_LIST_BUTTON_BACK) {
			windowSolutionsList.setVisible(false);
			windowLevelsList.setVisible(true);
			windowLevelsList.setActive();
		} else if(actionId == ACTION_WINDOW_MESSAGE_BACK_TO_LEVELS_LIST) {
			windowMessage.setVisible(false);
			windowLevelsList.setVisible(true);
			windowLevelsList.setActive();
		} else if(actionId == ACTION_WINDOW_MESSAGE_BACK_TO_SOLUTIONS_LIST) {
			windowMessage.setVisible(false);
			windowSolutionsList.setVisible(true);
			windowSolutionsList.setActive();
		} else if(actionId == ACTION_WINDOW_SAVE_SOLUTION_BUTTON_SAVE) {
			// The author text is copied into the session's solution before save, so the saved file
			// carries it. Both Save and Cancel clear showWindowSaveSolution and hide every window;
			// Cancel leaves the solution unsaved.
			render.gameSession.solution.author = windowSaveSolutionGLTextFieldAuthor.getText();
			render.gameSession.solution.save();
			render.gameSession.showWindowSaveSolution = false;
			hideAllWindows();
		} else if(actionId == ACTION_WINDOW_SAVE_SOLUTION_BUTTON_CANCEL) {
			render.gameSession.showWindowSaveSolution = false;
			hideAllWindows();
		}
	}
	
	/**
	 * Takes the first true entry from getSelected as the chosen row. With no selection, it hides
	 * the levels list and shows the message window, whose close button returns to the list.
	 * Otherwise it starts a new game on the selected level.
	 */
	public void actionWindowLevelsListButtonStartGame() {
		boolean errorLevelSelected = false;
		int selectedLevelIndex = -1;
		
		boolean[] selectedLevels = windowLevelsListGLListLevels.getSelected();
		int i;
		for(i = 0; i < selectedLevels.length; i++) {
			if(selectedLevels[i]) {
				selectedLevelIndex = i;
				break;
			}
		}
		
		if(selectedLevelIndex == -1) errorLevelSelected = true;
		
		if(errorLevelSelected) {
			// The error texts are collected in a map under free keys and then turned into the
			// string array for updateWindowMessage; here it holds at most one entry.
			MapMT msgMap = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 10);
			if(errorLevelSelected) msgMap.put(msgMap.getFreeKey(), S.TEXTS[16]);
			windowLevelsList.setVisible(false);
			updateWindowMessage(msgMap.valuesToStringArray(), ACTION_WINDOW_MESSAGE_BACK_TO_LEVELS_LIST);
			windowMessage.setVisible(true);
			windowMessage.setActive();
		} else {
			// A new session is filled with the chosen level, an empty Solution and no skin
			// selection. The player position comes from level.extractPlayer, facing north.
			// levelCompleted is false, so the level is played rather than shown as solved.
			// setState switches render to the game.
			render.gameSession = new GameSession();
			render.gameSession.level = new Level((Level) render.levels.getValuesObject()[selectedLevelIndex]);
			render.gameSession.solution = new Solution();
			render.gameSession.selectedSkinName = null;
			render.gameSession.selectedSkinSizeName = null;
			render.gameSession.playerCoords = render.gameSession.level.extractPlayer();
			render.gameSession.playerDirection = GameSession.DIRECTION_NORTH;
			render.gameSession.levelCompleted = false;
			render.setState(GLRenderSokoban.STATE_GAME);
		}
	}
	
	/**
	 * Uses the same selection and error handling as start-game. The index and filename are stored
	 * before updateWindowSolutionsList runs, because that method reads the filename.
	 */
	public void actionWindowLevelsListButtonSolutionsList() {
		boolean errorLevelSelected = false;
		int selectedLevelIndex = -1;
		
		boolean[] selectedLevels = windowLevelsListGLListLevels.getSelected();
		int i;
		for(i = 0; i < selectedLevels.length; i++) {
			if(selectedLevels[i]) {
				selectedLevelIndex = i;
				break;
			}
		}
		
		if(selectedLevelIndex == -1) errorLevelSelected = true;
		
		if(errorLevelSelected) {
			MapMT msgMap = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 10);
			if(errorLevelSelected) msgMap.put(msgMap.getFreeKey(), S.TEXTS[16]);
			windowLevelsList.setVisible(false);
			updateWindowMessage(msgMap.valuesToStringArray(), ACTION_WINDOW_MESSAGE_BACK_TO_LEVELS_LIST);
			windowMessage.setVisible(true);
			windowMessage.setActive();
		} else {
			windowSolutionsListStringLevelIndex = selectedLevelIndex;
			windowSolutionsListStringLevelFilename = new Level((Level) render.levels.getValuesObject()[selectedLevelIndex]).filename;
			updateWindowSolutionsList(e);
			windowLevelsList.setVisible(false);
			windowSolutionsList.setVisible(true);
			windowSolutionsList.setActive();
		}
	}
	
	/**
	 * With no selection, it shows the message window, whose close button returns to the solutions
	 * list. Otherwise it pairs the level stored by the solutions-list step with the selected saved
	 * solution and sets levelCompleted to true, so the session opens as an already completed level
	 * carrying that solution.
	 */
	public void actionWindowSolutionsListButtonViewSolution() {
		boolean errorSolutionSelected = false;
		int selectedSolutionIndex = -1;
		
		boolean[] selectedSolutions = windowSolutionsListGLListSolutions.getSelected();
		int i;
		for(i = 0; i < selectedSolutions.length; i++) {
			if(selectedSolutions[i]) {
				selectedSolutionIndex = i;
				break;
			}
		}
		
		if(selectedSolutionIndex == -1) errorSolutionSelected = true;
		
		if(errorSolutionSelected) {
			MapMT msgMap = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 10);
			if(errorSolutionSelected) msgMap.put(msgMap.getFreeKey(), S.TEXTS[26]);
			windowSolutionsList.setVisible(false);
			updateWindowMessage(msgMap.valuesToStringArray(), ACTION_WINDOW_MESSAGE_BACK_TO_SOLUTIONS_LIST);
			windowMessage.setVisible(true);
			windowMessage.setActive();
		} else {
			VectorMT solutionsVector = render.getSolutionsForLevel(windowSolutionsListStringLevelFilename);
			render.gameSession = new GameSession();
			render.gameSession.level = new Level((Level) render.levels.getValuesObject()[windowSolutionsListStringLevelIndex]);
			render.gameSession.solution = new Solution((Solution) solutionsVector.getValuesObject()[selectedSolutionIndex]);
			render.gameSession.selectedSkinName = null;
			render.gameSession.selectedSkinSizeName = null;
			render.gameSession.playerCoords = render.gameSession.level.extractPlayer();
			render.gameSession.playerDirection = GameSession.DIRECTION_NORTH;
			render.gameSession.levelCompleted = true;
			render.setState(GLRenderSokoban.STATE_GAME);
		}
	}
	
	/**
	 * Hides every GLWindow among the manager's components and leaves other component types
	 * untouched; it does not change which window is active.
	 */
	public void hideAllWindows() {
		int i;
		for(i = 0; i < windowManagerMainMenu.containerComponents.sizeCurrent; i++) {
			GLComponent glComponent = (GLComponent) windowManagerMainMenu.containerComponents.getValuesObject()[i];
			if(glComponent instanceof GLWindow) {
				glComponent.setVisible(false);
			}
		}
	}
	
	/**
	 * Hides everything first so the save dialog is the only window visible, then activates it for
	 * input.
	 */
	public void showWindowSaveSolution() {
		hideAllWindows();
		windowSaveSolution.setVisible(true);
		windowSaveSolution.setActive();
	}
	
	/**
	 * Also hides everything first, so whatever window was open is closed and the main menu is the
	 * only one shown and active.
	 */
	public void showWindowMainMenu() {
		hideAllWindows();
		windowMainMenu.setVisible(true);
		windowMainMenu.setActive();
	}
	
}
