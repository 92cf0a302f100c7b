/*
 * Ends games by two routes and checks lives, score, sounds and the saved high score. After each
 * test it waits out the two seconds in which the game ignores keys, then expects the menu without
 * Continue.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameOverIT
{
   static AAFlak88 game;

   @BeforeClass
   public static void start() throws Exception
   {
      game = Phone.startToMenu();
   }

   @After
   public void backToMenu() throws Exception
   {
      // the game takes keys again two seconds after it ends
      Thread.sleep(2500);
      Phone.key(53);
      Phone.waitFor(1000, () -> Phone.current() instanceof List);
      assertEquals("List AA Flak 88: New game High score Settings Instructions About Exit", Phone.describe(Phone.current()));
   }

   static int savedHighScore() throws Exception
   {
      byte[] saved = Phone.record("GAME");
      // The high score is little-endian in bytes 1 and 2, masked because Java bytes are signed:
      // bytes 44 and 1 give 1 << 8 | 44 = 300.
      return (saved[2] & 255) << 8 | saved[1] & 255;
   }

   @Test
   public void losingTheLastLifeEndsTheGameAndRaisesTheHighScore() throws Exception
   {
      AAFlak88.highScore = 0;
      Phone.select("New game");
      AAFlak88.frameDelay = 10;
      // With no shots fired, planes get away until all three lives are gone.
      Phone.waitFor(10000, () -> AAFlak88.gameEnded);
      assertEquals(0, game.lives);
      Phone.waitFor(1000, () -> Phone.pixel(88, 104) == 0x800080);
      Phone.waitFor(1000, () -> Phone.started(3) && Phone.started(5));
      // The record is polled after gameEnded is seen; the untouched score of 10 beats the high
      // score of 0.
      Phone.waitFor(3000, () -> savedHighScore() == 10);
      assertEquals(10, AAFlak88.highScore);
   }

   @Test
   public void aMissWithNoScoreLeftEndsTheGameAndKeepsAHigherHighScore() throws Exception
   {
      AAFlak88.highScore = 50;
      Phone.select("New game");
      // Key # fires at the bottom right cell each time, and each miss costs one point from the
      // starting 10.
      for (int shots = 0; shots < 1000 && !AAFlak88.gameEnded; shots++) Phone.key(35);
      assertTrue(AAFlak88.gameEnded);
      assertEquals(0, Phone.field("score"));
      assertEquals(3, game.lives);
      Phone.waitFor(1000, () -> Phone.started(2) && Phone.started(4));
      // Waits before reading so that a save of the lower score would already be in the record.
      Thread.sleep(2500);
      assertEquals(50, savedHighScore());
   }
}
