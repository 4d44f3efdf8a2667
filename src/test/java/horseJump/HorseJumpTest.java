package horseJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import unnamed.Horse;
import unnamed.Hurdle;
import unnamed.Scenery;

/**
 * Starts the real MIDlet in MicroEmulator's Headless emulator and drives the GameCanvas it made
 * current with the calls the emulator makes, one paint a frame into an off-screen image.
 */
public class HorseJumpTest
{
  // colours of the placeholder art under src/main/resources/res
  private static final int READY = 0xFFFF00, GAME_OVER = 0xB40000, PAUSE_BANNER = 0x5A5A5A, SCORE_SCREEN = 0x003C00, BAR = 0x4646A0, MENU_ITEM = 0xF6EA2E;

  private GameCanvas canvas;
  private Image screen;
  private int width;
  private int height;
  private String requested;
  private boolean destroyed;

  @Before
  public void start() throws Exception
  {
    GameCanvas.state = GameCanvas.STATE_GAME;
    Headless.main(new String[] { "--appclassloader", "system", "horseJump.HorseJump", "--propertiesjad", "src/test/resources/links.jad" });
    final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
    MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
      if (method.getName().equals("platformRequest"))
        requested = (String) args[0];
      if (method.getName().equals("notifyDestroyed"))
        destroyed = true;
      return method.invoke(emulator, args);
    }));
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    canvas = (GameCanvas) shown(display, null);
    // The test paints each frame itself: no timer, and no repaints from the emulator.
    ((Timer) field("frameTimer")).cancel();
    Form form = new Form("");
    display.setCurrent(form);
    shown(display, form);
    if (RecordStore.listRecordStores() != null)
      RecordStore.deleteRecordStore("counter");
    canvas.reset();
    width = Screen.width;
    height = Screen.height;
    screen = Image.createImage(width, height);
  }

  @Test
  public void startShowsReadyForSixtyTwoFramesThenSendsTheFirstHurdle() throws Exception
  {
    frames(61);
    assertEquals(READY, pixel(width / 2, height / 2));
    assertFalse((Boolean) field("obstacleActive"));
    frames(1);
    int x = hurdle().getX();
    assertTrue(x < width);
    frames(1);
    assertTrue(hurdle().getX() < x);
  }

  // The display switches in the emulator's own thread.
  private Object shown(Display display, Object expected) throws InterruptedException
  {
    for (int i = 0; (i < 500) && ((display.getCurrent() == null) || ((expected != null) && (display.getCurrent() != expected))); i++)
      Thread.sleep(10);
    return display.getCurrent();
  }

  private void frames(int count)
  {
    for (int i = 0; i < count; i++)
      canvas.paint(screen.getGraphics());
  }

  private int pixel(int x, int y)
  {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  private Sprite hurdle()
  {
    return ((Hurdle[]) field("hurdles"))[(Integer) field("obstacleLane")].getSprite();
  }

  private Object field(String name)
  {
    try
    {
      Field field = GameCanvas.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(canvas);
    }
    catch (ReflectiveOperationException ex)
    {
      throw new RuntimeException(ex);
    }
  }
}
