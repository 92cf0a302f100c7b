/*
 * Checks that Sound starts on, is written to the SETTINGS record on Back, and is read back on the
 * next visit and after a restart.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class SettingsIT
{
   private static List settings() throws Exception
   {
      Phone.select("Settings");
      List settings = (List) Phone.current();
      assertEquals("Settings", settings.getTitle());
      assertEquals("Sound", settings.getString(0));
      return settings;
   }

   @Test
   public void soundSettingIsSavedOnBack() throws Exception
   {
      Phone.startToMenu();
      List settings = settings();
      assertTrue(settings.isSelected(0));
      settings.setSelectedIndex(0, false);
      Phone.command("Back");
      // The record is a single byte, with 0 for sound off.
      assertArrayEquals(new byte[] {0}, Phone.record("SETTINGS"));
      assertFalse(settings().isSelected(0));
      Phone.command("Back");
      Phone.restart();
      // The setting must survive the restart.
      assertFalse(settings().isSelected(0));
   }
}
