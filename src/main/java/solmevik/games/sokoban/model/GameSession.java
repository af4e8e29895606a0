/*
 * Runs one Sokoban play session. Each frame, processPaint reads the keyboard and moves the player
 * through checkStep and makeStep, or steps back and forth through the recorded Solution with
 * undoStep and redoStep. It then draws the level, a progress bar over the move list, help text and
 * the skin selection. makeStep and undoStep write only floor, goal and box codes into
 * level.objects, while the player's cell is kept in playerCoords along with the facing and push
 * flags that pick the player image. Live moves are added to solution and tested by
 * checkLevelCompleted, which fills in and opens the save-solution window in render.menuMain.
 */
package solmevik.games.sokoban.model;

import java.awt.event.KeyEvent;
import java.util.Date;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.data.mt.MapMT;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLImage;
import solmevik.common.util.StringUtil;
import solmevik.common.util.TimeUtil;
import solmevik.common.util.input.Key;
import solmevik.games.sokoban.core.GLRenderSokoban;
import solmevik.games.sokoban.core.S;

public class GameSession
{
  /**
   * Direction codes for playerDirection and for the direction argument of checkStep and makeStep.
   * Any other value makes those methods do nothing and leaves the player undrawn, because no
   * sprite is chosen for it.
   */
  public static final int DIRECTION_EAST = 1;
  public static final int DIRECTION_NORTH = 2;
  public static final int DIRECTION_SOUTH = 3;
  public static final int DIRECTION_WEST = 4;
  
  public boolean gameOver = false;
  public boolean paused = false;
  public long timeGame = 0;
  
  public Level level;
  public Solution solution;
  public String selectedSkinName;
  public String selectedSkinSizeName;
  
  /**
   * Player cell as column x and row y of level.objects. makeStep and undoStep change this object
   * in place instead of replacing it.
   */
  public Point2I playerCoords;
  public int playerDirection;
  /**
   * Chooses the push image over the walk image for the current direction. It is set by makeStep on
   * every move and by correctPlayerImage after an undo.
   */
  public boolean playerPushBox;
  
  /**
   * Set only by checkLevelCompleted and never cleared in this class. While it is set, arrow keys
   * are ignored and the completion message is drawn, though the undo and redo keys still work.
   */
  public boolean levelCompleted;
  /**
   * Once checkLevelCompleted sets this, processPaint passes input to the main menu window manager
   * and paints it on every frame; nothing in this class clears it.
   */
  public boolean showWindowSaveSolution;
  public boolean showHelp = false;
  
  /**
   * Resolves the current Skin, repairing the two selected names first. An unknown skin name falls
   * back to the first key in render.skins, and an unknown size name falls back to the last key of
   * that skin's size map, so with sizes small, medium, large a stale size name becomes large.
   * Throws RuntimeException when either map is empty, and returns null only if a name is still
   * absent after the fallback.
   */
  public Skin getSelectedSkin(GLRenderSokoban render)
  {
    Skin skin = null;
    
    if (!render.skins.containsKey(selectedSkinName))
    {
      if (render.skins.sizeCurrent > 0)
      {
        selectedSkinName = (String)render.skins.getKeysObject()[0];
      }
      else
      {
        throw new RuntimeException("Skin count is 0.");
      }
    }
    
    if (render.skins.containsKey(selectedSkinName))
    {
      MapMT skinSizes = (MapMT)render.skins.getValueObject(selectedSkinName);
      
      if (!skinSizes.containsKey(selectedSkinSizeName))
      {
        if (skinSizes.sizeCurrent > 0)
        {
          selectedSkinSizeName = (String)skinSizes.getKeysObject()[skinSizes.sizeCurrent - 1];
        }
        else
        {
          throw new RuntimeException("Skin size count is 0.");
        }
      }
      
      if (skinSizes.containsKey(selectedSkinSizeName))
      {
        skin = (Skin)skinSizes.getValueObject(selectedSkinSizeName);
      }
    }
    
    return skin;
  }
  
  /**
   * Moves the size selection one key toward the start of the current skin's size map, stopping at
   * index 0. It expects selectedSkinName to be a key of render.skins, which processPaint secures
   * by calling getSelectedSkin first.
   */
  public void prevSkinSize(GLRenderSokoban render)
  {
    MapMT skinSizes;
    int index;
    
    skinSizes = (MapMT)render.skins.getValueObject(selectedSkinName);
    index = skinSizes.getKeyIndex(selectedSkinSizeName);
    
    if (index > 0)
    {
      index--;
      selectedSkinSizeName = (String)skinSizes.getKeysObject()[index];
    }
  }
  
  /**
   * Moves the size selection one key toward the end, stopping at the last index, sizeCurrent - 1;
   * with three sizes, index 2 stays at 2.
   */
  public void nextSkinSize(GLRenderSokoban render)
  {
    MapMT skinSizes;
    int index;
    
    skinSizes = (MapMT)render.skins.getValueObject(selectedSkinName);
    index = skinSizes.getKeyIndex(selectedSkinSizeName);
    
    if (index < skinSizes.sizeCurrent - 1)
    {
      index++;
      selectedSkinSizeName = (String)skinSizes.getKeysObject()[index];
    }
  }
  
  /**
   * Called once per frame with the environment's keyboard and screen size. Input is handled before
   * drawing, so a move made this frame is already shown in this frame's picture.
   */
  public void processPaint(Environment e, GLRenderSokoban render, GLI gl)
  {
    // The skin is taken before the minus and plus keys are read, so a size change from those keys
    // is drawn only from the next call on. This call also repairs the skin names that
    // prevSkinSize, nextSkinSize and the skin text below rely on.
    Skin skin = getSelectedSkin(render);
    
    // The save window gets this frame's input before the game keys while it is open; the arrow,
    // undo and redo keys below are still read in the same frame.
    if (showWindowSaveSolution)
    {
      render.menuMain.windowManagerMainMenu.process(e, 0, 0, true);
    }
    
    
    
    
    
    // Each arrow key clears its down flag before acting, and a step is taken only when checkStep
    // allows it. Because makeStep runs the same tests, every accepted press moves the player and
    // records exactly one step.
    if (!levelCompleted)
    {
      Key key;
      
      // Обработка нажатия клавиши влево.
      key = e.keyboard.getKey(KeyEvent.VK_LEFT);
      if (key.isWmKeyDown())
      {
        key.dropWmKeyDown();
        
        if (checkStep(DIRECTION_WEST))
        {
          makeStep(render, DIRECTION_WEST, true);
        }
      }
      
      // Обработка нажатия клавиши вправо.
      key = e.keyboard.getKey(KeyEvent.VK_RIGHT);
      if (key.isWmKeyDown())
      {
        key.dropWmKeyDown();
        
        if (checkStep(DIRECTION_EAST))
        {
          makeStep(render, DIRECTION_EAST, true);
        }
      }
      
      // Обработка нажатия клавиши вверх.
      key = e.keyboard.getKey(KeyEvent.VK_UP);
      if (key.isWmKeyDown())
      {
        key.dropWmKeyDown();
        
        if (checkStep(DIRECTION_NORTH))
        {
          makeStep(render, DIRECTION_NORTH, true);
        }
      }
      
      // Обработка нажатия клавиши вниз.
      key = e.keyboard.getKey(KeyEvent.VK_DOWN);
      if (key.isWmKeyDown())
      {
        key.dropWmKeyDown();
        
        if (checkStep(DIRECTION_SOUTH))
        {
          makeStep(render, DIRECTION_SOUTH, true);
        }
      }
    }
    
    // Перемещение на предыдущий шаг.
    Key key = e.keyboard.getKey(KeyEvent.VK_COMMA);
    // Undo and redo sit outside the completion check, so the recorded moves can still be stepped
    // through once the level is solved.
    if (key.isWmKeyDown())
    {
      key.dropWmKeyDown();
      
      // previousStep reports whether there was a step to go back over, and the undone step is then
      // read at moveIndex + 1, so moveIndex is treated as already lowered by one. stepPrevious is
      // the step before that one, or STEP_UNKNOWN when moveIndex is -1 at the start, and it only
      // sets the restored facing. Example: with moves R, U and moveIndex 1, after previousStep
      // moveIndex is 0, step is U and stepPrevious is R, so the player steps back down and faces
      // east.
      if (solution.previousStep())
      {
        char step = solution.moves.getValuesChar()[solution.moveIndex + 1];
        char stepPrevious;
        if (solution.moveIndex > -1)
        {
          stepPrevious = solution.moves.getValuesChar()[solution.moveIndex];
        }
        else
        {
          stepPrevious = Solution.STEP_UNKNOWN;
        }
        
        undoStep(step, stepPrevious);
      }
    }
    
    // Перемещение на следующий шаг.
    key = e.keyboard.getKey(KeyEvent.VK_PERIOD);
    if (key.isWmKeyDown())
    {
      key.dropWmKeyDown();
      
      // After nextStep the step to replay is read at the new moveIndex. redoStep replays it
      // without recording, so the move list is not added to.
      if (solution.nextStep())
      {
        char step = solution.moves.getValuesChar()[solution.moveIndex];
        
        redoStep(render, step);
      }
    }
    
    // Отображение окна помощи.
    Key keyHelp = e.keyboard.getKey(KeyEvent.VK_F1);
    if (keyHelp.isWmKeyDown())
    {
      keyHelp.dropWmKeyDown();
      showHelp = !showHelp;
    }
    
    // Уменьшение размера скина.
    Key keyMinus = e.keyboard.getKey(KeyEvent.VK_MINUS);
    if (keyMinus.isWmKeyDown())
    {
      keyMinus.dropWmKeyDown();
      prevSkinSize(render);
    }
    
    // Увеличение размера скина.
    Key keyPlus = e.keyboard.getKey(KeyEvent.VK_EQUALS);
    if (keyPlus.isWmKeyDown())
    {
      keyPlus.dropWmKeyDown();
      nextSkinSize(render);
    }
    
    
    
    
    
    // Centres the level on screen: with an 800-pixel screen, 20 tiles and 32-pixel tiles,
    // levelXPixel is (800 - 640) / 2 = 80. A level wider than the screen gives a negative offset
    // and starts left of the screen edge.
    int levelWTile = level.getWidth();
    int levelHTile = level.getHeight();
    int levelXPixel = (e.screen.w - skin.width * levelWTile) / 2;
    int levelYPixel = (e.screen.h - skin.height * levelHTile) / 2;
    
    // Отображение уровня.
    for (int xTile = 0; xTile < levelWTile; xTile++)
    {
      for (int yTile = 0; yTile < levelHTile; yTile++)
      {
        GLImage tile = null;
        // Player codes in the grid draw as the floor or goal beneath them, while the player sprite
        // itself comes from playerCoords further down. Cells holding any other code are left
        // unpainted.
        int object = level.objects[xTile][yTile];
        
        if (object == Level.OBJECT_FILLER)
        {
          tile = skin.imageFiller;
        }
        else if (object == Level.OBJECT_FLOOR)
        {
          tile = skin.imageFloor;
        }
        else if (object == Level.OBJECT_WALL)
        {
          tile = skin.imageWall;
        }
        else if (object == Level.OBJECT_DESTINATION)
        {
          tile = skin.imageDestination;
        }
        else if (object == Level.OBJECT_BOX)
        {
          tile = skin.imageBox;
        }
        else if (object == Level.OBJECT_DESTINATION_AND_BOX)
        {
          tile = skin.imageDestinationAndBox;
        }
        else if (object == Level.OBJECT_PLAYER)
        {
          tile = skin.imageFloor;
        }
        else if (object == Level.OBJECT_DESTINATION_AND_PLAYER)
        {
          tile = skin.imageDestination;
        }
        
        if (tile != null)
        {
          tile.paint(gl, levelXPixel + xTile * skin.width, levelYPixel + yTile * skin.height);
        }
        
        // Отображение игрока.
        tile = null;
        
        // The player sprite is painted at playerCoords on every pass of the tile loop, not at the
        // current tile. It is therefore drawn width times height times, and the last copy lies
        // over every tile painted before it.
        if (playerDirection == DIRECTION_EAST)
        {
          if (playerPushBox)
          {
            tile = skin.imagePlayerPushEast;
          }
          else
          {
            tile = skin.imagePlayerWalkEast;
          }
        }
        else if (playerDirection == DIRECTION_NORTH)
        {
          if (playerPushBox)
          {
            tile = skin.imagePlayerPushNorth;
          }
          else
          {
            tile = skin.imagePlayerWalkNorth;
          }
        }
        else if (playerDirection == DIRECTION_SOUTH)
        {
          if (playerPushBox)
          {
            tile = skin.imagePlayerPushSouth;
          }
          else
          {
            tile = skin.imagePlayerWalkSouth;
          }
        }
        else if (playerDirection == DIRECTION_WEST)
        {
          if (playerPushBox)
          {
            tile = skin.imagePlayerPushWest;
          }
          else
          {
            tile = skin.imagePlayerWalkWest;
          }
        }
        
        if (tile != null)
        {
          tile.paint(gl, levelXPixel + playerCoords.x * skin.width, levelYPixel + playerCoords.y * skin.height);
        }
      }
    }
    
    // Отображение сообщения "Уровень пройден".
    if (levelCompleted)
    {
      // This local string shadows the levelCompleted field inside the block. The text comes from
      // S.TEXTS and is centred along the top edge.
      String levelCompleted = S.TEXTS[17];
      int strWidthLevelCompleted = render.FONT2_WHITE.getStringWidth(levelCompleted);
      render.FONT2_WHITE.drawString(gl, levelCompleted, (e.screen.w - strWidthLevelCompleted) / 2, 0);
    }
    
    // Отображение линейки прокрутки.
    
    
    
    int progressbarWLine = e.screen.w * 2 / 3;
    int progressbarHLine = 10;
    int progressbarWCursor = 5;
    int progressbarHCursor = 30;
    int progressbarIndentBottom = 10;
    
    int progressbarXLine = (e.screen.w - progressbarWLine) / 2;
    // The bar is two thirds of the screen width and centred. Its line sits at h - 30 and spans 10
    // pixels, which centres it on the 30-pixel cursor running from h - 40 to h - 10, ten pixels
    // above the bottom edge.
    int progressbarYLine = e.screen.h - progressbarIndentBottom - (progressbarHCursor + progressbarHLine) / 2;
    
    // percent is in tenths of a percent, 0 to 1000, taken from the count of moves up to and
    // including moveIndex; with 4 moves and moveIndex 1 it is 1000 * 2 / 4 = 500. An empty list
    // gives 0. The single-move branch gives 0 at moveIndex -1 and 1000 at 0, the same as dividing
    // by 1.
    int percent;
    if (solution.moves.sizeCurrent == 0)
    {
      percent = 0;
    }
    else if (solution.moves.sizeCurrent == 1)
    {
      percent = 1000 * (solution.moveIndex + 1);
    }
    else
    {
      percent = 1000 * (solution.moveIndex + 1) / solution.moves.sizeCurrent;
    }
    // The cursor travels the line width minus its own 5 pixels, so it stays inside the line. On a
    // 900-pixel screen the line is 600 wide starting at x 150, and percent 500 puts the cursor at
    // 150 + 595 * 500 / 1000 = 447.
    int progressbarXCursor = progressbarXLine + ((progressbarWLine - progressbarWCursor) * percent) / 1000;
    int progressbarYCursor = e.screen.h - progressbarIndentBottom - progressbarHCursor;
    
    // Отображение линейки прокрутки.
    gl.color4Fv(GLColor.GRAY_DARK, 0);
    gl.fillRect2D(progressbarXLine, progressbarYLine, progressbarWLine, progressbarHLine);
    gl.color4Fv(GLColor.WHITE, 0);
    gl.drawRect2D(progressbarXLine, progressbarYLine, progressbarWLine, progressbarHLine);
    
    // Отображение ползунка.
    gl.color4Fv(GLColor.GRAY, 0);
    gl.fillRect2D(progressbarXCursor, progressbarYCursor, progressbarWCursor, progressbarHCursor);
    gl.color4Fv(GLColor.WHITE, 0);
    gl.drawRect2D(progressbarXCursor, progressbarYCursor, progressbarWCursor, progressbarHCursor);
    
    // Отображение значений.
    String s1 = Integer.toString(solution.moveIndex + 1) + " ";
    int s1w = render.FONT2_WHITE.getStringWidth(s1);
    render.FONT2_WHITE.drawString(gl, s1, progressbarXLine - s1w, progressbarYLine + (progressbarHLine - render.FONT2_WHITE.fontHeight) / 2);
    
    String s2 = " " + Integer.toString(solution.moves.sizeCurrent);
    render.FONT2_WHITE.drawString(gl, s2, progressbarXLine + progressbarWLine, progressbarYLine + (progressbarHLine - render.FONT2_WHITE.fontHeight) / 2);    
    
    
    
    // The save window is painted after the level and the bar, so it appears on top of them.
    if (showWindowSaveSolution)
    {
      render.menuMain.windowManagerMainMenu.paint(gl, e, 0, 0);
    }
    
    // Вывод на экран клавиш управления.
    if (showHelp)
    {
      // S.TEXTS[29] heads the expanded help, and S.TEXTS[28] is shown instead when help is hidden.
      // The key list is drawn one font height per line below the heading.
      String help = S.TEXTS[29];
      render.FONT2_WHITE.drawString(gl, help, 0, 0);
      int y = render.FONT2_WHITE.fontHeight;
      
      String[] lines =
      {
        "Клавиши управления:",
        "Escape - выход в меню",
        "Курсорные клавиши - управление персонажем",
        "'<' - предыдущий ход",
        "'>' - следующий ход",
        "'-' - уменьшить размер скина",
        "'+' - увеличить размер скина"
      };
      
      for (int i = 0; i < lines.length; i++)
      {
        render.FONT2_WHITE.drawString(gl, lines[i], 0, y);
        y += render.FONT2_WHITE.fontHeight;
      }
    }
    else
    {
      String help = S.TEXTS[28];
      render.FONT2_WHITE.drawString(gl, help, 0, 0);
    }
    
    // Вывод на экран названия выбранного скина.
    String s3 = "Skin: " + selectedSkinName + " (" + (render.skins.getKeyIndex(selectedSkinName) + 1) + " / " + render.skins.sizeCurrent + ")";
    int s3w = render.FONT2_WHITE.getStringWidth(s3);
    render.FONT2_WHITE.drawString(gl, s3, e.screen.w - s3w, 0);
    
    // Вывод на экран размеров выбранного скина.
    MapMT skinSizes = (MapMT)render.skins.getValueObject(selectedSkinName);
    
    for (int i = 0; i < skinSizes.sizeCurrent; i++)
    {
      String skinSizeName = (String)skinSizes.getKeysObject()[i];
      String s4;
      
      // Size names are right-aligned one per line beneath the skin line, with an arrow in front of
      // the selected one.
      if (skinSizeName.equals(selectedSkinSizeName))
      {
        s4 = "---> " + skinSizeName;
      }
      else
      {
        s4 = skinSizeName;
      }
      int s4w = render.FONT2_WHITE.getStringWidth(s4);
      render.FONT2_WHITE.drawString(gl, s4, e.screen.w - s4w, render.FONT2_WHITE.fontHeight * (i + 1));
    }
  }
  
  /**
   * Answers whether a step in the given direction is legal, without changing any state. The
   * neighbouring cell must be floor or goal, or a box (plain or on a goal) with floor or goal
   * beyond it. Cells one and two away are read without bounds checks; a level enclosed by walls
   * keeps these reads inside the array. An unknown direction returns false.
   */
  public boolean checkStep(int direction)
  {
    boolean success = false;
    
    if (direction == DIRECTION_EAST)
    {
      int objectRight = level.objects[playerCoords.x + 1][playerCoords.y];
      
      if (objectRight == Level.OBJECT_FLOOR
          || objectRight == Level.OBJECT_DESTINATION)
      {
        success = true;
      }
      else if (objectRight == Level.OBJECT_BOX
          || objectRight == Level.OBJECT_DESTINATION_AND_BOX)
      {
        int objectRight2 = level.objects[playerCoords.x + 2][playerCoords.y];
        
        if (objectRight2 == Level.OBJECT_FLOOR 
            || objectRight2 == Level.OBJECT_DESTINATION)
        {
          success = true;
        }
      }
    }
    else if (direction == DIRECTION_NORTH)
    {
      int objectUp = level.objects[playerCoords.x][playerCoords.y - 1];
      
      if (objectUp == Level.OBJECT_FLOOR 
          || objectUp == Level.OBJECT_DESTINATION)
      {
        success = true;
      }
      else if (objectUp == Level.OBJECT_BOX 
          || objectUp == Level.OBJECT_DESTINATION_AND_BOX)
      {
        int objectUp2 = level.objects[playerCoords.x][playerCoords.y - 2];
        
        if (objectUp2 == Level.OBJECT_FLOOR
            || objectUp2 == Level.OBJECT_DESTINATION)
        {
          success = true;
        }
      }
    }
    else if (direction == DIRECTION_SOUTH)
    {
      int objectDown = level.objects[playerCoords.x][playerCoords.y + 1];
      
      if (objectDown == Level.OBJECT_FLOOR
          || objectDown == Level.OBJECT_DESTINATION)
      {
        success = true;
      }
      else if (objectDown == Level.OBJECT_BOX
          || objectDown == Level.OBJECT_DESTINATION_AND_BOX)
      {
        int objectDown2 = level.objects[playerCoords.x][playerCoords.y + 2];
        
        if (objectDown2 == Level.OBJECT_FLOOR
            || objectDown2 == Level.OBJECT_DESTINATION)
        {
          success = true;
        }
      }
    }
    else if (direction == DIRECTION_WEST)
    {
      int objectLeft = level.objects[playerCoords.x - 1][playerCoords.y];
      
      if (objectLeft == Level.OBJECT_FLOOR
          || objectLeft == Level.OBJECT_DESTINATION)
      {
        success = true;
      }
      else if (objectLeft == Level.OBJECT_BOX
          || objectLeft == Level.OBJECT_DESTINATION_AND_BOX)
      {
        int objectLeft2 = level.objects[playerCoords.x - 2][playerCoords.y];
        
        if (objectLeft2 == Level.OBJECT_FLOOR
            || objectLeft2 == Level.OBJECT_DESTINATION)
        {
          success = true;
        }
      }
    }
    
    return success;
  }
  
  /**
   * Runs the same tests as checkStep and, when they pass, moves the box code forward and the
   * player by one cell; an illegal step changes nothing. Facing and the push flag come from the
   * direction and from whether a box moved. With record true the step is added to solution under a
   * code that tells plain moves from box moves, and the completion test runs; redoStep passes
   * false, so replayed moves are neither recorded nor tested.
   */
  public void makeStep(GLRenderSokoban render, int direction, boolean record)
  {
    if (direction == DIRECTION_EAST)
    {
      // Обработка движения вправо.
      int objectRight = level.objects[playerCoords.x + 1][playerCoords.y];
      
      if (objectRight == Level.OBJECT_FLOOR 
          || objectRight == Level.OBJECT_DESTINATION)
      {
        // Необходимо переместить персонажа.
        playerCoords.x++;
        playerDirection = DIRECTION_EAST;
        playerPushBox = false;
        
        if (record)
        {
          solution.recordStep(Solution.STEP_RIGHT);
          checkLevelCompleted(render);
        }
      }
      else if (objectRight == Level.OBJECT_BOX 
          || objectRight == Level.OBJECT_DESTINATION_AND_BOX)
      {
        // Необходимо проверить, есть ли возможность передвинуть ящик.
        int objectRight2 = level.objects[playerCoords.x + 2][playerCoords.y];
        
        // A pushed box keeps the goal layer intact. Its old cell falls back to floor or goal
        // depending on whether it was a plain box or a box on a goal, and its new cell becomes a
        // box or a box on a goal. Example: a box on a goal pushed onto floor leaves a goal behind
        // and becomes a plain box.
        if (objectRight2 == Level.OBJECT_FLOOR 
            || objectRight2 == Level.OBJECT_DESTINATION)
        {
          // Необходимо передвинуть ящик.
          if (objectRight == Level.OBJECT_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x + 1][playerCoords.y] = Level.OBJECT_FLOOR;
          }
          else if (objectRight == Level.OBJECT_DESTINATION_AND_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x + 1][playerCoords.y] = Level.OBJECT_DESTINATION;
          }
          
          // Устанавливаем ящик в новое положение.
          if (objectRight2 == Level.OBJECT_FLOOR)
          {
            // Новая позиция ящика не стоит на складе.
            level.objects[playerCoords.x + 2][playerCoords.y] = Level.OBJECT_BOX;
          }
          else if (objectRight2 == Level.OBJECT_DESTINATION)
          {
            // Новая позиция ящика стоит на складе.
            level.objects[playerCoords.x + 2][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
          }
          
          // Теперь перемещаем персонажа.
          playerCoords.x++;
          playerDirection = DIRECTION_EAST;
          playerPushBox = true;
          
          if (record)
          {
            solution.recordStep(Solution.STEP_RIGHT_MOVE_BOX);
            checkLevelCompleted(render);
          }
        }
      }
    }
    else if (direction == DIRECTION_NORTH)
    {
      // Обработка движения вверх.
      int objectUp = level.objects[playerCoords.x][playerCoords.y - 1];
      
      if (objectUp == Level.OBJECT_FLOOR 
          || objectUp == Level.OBJECT_DESTINATION)
      {
        // Необходимо переместить персонажа.
        playerCoords.y--;
        playerDirection = DIRECTION_NORTH;
        playerPushBox = false;
        
        if (record)
        {
          solution.recordStep(Solution.STEP_UP);
          checkLevelCompleted(render);
        }
      }
      else if (objectUp == Level.OBJECT_BOX
          || objectUp == Level.OBJECT_DESTINATION_AND_BOX)
      {
        // Необходимо проверить, есть ли возможность передвинуть ящик.
        int objectUp2 = level.objects[playerCoords.x][playerCoords.y - 2];
        
        if (objectUp2 == Level.OBJECT_FLOOR
            || objectUp2 == Level.OBJECT_DESTINATION)
        {
          // Необходимо передвинуть ящик.
          if (objectUp == Level.OBJECT_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x][playerCoords.y - 1] = Level.OBJECT_FLOOR;
          }
          else if (objectUp == Level.OBJECT_DESTINATION_AND_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x][playerCoords.y - 1] = Level.OBJECT_DESTINATION;
          }
          
          // Устанавливаем ящик в новое положение.
          if (objectUp2 == Level.OBJECT_FLOOR)
          {
            // Новая позиция ящика не стоит на складе.
            level.objects[playerCoords.x][playerCoords.y - 2] = Level.OBJECT_BOX;
          }
          else if (objectUp2 == Level.OBJECT_DESTINATION)
          {
            // Новая позиция ящика стоит на складе.
            level.objects[playerCoords.x][playerCoords.y - 2] = Level.OBJECT_DESTINATION_AND_BOX;
          }
          
          // Теперь перемещаем персонажа.
          playerCoords.y--;
          playerDirection = DIRECTION_NORTH;
          playerPushBox = true;
          
          if (record)
          {
            solution.recordStep(Solution.STEP_UP_MOVE_BOX);
            checkLevelCompleted(render);
          }
        }
      }
    }
    else if (direction == DIRECTION_SOUTH)
    {
      // Обработка движения вниз.
      int objectDown = level.objects[playerCoords.x][playerCoords.y + 1];
      
      if (objectDown == Level.OBJECT_FLOOR 
          || objectDown == Level.OBJECT_DESTINATION)
      {
        // Необходимо переместить персонажа.
        playerCoords.y++;
        playerDirection = DIRECTION_SOUTH;
        playerPushBox = false;
        
        if (record)
        {
          solution.recordStep(Solution.STEP_DOWN);
          checkLevelCompleted(render);
        }
      }
      else if (objectDown == Level.OBJECT_BOX 
          || objectDown == Level.OBJECT_DESTINATION_AND_BOX)
      {
        // Необходимо проверить, есть ли возможность передвинуть ящик.
        int objectDown2 = level.objects[playerCoords.x][playerCoords.y + 2];
        
        if (objectDown2 == Level.OBJECT_FLOOR
            || objectDown2 == Level.OBJECT_DESTINATION)
        {
          // Необходимо передвинуть ящик.
          if (objectDown == Level.OBJECT_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x][playerCoords.y + 1] = Level.OBJECT_FLOOR;
          }
          else if (objectDown == Level.OBJECT_DESTINATION_AND_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x][playerCoords.y + 1] = Level.OBJECT_DESTINATION;
          }
          
          // Устанавливаем ящик в новое положение.
          if (objectDown2 == Level.OBJECT_FLOOR)
          {
            // Новая позиция ящика не стоит на складе.
            level.objects[playerCoords.x][playerCoords.y + 2] = Level.OBJECT_BOX;
          }
          else if (objectDown2 == Level.OBJECT_DESTINATION)
          {
            // Новая позиция ящика стоит на складе.
            level.objects[playerCoords.x][playerCoords.y + 2] = Level.OBJECT_DESTINATION_AND_BOX;
          }
          
          // Теперь перемещаем персонажа.
          playerCoords.y++;
          playerDirection = DIRECTION_SOUTH;
          playerPushBox = true;
          
          if (record)
          {
            solution.recordStep(Solution.STEP_DOWN_MOVE_BOX);
            checkLevelCompleted(render);
          }
        }
      }
    }
    else if (direction == DIRECTION_WEST)
    {
      // Обработка движения влево.
      int objectLeft = level.objects[playerCoords.x - 1][playerCoords.y];
      
      if (objectLeft == Level.OBJECT_FLOOR 
          || objectLeft == Level.OBJECT_DESTINATION)
      {
        // Необходимо переместить персонажа.
        playerCoords.x--;
        playerDirection = DIRECTION_WEST;
        playerPushBox = false;
        
        if (record)
        {
          solution.recordStep(Solution.STEP_LEFT);
          checkLevelCompleted(render);
        }
      }
      else if (objectLeft == Level.OBJECT_BOX 
          || objectLeft == Level.OBJECT_DESTINATION_AND_BOX)
      {
        // Необходимо проверить, есть ли возможность передвинуть ящик.
        int objectLeft2 = level.objects[playerCoords.x - 2][playerCoords.y];
        
        if (objectLeft2 == Level.OBJECT_FLOOR
            || objectLeft2 == Level.OBJECT_DESTINATION)
        {
          // Необходимо передвинуть ящик.
          if (objectLeft == Level.OBJECT_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x - 1][playerCoords.y] = Level.OBJECT_FLOOR;
          }
          else if (objectLeft == Level.OBJECT_DESTINATION_AND_BOX)
          {
            // Обнуляем текущую позицию ящика.
            level.objects[playerCoords.x - 1][playerCoords.y] = Level.OBJECT_DESTINATION;
          }
          
          // Устанавливаем ящик в новое положение.
          if (objectLeft2 == Level.OBJECT_FLOOR)
          {
            // Новая позиция ящика не стоит на складе.
            level.objects[playerCoords.x - 2][playerCoords.y] = Level.OBJECT_BOX;
          }
          else if (objectLeft2 == Level.OBJECT_DESTINATION)
          {
            // Новая позиция ящика стоит на складе.
            level.objects[playerCoords.x - 2][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
          }
          
          // Теперь перемещаем персонажа.
          playerCoords.x--;
          playerDirection = DIRECTION_WEST;
          playerPushBox = true;
          
          if (record)
          {
            solution.recordStep(Solution.STEP_LEFT_MOVE_BOX);
            checkLevelCompleted(render);
          }
        }
      }
    }
  }
  
  /**
   * Reverses step, the move just stepped back over, by moving the player one cell opposite to it.
   * For box moves, the box is pulled back from the cell beyond the player onto the player's
   * current cell, and a goal there becomes a box on a goal. The reverse move happens only when
   * checkStep allows a step in the opposite direction; otherwise nothing changes. stepPrevious
   * only restores the facing, through correctPlayerImage.
   */
  public void undoStep(char step, char stepPrevious)
  {
    if (step == Solution.STEP_DOWN) 
    {
      // Отмена движения вниз для персонажа.
      if (checkStep(DIRECTION_NORTH))
      {
        // Можно отменить.
        playerCoords.y--;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_DOWN_MOVE_BOX)
    {
      // Отмена движения вниз для персонажа, когда персонаж тянет ящик.
      if (checkStep(DIRECTION_NORTH))
      {
        // Можно отменить.
        int objectPlayer = level.objects[playerCoords.x][playerCoords.y];
        // Example for a box moved down: before the move the player stood at (3, 4) and the box at
        // (3, 5), and afterwards at (3, 5) and (3, 6). Undoing clears (3, 6) back to floor or
        // goal, puts the box on (3, 5) and returns the player to (3, 4).
        int objectBox = level.objects[playerCoords.x][playerCoords.y + 1];
        
        if (objectBox == Level.OBJECT_BOX)
        {
          level.objects[playerCoords.x][playerCoords.y + 1] = Level.OBJECT_FLOOR;
        }
        else if (objectBox == Level.OBJECT_DESTINATION_AND_BOX)
        {
          level.objects[playerCoords.x][playerCoords.y + 1] = Level.OBJECT_DESTINATION;
        }
        // After any move made by makeStep, the player's own cell holds floor or goal, because
        // moves never write player codes into the grid; these are the two cases to turn into a
        // box.
        if (objectPlayer == Level.OBJECT_FLOOR)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_BOX;
        }
        else if (objectPlayer == Level.OBJECT_DESTINATION)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
        }
        
        playerCoords.y--;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_LEFT)
    {
      // Отмена движения влево для персонажа.
      if (checkStep(DIRECTION_EAST))
      {
        // Можно отменить.
        playerCoords.x++;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_LEFT_MOVE_BOX)
    {
      // Отмена движения влево для персонажа, когда персонаж тянет ящик.
      if (checkStep(DIRECTION_EAST))
      {
        // Можно отменить.
        int objectPlayer = level.objects[playerCoords.x][playerCoords.y];
        int objectBox = level.objects[playerCoords.x - 1][playerCoords.y];
        
        if (objectBox == Level.OBJECT_BOX)
        {
          level.objects[playerCoords.x - 1][playerCoords.y] = Level.OBJECT_FLOOR;
        }
        else if (objectBox == Level.OBJECT_DESTINATION_AND_BOX)
        {
          level.objects[playerCoords.x - 1][playerCoords.y] = Level.OBJECT_DESTINATION;
        }
        if (objectPlayer == Level.OBJECT_FLOOR)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_BOX;
        }
        else if (objectPlayer == Level.OBJECT_DESTINATION)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
        }
        
        playerCoords.x++;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_RIGHT)
    {
      // Отмена движения вправо для персонажа.
      if (checkStep(DIRECTION_WEST))
      {
        // Можно отменить.
        playerCoords.x--;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_RIGHT_MOVE_BOX)
    {
      // Отмена движения вправо для персонажа, когда персонаж тянет ящик.
      if (checkStep(DIRECTION_WEST))
      {
        // Можно отменить.
        int objectPlayer = level.objects[playerCoords.x][playerCoords.y];
        int objectBox = level.objects[playerCoords.x + 1][playerCoords.y];
        
        if (objectBox == Level.OBJECT_BOX)
        {
          level.objects[playerCoords.x + 1][playerCoords.y] = Level.OBJECT_FLOOR;
        }
        else if (objectBox == Level.OBJECT_DESTINATION_AND_BOX)
        {
          level.objects[playerCoords.x + 1][playerCoords.y] = Level.OBJECT_DESTINATION;
        }
        if (objectPlayer == Level.OBJECT_FLOOR)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_BOX;
        }
        else if (objectPlayer == Level.OBJECT_DESTINATION)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
        }
        
        playerCoords.x--;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_UP)
    {
      // Отмена движения вверх для персонажа.
      if (checkStep(DIRECTION_SOUTH))
      {
        // Можно отменить.
        playerCoords.y++;
        correctPlayerImage(stepPrevious);
      }
    }
    else if (step == Solution.STEP_UP_MOVE_BOX)
    {
      // Отмена движения вверх для персонажа, когда персонаж тянет ящик.
      if (checkStep(DIRECTION_SOUTH))
      {
        // Можно отменить.
        int objectPlayer = level.objects[playerCoords.x][playerCoords.y];
        int objectBox = level.objects[playerCoords.x][playerCoords.y - 1];
        
        if (objectBox == Level.OBJECT_BOX)
        {
          level.objects[playerCoords.x][playerCoords.y - 1] = Level.OBJECT_FLOOR;
        }
        else if (objectBox == Level.OBJECT_DESTINATION_AND_BOX)
        {
          level.objects[playerCoords.x][playerCoords.y - 1] = Level.OBJECT_DESTINATION;
        }
        if (objectPlayer == Level.OBJECT_FLOOR)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_BOX;
        }
        else if (objectPlayer == Level.OBJECT_DESTINATION)
        {
          level.objects[playerCoords.x][playerCoords.y] = Level.OBJECT_DESTINATION_AND_BOX;
        }
        
        playerCoords.y++;
        correctPlayerImage(stepPrevious);
      }
    }
  }
  
  /**
   * Replays a recorded step by its direction alone. The plain and box codes map to the same
   * direction because makeStep decides from the grid whether a box is pushed. Unknown codes do
   * nothing.
   */
  public void redoStep(GLRenderSokoban render, char step)
  {
    if (step == Solution.STEP_DOWN || step == Solution.STEP_DOWN_MOVE_BOX)
    {
      // Повтор движения вниз для персонажа или персонаж+ящик.
      makeStep(render, DIRECTION_SOUTH, false);
    }
    else if (step == Solution.STEP_LEFT || step == Solution.STEP_LEFT_MOVE_BOX)
    {
      // Повтор движения влево для персонажа или персонаж+ящик.
      makeStep(render, DIRECTION_WEST, false);
    }
    else if (step == Solution.STEP_RIGHT || step == Solution.STEP_RIGHT_MOVE_BOX)
    {
      // Повтор движения вправо для персонажа или персонаж+ящик.
      makeStep(render, DIRECTION_EAST, false);
    }
    else if (step == Solution.STEP_UP || step == Solution.STEP_UP_MOVE_BOX)
    {
      // Повтор движения вверх для персонажа или персонаж+ящик.
      makeStep(render, DIRECTION_NORTH, false);
    }
  }
  
  /**
   * Sets the facing and push flag to what they were after the given step, so the image after an
   * undo matches the move before it. STEP_UNKNOWN, used for the start of the list, gives north
   * without pushing; any other unlisted code leaves both unchanged.
   */
  public void correctPlayerImage(char step)
  {
    if (step == Solution.STEP_UNKNOWN)
    {
      playerDirection = DIRECTION_NORTH;
      playerPushBox = false;
    }
    else if (step == Solution.STEP_DOWN)
    {
      playerDirection = DIRECTION_SOUTH;
      playerPushBox = false;
    }
    else if (step == Solution.STEP_DOWN_MOVE_BOX)
    {
      playerDirection = DIRECTION_SOUTH;
      playerPushBox = true;
    }
    else if (step == Solution.STEP_LEFT)
    {
      playerDirection = DIRECTION_WEST;
      playerPushBox = false;
    }
    else if (step == Solution.STEP_LEFT_MOVE_BOX)
    {
      playerDirection = DIRECTION_WEST;
      playerPushBox = true;
    }
    else if (step == Solution.STEP_RIGHT)
    {
      playerDirection = DIRECTION_EAST;
      playerPushBox = false;
    }
    else if (step == Solution.STEP_RIGHT_MOVE_BOX)
    {
      playerDirection = DIRECTION_EAST;
      playerPushBox = true;
    }
    else if (step == Solution.STEP_UP)
    {
      playerDirection = DIRECTION_NORTH;
      playerPushBox = false;
    }
    else if (step == Solution.STEP_UP_MOVE_BOX)
    {
      playerDirection = DIRECTION_NORTH;
      playerPushBox = true;
    }
  }
  
  /**
   * Counts plain boxes, empty goals and boxes on goals in one pass over the grid. The level counts
   * as solved when no plain box and no empty goal remain; the other two tests then hold too, since
   * every counted box and goal is a box on a goal. A grid with no boxes and no goals also passes.
   * Example: three boxes with two on goals leaves objectBox at 1, so nothing happens.
   */
  public void checkLevelCompleted(GLRenderSokoban render)
  {
    int w = level.getWidth();
    int h = level.getHeight();
    int boxCount = 0;
    int destinationCount = 0;
    
    int objectBox = 0;
    int objectDestination = 0;
    int objectDestinationAndBox = 0;
    
    for (int x = 0; x < w; x++)
    {
      for (int y = 0; y < h; y++)
      {
        int object = level.objects[x][y];
        
        if (object == Level.OBJECT_BOX)
        {
          boxCount++;
          objectBox++;
        }
        else if (object == Level.OBJECT_DESTINATION)
        {
          destinationCount++;
          objectDestination++;
        }
        else if (object == Level.OBJECT_DESTINATION_AND_BOX)
        {
          boxCount++;
          destinationCount++;
          objectDestinationAndBox++;
        }
      }
    }
    
    if (boxCount == destinationCount 
        && objectBox == 0 
        && objectDestination == 0 
        && objectDestinationAndBox == boxCount)
    {
      // Уровень пройден.
      levelCompleted = true;
      
      showWindowSaveSolution = true;
      
      // Формируем имя файла, под которым предлагается сохранить решение.
      Date date = new Date(System.currentTimeMillis());
      // The suggested file name and the datetime text are both formatted from one Date, so they
      // name the same moment. The file name is the level's file name without its extension,
      // followed by the timestamp in parentheses and .txt.
      solution.filename = StringUtil.removeFileExtension(level.filename) + " (" + TimeUtil.SDF_YMD_HMS_2.format(date) + ").txt";
      render.menuMain.windowSaveSolutionGLTextFieldFilename.setText(solution.filename);
      
      // Устанавливаем дату и время выполнения(разгадывания) головоломки.
      solution.datetime = TimeUtil.SDF_YMD_HMS.format(date);
      render.menuMain.windowSaveSolutionGLTextFieldDatetime.setText(solution.datetime);
      
      // Отображаем количество ходов, затраченных на разгадывание головоломки.
      render.menuMain.windowSaveSolutionGLTextFieldMoveCount.setText(Integer.toString(solution.moves.sizeCurrent));
      
      // The text fields are filled before the window is shown, so it opens with the file name, the
      // datetime and a move count taken from moves.sizeCurrent, the length of the list.
      render.menuMain.showWindowSaveSolution();
    }
  }
}
