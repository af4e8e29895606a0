/*
 * Loads one tile set for drawing levels: skinSizeName, written "WIDTHxHEIGHT", is parsed into
 * width and height, then fourteen PNG files with fixed names are read from
 * S.PATH_SKINS/skinName/skinSizeName/ and each is wrapped in a GLImage built with the given gl. A
 * size name without 'x' makes load print a message and return null without reading any images.
 */
package solmevik.games.sokoban.model;

import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLImage;
import solmevik.common.util.ImageManager;
import solmevik.games.sokoban.core.S;

/**
 * 
 * 
 * Represents the skin for graphics display of objects levels.
 * 
 * 
 */
public class Skin
{
  // CONSTANTS
  public static final String FILE_BOX                    = "Box.png";
  /**
   * The file names here are joined directly to the skin directory, so the files must use exactly
   * these names, spaces and capital letters included.
   */
  public static final String FILE_DESTINATION            = "Destination.png";
  public static final String FILE_DESTINATION_AND_BOX    = "Destination and box.png";
  public static final String FILE_FILLER                 = "Filler.png";
  public static final String FILE_FLOOR                  = "Floor.png";
  public static final String FILE_PLAYER_PUSH_EAST       = "Player push - East.png";
  public static final String FILE_PLAYER_PUSH_NORTH      = "Player push - North.png";
  public static final String FILE_PLAYER_PUSH_SOUTH      = "Player push - South.png";
  public static final String FILE_PLAYER_PUSH_WEST       = "Player push - West.png";
  public static final String FILE_PLAYER_WALK_EAST       = "Player walk - East.png";
  public static final String FILE_PLAYER_WALK_NORTH      = "Player walk - North.png";
  public static final String FILE_PLAYER_WALK_SOUTH      = "Player walk - South.png";
  public static final String FILE_PLAYER_WALK_WEST       = "Player walk - West.png";
  public static final String FILE_WALL                   = "Wall.png";
  
  
  // SKIN DATA
  public String      skinName;
  /**
   * Serves both as the parsed size source and as the name of the sub-folder holding the images.
   */
  public String      skinSizeName;
  /**
   * Width and height come only from the size name; they are not compared with the loaded images.
   */
  public int width;
  public int height;
  //
  public GLImage imageBox;
  /**
   * Each image field is set only by load, from the file constant of the same name.
   */
  public GLImage imageDestination;
  public GLImage imageDestinationAndBox;
  public GLImage imageFiller;
  public GLImage imageFloor;
  public GLImage imagePlayerPushEast;
  public GLImage imagePlayerPushNorth;
  public GLImage imagePlayerPushSouth;
  public GLImage imagePlayerPushWest;
  public GLImage imagePlayerWalkEast;
  public GLImage imagePlayerWalkNorth;
  public GLImage imagePlayerWalkSouth;
  public GLImage imagePlayerWalkWest;
  public GLImage imageWall;
  
  
  public Skin()
  {
  }
  
  
  /**
   * Only a missing 'x' leads to null; a non-numeric part, or an empty one as in "x32", makes
   * parseInt throw a NumberFormatException that is not caught here.
   */
  public static Skin load(GLI gl, String skinName, String skinSizeName)
  {
    boolean success = true;
    
    Skin skin = new Skin();
    
    
    // PARSE SKIN SIZE NAME
    int crossIndex = skinSizeName.indexOf('x');
    if(crossIndex != -1)
    {
      skin.width  = Integer.parseInt(skinSizeName.substring(0,               crossIndex));
      skin.height = Integer.parseInt(skinSizeName.substring(crossIndex + 1, skinSizeName.length()));
    }
    else
    {
      System.out.println("Wrong skin size name: "
          + "\"" + skinSizeName + "\" for skin: "
          + "\"" + skinName     + "\". "
          + "Format is \"WIDTHxHEIGHT\".");
      success = false;
    }
    
    
    // LOAD IMAGES
    if(success)
    {
      // The path ends with a separator so each file constant can be appended directly.
      String path = S.PATH_SKINS + "/"
          + skinName     + "/"
          + skinSizeName + "/";
      System.out.println("path = " + path);
      
      skin.imageBox               = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_BOX));
      skin.imageDestination       = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_DESTINATION));
      skin.imageDestinationAndBox = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_DESTINATION_AND_BOX));
      skin.imageFiller            = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_FILLER));
      skin.imageFloor             = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_FLOOR));
      skin.imagePlayerPushEast    = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_PUSH_EAST));
      skin.imagePlayerPushNorth   = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_PUSH_NORTH));
      skin.imagePlayerPushSouth   = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_PUSH_SOUTH));
      skin.imagePlayerPushWest    = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_PUSH_WEST));
      skin.imagePlayerWalkEast    = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_WALK_EAST));
      skin.imagePlayerWalkNorth   = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_WALK_NORTH));
      skin.imagePlayerWalkSouth   = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_WALK_SOUTH));
      skin.imagePlayerWalkWest    = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_PLAYER_WALK_WEST));
      skin.imageWall              = new GLImage(gl, ImageManager.readImageAbsolutePath(path + FILE_WALL));
    }
    // success is only changed by the size parsing, so reaching here with true means all fourteen
    // images were created.
    if(success)
    {
      return skin;
    }
    else
    {
      return null;
    }
  }
}
