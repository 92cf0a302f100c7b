package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartIT
{
   @Test
   public void showsSplashThenTitleThenMenu() throws Exception
   {
      AAFlak88 game = Phone.start();
      assertEquals(16, game.getState());
      Phone.waitFor(3000, () -> game.getState() == 15 && Phone.current() instanceof GameScreen);
      Phone.waitFor(4000, () -> Phone.current() instanceof List);
      assertEquals("List AA Flak 88: New game High score Settings Instructions About Exit", Phone.describe(Phone.current()));
   }
}
