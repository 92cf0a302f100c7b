// Stand-in for the phone maker's GameCanvas, which no registry serves and the emulator lacks:
// MIDP 2.0's own GameCanvas does its work. Built into the MIDlet's jar.
package com.siemens.s60.lcdui.game;

public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
{
   protected GameCanvas(boolean suppressKeyEvents)
   {
      super(suppressKeyEvents);
   }
}
