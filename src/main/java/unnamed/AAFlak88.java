/*
 * Runs a menu-driven anti-aircraft shooting game as a MIDlet. Menus, forms, alerts and commands
 * are built per screen id from a packed int layout table, with a history stack for back navigation
 * and a remembered selection for each implicit list. During play (screen 2), updateGame spawns
 * waves of planes and keyPressed aims at one of nine grid cells and resolves the shot. Painting
 * both draws the frame and advances the planes, cursor, flak bursts and parachutists. Settings and
 * the saved game live in the "SETTINGS" and "GAME" record stores. initGame, reached through
 * onShow, must run before any screen is built, because it loads langData and the layout tables.
 */
package unnamed;

import platform.Navigator;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Implements CommandListener so that list selections and soft-key commands from screens built by
 * createScreen come back through commandAction.
 */
public class AAFlak88 extends MIDlet implements CommandListener {
   /**
    * The displayable last shown by enterScreen; commandAction ignores events from any other
    * displayable, and keyPressed and togglePause cast it to Canvas during play.
    */
   private Displayable currentScreen;
   private List menuList;
   private Vector menuCommandIds;
   private Form form;
   /**
    * Id of the screen now shown; -1 until the first changeScreen. 2 is gameplay, and 15, 16 and 20
    * are painted as splash images by paintGame.
    */
   private int screenState;
   public static boolean screenActive = false;
   public static boolean animating = false;
   private Chance hitChance;
   /**
    * Cleared after each shot and set again after the next paint; movePlane only moves planes while
    * it is true, so planes hold still for the frame that draws the shot.
    */
   private boolean ready;
   public static SoundPlayer sound;
   public static int difficulty = 0;
   public static int highScore = 0;
   /**
    * One entry, mirrored by byte 0 of record 1 in the SETTINGS store; playSound checks it.
    */
   public static boolean[] soundEnabled = new boolean[1];
   /**
    * Set when leaving screen 3 with the first item chosen and a saved game present; enterScreen
    * then restores the GAME record instead of calling resetGame.
    */
   public static boolean resumeGame = false;
   public static boolean gameEnded = false;
   private boolean gameRunning;
   /**
    * True when there is no saved game to continue; selects layoutAlt over layoutNormal and is
    * stored as byte 0 of the GAME record.
    */
   public static boolean noGameToContinue = true;
   /**
    * Kills left before increaseDifficulty runs, which then resets it to 10 + 2 * difficulty.
    */
   private static int planesToNextLevel = 10;
   /**
    * Recomputed as 150 - 8 * difficulty, so it runs from 150 at level 0 down to 62 at level 11.
    */
   public static int frameDelay = 150;
   /**
    * Indexed by difficulty, 0 to 11, and used as the upper bound for a random wave size.
    */
   private static final int[] waveSizes = {3, 5, 5, 4, 4, 5, 6, 7, 7, 6, 8, 8};
   /**
    * planeX, planeY, planeActive and planeType are parallel arrays over nine plane slots.
    */
   private int[] planeX;
   private int[] planeY;
   private boolean[] planeActive;
   private int[] planeType;
   /**
    * One sprite per plane type, shared by all planes of that type; each plane moves the shared
    * sprite to its own position just before drawing it.
    */
   private Sprite[] planeSprites;
   private boolean spawning;
   private static int planeCount = 0;
   /**
    * Planes of the current wave still waiting to be spawned.
    */
   private static int wavePlanesLeft = 0;
   /**
    * Frames left before the next plane of a wave may spawn.
    */
   private static int spawnGap = 0;
   /**
    * X of the previous spawn; nextPlaneX keeps new planes at least 15 pixels away from it.
    */
   private static int lastPlaneX = 0;
   /**
    * leftCount and rightCount tally recent spawns on each side so nextPlaneX can break up a run of
    * left-side planes.
    */
   private static int leftCount = 0;
   private static int rightCount = 0;
   private Sprite crosshair;
   /**
    * Grid cells run 0 to 8 in row-major order: column is cell % 3 and row is cell / 3, with row 0
    * at the top.
    */
   private int cursorCell;
   private int targetCell;
   private int targetCol;
   private int targetRow;
   private int cursorCol;
   private int cursorRow;
   /**
    * stepX and stepY are each -1, 0 or 1: the per-frame move of the cursor toward the target cell.
    */
   private int stepX;
   private int stepY;
   private boolean moving;
   /**
    * blackExplosions and explosions hold three sprites each, chosen by the target row of a shot.
    */
   private Sprite[] blackExplosions;
   private Sprite[] explosions;
   private int explodeX;
   private int explodeY;
   /**
    * Random jitter for a flak burst, rolled again whenever a shot slot starts its first frame;
    * shared by all slots.
    */
   private int flakOffsetX;
   private int flakOffsetY;
   /**
    * Number of occupied shot slots; keyPressed only adds a shot while it is below 5.
    */
   private static int activeExplosions = 0;
   /**
    * shotCells, shotFrames and shotActive are parallel arrays over five shot slots.
    */
   private int[] shotCells;
   private int[] shotFrames;
   private boolean[] shotActive;
   /**
    * Parachute arrays hold three slots, filled in ring order through parachuteIndex.
    */
   private Sprite[] parachuteSprites;
   private int[] parachuteX;
   private int[] parachuteY;
   private int[] parachuteStage;
   private boolean[] parachuteActive;
   private int[] parachuteRow;
   private static int parachuteIndex = 0;
   /**
    * While true, every active shot slot draws the hit explosion at explodeX/explodeY instead of a
    * flak burst.
    */
   private boolean exploding;
   private Sprite numberSprite;
   private int score;
   public int lives;
   /**
    * Set to 5 when a plane escapes and counted down once per updateGame call.
    */
   public static int shakeTimer = 0;
   public boolean paused;
   public boolean assetsLoaded;
   /**
    * Makes sure a single key press costs at most one point, even though both keyPressed and
    * checkHits can take one.
    */
   public boolean scoreDecremented;
   /**
    * Makes the next saveGame write a high score of 0.
    */
   public boolean resetScore;
   public Random random;
   private Image[] images;
   private Vector menuSelections;
   private Vector history;
   /**
    * Packed layout word of the last GameScreen, form or list built; its low 4 bits tell
    * leaveScreen what to clear, and bits 4–7 whether to remember a list selection.
    */
   private int lastScreenId;
   private int[] layoutNormal;
   private int[] layoutAlt;
   private int[] activeLayout;
   /**
    * Contents of the language resource after its 2-byte length header; getString reads every
    * string from it.
    */
   public static byte[] langData;
   private boolean started;

   /**
    * The first call initializes the game; initGame leaves screenState at -1, so that call always
    * goes on to screen 16.
    */
   public void onShow() {
      if(!this.started) {
         this.started = true;
         this.initGame();
      }

      if(this.screenState == -1) {
         this.changeScreen(16);
      }

   }

   public void pauseApp() {}

   public void destroyApp(boolean unconditional) {
      Navigator.exit(4);
      Navigator.exit(4);
   }

   /**
    * Ids are masked to their low 14 bits: bits 0–9 name a screen or action, bit 10 means push and
    * change screen, and bit 11 means show without changing state. A list selection takes its id
    * from menuCommandIds at the same index as the item; a soft command carries its id in its
    * priority. Any exception is dropped.
    */
   public void commandAction(Command command, Displayable d) {
      try {
         if(d != this.currentScreen) {
            return;
         }

         if(command == List.SELECT_COMMAND) {
            this.handleCommand(((Integer)this.menuCommandIds.elementAt(this.menuList.getSelectedIndex())).intValue() & 16383, false);
         } else {
            this.handleCommand(command.getPriority() & 16383, command.getCommandType() == Command.BACK);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Scans the whole layout and builds each entry whose screen field matches, in table order.
    * Items and commands attach to the form or list built most recently, so a form or list entry
    * must come before its items and commands. Returns the last form, list, GameScreen or alert
    * built, or null if none matched.
    */
   private Displayable createScreen(int screenId) {
      Displayable displayable = null;
      if(screenId == 2) {
         screenActive = true;
         if(!this.paused) {
            animating = true;
         }
      }

      // The layout holds pairs of packed words: element description, then target screen and flags
      for(int i = 0; i < this.activeLayout.length; i += 2) {
         int commandId = this.activeLayout[i];
         int commandParams = this.activeLayout[i + 1];
         if(screenId == (commandParams & 1023)) {
            switch(commandId & 15) {
            case 0:
               // The GameScreen gets the element word's bits above 14, and an id made of the flag
               // bits 10–13 of the second word together with bits 4–13 of the element word.
               displayable = new GameScreen(this, commandId >>> 14, commandParams & 15360 | commandId >> 4 & 1023);
               this.lastScreenId = commandId;
               break;
            case 1:
               // Bits 4–13 of the element word index the form title in langData.
               this.form = new Form(getString(commandId >> 4 & 1023));
               displayable = this.form;
               displayable.setCommandListener(this);
               this.lastScreenId = commandId;
               break;
            case 2:
               int listType = 0;
               // Bits 4–7 choose the list type, so the title index starts at bit 8 here. Type 1
               // (implicit) also makes createScreen and leaveScreen keep the list's selected
               // index.
               switch(commandId >> 4 & 15) {
               case 0:
                  listType = 0;
                  break;
               case 1:
                  listType = List.IMPLICIT;
                  break;
               case 2:
                  listType = List.EXCLUSIVE;
                  break;
               case 3:
                  listType = List.MULTIPLE;
               }

               this.menuList = new List(getString(commandId >> 8 & 1023), listType);
               this.menuCommandIds = new Vector();
               displayable = this.menuList;
               displayable.setCommandListener(this);
               this.lastScreenId = commandId;
               break;
            case 3:
               // Label from bits 4–13; bit 24 picks BACK over SCREEN. The priority packs bit 25
               // and up from bit 13, the flag bits 10–13 from the second word, and the target
               // screen from bits 14–23; commandAction later keeps only the low 14 bits of it.
               displayable.addCommand(new Command(getString(commandId >> 4 & 1023), (commandId >> 24 & 1) == 1?Command.BACK:Command.SCREEN, commandId >>> 25 << 13 | commandParams & 15360 | commandId >> 14 & 1023));
               break;
            case 5:
               Image image = null;
               // The top byte picks one of the images loaded in initGame; 255 means a text-only
               // item.
               if(commandId >>> 24 != 255) {
                  image = this.images[commandId >>> 24];
               }

               // Adds to the form if one is being built, otherwise to the list, where the item's
               // target id is stored at the same index in menuCommandIds.
               if(this.form != null) {
                  if(image != null) {
                     this.form.append(image);
                  } else {
                     this.form.append(getString(commandId >> 4 & 1023));
                  }
               } else if(this.menuList != null) {
                  this.menuList.append(getString(commandId >> 4 & 1023), image);
                  this.menuCommandIds.addElement(new Integer(commandId >> 14 & 1023 | commandParams & 15360));
               }
               break;
            case 6:
               Alert alert = new Alert(getString(commandId >> 4 & 1023));
               // Screen 0's alert adds the MIDlet-Version property on a new line under its text.
               if(screenId == 0) {
                  alert.setString(getString(commandId >> 14 & 1023) + "\n" + this.getAppProperty("MIDlet-Version"));
               } else {
                  alert.setString(getString(commandId >> 14 & 1023));
               }

               // The top byte counts 50 ms units, so 40 gives 2000 ms; 0 leaves the alert up until
               // dismissed.
               int timeout = (commandId >>> 24) * 50;
               alert.setTimeout(timeout == 0?Alert.FOREVER:timeout);
               displayable = alert;
            }
         }
      }

      // Restores the remembered index of an implicit list, clamped to the last item. On an empty
      // list this gives -1, and the exception from setSelectedIndex is ignored.
      if(displayable instanceof List && (this.lastScreenId >> 4 & 15) == 1) {
         int selected = this.getSelection(screenId);
         if(selected >= this.menuList.size()) {
            selected = this.menuList.size() - 1;
         }

         try {
            this.menuList.setSelectedIndex(selected, true);
         } catch (Exception e) {
            ;
         }
      }

      return displayable;
   }

   /**
    * Shows a screen without running leaveScreen or enterScreen and without updating screenState or
    * currentScreen, so commandAction ignores commands from it.
    */
   private void showScreen(int screenId) {
      Navigator.show(this.createScreen(screenId));
   }

   /**
    * On first run, creates record 1 with sound on; otherwise reads the flag back. If the store
    * fails, soundEnabled keeps its previous value, which starts as false.
    */
   private void loadSettings() {
      try {
         RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
         byte[] record = new byte[1];
         // addRecord with length 0 creates record 1, and setRecord then fills its single byte.
         if(store.getNumRecords() < 1) {
            store.addRecord(record, 0, 1);

            for(int i = 0; i < 1; ++i) {
               soundEnabled[i] = true;
               record[i] = 1;
            }

            store.setRecord(1, record, 0, 1);
         } else {
            record = store.getRecord(1);

            for(int i = 0; i < 1; ++i) {
               soundEnabled[i] = record[i] > 0;
            }
         }

         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Called for screen 11 after createScreen has built its list, and ticks the first item to match
    * the stored sound flag. It assumes record 1 exists, which loadSettings makes sure of during
    * initSettings.
    */
   private void restoreMenuSelection() {
      try {
         RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
         byte[] choices = store.getRecord(1);

         for(int i = 0; i < 1; ++i) {
            soundEnabled[i] = choices[i] > 0;
         }

         store.closeRecordStore();
         this.menuList.setSelectedIndex(0, soundEnabled[0]);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Runs from leaveScreen before the list is cleared, and stores 1 if the first item is ticked,
    * otherwise 0. soundEnabled itself only changes at the next loadSettings or
    * restoreMenuSelection.
    */
   private void saveMenuSelection() {
      try {
         boolean[] flags = new boolean[1];
         boolean[] selected = new boolean[1];
         this.menuList.getSelectedFlags(selected);
         flags[0] = selected[0];
         RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
         byte[] choices = new byte[1];

         for(int i = 0; i < 1; ++i) {
            if(flags[i]) {
               choices[i] = 1;
            }
         }

         store.setRecord(1, choices, 0, 1);
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Opens the store without creating it, so before the first saveGame the call throws and every
    * value keeps its default. An empty store gets seven zero bytes. Record 0 reads the continue
    * flag, 1 the high score, and 2 the state of the game in progress.
    */
   public void loadGameRecord(int record) {
      try {
         RecordStore store = RecordStore.openRecordStore("GAME", false);
         byte[] saveData = new byte[7];
         if(store.getNumRecords() < 1) {
            store.addRecord(saveData, 0, 1);
            store.setRecord(1, saveData, 0, 7);
         } else {
            byte[] data = store.getRecord(1);
            switch(record) {
            case 0:
               noGameToContinue = data[0] > 0;
               break;
            case 1:
               // Bytes 1 and 2 form a little-endian 16-bit value, with (b + 256) % 256 mapping a
               // signed byte to 0–255; for example, bytes 44 and 1 give 300.
               highScore = (data[2] + 256) % 256 << 8 | (data[1] + 256) % 256;
               break;
            case 2:
               difficulty = data[3];
               // frameDelay is derived again from the restored difficulty, using the same formula
               // as increaseDifficulty.
               frameDelay = 150 - difficulty * 8;
               this.lives = data[4];
               this.score = (data[6] + 256) % 256 << 8 | (data[5] + 256) % 256;
            }
         }

         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * The high score only rises when a game has ended with a higher score, and a pending resetScore
    * overrides that with 0. Score and high score are kept as 16 bits and lives and difficulty as
    * one byte each. Creates the store on first use.
    */
   public void saveGame() {
      try {
         RecordStore store = RecordStore.openRecordStore("GAME", true);
         byte[] saveData = new byte[7];
         saveData[0] = (byte)(noGameToContinue?1:0);
         if(this.score > highScore && gameEnded) {
            highScore = this.score;
         }

         if(this.resetScore) {
            highScore = 0;
            this.resetScore = false;
         }

         saveData[1] = (byte)(highScore & 255);
         saveData[2] = (byte)(highScore >>> 8 & 255);
         saveData[3] = (byte)difficulty;
         saveData[4] = (byte)this.lives;
         saveData[5] = (byte)(this.score & 255);
         saveData[6] = (byte)(this.score >>> 8 & 255);
         if(store.getNumRecords() >= 1) {
            store.setRecord(1, saveData, 0, 7);
         } else {
            store.addRecord(saveData, 0, 7);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Allocates every gameplay array at its fixed size: 9 planes, 5 shots and 3 parachutes. It
    * starts with 10 points and 3 lives, loads strings, settings and the layout choice, then loads
    * images 0–3: background, foreground, life icon and pause overlay. An image that fails to load
    * stays null.
    */
   public void initGame() {
      this.screenState = -1;
      this.ready = true;
      this.gameRunning = true;
      this.planeX = new int[9];
      this.planeY = new int[9];
      this.planeActive = new boolean[9];
      this.planeType = new int[9];
      this.planeSprites = new Sprite[2];
      this.spawning = false;
      this.cursorCell = 0;
      this.targetCell = 0;
      this.targetCol = 1;
      this.targetRow = 1;
      this.cursorCol = 1;
      this.cursorRow = 1;
      this.stepX = 0;
      this.stepY = 0;
      this.moving = false;
      this.blackExplosions = new Sprite[3];
      this.explosions = new Sprite[3];
      this.explodeX = 0;
      this.explodeY = 0;
      this.flakOffsetX = 0;
      this.flakOffsetY = 0;
      this.shotCells = new int[5];
      this.shotFrames = new int[5];
      this.shotActive = new boolean[5];
      this.parachuteSprites = new Sprite[3];
      this.parachuteX = new int[3];
      this.parachuteY = new int[3];
      this.parachuteStage = new int[3];
      this.parachuteActive = new boolean[3];
      this.parachuteRow = new int[3];
      this.exploding = false;
      this.numberSprite = null;
      this.score = 10;
      this.lives = 3;
      this.paused = false;
      this.assetsLoaded = false;
      this.scoreDecremented = false;
      this.resetScore = false;
      this.random = new Random();
      this.layoutNormal = new int[]{470, 0, 49638, 1, 48, 4098, 513, 4, 16777283, 4, 529, 5, 278611, 1029, 50380867, 1029, 497, 17, -16776811, 17, 33620547, 17, 16859507, 17, 8722, 3, -16744107, 1027, -16744123, 1027, -16695003, 1027, -16596683, 1027, -16711403, 1027, -16776971, 2051, -16744187, 3, 9010, 11, 16777283, 11, -16580171, 1035, 49152048, 1039, 32768240, 1040};
      this.layoutAlt = new int[]{470, 0, 49638, 1, 48, 4098, 513, 4, 16777283, 4, 529, 5, 278611, 1029, 50380867, 1029, 497, 17, -16776811, 17, 33620547, 17, 16859507, 17, 8722, 3, -16744123, 1027, -16695003, 1027, -16596683, 1027, -16711403, 1027, -16776971, 2051, -16744187, 3, 9010, 11, 16777283, 11, -16580171, 1035, 49152048, 1039, 32768240, 1040};
      this.activeLayout = null;
      System.out.println("Compiled on 07/27/04 15:36:00");
      sound = new SoundPlayer();
      // Loads the resource "en.lng". If it could not be read, langData stays null and the app
      // exits, since every screen title comes from it.
      this.loadLanguage("EN".toLowerCase());
      if(langData == null) {
         this.destroyApp(true);
      }

      this.screenState = -1;
      this.initSettings();
      this.history = new Vector();
      this.menuSelections = new Vector();
      this.images = new Image[4];

      for(int i = 0; i < 4; ++i) {
         try {
            this.images[i] = Image.createImage("/images/" + i + ".png");
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * The layout is chosen only after loadGameRecord(0) has set noGameToContinue: layoutAlt when
    * there is nothing to continue, layoutNormal otherwise. The hit chance starts at 50 until the
    * first shot sets a threshold.
    */
   private void initSettings() {
      try {
         screenActive = true;
         lastPlaneX = this.nextPlaneX();
         this.hitChance = new Chance(50);
         this.loadSettings();
         this.loadGameRecord(0);
         this.loadGameRecord(1);
         if(noGameToContinue) {
            this.activeLayout = this.layoutAlt;
         } else {
            this.activeLayout = this.layoutNormal;
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Starts a fresh game at level 0 with 10 points and 3 lives, and clears the plane, shot and
    * parachute state and the spawn counters. Sprites and images stay loaded.
    */
   private void resetGame() {
      difficulty = 0;
      this.lives = 3;
      this.score = 10;
      frameDelay = 150;
      planesToNextLevel = 10;
      this.paused = false;
      animating = true;
      gameEnded = false;
      this.gameRunning = true;
      this.planeX = new int[9];
      this.planeY = new int[9];
      this.planeActive = new boolean[9];
      this.planeType = new int[9];
      this.spawning = false;
      planeCount = 0;
      wavePlanesLeft = 0;
      spawnGap = 0;
      lastPlaneX = 0;
      this.explodeX = 0;
      this.explodeY = 0;
      this.flakOffsetX = 0;
      this.flakOffsetY = 0;
      activeExplosions = 0;
      this.shotCells = new int[5];
      this.shotFrames = new int[5];
      this.shotActive = new boolean[5];
      this.parachuteX = new int[3];
      this.parachuteY = new int[3];
      this.parachuteStage = new int[3];
      this.parachuteActive = new boolean[3];
      this.parachuteRow = new int[3];
      parachuteIndex = 0;
      System.gc();
   }

   public int getState() {
      return this.screenState;
   }

   /**
    * Entries pack screen << 8 | index; for example, screen 3 with item 2 is stored as 770. Returns
    * the entry's position in the vector, or -1.
    */
   private int findSelectionIndex(int screen) {
      for(int i = 0; i < this.menuSelections.size(); ++i) {
         if(((Integer)this.menuSelections.elementAt(i)).intValue() >>> 8 == screen) {
            return i;
         }
      }

      return -1;
   }

   private void setSelection(int screen, int selected) {
      int state = selected | screen << 8;
      int idx = this.findSelectionIndex(screen);
      if(idx == -1) {
         this.menuSelections.addElement(new Integer(state));
      } else {
         this.menuSelections.setElementAt(new Integer(state), idx);
      }

   }

   /**
    * Returns the low 8 bits of the entry, or 0 for a screen with no entry yet.
    */
   private int getSelection(int screen) {
      int idx = this.findSelectionIndex(screen);
      return idx == -1?0:((Integer)this.menuSelections.elementAt(idx)).intValue() & 255;
   }

   public void pushScreen(int screenId) {
      this.history.addElement(new Integer(screenId));
   }

   /**
    * Throws on an empty history; handleCommand catches it, and the screen then stays as it is.
    */
   private int popScreen() {
      int id = ((Integer)this.history.lastElement()).intValue();
      this.history.removeElementAt(this.history.size() - 1);
      return id;
   }

   /**
    * leaveScreen must see the old screenState so it can save the game or the list selection before
    * the state changes.
    */
   public void changeScreen(int screen) {
      this.leaveScreen();
      this.screenState = screen;
      this.enterScreen();
   }

   /**
    * Builds the displayable first, so the form or list exists before the per-screen steps append
    * to it. Entering play needs the sprites that leaving screen 3 loads. It marks the game as
    * continuable and either restores the saved game or resets it. activeLayout stays null for the
    * whole of play and is set again in leaveScreen.
    */
   private void enterScreen() {
      try {
         Displayable screen = this.createScreen(this.screenState);
         System.gc();
         switch(this.screenState) {
         case 2:
            this.activeLayout = null;
            this.setupHud();
            noGameToContinue = false;
            this.loadSettings();
            if(resumeGame) {
               this.loadGameRecord(2);
            } else {
               this.resetGame();
            }
            break;
         case 4:
            this.form.append(getString(12));
            this.form.append("\n\n" + getString(22));
            break;
         case 5:
            // Screen 5 shows the stored high score under its label.
            this.form.append(" " + getString(14) + ":\n  " + highScore);
            break;
         case 11:
            this.restoreMenuSelection();
         }

         if(screen != null) {
            this.currentScreen = screen;
            Navigator.show(screen);
            Navigator.show(screen);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Leaving play stops animation, saves the game, and picks the layout again, since endGame may
    * have changed noGameToContinue. Leaving screen 3 loads the sprites once, when item 0 is
    * chosen, or item 1 while a saved game exists. It sets resumeGame only for item 0 with a saved
    * game. Then it drops the form or list, remembering the index of an implicit list.
    */
   private void leaveScreen() {
      try {
         switch(this.screenState) {
         case 2:
            screenActive = false;
            animating = false;
            this.saveGame();
            if(noGameToContinue) {
               this.activeLayout = this.layoutAlt;
            } else {
               this.activeLayout = this.layoutNormal;
            }
            break;
         case 3:
            if((this.menuList.getSelectedIndex() < 1 || this.menuList.getSelectedIndex() <= 1 && !noGameToContinue) && !this.assetsLoaded) {
               this.loadSprites();
            }

            resumeGame = false;
            if(this.menuList.getSelectedIndex() == 0 && !noGameToContinue) {
               resumeGame = true;
            }
            break;
         case 11:
            this.saveMenuSelection();
         }

         switch(this.lastScreenId & 15) {
         case 1:
            this.form = null;
            break;
         case 2:
            if((this.lastScreenId >> 4 & 15) == 1) {
               this.setSelection(this.screenState, this.menuList.getSelectedIndex());
            }

            this.menuList = null;
            this.menuCommandIds = null;
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Bit 1024 pushes the current screen and moves to a new one, and bit 2048 only shows one. Back
    * or id 0 returns to the previous screen. Other ids are actions: 1 shows screen 1, 2 exits, and
    * 4 clears the high score and moves to screen 5.
    */
   public void handleCommand(int command, boolean back) {
      try {
         if((command & 1024) != 0) {
            this.pushScreen(this.screenState);
            this.changeScreen(command & 1023);
            return;
         }

         if((command & 2048) != 0) {
            this.showScreen(command & 1023);
            return;
         }

         if(back || command == 0) {
            // Resets this screen's remembered index, and clearing bits 4–7 of lastScreenId (-241
            // is ~0xF0) stops leaveScreen from storing the current index over that reset.
            this.setSelection(this.screenState, 0);
            this.lastScreenId &= -241;
            this.changeScreen(this.popScreen());
            return;
         }

         switch(command & 1023) {
         case 1:
            this.showScreen(1);
            break;
         case 2:
            this.destroyApp(true);
            break;
         case 4:
            highScore = 0;
            this.resetScore = true;
            this.saveGame();
            this.changeScreen(5);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Spawns one plane whenever spawning is clear, then waits 12 calls. A new wave starts only when
    * no plane is active and none is pending. Its size is 1 to waveSizes[difficulty]; at level 0
    * that is abs(nextInt() % 3) + 1, so 1–3. Each time the gap reaches 0 with planes pending,
    * spawning is cleared and the next call spawns, so planes in a wave come about 13 calls apart.
    */
   public void updateGame() {
      try {
         switch(this.screenState) {
         case 2:
            if(!this.spawning) {
               this.spawnPlane(Math.abs(this.random.nextInt() % 2));
               spawnGap = 12;
               this.spawning = true;
            }

            if(planeCount == 0 && wavePlanesLeft == 0) {
               wavePlanesLeft = Math.abs(this.random.nextInt() % waveSizes[difficulty]) + 1;
            }

            if(wavePlanesLeft > 0 && spawnGap == 0) {
               this.spawning = false;
               --wavePlanesLeft;
            }

            if(spawnGap > 0) {
               --spawnGap;
            }

            if(shakeTimer > 0) {
               --shakeTimer;
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * After the game ends, any key returns to screen 3 once gameRunning has been cleared through
    * setRunning. Key -7 leaves to screen 3 at any time. While paused, only keys 1 and 6, which
    * toggle pause, get through.
    */
   public void keyPressed(int keyCode) {
      if(gameEnded) {
         if(!this.gameRunning) {
            this.changeScreen(3);
         }

      } else if(keyCode == -7) {
         this.changeScreen(3);
      } else if(!this.paused || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM6 || keyCode == -7) {
         switch(this.screenState) {
         case 2:
            boolean result = !gameEnded;
            this.scoreDecremented = false;
            // Cell mapping: 4→0, -1→1, 9→2, 5→3, -5→4, 0→5, *→6, -2→7, #→8. Any other key leaves
            // result false and is ignored.
            switch(keyCode) {
            case -5:
               this.targetCell = 4;
               break;
            case -2:
               this.targetCell = 7;
               break;
            case -1:
               this.targetCell = 1;
               break;
            case Canvas.KEY_POUND:
               this.targetCell = 8;
               break;
            case Canvas.KEY_STAR:
               this.targetCell = 6;
               break;
            case Canvas.KEY_NUM0:
               this.targetCell = 5;
               break;
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM6:
               this.togglePause();
               return;
            case Canvas.KEY_NUM4:
               this.targetCell = 0;
               break;
            case Canvas.KEY_NUM5:
               this.targetCell = 3;
               break;
            case Canvas.KEY_NUM9:
               this.targetCell = 2;
               break;
            default:
               result = false;
            }

            if(!result) {
               return;
            }

            this.cursorCol = this.cursorCell % 3;
            this.cursorRow = this.cursorCell / 3;
            this.targetCol = this.targetCell % 3;
            this.targetRow = this.targetCell / 3;
            // Each step is reduced to its sign, so the cursor moves one column and one row per
            // frame. From cell 0 to cell 8 the step is (1, 1), and it arrives after two frames.
            this.stepX = this.targetCol - this.cursorCol;
            this.stepY = this.targetRow - this.cursorRow;
            if(this.stepX != 0) {
               this.stepX /= Math.abs(this.stepX);
            }

            if(this.stepY != 0) {
               this.stepY /= Math.abs(this.stepY);
            }

            if(animating && !gameEnded) {
               ((Canvas)this.currentScreen).repaint();
            }

            this.ready = false;
            this.moving = true;
            // Higher rows are harder to hit
            this.hitChance.setThreshold(80 - this.targetRow * 30);
            // A passed roll lets checkHits look for a plane in the cell; a failed roll is a miss
            // at once, costing one point, or ending the game once the score is already 0.
            if(this.hitChance.roll()) {
               this.checkHits();
            } else {
               playSound(2);
               if(this.score > 0) {
                  if(!this.scoreDecremented) {
                     --this.score;
                     this.scoreDecremented = true;
                  }
               } else {
                  this.endGame();
               }
            }

            // Fewer than five active shots means one of the five slots is free, so the scan stops
            // inside the array. The shot is queued even after a hit, and checkHits has by then set
            // exploding.
            if(activeExplosions < 5 && !gameEnded) {
               int slot = 0;
               while(this.shotActive[slot]) {
                  ++slot;
               }

               this.shotCells[slot] = this.targetCell;
               this.shotActive[slot] = true;
               ++activeExplosions;
               return;
            }
         }

      }
   }

   public void keyRepeated(int keyCode) {}

   /**
    * The ended flag is read before paintGame, so a game that ends during this paint shows the
    * game-over image from the next frame. That first game-over frame clears animating, so the end
    * sound and startDelayedSave run once. Sound 5 plays only when the score is strictly above the
    * stored high score.
    */
   public void paintScreen(Graphics g) {
      try {
         switch(this.screenState) {
         case 2:
            boolean ended = AAFlak88.gameEnded;
            this.paintGame(g);
            if(!this.ready) {
               this.ready = true;
            }

            if(this.paused) {
               g.drawImage(this.images[3], 82, 94, Graphics.TOP | Graphics.LEFT);
            }

            if(ended) {
               try {
                  g.drawImage(Image.createImage("/images/gameover.png"), 88, 104, Graphics.HCENTER | Graphics.VCENTER);
               } catch (Exception e) {
                  ;
               }

               if(animating) {
                  animating = false;
                  if(this.score <= highScore) {
                     playSound(4);
                  } else {
                     playSound(5);
                  }

                  this.startDelayedSave();
               }
            }
            break;
         case 15:
            this.paintGame(g);
            // Screen 15 asks for sound 0 on every paint.
            playSound(0);
            break;
         case 16:
            this.paintGame(g);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Clears a 176x208 area, then draws from back to front. Parachutists are drawn before the
    * foreground image, so it can cover them. During play, drawing planes, explosions, parachutists
    * and the cursor also moves them a frame forward. Splash images are loaded again on every
    * paint.
    */
   public void paintGame(Graphics g) {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, 176, 208);
      g.setColor(0);
      switch(this.screenState) {
      case 2:
         this.drawBackground(g);
         this.drawParachutists(g);
         this.drawForeground(g);
         this.drawPlanes(g);
         this.drawExplosions(g);
         this.drawLives(g);
         this.drawScore(g);
         this.drawCursor(g);
         break;
      case 15:
         try {
            g.drawImage(Image.createImage("/images/flak_splash.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
         } catch (Exception e) {
            ;
         }
         break;
      case 16:
      case 20:
         try {
            g.drawImage(Image.createImage("/images/hg_splash.png"), 88, 104, Graphics.HCENTER | Graphics.VCENTER);
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * The first two bytes give the total length, header included, as a little-endian value. Bytes
    * 16 and 2, for example, give 528, so 526 bytes follow. Any failure leaves langData null.
    */
   private void loadLanguage(String lang) {
      try {
         DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(lang + ".lng"));
         byte[] bListLength = new byte[2];
         in.readFully(bListLength, 0, 2);
         int listLength = ((bListLength[1] + 256) % 256 << 8 | (bListLength[0] + 256) % 256) - 2;
         byte[] bLangData = new byte[listLength];
         in.readFully(bLangData);
         langData = bLangData;
         in.close();
      } catch (Exception e) {
         ;
      }

   }

   // langData[0] is the encoding (0 bytes, 1 UTF-16LE, 2 UTF-8), followed by little-endian string offsets
   public static String getString(int num) {
      ++num;
      num *= 2;
      int end = (langData[num + 4] + 256) % 256 << 8 | (langData[num + 3] + 256) % 256;
      int start = (langData[num + 2] + 256) % 256 << 8 | (langData[num + 1] + 256) % 256;
      byte[] bString = new byte[end - start];
      System.arraycopy(langData, start, bString, 0, bString.length);
      switch(langData[0]) {
      case 0:
         return new String(bString, 0, bString.length);
      case 1:
         // Characters are read low byte first; an odd trailing byte is dropped.
         StringBuffer mystring = new StringBuffer(bString.length / 2);

         for(int i = 0; i < bString.length - 1; i += 2) {
            mystring.append((char)((bString[i + 1] + 256) % 256 << 8 | (bString[i] + 256) % 256));
         }

         return mystring.toString();
      case 2:
         // Prepends a big-endian 2-byte length so readUTF can decode the bytes; if that fails,
         // control falls through to return null.
         byte[] src = new byte[bString.length + 2];
         src[0] = (byte)(bString.length >>> 8);
         src[1] = (byte)bString.length;
         System.arraycopy(bString, 0, src, 2, bString.length);

         try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            return in.readUTF();
         } catch (Exception e) {
            ;
         }
      default:
         return null;
      }
   }

   /**
    * Takes the first free slot and starts the plane at y = 140 on frame 3. With all nine slots
    * busy, nothing spawns.
    */
   private void spawnPlane(int type) {
      for(int i = 0; i < 9; ++i) {
         if(!this.planeActive[i]) {
            this.planeType[i] = type;
            this.planeSprites[type].setFrame(3);
            this.planeX[i] = this.nextPlaneX();
            this.planeY[i] = 140;
            this.planeSprites[type].setPosition(this.planeX[i], this.planeY[i]);
            this.planeSprites[type].setVisible(true);
            ++planeCount;
            this.planeActive[i] = true;
            break;
         }
      }

   }

   /**
    * Escaped planes also pass through here, so they count toward the next level too. planeCount
    * never goes below 0.
    */
   private void killPlane(int plane) {
      this.planeActive[plane] = false;
      --planesToNextLevel;
      if(planesToNextLevel == 0) {
         this.increaseDifficulty();
      }

      if(planeCount > 0) {
         --planeCount;
      }

   }

   /**
    * Once the game has ended, planes are still drawn but no longer updated or moved.
    */
   private void drawPlanes(Graphics g) {
      for(int i = 0; i < 9; ++i) {
         if(this.planeActive[i]) {
            if(!gameEnded) {
               this.updatePlane(i);
               this.movePlane(i);
            }

            this.planeSprites[this.planeType[i]].draw(g);
         }
      }

   }

   /**
    * Frames follow height: y above 100 shows frame 3, 61–100 frame 2, 36–60 frame 1, and 35 or
    * less frame 0. A plane above y = -16 escapes: it shakes the screen, plays sound 3 and costs a
    * life, and losing the last life ends the game.
    */
   private void updatePlane(int plane) {
      if(this.planeY[plane] > 100) {
         this.planeSprites[this.planeType[plane]].setFrame(3);
      }

      if(this.planeY[plane] < -16) {
         this.killPlane(plane);
         shakeTimer = 5;
         playSound(3);
         if(this.lives > 1) {
            --this.lives;
         } else {
            this.lives = 0;
            this.endGame();
         }
      } else {
         if(this.planeY[plane] <= 100 && this.planeY[plane] > 60) {
            this.planeSprites[this.planeType[plane]].setFrame(2);
         }

         if(this.planeY[plane] <= 60 && this.planeY[plane] > 35) {
            this.planeSprites[this.planeType[plane]].setFrame(1);
         }

         if(this.planeY[plane] <= 35) {
            this.planeSprites[this.planeType[plane]].setFrame(0);
         }

      }
   }

   /**
    * Frame 0 climbs 4 pixels a frame and the rest 3. From y = 140 a plane takes 35 moves to reach
    * 35, then 13 more to reach -17, where it escapes. The sprite is always repositioned because it
    * is shared by every plane of its type.
    */
   private void movePlane(int plane) {
      int dy = 0;
      switch(this.planeSprites[this.planeType[plane]].getFrame()) {
      case 0:
         dy = -4;
         break;
      case 1:
      case 2:
         dy = -3;
         break;
      case 3:
         dy = -3;
      }

      if(this.ready && animating && !gameEnded) {
         this.planeY[plane] += dy;
      }

      this.planeSprites[this.planeType[plane]].setPosition(this.planeX[plane], this.planeY[plane]);
   }

   /**
    * Rolls x in 0–125 and rolls again until it is at least 15 pixels from the last spawn. The
    * left/right tally uses the first roll. After two left rolls with no right one, x is rolled
    * again until it is above 60, and then both tallies reset.
    */
   private int nextPlaneX() {
      int x = Math.abs(this.random.nextInt() % 126);
      if(x < 60) {
         ++leftCount;
      } else {
         ++rightCount;
      }

      while(Math.abs(lastPlaneX - x) < 15) {
         x = Math.abs(this.random.nextInt() % 126);
      }

      lastPlaneX = x;
      if(leftCount == 2) {
         if(rightCount == 0) {
            while(x <= 60) {
               x = Math.abs(this.random.nextInt() % 126);
            }
         }

         rightCount = 0;
         leftCount = 0;
      }

      return x;
   }

   /**
    * Needs loadSprites to have run. It puts the crosshair on frame 4 (the centre cell) and the
    * score's right digit at x = 168.
    */
   private void setupHud() {
      this.setFlakSprite(4);
      this.numberSprite.setPosition(168, 1);
      this.numberSprite.setVisible(true);
   }

   private void setFlakSprite(int frame) {
      this.crosshair.setFrame(frame);
      this.crosshair.setPosition(63, 160);
      this.crosshair.setVisible(true);
   }

   /**
    * Moves one step toward the target each frame; the crosshair frame equals the cell, and x is
    * 56, 63 or 70 for columns 0, 1 and 2.
    */
   private void updateCursor() {
      if(this.cursorCol != this.targetCol) {
         this.cursorCol += this.stepX;
      }

      if(this.cursorRow != this.targetRow) {
         this.cursorRow += this.stepY;
      }

      this.cursorCell = this.cursorCol + this.cursorRow * 3;
      this.crosshair.setFrame(this.cursorCell);
      this.crosshair.setPosition(63, 160);
      if(this.cursorCell % 3 == 0) {
         this.crosshair.setPosition(56, 160);
      } else if(this.cursorCell % 3 == 2) {
         this.crosshair.setPosition(70, 160);
      }

      if(this.cursorCol == this.targetCol && this.cursorRow == this.targetRow && this.moving) {
         this.snapCursor();
      }

   }

   private void drawCursor(Graphics g) {
      if(!gameEnded) {
         this.updateCursor();
      }

      this.crosshair.draw(g);
   }

   /**
    * Shifts the crosshair by 3 - 3 * column in x (+3, 0 or -3) and 4 down. Clearing moving means
    * the next updateCursor puts it back at its base spot, so the shift lasts a single frame.
    */
   private void snapCursor() {
      this.crosshair.setPosition(this.crosshair.getX() + (3 - this.cursorCell % 3 * 3), this.crosshair.getY() + 4);
      this.moving = false;
   }

   /**
    * Life icons sit 13 pixels apart along the top-left edge.
    */
   private void drawLives(Graphics g) {
      for(int i = 0; i < this.lives; ++i) {
         g.drawImage(this.images[2], 13 * i, -2, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * A score of 0 draws one '0' wherever the sprite last stood. Otherwise digits go at x = 176 -
    * 8i; 305, for example, draws 5 at 168, 0 at 160 and 3 at 152. The loop stops when the
    * remaining quotient is 0.
    */
   private void drawScore(Graphics g) {
      int d = this.score;
      int c = this.score;
      if(this.score == 0) {
         this.numberSprite.setFrame(0);
         this.numberSprite.draw(g);
      }

      // Digits are drawn right to left
      for(int i = 1; c > 0; c = d) {
         this.numberSprite.setPosition(176 - 8 * i, 1);
         d /= 10;
         c %= 10;
         this.numberSprite.setFrame(c);
         this.numberSprite.draw(g);
         ++i;
      }

   }

   /**
    * Columns are x ≤ 36, 37–89 and ≥ 90. The first active plane, in slot order, inside the target
    * cell is hit, and at most one plane falls per shot. A miss needs at least one active plane, so
    * shooting an empty sky costs nothing.
    */
   private void checkHits() {
      boolean missed = false;
      for(int i = 0; i < 9; ++i) {
         if(this.planeActive[i]) {
            boolean hit = false;
            switch(this.targetCell) {
            case 0:
               if(this.planeX[i] <= 36 && this.planeY[i] < 45 && this.planeY[i] >= -16) {
                  hit = true;
               }
               break;
            case 1:
               if(this.planeX[i] > 36 && this.planeX[i] < 90 && this.planeY[i] < 45 && this.planeY[i] >= -16) {
                  hit = true;
               }
               break;
            case 2:
               if(this.planeX[i] >= 90 && this.planeY[i] < 45 && this.planeY[i] >= -16) {
                  hit = true;
               }
               break;
            case 3:
               if(this.planeX[i] <= 36 && this.planeY[i] > 45 && this.planeY[i] < 85) {
                  hit = true;
               }
               break;
            case 4:
               if(this.planeX[i] > 36 && this.planeX[i] < 90 && this.planeY[i] > 45 && this.planeY[i] < 85) {
                  hit = true;
               }
               break;
            case 5:
               if(this.planeX[i] >= 90 && this.planeY[i] > 45 && this.planeY[i] < 85) {
                  hit = true;
               }
               break;
            case 6:
               if(this.planeX[i] <= 36 && this.planeY[i] >= 85) {
                  hit = true;
               }
               break;
            case 7:
               if(this.planeX[i] > 36 && this.planeX[i] < 90 && this.planeY[i] >= 85) {
                  hit = true;
               }
               break;
            case 8:
               if(this.planeX[i] >= 90 && this.planeY[i] >= 85) {
                  hit = true;
               }
            }

            if(hit) {
               this.hitPlane(i);
               playSound(1);
               return;
            }

            missed = true;
         }
      }

      if(missed) {
         playSound(2);
         if(this.score > 0) {
            if(!this.scoreDecremented) {
               --this.score;
               this.scoreDecremented = true;
            }
         } else {
            this.endGame();
         }
      }

   }

   /**
    * Awards 2 + 2 * row: 2, 4 or 6 points, so cell 7 is worth 6. killPlane does not touch the
    * position arrays, so the explosion and parachutist start where the plane was.
    */
   private void hitPlane(int i) {
      this.exploding = true;
      if(!gameEnded) {
         this.score += 2 + this.targetCell / 3 * 2;
      }

      this.killPlane(i);
      this.explodeX = this.planeX[i];
      this.explodeY = this.planeY[i];
      this.addParachutist();
   }

   /**
    * The sprite is chosen by the shot's row. A flak burst sits at 15 + 46 * column, 21 + 52 * row
    * plus jitter, where % 23 and % 26 can be negative. Each shot shows frames 0–2 and then frees
    * its slot. The first hit explosion to finish clears exploding for all the slots.
    */
   private void drawExplosions(Graphics g) {
      for(int i = 0; i < 5; ++i) {
         if(this.shotActive[i]) {
            int explosion = this.shotCells[i] / 3;
            if(!this.exploding) {
               if(this.shotFrames[i] == 0) {
                  this.flakOffsetX = this.random.nextInt() % 23;
                  this.flakOffsetY = this.random.nextInt() % 26;
               }

               this.blackExplosions[explosion].setFrame(this.shotFrames[i]);
               this.blackExplosions[explosion].setVisible(true);
               this.blackExplosions[explosion].setPosition(15 + 46 * (this.shotCells[i] % 3) + this.flakOffsetX, 21 + 52 * (this.shotCells[i] / 3) + this.flakOffsetY);
               this.blackExplosions[explosion].draw(g);
               if(animating && !gameEnded) {
                  ++this.shotFrames[i];
               }

               if(this.shotFrames[i] > 2) {
                  this.shotActive[i] = false;
                  --activeExplosions;
                  this.shotFrames[i] = 0;
               }
            } else {
               this.explosions[explosion].setFrame(this.shotFrames[i]);
               this.explosions[explosion].setVisible(true);
               this.explosions[explosion].setPosition(this.explodeX, this.explodeY);
               this.explosions[explosion].draw(g);
               if(animating && !gameEnded) {
                  ++this.shotFrames[i];
               }

               if(this.shotFrames[i] > 2) {
                  this.shotActive[i] = false;
                  --activeExplosions;
                  this.shotFrames[i] = 0;
                  this.exploding = false;
               }
            }
         }
      }

   }

   /**
    * Slots fill in ring order, so a fourth parachutist replaces the oldest one. x jitters by -2 to
    * 2 around the explosion.
    */
   private void addParachutist() {
      parachuteIndex %= 3;
      this.parachuteRow[parachuteIndex] = this.targetCell / 3;
      this.parachuteX[parachuteIndex] = this.explodeX + this.random.nextInt() % 3;
      this.parachuteY[parachuteIndex] = this.explodeY;
      this.parachuteActive[parachuteIndex] = true;
      ++parachuteIndex;
   }

   /**
    * A parachutist falls 6 pixels a frame until y 135, then shows frame 1 for three frames at 3
    * pixels, then frame 2 at 1 pixel a frame until y 188, where the slot frees. Starting at y 40:
    * 16 frames to 136, then 145, then 43 frames to 188.
    */
   private void drawParachutists(Graphics g) {
      for(int i = 0; i < 3; ++i) {
         if(this.parachuteActive[i]) {
            int parachutist = this.parachuteRow[i];
            this.parachuteSprites[parachutist].setVisible(true);
            if(this.parachuteY[i] < 135) {
               this.parachuteSprites[parachutist].setPosition(this.parachuteX[i], this.parachuteY[i]);
               this.parachuteSprites[parachutist].setFrame(0);
               this.parachuteSprites[parachutist].draw(g);
               if(animating && !gameEnded) {
                  this.parachuteY[i] += 6;
               }
            } else if(this.parachuteY[i] >= 135 && this.parachuteY[i] < 188) {
               if(this.parachuteStage[i] < 3) {
                  this.parachuteSprites[parachutist].setPosition(this.parachuteX[i], this.parachuteY[i]);
                  this.parachuteSprites[parachutist].setFrame(1);
                  this.parachuteSprites[parachutist].setVisible(true);
                  this.parachuteSprites[parachutist].draw(g);
                  if(animating && !gameEnded) {
                     this.parachuteY[i] += 3;
                  }

                  ++this.parachuteStage[i];
               } else {
                  this.parachuteSprites[parachutist].setPosition(this.parachuteX[i], this.parachuteY[i]);
                  this.parachuteSprites[parachutist].setFrame(2);
                  this.parachuteSprites[parachutist].setVisible(true);
                  this.parachuteSprites[parachutist].draw(g);
                  if(animating && !gameEnded) {
                     ++this.parachuteY[i];
                  }
               }
            } else {
               this.parachuteActive[i] = false;
               this.parachuteStage[i] = 0;
            }
         }
      }

   }

   /**
    * Only the first call has any effect. Setting noGameToContinue makes the next save record the
    * game as not continuable.
    */
   private void endGame() {
      if(!gameEnded) {
         gameEnded = true;
         noGameToContinue = true;
      }
   }

   /**
    * Called once per finished game, from paintScreen.
    */
   private void startDelayedSave() {
      (new DelayedStart(this)).start();
   }

   /**
    * Only works during play; animating and paused flip together, and the repaint shows or hides
    * the pause overlay image.
    */
   public void togglePause() {
      if(this.screenState == 2) {
         animating = !animating;
         this.paused = !this.paused;
         ((Canvas)this.currentScreen).repaint();
      }

   }

   /**
    * Difficulty stops at 11, the last index of waveSizes. At level 3, for example, the next level
    * needs 16 kills and frameDelay is 126.
    */
   private void increaseDifficulty() {
      if(difficulty < 11) {
         ++difficulty;
      }

      planesToNextLevel = 10 + 2 * difficulty;
      frameDelay = 150 - difficulty * 8;
   }

   /**
    * Runs from leaveScreen of screen 3. The counts passed match the frames the code later selects:
    * 4 plane heights, 9 cursor cells, 10 digits and 3 steps for each explosion and parachutist.
    * assetsLoaded is set once the attempt is made, so it is not tried again.
    */
   private void loadSprites() {
      try {
         try {
            this.planeSprites[0] = new Sprite(Image.createImage("/images/B17.png"), 4);
            this.planeSprites[1] = new Sprite(Image.createImage("/images/P51.png"), 4);
            this.crosshair = new Sprite(Image.createImage("/images/flak.png"), 9);
            this.numberSprite = new Sprite(Image.createImage("/images/numbers.png"), 10);
            this.blackExplosions[0] = new Sprite(Image.createImage("/images/black_explosion_01.png"), 3);
            this.blackExplosions[1] = new Sprite(Image.createImage("/images/black_explosion_02.png"), 3);
            this.blackExplosions[2] = new Sprite(Image.createImage("/images/black_explosion_03.png"), 3);
            this.explosions[0] = new Sprite(Image.createImage("/images/explosion_01.png"), 3);
            this.explosions[1] = new Sprite(Image.createImage("/images/explosion_02.png"), 3);
            this.explosions[2] = new Sprite(Image.createImage("/images/explosion_03.png"), 3);
            this.parachuteSprites[0] = new Sprite(Image.createImage("/images/parachutist_01.png"), 3);
            this.parachuteSprites[1] = new Sprite(Image.createImage("/images/parachutist_02.png"), 3);
            this.parachuteSprites[2] = new Sprite(Image.createImage("/images/parachutist_03.png"), 3);
         } catch (Exception e) {
            ;
         }

         this.assetsLoaded = true;
      } catch (Exception e) {
         ;
      }

   }

   private void drawBackground(Graphics g) {
      g.drawImage(this.images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   private void drawForeground(Graphics g) {
      g.drawImage(this.images[1], 0, 1, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Every game sound goes through here, so turning the setting off silences all of them.
    */
   private void playSound(int soundId) {
      if(soundEnabled[0]) {
         sound.play(soundId);
      }

   }

   /**
    * Sets gameRunning on the given instance; keyPressed waits for it to become false before
    * leaving a finished game.
    */
   public static boolean setRunning(AAFlak88 flak, boolean running) {
      flak.gameRunning = running;
      return running;
   }

   public void startApp() {
      Navigator.controller.start();
   }

   /**
    * Registers this MIDlet with Navigator, whose show and exit calls the class uses for every
    * display change.
    */
   public AAFlak88() {
      Navigator.midlet = this;
   }
}
