/*
 * With Sound off, a game that loses a life and misses shots must start none of the six players the
 * Phone proxies watch.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class SoundIT
{
   @Test
   public void withSoundOffAGameStartsNoSound() throws Exception
   {
      AAFlak88 game = Phone.startToMenu();
      Phone.select("Settings");
      ((List) Phone.current()).setSelectedIndex(0, false);
      Phone.command("Back");
      Phone.select("New game");
      AAFlak88.frameDelay = 10;
      Phone.waitFor(5000, () -> game.lives < 3);
      while ((Integer) Phone.field("score") == 10) Phone.key(35);
      Thread.sleep(500);
      for (int sound = 0; sound < 6; sound++) assertFalse(Phone.started(sound));
   }
}
