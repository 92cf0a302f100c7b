/*
 * Checks that leaving a running game saves it, and that Continue restores it both in the same run
 * and after the MIDlet restarts in the same host with its record stores.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class ContinueIT
{
   /**
    * The menu once a game is saved, with Continue first.
    */
   static final String MENU = "List AA Flak 88: Continue New game High score Settings Instructions About Exit";

   @Test
   public void leavingSavesTheGameAndContinueBringsItBack() throws Exception
   {
      AAFlak88 game = Phone.startToMenu();
      Phone.select("New game");
      AAFlak88.frameDelay = 10;
      Phone.waitFor(5000, () -> game.lives < 3);
      Phone.key(-7);
      Phone.waitFor(1000, () -> Phone.current() instanceof List);
      int score = (Integer) Phone.field("score");
      assertEquals(MENU, Phone.describe(Phone.current()));
      byte[] saved = Phone.record("GAME");
      // Byte 4 of the record is expected to hold the lives left, which is 2 after one life is
      // lost, and byte 5 the score.
      assertEquals(2, saved[4]);
      assertEquals(score, saved[5]);

      // Setting lives back to 3 shows that Continue reads the 2 from the saved game and does not
      // keep the live value.
      game.lives = 3;
      Phone.select("Continue");
      assertEquals(2, game.lives);
      assertTrue(AAFlak88.animating);
      Phone.key(-7);
      Phone.waitFor(1000, () -> Phone.current() instanceof List);

      AAFlak88 again = Phone.restart();
      assertEquals(MENU, Phone.describe(Phone.current()));
      Phone.select("Continue");
      assertEquals(2, again.lives);
      assertEquals(score, Phone.field("score"));
   }
}
