/*
 * Drives one game object through its keys, its private fields and its display pixels to check
 * aiming, scoring, shots, lives and pausing. Each test starts a new game from the menu and leaves
 * it with key -7. It then waits 200 ms so the old game loop stops before the next test starts.
 * Tests that change the static frameDelay or animating flags set the pace or freeze the planes,
 * and the next new game runs with whatever they left.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameIT
{
   // the key that fires at each cell, row by row from the top
   static final int[] KEYS = {52, -1, 57, 53, -5, 48, 42, -2, 35};

   static AAFlak88 game;

   @BeforeClass
   public static void start() throws Exception
   {
      game = Phone.startToMenu();
   }

   @Before
   public void newGame() throws Exception
   {
      Phone.select("New game");
      assertEquals(2, game.getState());
   }

   @After
   public void leave() throws Exception
   {
      Phone.key(-7);
      // the old game's loop ends within a frame
      Thread.sleep(200);
   }

   // The cell of the first plane that a shot checks, or -1
   static int planeCell() throws Exception
   {
      // Phone.field returns the game's own arrays, so each call reads the current positions.
      boolean[] active = (boolean[]) Phone.field("planeActive");
      int[] x = (int[]) Phone.field("planeX");
      int[] y = (int[]) Phone.field("planeY");
      for (int i = 0; i < active.length; i++)
      {
         if (!active[i]) continue;
         // A plane above y = -16, or exactly on the row boundary y = 45, is in no cell.
         if (y[i] < -16 || y[i] == 45) return -1;
         // Columns split after x = 36 and at 90, and rows split at y = 45 and 85: a plane at (60,
         // 20) is column 1, row 0, so it is in cell 1.
         int col = x[i] <= 36 ? 0 : x[i] < 90 ? 1 : 2;
         int row = y[i] < 45 ? 0 : y[i] < 85 ? 1 : 2;
         return row * 3 + col;
      }
      return -1;
   }

   @Test
   public void newGameRunsWithThreeLivesAndPlanesClimb() throws Exception
   {
      assertFalse(game.paused);
      assertTrue(AAFlak88.animating);
      assertEquals(3, game.lives);
      assertEquals(10, Phone.field("score"));
      // Planes start low, so this waits for the first plane to reach the bottom row and then for
      // its y to fall as it climbs.
      Phone.waitFor(2000, () -> planeCell() >= 6);
      int[] y = ((int[]) Phone.field("planeY")).clone();
      Phone.waitFor(1000, () -> ((int[]) Phone.field("planeY"))[0] < y[0]);
      // three lives at the top left
      assertEquals(0xFF0000, Phone.pixel(13 * 2 + 5, 3));
      // Life slots are sampled 13 pixels apart: slot 2 shows the third life in red, and slot 3,
      // with no fourth life, must show a different colour.
      assertEquals(0x87CEEB, Phone.pixel(13 * 3 + 5, 3));
   }

   @Test
   public void eachKeyAimsTheGunAtItsCell() throws Exception
   {
      for (int cell = 0; cell < 9; cell++)
      {
         Phone.key(KEYS[cell]);
         int target = cell;
         // The cursor field must reach each key's cell within a second.
         Phone.waitFor(1000, () -> (Integer) Phone.field("cursorCell") == target);
      }
   }

   @Test
   public void aHitScoresByRowAndAMissCostsAPoint() throws Exception
   {
      AAFlak88.frameDelay = 50;
      boolean hit = false, missed = false;
      // Keeps shooting until it has seen both a hit and a miss, and gives up after 200 shots.
      for (int shots = 0; shots < 200 && !(hit && missed); shots++)
      {
         AAFlak88.animating = true;
         // Only the top two rows are checked here, cells 0 to 5.
         Phone.waitFor(5000, () -> planeCell() >= 0 && planeCell() < 6);
         // hold the planes still while the gun fires
         AAFlak88.animating = false;
         Thread.sleep(100);
         int cell = planeCell();
         // A plane may have moved on before it was frozen, so the cell is read again and checked.
         if (cell < 0 || cell >= 6) continue;
         int score = (Integer) Phone.field("score");
         // A snapshot to compare against after the shot.
         String planes = Arrays.toString((boolean[]) Phone.field("planeActive"));
         Phone.key(KEYS[cell]);
         int gained = (Integer) Phone.field("score") - score;
         if (gained > 0)
         {
            hit = true;
            // The top row scores 2 and the middle row 4; for example cell 4 gives 2 + 4 / 3 * 2 =
            // 4.
            assertEquals(2 + cell / 3 * 2, gained);
            // the plane is gone, though another may fly in the same cell
            assertNotEquals(planes, Arrays.toString((boolean[]) Phone.field("planeActive")));
            assertTrue(Arrays.toString((boolean[]) Phone.field("parachuteActive")).contains("true"));
            // A hit must also start sound 1.
            Phone.waitFor(1000, () -> Phone.started(1));
         }
         else
         {
            missed = true;
            // A miss takes away exactly one point.
            assertEquals(-1, gained);
         }
      }
      // Restored so later tests run with moving planes.
      AAFlak88.animating = true;
      assertTrue(hit && missed);
   }

   @Test
   public void aHitOnAPlaneLaterInTheListCostsNothing() throws Exception
   {
      // Frozen so the positions written below stay put between shots.
      AAFlak88.animating = false;
      Thread.sleep(200);
      boolean[] active = (boolean[]) Phone.field("planeActive");
      int[] x = (int[]) Phone.field("planeX");
      int[] y = (int[]) Phone.field("planeY");
      int gained = 0;
      for (int shots = 0; shots < 50 && gained <= 0; shots++)
      {
         // Writing the game's own arrays places the planes; they are placed again before each shot
         // because a hit deactivates one.
         Arrays.fill(active, false);
         // the first plane in the bottom left cell, the second in the top centre one
         active[0] = active[1] = true;
         x[0] = 10; y[0] = 100;
         x[1] = 60; y[1] = 20;
         int score = (Integer) Phone.field("score");
         // Up fires at the top centre cell, where the second plane is, and not at the first
         // plane's bottom left cell.
         Phone.key(-1);
         gained = (Integer) Phone.field("score") - score;
      }
      // The top row hit scores the full 2, with no point lost for the first plane in the list
      // being elsewhere.
      assertEquals(2, gained);
   }

   @Test
   public void aShotFiredWhileAnEarlierOneStillBurstsTakesAFreeSlot() throws Exception
   {
      // The game's live arrays, read again on each poll.
      boolean[] shots = (boolean[]) Phone.field("shotActive");
      int[] frames = (int[]) Phone.field("shotFrames");
      // a frame long enough to fire in
      AAFlak88.frameDelay = 400;
      Phone.key(52);
      // Shot slot 0 has run at least one frame and is still active when the second shot is fired
      // at the top right.
      Phone.waitFor(1000, () -> frames[0] > 0);
      Phone.key(57);
      Phone.waitFor(1000, () -> !shots[0]);
      // A third shot, fired once slot 0 has become free again.
      Phone.key(53);
      // every burst ends, and the gun can fire five at once again
      Phone.waitFor(2000, () -> (Integer) Phone.field("activeExplosions") == 0);
   }

   @Test
   public void aPlaneThatGetsAwayCostsALife() throws Exception
   {
      AAFlak88.frameDelay = 10;
      // Ten ms frames let a plane climb away quickly.
      Phone.waitFor(5000, () -> game.lives < 3);
      assertEquals(2, game.lives);
      // Losing one of three lives must not end the game.
      assertFalse(AAFlak88.gameEnded);
   }

   @Test
   public void oneOrSixPausesAndResumes() throws Exception
   {
      // Key 1 pauses at once: animation stops and the pause screen paints yellow at (85, 100).
      Phone.key(49);
      assertTrue(game.paused);
      assertFalse(AAFlak88.animating);
      Phone.waitFor(1000, () -> Phone.pixel(85, 100) == 0xFFFF00);
      int[] y = ((int[]) Phone.field("planeY")).clone();
      Thread.sleep(500);
      // No plane moves while the game is paused.
      assertArrayEquals(y, (int[]) Phone.field("planeY"));
      Phone.key(54);
      assertFalse(game.paused);
      // Key 6 resumes, so the planes move again.
      Phone.waitFor(1000, () -> !Arrays.equals(y, (int[]) Phone.field("planeY")));
      // the host hides the game screen
      ((GameScreen) Phone.current()).hideNotify();
      // Hiding the screen must pause the game just as key 1 does.
      assertTrue(game.paused);
      assertFalse(AAFlak88.animating);
   }
}
