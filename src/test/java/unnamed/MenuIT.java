/*
 * Opens each screen reached from the menu and leaves it by its command; after each test the menu
 * must be current again. One MIDlet, started once, serves the whole class.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuIT
{
   @BeforeClass
   public static void start() throws Exception
   {
      Phone.startToMenu();
   }

   @After
   public void backToMenu() throws Exception
   {
      Phone.waitFor(1000, () -> Phone.current() instanceof List);
   }

   private static String text(int item)
   {
      // The text of an item on the current Form; the casts fail if the screen is not a Form or the
      // item is not a StringItem.
      return ((StringItem) ((Form) Phone.current()).get(item)).getText();
   }

   @Test
   public void aboutShowsNameAndVersion() throws Exception
   {
      Phone.select("About");
      Alert about = (Alert) Phone.current();
      assertEquals("About", about.getTitle());
      assertEquals("AA Flak 88\n1.0.0", about.getString());
      // The About alert stays until it is dismissed with OK.
      assertEquals(Alert.FOREVER, about.getTimeout());
      Phone.command("OK");
   }

   @Test
   public void instructionsShowBothParagraphs() throws Exception
   {
      Phone.select("Instructions");
      assertEquals("Instructions", Phone.current().getTitle());
      assertTrue(text(0).startsWith("Shoot the planes down"));
      // The second paragraph begins with two line breaks that set it apart from the first.
      assertTrue(text(1).startsWith("\n\nFire at the top row with 4, Up, 9"));
      Phone.command("Back");
   }

   @Test
   public void highScoreResetAsksAndSaves() throws Exception
   {
      // Set directly so the form shows a known value.
      AAFlak88.highScore = 300;
      Phone.select("High score");
      assertEquals("High score", Phone.current().getTitle());
      assertEquals(" High score:\n  300", text(0));
      Phone.command("Reset");
      assertEquals("Reset", Phone.current().getTitle());
      assertEquals("Reset the high score?", text(0));
      // No returns to the High score form with the value unchanged.
      Phone.command("No");
      assertEquals(" High score:\n  300", text(0));
      Phone.command("Reset");
      Phone.command("Yes");
      assertEquals("High score", Phone.current().getTitle());
      assertEquals(" High score:\n  0", text(0));
      byte[] saved = Phone.record("GAME");
      // After Yes, both high score bytes of the GAME record are zero.
      assertEquals(0, saved[1] | saved[2]);
      Phone.command("Back");
   }
}
