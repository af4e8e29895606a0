/*
 * Holds one level as a grid objects[x][y] of OBJECT_* codes, with x as the column and y as the
 * text line. load reads a text file under S.PATH_LEVELS: lines containing "=" are key/value
 * headers (Loader, Info), and other lines become map rows, but only once the Sokojava loader has
 * been declared. The rows are then converted into the grid, padding short rows with OBJECT_FILLER,
 * and checked for exactly one player and equal box and destination counts; any failure makes load
 * return null. extractPlayer later removes the player marker from the grid and returns its
 * position.
 */
package solmevik.games.sokoban.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import solmevik.common.data._2d.Point2I;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.StringUtil;
import solmevik.games.sokoban.core.S;

/**
 * 
 * 
 * Represents the 2D map of some level.
 * 
 * 
 */
public class Level
{
  // CONSTANTS
  public static final String KEY_LOADER = "Loader";
  /**
   * Header keys are matched case-sensitively against the trimmed text before the first "=".
   */
  public static final String KEY_INFO   = "Info";
  public static final String LOADER_SOKOJAVA = "Sokojava";
  
  /**
   * Marks cells beyond the end of a shorter text row; it never comes from a character in the file.
   */
  public static final int OBJECT_FILLER                = -1;
  public static final int OBJECT_FLOOR                 = 0;
  public static final int OBJECT_WALL                  = 1;
  public static final int OBJECT_DESTINATION           = 2;
  public static final int OBJECT_BOX                   = 3;
  public static final int OBJECT_DESTINATION_AND_BOX   = 4;
  public static final int OBJECT_PLAYER                = 5;
  public static final int OBJECT_DESTINATION_AND_PLAYER = 6;
  
  /**
   * These bounds and defaults are not checked by load; the only use here is WIDTH_DEFAULT as the
   * initial capacity of levelLines.
   */
  public static final int WIDTH_MIN     = 10;
  public static final int WIDTH_MAX     = 100;
  public static final int WIDTH_DEFAULT = 10;
  public static final int HEIGHT_MIN     = 10;
  public static final int HEIGHT_MAX     = 100;
  public static final int HEIGHT_DEFAULT = 10;
  
  
  // LEVEL
  public String            filename;     // without path
  /**
   * Must equal LOADER_SOKOJAVA before the first map row is read, otherwise load fails on that row.
   */
  public String            loader;
  public String            info;
  /**
   * Indexed [x][y], so the first dimension is the width and each column array has the level
   * height.
   */
  public int[][] objects;
  
  // Temporary vector to read from the file
  public VectorMT levelLines       = new VectorMT(
                                       VectorMT.TYPE_OBJECT,
                                       Level.WIDTH_DEFAULT);
  
  
  public Level()
  {
  }
  
  /**
   * Copies the grid cell by cell, so moves made on the copy leave the source level unchanged;
   * filename, loader and info strings are shared and levelLines starts empty.
   */
  public Level(Level level)
  {
    filename = level.filename;
    
    loader = level.loader;
    info   = level.info;
    
    int w = level.getWidth();
    int h = level.getHeight();
    objects = new int[w][h];
    //
    for(int x = 0; x < w; x++)
    {
      for(int y = 0; y < h; y++)
      {
        objects[x][y] = level.objects[x][y];
      }
    }
  }
  
  
  public int getWidth()
  {
    return objects.length;
  }
  
  public int getHeight()
  {
    // Reads column 0, so the grid must have at least one column; any level returned by load has
    // one, because it must contain a player.
    return objects[0].length;
  }
  
  /**
   * Scans column by column, takes the first player cell, and replaces it with the tile underneath
   * (floor, or destination for a player standing on a destination), so the grid afterwards holds
   * only walls, floor, destinations and boxes. A second call on the same grid therefore throws,
   * because the marker is gone.
   */
  public Point2I extractPlayer()
  {
    Point2I p = new Point2I();
    
    boolean playerFounded = false;
    int w = getWidth();
    int h = getHeight();
    for(int x = 0; x < w; x++)
    {
      for(int y = 0; y < h; y++)
      {
        int object = objects[x][y];
        
        if(object == Level.OBJECT_PLAYER)
        {
          p.x = x;
          p.y = y;
          playerFounded = true;
          objects[x][y] = Level.OBJECT_FLOOR;
        }
        else if(object == Level.OBJECT_DESTINATION_AND_PLAYER)
        {
          p.x = x;
          p.y = y;
          playerFounded = true;
          objects[x][y] = Level.OBJECT_DESTINATION;
        }
        
        if(playerFounded)
        {
          break;
        }
      }
      
      if(playerFounded)
      {
        break;
      }
    }
    
    if(playerFounded)
    {
      return p;
    }
    else
    {
      throw new RuntimeException("No players found for level "
          + "\"" + filename + "\". It can't be.");
    }
  }
  
  /**
   * Any exception, including a missing file, an unknown loader or character, or a failed count
   * check, is caught, printed and turned into a null return, so callers must handle null.
   */
  public static Level load(String filename)
  {
    boolean success = true;
    
    Level level = new Level();
    level.filename = filename;
    try
    {
      File fileLevel =
          new File(S.PATH_LEVELS + "/" + filename);
      
      FileInputStream fis = new FileInputStream(fileLevel);
      CharsetDecoder charsetDecoder =
          Charset.forName(StringUtil.ENCODING_ISO_8859_1).newDecoder();
      // Undecodable bytes become a replacement character instead of an exception; in a map row
      // that character then fails as an unknown object.
      charsetDecoder.onMalformedInput(CodingErrorAction.REPLACE);
      charsetDecoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
      //
      InputStreamReader isr =
          new InputStreamReader(fis, charsetDecoder);
      BufferedReader br = new BufferedReader(isr);
      
      while(true)
      {
        String line = br.readLine();
        
        if(line == null)
        {
          break;
        }
        else
        {
          // A line is a header whenever it contains "=", anywhere in it; headers with an empty key
          // or value, or with another key, are ignored.
          int k = line.indexOf("=");
          if(k != -1)
          {
            String wordKey   = line.substring(0, k).trim();
            String wordValue = line.substring(k + 1, line.length()).trim();
            
            if(wordKey.length() > 0 && wordValue.length() > 0)
            {
              if(wordKey.equals(KEY_LOADER))
              {
                level.loader = wordValue;
              }
              else if(wordKey.equals(KEY_INFO))
              {
                level.info = wordValue;
              }
            }
          }
          else
          {
            // Map rows are accepted only after the Loader header; a row before it, even a blank
            // one, throws with loader null.
            if(LOADER_SOKOJAVA.equals(level.loader))
            {
              level.levelLines.put(line);
            }
            else
            {
              br.close();
              throw new RuntimeException("Loader "
                  + "\"" + level.loader + "\" "
                  + "not found for level "
                  + "\"" + level.filename + "\".");
            }
          }
        }
      }// while
      
      br.close();
      
      
      if(LOADER_SOKOJAVA.equals(level.loader))
      {
        // CREATE OBJECTS ARRAY
        int width = 0;
        // Width is the longest row. For rows "1111" and "1 3" the width is 4 and the height 2, and
        // objects[3][1] becomes OBJECT_FILLER.
        int height = level.levelLines.sizeCurrent;
        for(int i = 0; i < level.levelLines.sizeCurrent; i++)
        {
          String line = (String)level.levelLines.getValuesObject()[i];
          if(width < line.length())
          {
            width = line.length();
          }
        }
        level.objects = new int[width][height];
        
        
        for(int y = 0; y < height; y++)
        {
          String line = (String)level.levelLines.getValuesObject()[y];
          
          for(int x = 0; x < width; x++)
          {
            int object = OBJECT_FILLER; // Stub
            if(x < line.length())
            {
              char c = line.charAt(x);
              
              // File digits do not equal the internal codes: '3' is the player (5), '4' a box (3),
              // '5' a player on a destination (6) and '6' a box on a destination (4); a space and
              // '0' are both floor.
              if(        c == ' ')
              {
                object = OBJECT_FLOOR;
              }
              else if(   c == '0')
              {
                object = OBJECT_FLOOR;
              }
              else if(   c == '1')
              {
                object = OBJECT_WALL;
              }
              else if(   c == '2')
              {
                object = OBJECT_DESTINATION;
              }
              else if(   c == '3')
              {
                object = OBJECT_PLAYER;
              }
              else if(   c == '4')
              {
                object = OBJECT_BOX;
              }
              else if(   c == '5')
              {
                object = OBJECT_DESTINATION_AND_PLAYER;
              }
              else if(   c == '6')
              {
                object = OBJECT_DESTINATION_AND_BOX;
              }
              else
              {
                throw new RuntimeException("Unknown object "
                    + "\"" + c + "\" "
                    + "in level "
                    + "\"" + level.filename + "\".");
              }
            }
            level.objects[x][y] = object;
          }
        }
        
        // The text rows are only needed to build the grid, so the buffer is emptied once it is
        // built.
        level.levelLines.clear();
        
        
        // CHECK PLAYERS OBJECTS
        int playerCount = 0;
        for(int x = 0; x < width; x++)
        {
          for(int y = 0; y < height; y++)
          {
            int object = level.objects[x][y];
            
            if(object == Level.OBJECT_PLAYER)
            {
              playerCount++;
            }
            else if(object == Level.OBJECT_DESTINATION_AND_PLAYER)
            {
              playerCount++;
            }
          }
        }
        // Both player codes count, so a level with one plain player and one player on a
        // destination fails here with a count of 2.
        if(playerCount != 1)
        {
          throw new RuntimeException("Player count = "
              + playerCount + " "
              + "for level "
              + "\"" + level.filename + "\".");
        }
        
        
        // CHECK BOXES OBJECTS
        int boxCount = 0;
        int destinationCount = 0;
        for(int x = 0; x < width; x++)
        {
          for(int y = 0; y < height; y++)
          {
            int object = level.objects[x][y];
            
            if(object == Level.OBJECT_BOX)
            {
              boxCount++;
            }
            else if(object == Level.OBJECT_DESTINATION)
            {
              destinationCount++;
            }
            else if(object == Level.OBJECT_DESTINATION_AND_BOX)
            {
              boxCount++;
              destinationCount++;
            }
            else if(object == Level.OBJECT_DESTINATION_AND_PLAYER)
            {
              destinationCount++;
            }
          }
        }
        // A player on a destination counts as a destination with no box. For example, two boxes,
        // one empty destination and a player on a destination give 2 against 2 and pass.
        if(boxCount != destinationCount)
        {
          throw new RuntimeException("Box count = "
              + boxCount + ", "
              + "destination count = "
              + destinationCount + " "
              + "for level "
              + "\"" + level.filename + "\".");
        }
      }
      else
      {
        throw new RuntimeException("Loader "
            + "\"" + level.loader + "\" "
            + "not found for level "
            + "\"" + level.filename + "\".");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      success = false;
      System.out.println("Level "
        + "\"" + level.filename + "\" "
        + "skipped.");
    }
    
    if(success)
    {
      return level;
    }
    else
    {
      return null;
    }
  }
}
