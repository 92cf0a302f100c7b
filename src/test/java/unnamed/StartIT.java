/*
 * Follows a fresh MIDlet from its splash screen, through its title screen and its sound, to the
 * menu.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class StartIT
{
   @Test
   public void showsSplashThenTitleWithItsSoundThenMenu() throws Exception
   {
      AAFlak88 game = Phone.start();
      // State 16 is the splash screen, and all six players must already be prefetched.
      assertEquals(16, game.getState());
      for (Player player : AAFlak88.sound.players) assertEquals(Player.PREFETCHED, player.getState());
      // The title screen is state 15, on the same game screen.
      Phone.waitFor(3000, () -> game.getState() == 15 && Phone.current() instanceof GameScreen);
      Phone.waitFor(1000, () -> Phone.started(0));
      // with an audio line the host plays the sound to its end, then closes the player
      Phone.waitFor(2000, () -> AAFlak88.sound.players[0].getState() == Player.CLOSED);
      Phone.waitFor(4000, () -> Phone.current() instanceof List);
      // A fresh start shows the menu without Continue.
      assertEquals("List AA Flak 88: New game High score Settings Instructions About Exit", Phone.describe(Phone.current()));
   }
}
