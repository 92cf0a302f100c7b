package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import platform.Navigator;

// Runs the MIDlet in MicroEmulator's windowless host and drives it as the host does
public class Phone
{
   // Starts the MIDlet in the host; it opens on its splash screen
   public static AAFlak88 start() throws Exception
   {
      // the MIDlet's classes are shared with the test; its properties come from the built jar's manifest
      File manifest = File.createTempFile("aaflak88", ".jad");
      manifest.deleteOnExit();
      try (JarFile jar = new JarFile("target/aaflak88.jar"))
      {
         Files.copy(jar.getInputStream(jar.getEntry("META-INF/MANIFEST.MF")), manifest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      // The system class loader lets the test read the very classes the host runs.
      Headless.main(new String[] {"--usesystemclassloader", "unnamed.AAFlak88", "--propertiesjad", manifest.getPath()});
      // The host reports a MIDlet before its first screen is set, so both are waited for.
      waitFor(3000, () -> Navigator.midlet != null && current() instanceof GameScreen);
      listenToSounds();
      return Navigator.midlet;
   }

   public static AAFlak88 startToMenu() throws Exception
   {
      start();
      return skipSplash();
   }

   private static AAFlak88 skipSplash() throws Exception
   {
      // as a person would, press the key once the splash screen waits for it
      Thread.sleep(200);
      key(53);
      // the splash and title screens last five seconds without a key
      waitFor(1500, () -> current() instanceof List);
      return Navigator.midlet;
   }

   // Exits from the menu and starts the MIDlet again in the same host, with the same record stores
   public static AAFlak88 restart() throws Exception
   {
      AAFlak88 first = Navigator.midlet;
      select("Exit");
      waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
      // getInstance is private in the host, so it is reached by reflection.
      Method instance = Common.class.getDeclaredMethod("getInstance");
      instance.setAccessible(true);
      ((Common) instance.invoke(null)).initMIDlet(true);
      // A new instance, not the exited one, must be running.
      waitFor(3000, () -> Navigator.midlet != first && current() instanceof GameScreen);
      return skipSplash();
   }

   public static Displayable current()
   {
      return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
   }

   public static void select(String item) throws Exception
   {
      List list = (List) current();
      for (int i = 0; i < list.size(); i++)
      {
         if (list.getString(i).equals(item))
         {
            list.setSelectedIndex(i, true);
            // Done as the host does for an implicit list: select the item, then send
            // SELECT_COMMAND.
            listener(list).commandAction(List.SELECT_COMMAND, list);
            // Every item used must change the screen, or this times out.
            waitFor(1000, () -> current() != list);
            return;
         }
      }
      throw new AssertionError(item + " is not in " + describe(list));
   }

   public static void command(String label) throws Exception
   {
      Displayable d = current();
      Method commands = Displayable.class.getDeclaredMethod("getCommands");
      commands.setAccessible(true);
      for (Object c : (Vector) commands.invoke(d))
      {
         if (((Command) c).getLabel().equals(label))
         {
            listener(d).commandAction((Command) c, d);
            // A command that keeps the same screen times out here.
            waitFor(1000, () -> current() != d);
            return;
         }
      }
      throw new AssertionError(label + " is not a command of " + describe(d));
   }

   private static CommandListener listener(Displayable d) throws Exception
   {
      Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
      listener.setAccessible(true);
      return (CommandListener) listener.invoke(d);
   }

   // A key pressed and released in the host, which handles it on its event thread between paints
   public static void key(int keyCode) throws Exception
   {
      DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      display.keyPressed(keyCode);
      display.keyReleased(keyCode);
      boolean[] handled = new boolean[1];
      // Runs on the event thread after the key events, so once it has run the key is handled.
      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> handled[0] = true);
      waitFor(1000, () -> handled[0]);
      // at a person's pace: sounds started faster than that can deadlock Java's MIDI sequencer
      Thread.sleep(50);
   }

   // A private field of the game, as the test can't see it on the screen
   public static Object field(String name) throws Exception
   {
      Field field = AAFlak88.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(Navigator.midlet);
   }

   // The colour the host's display shows at a point
   public static int pixel(int x, int y)
   {
      int[] rgb = new int[1];
      ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
      // Drops the alpha byte so colours compare as 0xRRGGBB.
      return rgb[0] & 0xFFFFFF;
   }

   /**
    * Indexed by sound, as in the game's player array; flags are only ever set, never cleared.
    */
   private static final boolean[] started = new boolean[6];

   // Stands in front of the host's MIDI players to see which sounds the game starts
   private static void listenToSounds()
   {
      for (int i = 0; i < started.length; i++)
      {
         int sound = i;
         // Runs after start, once the game has created its players.
         Player player = AAFlak88.sound.players[i];
         AAFlak88.sound.players[i] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, (proxy, method, args) ->
         {
            if (method.getName().equals("start")) started[sound] = true;
            // Forwards every call, so the sounds still play as they would.
            return method.invoke(player, args);
         });
      }
   }

   public static boolean started(int sound)
   {
      return started[sound];
   }

   public static byte[] record(String store) throws Exception
   {
      // false: a store that was never saved throws instead of being created.
      RecordStore rs = RecordStore.openRecordStore(store, false);
      try
      {
         // Record 1 is the first record added to the store.
         return rs.getRecord(1);
      }
      finally
      {
         rs.closeRecordStore();
      }
   }

   public interface Condition
   {
      boolean holds() throws Exception;
   }

   public static void waitFor(long millis, Condition condition) throws Exception
   {
      long end = System.currentTimeMillis() + millis;
      while (!condition.holds())
      {
         // Checked only after a failed condition, so one that holds at once never times out.
         if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + describe(current()));
         Thread.sleep(20);
      }
   }

   public static String describe(Displayable d)
   {
      if (!(d instanceof List)) return d == null ? "no screen" : d.getClass().getSimpleName() + " " + d.getTitle();
      StringBuffer items = new StringBuffer("List " + d.getTitle() + ":");
      for (int i = 0; i < ((List) d).size(); i++) items.append(" " + ((List) d).getString(i));
      return items.toString();
   }
}
