/*
 * Checks that Exit hands the host back to its launcher, and that the launcher stays when the host
 * calls destroyApp a second time.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitIT
{
   @Test
   public void exitEndsTheGameAndShowsTheLauncher() throws Exception
   {
      Phone.startToMenu();
      Phone.select("Exit");
      Phone.waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
      // the host calls destroyApp again: the launcher must stay
      Thread.sleep(500);
      assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
      assertEquals("Launcher", Phone.current().getTitle());
   }
}
