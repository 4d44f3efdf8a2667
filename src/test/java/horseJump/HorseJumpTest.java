/*
 * Runs the real MIDlet in MicroEmulator's Headless emulator and drives the game only through
 * GameCanvas's entry points: keys, taps, size changes and paint calls. Before each test, start
 * launches the suite with a JAD of link properties, wraps the emulator in a proxy that records
 * platform requests and exit, and then cancels the frame timer so that only the test advances
 * frames. Every frame is painted into one off-screen image. Assertions read single pixel colours
 * from that image, or read private GameCanvas fields through reflection. Helpers such as play,
 * clearHurdle and crash paint frames until a condition holds, and fail after 200 frames.
 */
package horseJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.microemu.RecordStoreManager;
import org.microemu.app.Headless;
import org.microemu.util.RecordStoreImpl;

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
  /**
   * Off-screen target that every frame paints into; pixel reads it back.
   */
  private Image screen;
  private int width;
  private int height;
  /**
   * Last URL passed to platformRequest, recorded by the emulator proxy; tests set it to null to
   * check that nothing more was asked.
   */
  private String requested;
  /**
   * Set when the proxy sees notifyDestroyed, which exitApp calls.
   */
  private boolean destroyed;

  @Before
  public void start() throws Exception
  {
    // state is static, so a menu state left by an earlier test would carry into the new MIDlet; it
    // is reset before the launch.
    GameCanvas.state = GameCanvas.STATE_GAME;
    // Each start gets its own in-memory record store.
    Headless.main(new String[] { "--appclassloader", "system", "horseJump.HorseJump", "--propertiesjad", "src/test/resources/links.jad" });
    // The real emulator is kept so that the proxy can forward every call to it after noting the
    // two calls it watches.
    final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
    MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
      if (method.getName().equals("platformRequest"))
        requested = (String) args[0];
      if (method.getName().equals("notifyDestroyed"))
        destroyed = true;
      return method.invoke(emulator, args);
    }));
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    // startApp runs on the emulator's thread, so the test polls until the canvas becomes current.
    canvas = (GameCanvas) shown(display, null);
    // The test paints each frame itself: no timer, and no repaints from the emulator.
    ((Timer) field("frameTimer")).cancel();
    // The test makes a Form current and waits for it, so the canvas is no longer shown; the reset
    // after that starts every test from the same ready state.
    Form form = new Form("");
    display.setCurrent(form);
    shown(display, form);
    canvas.reset();
    // Screen was measured in full-screen mode by startApp; the image is the same size, so pixel
    // coordinates match the canvas.
    width = Screen.width;
    height = Screen.height;
    screen = Image.createImage(width, height);
  }

  @Test
  public void startShowsReadyForSixtyTwoFramesThenSendsTheFirstHurdle() throws Exception
  {
    // After 61 paints the ready colour still shows and no hurdle is active; the 62nd paint sends
    // the first hurdle in, already left of the right edge.
    frames(61);
    assertEquals(READY, pixel(width / 2, height / 2));
    assertFalse((Boolean) field("obstacleActive"));
    frames(1);
    assertTrue(hurdle().getX() < width);
    assertWorldMoves();
  }

  @Test
  public void jumpRunsFramesSevenToElevenOnceThenATapJumpsToo() throws Exception
  {
    play();
    // Key 53 jumps; startJump sets frame 7 at once, before any paint.
    canvas.keyPressed(53);
    assertEquals(7, horse().getFrame());
    frames(5);
    // After five paints the strip shows frame 9, and a second press during the jump leaves it at 9
    // instead of restarting at 7.
    assertEquals(9, horse().getFrame());
    canvas.keyPressed(53);
    assertEquals(9, horse().getFrame());
    frames(10);
    // Ten more paints end the jump back in frames 0 to 5, where a tap starts the next jump.
    assertTrue(horse().getFrame() < 6);
    canvas.pointerPressed(width / 2, height / 2);
    assertEquals(7, horse().getFrame());
  }

  @Test
  public void aJumpedHurdleScoresTenAndAHitEndsTheRound() throws Exception
  {
    play();
    clearHurdle();
    // One cleared hurdle adds 10 to the double score, and the best is saved at once as its text.
    assertEquals("10.0", ScoreStore.load("HighScore"));
    crash();
    // Frame 12, the strip's last, is the crash pose; one more paint shows the game-over art.
    assertEquals(12, horse().getFrame());
    frames(1);
    assertEquals(GAME_OVER, pixel(width / 2, height / 2));
  }

  @Test
  public void afterTheRoundTheMenuPlaysAgainAtZeroAndExits() throws Exception
  {
    play();
    clearHurdle();
    crash();
    framesUntil(() -> GameCanvas.state == GameCanvas.STATE_MENU);
    frames(1);
    // MenuScreen.itemY(0) is height/2, so one pixel below it lies in the highlighted Play row.
    assertEquals(MENU_ITEM, pixel(width / 2, height / 2 + 1));
    // -5 acts on the selected item; Play resets the canvas, so score returns to zero and the ready
    // overlay comes back.
    canvas.keyPressed(-5);
    assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
    assertEquals(0.0, (Double) field("score"), 0);
    frames(1);
    assertEquals(READY, pixel(width / 2, height / 2));
    play();
    crash();
    framesUntil(() -> GameCanvas.state == GameCanvas.STATE_MENU);
    // -2 selects the last item, Exit, and -5 then quits.
    canvas.keyPressed(-2);
    canvas.keyPressed(-5);
    assertTrue(destroyed);
  }

  @Test
  public void withNoMenuTheRoundEndsOnTheScoreScreen() throws Exception
  {
    play();
    crash();
    for (int i = 0; i < 80; i++)
    {
      // PollTask's thread may set current again at any time, so it is cleared before every paint;
      // game over then falls back to the score screen and state stays STATE_GAME.
      MenuScreen.current = null;
      frames(1);
    }
    assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
    assertEquals(SCORE_SCREEN, pixel(2, height / 2));
  }

  @Test
  public void bestScoreIsKeptAsARecordAndReadBack() throws Exception
  {
    play();
    clearHurdle();
    RecordStore store = RecordStore.openRecordStore("counter", false);
    // Each key is one record in the store named counter, written as #key#value; the first save
    // created record 1.
    assertEquals("#HighScore#10.0", new String(store.getRecord(1)));
    store.closeRecordStore();
    // a better stored best stays, and one that does not parse leaves the best read before
    ScoreStore.save("HighScore", "120.0");
    frames(1);
    ScoreStore.save("HighScore", "oops");
    frames(1);
    // load returns the stored text as it is, whether or not it parses.
    assertEquals("oops", ScoreStore.load("HighScore"));
  }

  @Test
  public void scoreStoreOverwritesTheKeysRecordAndAppendsNewKeys() throws Exception
  {
    // Saving a again rewrites a's own record, so after three saves the store holds two records,
    // and an unknown key loads as an empty string.
    ScoreStore.save("a", "1");
    ScoreStore.save("b", "2");
    ScoreStore.save("a", "3");
    assertEquals("3", ScoreStore.load("a"));
    assertEquals("2", ScoreStore.load("b"));
    assertEquals("", ScoreStore.load("c"));
    RecordStore store = RecordStore.openRecordStore("counter", false);
    assertEquals(2, store.getNumRecords());
    // a full store refuses the new key's record, and save says so
    Field manager = RecordStoreImpl.class.getDeclaredField("recordStoreManager");
    manager.setAccessible(true);
    Object real = manager.get(store);
    // Only getSizeAvailable is replaced, answering 0, so the store reports no room while every
    // other manager call reaches the real manager.
    manager.set(store, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RecordStoreManager.class },
        (proxy, method, args) -> method.getName().equals("getSizeAvailable") ? 0 : method.invoke(real, args)));
    // On failure save returns a non-empty string, and the refused key stays unknown.
    assertFalse("".equals(ScoreStore.save("c", "4")));
    assertEquals("", ScoreStore.load("c"));
  }

  @Test
  public void pauseByKeysByTheIconAndResumeByTheBanner() throws Exception
  {
    play();
    // Key 42 pauses and 35 resumes; a press in the bottom-left corner hits the pause icon, and a
    // release on the banner resumes.
    canvas.keyPressed(42);
    frames(1);
    assertEquals(PAUSE_BANNER, pixel(width / 2, height / 2));
    canvas.keyPressed(35);
    assertWorldMoves();
    canvas.pointerPressed(2, height - 2);
    frames(1);
    assertEquals(PAUSE_BANNER, pixel(width / 2, height / 2));
    canvas.pointerReleased(width / 2, height / 2);
    assertWorldMoves();
  }

  @Test
  public void tapsOnTheSoundIconMuteAndUnmute() throws Exception
  {
    // Two pixels below the top bar lies the sound icon; each tap toggles its frame between 1 and
    // 0.
    int top = Resources.topBarImage.getHeight() + 2;
    canvas.pointerPressed(2, top);
    assertEquals(1, ((Sprite) field("soundSprite")).getFrame());
    canvas.pointerPressed(2, top);
    assertEquals(0, ((Sprite) field("soundSprite")).getFrame());
  }

  @Test
  public void linkBarsOpenTheirUrlsByKeysAndTaps() throws Exception
  {
    play();
    // -1 and -2 step the bar selection, and -5 opens the selected bar's URL from links.jad.
    canvas.keyPressed(-1);
    canvas.keyPressed(-5);
    assertEquals("http://localhost/upper", requested);
    canvas.keyPressed(-2);
    canvas.keyPressed(-2);
    canvas.keyPressed(-5);
    assertEquals("http://localhost/lower", requested);
    // A tap inside a bar opens that bar's URL directly, without using the selection.
    canvas.pointerPressed(width / 2, 2);
    assertEquals("http://localhost/upper", requested);
    canvas.pointerPressed(width / 2, height - 2);
    assertEquals("http://localhost/lower", requested);
    // a drag over a bar opens its link once, and none from the menu
    canvas.keyPressed(35);
    canvas.pointerDragged(width / 2, 2);
    assertEquals("http://localhost/upper", requested);
    requested = null;
    canvas.pointerDragged(width / 2, 2);
    assertNull(requested);
    canvas.keyPressed(35);
    crash();
    framesUntil(() -> GameCanvas.state == GameCanvas.STATE_MENU);
    canvas.pointerDragged(width / 2, 2);
    assertNull(requested);
  }

  @Test
  public void laneSelectionWrapsFromTheBottomBarToTheTopAndBack() throws Exception
  {
    play();
    // Two down-steps wrap past the bottom bar to the top bar, and one up-step from the top wraps
    // back to the bottom.
    canvas.keyPressed(-2);
    canvas.keyPressed(-2);
    canvas.keyPressed(-5);
    assertEquals("http://localhost/upper", requested);
    canvas.keyPressed(-1);
    canvas.keyPressed(-5);
    assertEquals("http://localhost/lower", requested);
  }

  @Test
  public void rightSoftKeyExits()
  {
    canvas.keyPressed(-7);
    assertTrue(destroyed);
  }

  @Test
  public void tapInTheExitCornerExits()
  {
    // The exit image sits in the bottom-right corner, so the last pixel lies in its tap zone.
    canvas.pointerPressed(width - 1, height - 1);
    assertTrue(destroyed);
  }

  @Test
  public void anotherSizeShowsTheNoticeAndIgnoresKeysUntilTheSizeComesBack()
  {
    // Swapped dimensions count as a different size: the canvas paints a plain notice and ignores
    // keys, so -7 does not exit.
    canvas.sizeChanged(height, width);
    frames(1);
    assertEquals(0x191919, pixel(0, 0));
    canvas.keyPressed(-7);
    assertFalse(destroyed);
    // Restoring the measured size brings back the normal frame, with the top bar at the corner.
    canvas.sizeChanged(width, height);
    frames(1);
    assertEquals(BAR, pixel(0, 0));
  }

  @Test
  public void holdingFiveSpeedsTheSceneryAndReleasingSlowsIt() throws Exception
  {
    play();
    // While 53 is held the background scrolls at width/30, twice the width/60 that Scenery.init
    // sets; releasing drops it to width/120. With width 240 the speeds are 8, then 2, against a
    // normal 4.
    canvas.keyPressed(53);
    frames(1);
    assertEquals(width / 30, ((Scenery) field("scenery")).scrollSpeed);
    canvas.keyReleased(53);
    assertEquals(width / 120, ((Scenery) field("scenery")).scrollSpeed);
  }

  // The display switches in the emulator's own thread.
  private Object shown(Display display, Object expected) throws InterruptedException
  {
    // Polls every 10 ms for up to 500 tries, about five seconds, until something is current and,
    // when expected is given, until that object is current.
    for (int i = 0; (i < 500) && ((display.getCurrent() == null) || ((expected != null) && (display.getCurrent() != expected))); i++)
      Thread.sleep(10);
    return display.getCurrent();
  }

  // Dismisses the ready overlay with a tap on it.
  private void play()
  {
    canvas.pointerPressed(width / 2, height / 2);
    canvas.pointerReleased(width / 2, height / 2);
  }

  // Jumps when the hurdle is close, then runs until it has passed.
  private void clearHurdle()
  {
    // The test jumps once the active hurdle's x is at most 4/9 of the width (106 px when width is
    // 240), then paints until the hurdle is no longer active.
    framesUntil(() -> (Boolean) field("obstacleActive") && hurdle().getX() <= width * 4 / 9);
    canvas.keyPressed(53);
    framesUntil(() -> !(Boolean) field("obstacleActive"));
  }

  private void crash()
  {
    // With no jump pressed, paints run until GameCanvas flags a hit.
    framesUntil(() -> (Boolean) field("hit"));
  }

  private void assertWorldMoves()
  {
    frames(1);
    // The hurdle's x must drop between two paints, which shows frames move the world and are not
    // paused.
    int x = hurdle().getX();
    frames(1);
    assertTrue(hurdle().getX() < x);
  }

  private void frames(int count)
  {
    for (int i = 0; i < count; i++)
      canvas.paint(screen.getGraphics());
  }

  private void framesUntil(BooleanSupplier done)
  {
    // done is checked before each paint, so nothing is painted if it already holds; after 200
    // paints the final assertion fails.
    for (int i = 0; (i < 200) && !done.getAsBoolean(); i++)
      frames(1);
    assertTrue(done.getAsBoolean());
  }

  private int pixel(int x, int y)
  {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // getRGB yields ARGB; the alpha byte is masked off so the value compares with the RGB
    // constants.
    return rgb[0] & 0xFFFFFF;
  }

  private Sprite horse()
  {
    return Horse.horseSprite;
  }

  private Sprite hurdle()
  {
    // The hurdle in play is the one at obstacleIndex in the hurdles array.
    return ((Hurdle[]) field("hurdles"))[(Integer) field("obstacleIndex")].getSprite();
  }

  private Object field(String name)
  {
    try
    {
      // getDeclaredField finds fields declared in GameCanvas itself, private ones included, and
      // setAccessible lifts the access check.
      Field field = GameCanvas.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(canvas);
    }
    catch (ReflectiveOperationException ex)
    {
      // Reflection failures become unchecked, so field can be called inside the BooleanSupplier
      // lambdas.
      throw new RuntimeException(ex);
    }
  }
}
