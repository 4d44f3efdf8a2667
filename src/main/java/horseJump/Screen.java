package horseJump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas size of this device, measured once before GameCanvas is built.
 */
public final class Screen
{
  public static int width;
  public static int height;
  // The pause and sound icons are tap targets, so they are drawn only where taps arrive.
  public static boolean showSprites;

  private Screen()
  {
  }

  static void measure()
  {
    Canvas probe = new Canvas()
    {
      protected void paint(Graphics g)
      {
      }
    };
    probe.setFullScreenMode(true);
    width = probe.getWidth();
    height = probe.getHeight();
    showSprites = probe.hasPointerEvents();
  }
}
