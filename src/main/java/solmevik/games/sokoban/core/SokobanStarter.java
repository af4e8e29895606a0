/*
 * Runs a small Swing launcher where the user picks a graphics library, a window resolution and a
 * fullscreen resolution, then starts the game with those choices. init loads stored properties,
 * builds the form, and then preselects the stored values, so the combo boxes must exist and be
 * filled before applyProperties runs. The Start button saves the selections through
 * S.propertyManager, reads them back, parses "WIDTHxHEIGHT, ..." strings into integers and passes
 * them to GLAppSokoban.main3. Both starting the game and closing the window go through fileExit,
 * so the current selections are saved either way before the frame is disposed.
 */
package solmevik.games.sokoban.core;

import java.awt.Component;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solmevik.common.graphics.frames.GLApp;
import solmevik.common.util.SwingUtil;

/**
 * 
 * 
 * Visual tool to select graphic library and window size.
 * Saves selected settings to property file.
 * 
 * 
 */
public class SokobanStarter
  extends JFrame
{
  // CONSTANTS
  public static final String  LIB_JOGL                   = "JOGL";
  /**
   * Together with LIB_JOGL, this is the exact combo item text that is stored in the
   * graphics-library property; start() maps the stored text back to a GLApp library constant by
   * comparing against these two strings.
   */
  public static final String  LIB_LWJGL                  = "LWJGL";

  // CONSTANTS
  public static final int INDENT  = 5;
  
  
  // GUI
  private JPanel              panelContent;
  //
  private JLabel              labelGraphicsLibrary;
  /**
   * Lists exactly the two library strings, in order JOGL then LWJGL, so the first entry is JOGL
   * when nothing is stored.
   */
  private JComboBox<String>   comboBoxGraphicsLibrary;
  //
  private JLabel              labelWindowSize;
  /**
   * Filled from the default screen's display modes; its selected text is later parsed for width
   * and height.
   */
  private JComboBox<String>   comboBoxWindowSize;
  //
  private JLabel              labelFullscreenSize;
  /**
   * Same item list as the window-size box, chosen independently and parsed the same way in
   * start().
   */
  private JComboBox<String>   comboBoxFullscreenSize;
  //
  private JLabel              labelF11;
  //
  private JButton             buttonStart;
  
  
  /**
   * Only builds and shows the launcher; the game itself is started later from the Start button
   * handler.
   */
  public static void main(String[] args)
  {
    SokobanStarter sokobanStarter = new SokobanStarter();
    sokobanStarter.init();
  }
  
  
  /**
   * Order matters: properties must be loaded before applyProperties reads them, and prepareGUI
   * must create and fill the combo boxes before they can be preselected.
   */
  private void init()
  {
    // LOAD PROPERTIES
    S.propertyManager.loadProperties();
    
    
    setIconImage(S.getIconImage());
    setTitle(GLAppSokoban.NAME_VERSION + " - Launcher");
    
    prepareGUI();
    
    // LOAD SELECTED PROPERTIES (graphics library and window resolution)
    applyProperties();
    
    
    // SET WINDOW LISTENER
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // With DO_NOTHING_ON_CLOSE the frame is not closed by Swing itself; this listener routes the
    // close through fileExit so the selections are saved before dispose.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        fileExit();
      }
    });
    
    setSize(400, 250);
    SwingUtil.setCenteredRelativelyDesktop(this);
    setVisible(true);
  }
  
  
  /**
   * Lays out a two-column grid: labels in column 0 are right-anchored with zero weight, controls
   * in column 1 take all horizontal weight and stretch, the hint spans both columns, a glue row
   * absorbs extra height and the Start button sits bottom-right. Every cell uses insets of 0 on
   * top and INDENT elsewhere.
   */
  private void prepareGUI()
  {
    panelContent = new JPanel(new GridBagLayout());
    setContentPane(panelContent);
    
    
    // LABEL GRAPHICS LIBRARY
    labelGraphicsLibrary = new JLabel("Graphics library:");
    //
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    gbc.anchor  = GridBagConstraints.EAST;
    panelContent.add(labelGraphicsLibrary, gbc);
    
    // COMBO BOX GRAPHICS LIBRARY
    comboBoxGraphicsLibrary = new JComboBox<String>();
    comboBoxGraphicsLibrary.addItem(LIB_JOGL);
    comboBoxGraphicsLibrary.addItem(LIB_LWJGL);
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.HORIZONTAL;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    panelContent.add(comboBoxGraphicsLibrary, gbc);
    
    
    // LABEL WINDOW SIZE
    labelWindowSize = new JLabel("Window size:");
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    gbc.anchor  = GridBagConstraints.EAST;
    panelContent.add(labelWindowSize, gbc);
    
    // COMBO BOX WINDOW SIZE
    comboBoxWindowSize = new JComboBox<String>();
    fillComboBox(comboBoxWindowSize);
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.HORIZONTAL;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    panelContent.add(comboBoxWindowSize, gbc);
    
    
    // LABEL FULLSCREEN SIZE
    labelFullscreenSize = new JLabel("Fullscreen size:");
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    gbc.anchor  = GridBagConstraints.EAST;
    panelContent.add(labelFullscreenSize, gbc);
    
    // COMBO BOX FULLSCREEN SIZE
    comboBoxFullscreenSize = new JComboBox<String>();
    fillComboBox(comboBoxFullscreenSize);
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.HORIZONTAL;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    panelContent.add(comboBoxFullscreenSize, gbc);
    
    
    // LABEL FULLSCREEN (F11)
    labelF11 = new JLabel("Press F11 in game to switch fullscreen/window mode.");
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    // Spans both columns so the long hint text is not squeezed into the label column.
    gbc.gridwidth = 2;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.insets  = new Insets(0, INDENT, INDENT, INDENT);
    gbc.anchor  = GridBagConstraints.WEST;
    panelContent.add(labelF11, gbc);
    
    
    // GLUE
    Component glue = Box.createGlue();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.weightx = 1.0;
    // The only cell with vertical weight, so extra window height goes here and pushes the Start
    // button to the bottom.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, INDENT, INDENT, INDENT);
    panelContent.add(glue, gbc);
    
    
    // BUTTON START
    buttonStart = new JButton("Start game");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(0, INDENT, INDENT, INDENT);
    gbc.anchor = GridBagConstraints.EAST;
    panelContent.add(buttonStart, gbc);
    //
    buttonStart.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Saves, launches the game with the parsed settings, then disposes this launcher.
        start();
      }
    });
  }
  
  /**
   * Adds one item per display mode of the default screen, formatted like "1920x1080, 32 bits, 60
   * FPS"; start() relies on the "x" and the first "," in this format. An unknown refresh rate
   * shows as 0 FPS and a multi bit depth as -1 bits, per the DisplayMode constants.
   */
  private void fillComboBox(JComboBox<String> comboBox)
  {
    GraphicsDevice device = GraphicsEnvironment
        .getLocalGraphicsEnvironment().getDefaultScreenDevice();
    //
    DisplayMode[] displayModes = device.getDisplayModes();
    //
    for(int i = 0; i < displayModes.length; i++)
    {
      DisplayMode displayMode = displayModes[i];
      //
      String item =
          displayMode.getWidth() + "x" + displayMode.getHeight()
              + ", " + displayMode.getBitDepth() + " bits, "
              + displayMode.getRefreshRate() + " FPS";
      
      comboBox.addItem(item);
    }
  }
  
  /**
   * A null property means nothing was stored, so the box keeps its first item. For these
   * non-editable combo boxes, setSelectedItem leaves the selection unchanged when the stored text
   * is not among the items, for example a resolution this display no longer offers.
   */
  private void applyProperties()
  {
    String graphicLibrary = S.propertyManager
        .getProperty(PropertyManagerImpl.PROPERTY_GRAPHIC_LIBRARY);
    if(graphicLibrary != null)
    {
      comboBoxGraphicsLibrary.setSelectedItem(graphicLibrary);
    }
    
    
    String windowSize = S.propertyManager
        .getProperty(PropertyManagerImpl.PROPERTY_WINDOW_SIZE);
    if(windowSize != null)
    {
      comboBoxWindowSize.setSelectedItem(windowSize);
    }
    
    String fullscreenSize = S.propertyManager
        .getProperty(PropertyManagerImpl.PROPERTY_FULLSCREEN_SIZE);
    if(fullscreenSize != null)
    {
      comboBoxFullscreenSize.setSelectedItem(fullscreenSize);
    }
  }
  
  /**
   * Stores the full visible item text, not just the width and height, so applyProperties can match
   * it against the items on the next run; then persists all three values.
   */
  private void saveProperties()
  {
    S.propertyManager.setProperty(PropertyManagerImpl.PROPERTY_GRAPHIC_LIBRARY,
        comboBoxGraphicsLibrary.getSelectedItem().toString());
    S.propertyManager.setProperty(PropertyManagerImpl.PROPERTY_WINDOW_SIZE,
        comboBoxWindowSize.getSelectedItem().toString());
    S.propertyManager.setProperty(PropertyManagerImpl.PROPERTY_FULLSCREEN_SIZE,
        comboBoxFullscreenSize.getSelectedItem().toString());
    
    S.propertyManager.saveProperties();
  }
  
  /**
   * Reads the settings back from the property manager rather than from the combo boxes, so
   * saveProperties must run first.
   */
  private void start()
  {
    // SAVE SETTINGS
    saveProperties();
    
    
    // GRAPHICS LIBRARY (0 - JOGL, 1 - LWJGL)
    int lib  = GLApp.LIB_LWJGL_2;
    // A missing or unrecognized value keeps the LWJGL default set just above.
    String graphicLibrary = S.propertyManager
        .getProperty(PropertyManagerImpl.PROPERTY_GRAPHIC_LIBRARY);
    if(LIB_JOGL.equals(graphicLibrary))
    {
      lib = GLApp.LIB_JOGL;
    }
    else if(LIB_LWJGL.equals(graphicLibrary))
    {
      lib = GLApp.LIB_LWJGL_2;
    }
    
    // WINDOW SIZE
    int sizeWindowWidth  = 1280;
    // 1280x720 is used only when no window-size property exists.
    int sizeWindowHeight = 720;
    String windowSize =
        S.propertyManager.getProperty(PropertyManagerImpl.PROPERTY_WINDOW_SIZE);
    if(windowSize != null)
    {
      // For "1920x1080, 32 bits, 60 FPS", indexOf("x") is 4 and indexOf(",") is 9, giving width
      // "1920" and height from characters 5 to 8, "1080".
      sizeWindowWidth = Integer.parseInt(windowSize.substring(0,
        windowSize.indexOf("x")));
      sizeWindowHeight = Integer.parseInt(windowSize.substring(
        windowSize.indexOf("x") + 1, windowSize.indexOf(",")));
    }
    
    // FULLSCREEN SIZE
    int sizeFullscreenWidth  = 1280;
    int sizeFullscreenHeight = 720;
    String fullscreenSize =
        S.propertyManager.getProperty(PropertyManagerImpl.PROPERTY_FULLSCREEN_SIZE);
    if(fullscreenSize != null)
    {
      // Same parsing as the window size, with the same 1280x720 default when the property is
      // absent.
      sizeFullscreenWidth = Integer.parseInt(fullscreenSize.substring(
        0, fullscreenSize.indexOf("x")));
      sizeFullscreenHeight = Integer.parseInt(fullscreenSize.substring(
        fullscreenSize.indexOf("x") + 1, fullscreenSize.indexOf(",")));
    }
    
    
    // START THE GAME
    GLAppSokoban.main3(
      lib,
      sizeWindowWidth,
      sizeWindowHeight,
      sizeFullscreenWidth,
      sizeFullscreenHeight);
    
    
    // DISPOSE SOKOBAN STARTER WINDOW
    fileExit();
  }
  
  /**
   * Shared by the window-close handler and start(); after start() it saves the same values a
   * second time before disposing the frame.
   */
  private void fileExit()
  {
    // SAVE SETTINGS
    saveProperties();
    
    dispose();
  }
}
