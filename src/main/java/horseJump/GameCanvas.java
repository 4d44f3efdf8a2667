/*
 * Runs one horse-jump round and draws it: scenery, hurdles, the horse, the score, the overlays,
 * the link bars and the icons. The game does not advance on its own: each step happens inside
 * paint, and only in STATE_GAME with gameActive set and no game-over, pause or ready overlay
 * showing. init starts a Timer that runs a FrameTask at a 50 ms period. Key and pointer handlers
 * mostly change shared flags (paused, gameActive, showReady, lane) and start jumps, and paint acts
 * on those flags. A hurdle hit sets alive to 0, which ends the round, and the high score is kept
 * in ScoreStore under "HighScore".
 */
package horseJump;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Horse;
import unnamed.Hurdle;
import unnamed.Scenery;
import unnamed.SoundPlayer;

public final class GameCanvas extends Canvas
{
  /**
   * Created only once; the null check in init keeps a second FrameTask from being scheduled.
   */
  private Timer frameTimer;

  /**
   * Fixed at 1, so lane only takes the values 0, 1 and 2.
   */
  private int midLane = 1;
  public int screenHeight;
  public int screenWidth;
  /**
   * Gap in pixels between each screen edge and its link bar. The constructor sets it to 35 for
   * screens up to 320 tall and to 50 otherwise; it is static, so the last canvas built sets it.
   */
  private static int margin;
  // 0 selects the top link bar, midLane + 1 the bottom link bar, midLane the game itself
  private int lane;
  /**
   * topLane and bottomLane are the limits that lane wraps between; with both wrapLanes entries
   * true it cycles through 0, 1 and 2.
   */
  private int topLane;
  private int bottomLane;
  /**
   * The static block sets both entries to true, which makes the top and bottom link bars
   * selectable.
   */
  private static boolean[] wrapLanes;
  /**
   * Cleared when sizeChanged reports a size other than Screen's. paint then shows only a message,
   * and the key, release and drag handlers ignore input.
   */
  private boolean orientationOk;
  /**
   * Static and public; paint advances the game only while it is true.
   */
  public static boolean gameActive;
  private Font scoreFont;
  /**
   * The static block assigns these constants; paint draws only STATE_GAME and STATE_MENU.
   */
  public static int STATE_GAME;
  private static int STATE_INTRO;
  public static int STATE_MENU;
  public static int state;

  private HorseJump midlet;
  private Scenery scenery;
  private int hurdleCount;
  /**
   * Loop counter shared by init, reset, paint, checkCollision and initSprites; because it is a
   * field, none of these loops may nest inside another.
   */
  private int index;
  private Hurdle[] hurdles;
  private Horse horse;
  private SoundPlayer sound;
  private MenuScreen menu;
  /**
   * Reused as the ready-overlay timer, the game-over timer and a running frame count, and reset at
   * several points.
   */
  private int frameCounter;
  public int elapsed;
  /**
   * canvasWidth and bottomY are captured in reset; handlePointer uses them as the bounds of the
   * area where a tap starts a jump.
   */
  private int canvasWidth;
  private int topBarHeight;
  private int bottomY;
  private static double score;
  private static double highScore;
  private boolean started;
  private Image gameOverImage;
  private boolean gameOver;
  private boolean paused;
  private boolean showReady;
  private Image readyImage;
  private Image pauseImage;
  /**
   * Counts running frames. reset sets it to 50 so that the first running frame passes tick % 50 ==
   * 0 and spawns a hurdle.
   */
  private int tick;
  private boolean jumping;
  /**
   * Index of the one hurdle currently moving; hit stops that hurdle from scoring once the horse
   * touches it.
   */
  private int obstacleIndex;
  private boolean obstacleActive;
  private boolean hit;
  /**
   * 1 while the horse is alive; checkCollision sets it to 0 and paint turns that into gameOver.
   */
  private int alive;
  private boolean holding;
  private boolean crashed;
  /**
   * holdTicks and crashTicks count frames of a held jump key and of the crash animation.
   */
  private int holdTicks;
  private int crashTicks;
  private Image soundIcon;
  private Image pauseIcon;
  /**
   * Both are two-frame sprites. pauseSprite shows frame 0 while paused and frame 1 while running;
   * soundSprite frame 1 means muted.
   */
  private Sprite pauseSprite;
  private Sprite soundSprite;
  /**
   * Set when a round ends with no MenuScreen.current; the final score screen then replaces the
   * icons.
   */
  private boolean exitRequested;
  private Image scoreBackground;

  /**
   * Screen sizes are read before the menu and init, because image scaling inside init depends on
   * them.
   */
  GameCanvas(HorseJump horseJump)
  {
    this.lane = this.midLane;
    this.orientationOk = true;
    // Used only for the end-of-round score figures.
    this.scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    // Five hurdles are kept, but only the one at obstacleIndex is moving at any time.
    this.hurdleCount = 5;
    this.hurdles = new Hurdle[this.hurdleCount];

    setFullScreenMode(true);
    this.midlet = horseJump;
    this.screenHeight = Screen.height;
    this.screenWidth = Screen.width;
    if (this.screenHeight <= 320)
      margin = 35;
    else
      margin = 50;
    this.menu = new MenuScreen(this.midlet);
    init();
  }

  private void init() {
    this.scenery = new Scenery(this);
    this.index = 0;
    while (this.index < this.hurdleCount) {
      this.hurdles[this.index] = new Hurdle(this);
      this.index++;
    }
    this.horse = new Horse(this);

    this.sound = new SoundPlayer();

    // wrapLanes decides whether each link bar can be reached; a disabled bar pins that limit to
    // the game lane.
    if (wrapLanes[0])
      this.topLane = 0;
    else
      this.topLane = this.midLane;
    if (wrapLanes[1]) {
      this.bottomLane = (this.midLane + 1);
    } else {
      this.bottomLane = this.midLane;
    }

    // A failed load is only logged, and every image after the failing one stays unassigned.
    try
    {
      ImageLoader.scale(Image.createImage("/res/add.png"), this.screenWidth, 50);
      // Sizes are fractions of the screen; on 240×320, 240 × 0.816666 gives 195 and 320 × 0.1625
      // gives 52, so the banner is 195×52.
      this.gameOverImage = ImageLoader.scale(Image.createImage("/res/items/score/gameover.png"), (int)(this.screenWidth * 0.816666D), (int)(this.screenHeight * 0.1625D));

      this.pauseImage = ImageLoader.scale(Image.createImage("/res/items/score/pause.png"), (int)(this.screenWidth * 0.816666D), (int)(this.screenHeight * 0.1625D));

      this.readyImage = ImageLoader.scale(Image.createImage("/res/items/score/ready.png"), this.screenWidth, this.screenHeight);

      // The icon sheets are two frames wide; on 240×320 this gives 2 × 30 = 60 by 30, so each
      // frame is 30×30.
      this.soundIcon = ImageLoader.scale(Image.createImage("/res/sound.png"), 2 * (int)(this.screenWidth * 0.125D), (int)(this.screenHeight * 0.09375D));

      this.pauseIcon = ImageLoader.scale(Image.createImage("/res/pause.png"), 2 * (int)(this.screenWidth * 0.125D), (int)(this.screenHeight * 0.09375D));

      this.scoreBackground = ImageLoader.scale(Image.createImage("/res/item/decorator/score.png"), this.screenWidth, this.screenHeight);
    }
    catch (IOException ex)
    {
      System.out.println("Exception loadImage--MyGameCanvas " + ex);
    }
    this.menu.setSize(this.screenWidth, this.screenHeight);

    this.scenery.init();
    this.index = 0;
    while (this.index < this.hurdleCount) {
      this.hurdles[this.index].setup(this.index);
      this.index++;
    }
    this.horse.init();

    // initSprites needs the loaded icons and horse.horseImage, and reset then positions the
    // sprites, so this order must hold.
    initSprites();
    reset();
    if (this.frameTimer == null) {
      this.frameTimer = new Timer();
      // The first run comes after 100 ms, then one every 50 ms.
      this.frameTimer.schedule(new FrameTask(this), 100L, 50L);
    }
  }

  /**
   * Restores the ready state: the ready overlay shows, nothing is paused or over, the lane is the
   * game, the score is 0, and every hurdle is hidden.
   */
  public final void reset() {
    this.scenery.init();
    this.showReady = true;
    this.paused = false;
    this.gameOver = false;
    this.jumping = false;
    this.started = false;
    gameActive = true;
    this.hit = false;
    this.exitRequested = false;
    this.obstacleActive = false;
    this.crashed = false;

    this.lane = this.midLane;

    this.elapsed = 0;
    this.canvasWidth = getWidth();
    this.topBarHeight = Resources.topBarImage.getHeight();

    // The lowest y at which a tap still starts a jump: the canvas height minus the top bar's
    // height.
    this.bottomY = (getHeight() - Resources.topBarImage.getHeight());
    this.scenery.reset();
    // The pause icon sits at the bottom-left corner and the sound icon at the left edge just below
    // the top bar; frame 1 shows the running state.
    this.pauseSprite.setPosition(0, this.screenHeight - this.pauseSprite.getHeight());

    this.pauseSprite.setFrame(1);
    this.soundSprite.setFrame(0);
    this.soundSprite.setPosition(0, Resources.topBarImage.getHeight());
    this.index = 0;
    while (this.index < this.hurdleCount) {
      this.hurdles[this.index].getSprite().setVisible(false);
      this.index++;
    }
    this.horse.reset();
    this.horse.land();

    this.frameCounter = 0;
    score = 0.0D;
    // Set to 50, not 0, so the first running frame can spawn a hurdle right away.
    this.tick = 50;
    this.alive = 1;
  }

  protected final void sizeChanged(int width, int height) {
    // Any size other than the one Screen reported at start counts as an unsupported orientation.
    if ((width != Screen.width) || (height != Screen.height)) {
      this.orientationOk = false;
      return;
    }
    this.orientationOk = true;
  }

  protected final void paint(Graphics g) {
    if (!this.orientationOk) {
      // Clearing gameActive keeps the game frozen after the orientation is restored, until the
      // player resumes it.
      gameActive = false;
      int width = getWidth();
      int height = getHeight();
      g.setColor(25, 25, 25);
      g.fillRect(0, 0, width, height);

      g.setColor(255, 255, 255);
      // Anchor 17 is HCENTER | TOP, so each line is centred horizontally.
      g.drawString("screen orientation change", width / 2, 55, 17);

      g.drawString("is not supported", width / 2, 75, 17);
      g.drawString("Please switch back to", width / 2, 95, 17);
      g.drawString("previous screen orientation", width / 2, 115, 17);
      return;
    }
    g.setColor(25, 25, 25);
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);

    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(255, 255, 255);
    if (state == STATE_GAME) {
      this.scenery.draw(g);

      this.index = 0;
      while (this.index < this.hurdleCount) {
        this.hurdles[this.index].draw(g);
        this.index++;
      }
      Horse.horseSprite.paint(g);

      g.setColor(0, 0, 0);
      g.drawString("Score", this.screenWidth / 2, margin, 17);

      g.setColor(0, 0, 0);
      // The score is a double but is shown cut down to a whole number.
      g.drawString(new StringBuffer().append((int)score).append(" ").toString(), this.screenWidth / 2, margin + 18, 17);
      if (this.paused)
      {
        g.drawImage(this.pauseImage, this.screenWidth / 2 - this.pauseImage.getWidth() / 2, this.screenHeight / 2 - this.pauseImage.getHeight() / 2, 0);

        // While paused, the sound is stopped and the pause icon is held at frame 0 on every paint.
        this.sound.stop(1);
        this.pauseSprite.setFrame(0);
      }
      if (this.showReady) {
        g.drawImage(this.readyImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        // The counter is tested before it is incremented, so the overlay lasts 62 paints, counts 0
        // to 61, and leaves frameCounter at 1.
        if (this.frameCounter > 60) {
          this.showReady = false;
          this.frameCounter = 0;
        }
        this.frameCounter += 1;
      }

      // The game advances only when all four conditions hold; otherwise the scene is drawn frozen.
      if ((gameActive) && (!this.gameOver) && (!this.paused) && (!this.showReady)) {
        this.scenery.scrollBack();
        this.scenery.scrollFront();
        // The background sound follows the mute icon on every frame, so toggling the icon takes
        // effect on the next paint.
        if (this.soundSprite.getFrame() == 1)
          this.sound.stop(1);
        else {
          this.sound.play(1);
        }

        if (this.jumping) {
          // Frames 7 to 11 are the jump. poseFrame advances every third tick, so each jump frame
          // is held for about three ticks.
          if ((Horse.horseSprite.getFrame() >= 7) && (Horse.horseSprite.getFrame() <= 11)) {
            if (this.horse.animTick % 3 == 0) {
              this.horse.poseFrame += 1;
              this.horse.resumeFrame = this.horse.poseFrame;
            }
            this.horse.animTick += 1;
          } else if (Horse.horseSprite.getFrame() >= 11) {
            System.out.println(new StringBuffer().append("horseSprite.getFrame()").append(Horse.horseSprite.getFrame()).toString());

            this.horse.land();
          }

        }

        if (this.holding) {
          if (this.holdTicks < 15) {
            this.holdTicks += 1;
            this.scenery.scrollSpeed = (this.screenWidth / 30);
            this.scenery.groundSpeed = (this.screenWidth / 24);
          }
          this.holdTicks = 0;
        }

        // Collisions are checked before the active hurdle moves this frame.
        checkCollision();

        // A new hurdle starts only when none is moving and the tick is a multiple of 50; it is
        // picked at random from the five.
        if ((!this.obstacleActive) && (this.tick % 50 == 0)) {
          this.obstacleIndex = new Random().nextInt(this.hurdleCount);
          this.obstacleActive = true;
          this.hit = false;
          this.hurdles[this.obstacleIndex].activate(this.obstacleIndex);
        }

        if (this.obstacleActive) {
          this.hurdles[this.obstacleIndex].getSprite().setVisible(true);
          this.hurdles[this.obstacleIndex].move();

          // The hurdle leaves once its right edge is past x = 0, for example x = -40 with width
          // 39. It scores 10 points only if it never touched the horse.
          if (this.hurdles[this.obstacleIndex].getSprite().getX() + this.hurdles[this.obstacleIndex].getSprite().getWidth() < 0) {
            this.obstacleActive = false;
            this.hurdles[this.obstacleIndex].getSprite().setVisible(false);

            if (!this.hit) {
              score += 10.0D;
            }

          }

        }

        this.tick += 1;
        if (!gameActive) {
          this.sound.stop(1);
        }

        // Keeps the counter at or below 10001 during a long run.
        if (this.frameCounter > 10000)
          this.frameCounter = 0;
        else {
          this.frameCounter += 1;
        }
        // Frames below 6 advance with nextFrame; from frame 6 up the sprite is set to
        // horse.resumeFrame, which the jump and crash code update.
        if (Horse.horseSprite.getFrame() >= 6)
          Horse.horseSprite.setFrame(this.horse.resumeFrame);
        else {
          Horse.horseSprite.nextFrame();
        }

        // For 10 frames the horse shows pose 12 and sinks 1 px per frame while the scenery stops.
        // It then lands and moves up 10 px, undoing the sink, and scrolling resumes; at width 240
        // the speeds are 4 and 10.
        if (this.crashed) {
          if (this.crashTicks < 10) {
            this.crashTicks += 1;
            this.horse.poseFrame = 12;
            this.horse.resumeFrame = this.horse.poseFrame;
            Horse.horseSprite.setFrame(this.horse.resumeFrame);
            Horse.horseSprite.move(0, 1);
            this.scenery.scrollSpeed = 0;
            this.scenery.groundSpeed = 0;
          } else {
            this.crashTicks = 0;
            this.crashed = false;
            this.horse.land();
            Horse.horseSprite.move(0, -10);
            this.scenery.scrollSpeed = (this.screenWidth / 60);
            this.scenery.groundSpeed = (this.screenWidth / 24);
          }
        }

        // Once gameOver is set this block no longer runs, so a round ends for good until reset.
        if (this.alive == 0) {
          this.gameOver = true;
        }
        // Runs on every running frame and reads storage each time.
        updateHighScore();
      }

      if (this.gameOver)
      {
        this.sound.stop(1);
        // The banner shows until frameCounter reaches a multiple of 80; if the round ends with the
        // counter at 130, it shows through 159. After that the game either goes to the menu or,
        // with no MenuScreen.current, switches to the final score screen.
        if (this.frameCounter % 80 == 0) {
          if (MenuScreen.current != null) {
            gameActive = false;
            state = STATE_MENU;
          } else {
            // gameOver is cleared here, so later paints skip this block and rely on the
            // exitRequested check below to keep drawing the score screen.
            this.frameCounter = 0;
            this.gameOver = false;
            gameActive = false;
            this.exitRequested = true;
            System.out.println("Now Game Exit True : ");
          }
          if (this.exitRequested) {
            drawScore(g);
          }
        } else {
          g.drawImage(this.gameOverImage, getWidth() / 2 - this.gameOverImage.getWidth() / 2, getHeight() / 2 - this.gameOverImage.getHeight() / 2, 0);

          this.frameCounter += 1;
        }
      }
      if (this.exitRequested)
        drawScore(g);
      // Drawn after the play area so the bars cover its top and bottom edges.
      drawLaneMarkers(g);
      if ((Screen.showSprites) && (!this.exitRequested)) {
        this.pauseSprite.paint(g);
        this.soundSprite.paint(g);
      }

      // Anchor 20 is TOP | LEFT, so the exit image sits flush in the bottom-right corner.
      g.drawImage(ImageLoader.exitImage, this.screenWidth - ImageLoader.exitImage.getWidth(), this.screenHeight - ImageLoader.exitImage.getHeight(), 20);
    }
    else
    {
      if (state == STATE_MENU)
      {
        this.menu.draw(g);
      }
    }
  }

  /**
   * Loads the stored best score and parses it. An empty string counts as 0, and a bad number keeps
   * the last value. When the current score equals or beats it, or it is 0, both the field and
   * storage are overwritten. For example, stored "120.0" with score 120 is saved again as "120.0".
   */
  private static void updateHighScore()
  {
    String stored = ScoreStore.load("HighScore");
    if (stored.length() == 0) {
      highScore = 0.0D;
    }
    else {
      try {
        // the score is saved as a double, e.g. "120.0"
        highScore = Double.parseDouble(stored);
      }
      catch (NumberFormatException ex)
      {
      }
    }if ((highScore <= score) || (highScore == 0.0D)) {
      highScore = score;
      ScoreStore.save("HighScore", new StringBuffer().append(highScore).toString());
    }
  }

  /**
   * Skipped once the horse is hit or dead. MIDP Sprite.collidesWith reports no collision when
   * either sprite is invisible, so hidden hurdles never count; the pixel-level test is used.
   */
  private void checkCollision()
  {
    if ((this.hit) || (this.alive <= 0)) {
      return;
    }
    this.index = 0;
    while (this.index < this.hurdleCount) {
      if (this.hurdles[this.index].getSprite().collidesWith(Horse.horseSprite, true)) {
        this.alive = 0;
        this.hit = true;
        this.crashed = true;
      }
      this.index++;
    }
  }

  private void initSprites()
  {
    this.index = 0;
    while (this.index < this.hurdleCount) {
      this.hurdles[this.index].init();
      this.index++;
    }

    // The horse sheet holds 13 frames side by side (0 to 12, with 12 the crash pose); the icon
    // sheets hold two each.
    Horse.horseSprite = new Sprite(this.horse.horseImage, this.horse.horseImage.getWidth() / 13, this.horse.horseImage.getHeight());

    this.pauseSprite = new Sprite(this.pauseIcon, this.pauseIcon.getWidth() / 2, this.pauseIcon.getHeight());

    this.soundSprite = new Sprite(Image.createImage(this.soundIcon), this.soundIcon.getWidth() / 2, this.soundIcon.getHeight());
  }

  protected final void keyPressed(int keyCode)
  {
    if (this.orientationOk) {
      if (state == STATE_GAME) {
        // Keys -2 and -1 step lane down or up, wrapping at bottomLane and topLane, and pause the
        // game. gameActive is set from the lane before the wrap, so stepping from 2 to 0 leaves it
        // false.
        switch (keyCode) {
        case -2:
          if (!this.paused) {
            this.paused = true;
          }
          this.lane += 1;

          if (this.lane == this.midLane)
            gameActive = true;
          if (this.lane != this.midLane)
            gameActive = false;
          if (this.lane > this.bottomLane) {
            this.lane = this.topLane;
          }
          if ((this.lane == this.midLane) && (!this.paused) && (!this.showReady)) {
            this.paused = true;
          }
          break;
        case -1:
          if (!this.paused) {
            this.paused = true;
          }
          this.lane -= 1;

          if (this.lane == this.midLane)
            gameActive = true;
          if (this.lane != this.midLane)
            gameActive = false;
          if (this.lane < this.topLane) {
            this.lane = this.bottomLane;
          }
          if ((this.lane == this.midLane) && (!this.paused))
            this.paused = true;
          break;
        case KEY_NUM5:
          // A jump may start only while the horse shows frame 6 or lower; holding is cleared when
          // the key is released.
          if ((!this.gameOver) && (!this.paused) && (Horse.horseSprite.getFrame() <= 6)) {
            this.horse.startJump();
            this.jumping = true;
            this.holding = true;
          }
          break;
        case -5:
          activateSelection();
          break;
        case KEY_STAR:
          this.paused = true;
          gameActive = false;
          this.pauseSprite.setFrame(0);
          break;
        case KEY_POUND:
          this.paused = false;
          gameActive = true;
          if (this.soundSprite.getFrame() == 1)
            this.sound.stop(1);
          else {
            this.sound.play(1);
          }
          this.pauseSprite.setFrame(1);
          break;
        case -7:
          // Asks the midlet to exit, then stops the background sound.
          this.midlet.exitApp();
          this.sound.stop(1);
        }
      }
      else {
        // Outside the game state every key goes to the menu.
        this.menu.keyPressed(keyCode);
      }
      repaint();
    }
  }

  protected final void keyReleased(int keyCode) {
    if (this.orientationOk) {
      // Releases are ignored whenever the game is not active.
      if (!gameActive) {
        return;
      }
      switch (keyCode) {
      case -7:
        gameActive = false;
        this.midlet.exitApp();
        break;
      case KEY_NUM5:
        if ((!this.paused) && (!this.showReady) && (!this.gameOver)) {
          this.holding = false;
          // Releasing the jump key slows the scenery; at width 240 that is 2 and 5, against 8 and
          // 10 while the key is held.
          this.scenery.scrollSpeed = (this.screenWidth / 120);
          this.scenery.groundSpeed = (this.screenWidth / 48);
          break;
        }
      }
    }
  }

  /**
   * Lane 0 opens the upper link and lane midLane + 1 opens the lower link; both pause first and
   * ignore request errors. Any other lane resumes play and restores the sound to match the mute
   * icon.
   */
  private void activateSelection()
  {
    if (this.lane == 0) {
      this.paused = true;
      gameActive = false;
      try {
        this.midlet.platformRequest(Resources.upperLinkUrl);
      }
      catch (Exception ex)
      {
      }
            }else if (this.lane == this.midLane + 1) {
      this.paused = true;
      gameActive = false;
      try {
        this.midlet.platformRequest(Resources.lowerLinkUrl);
      }
      catch (Exception ex)
      {

      }
    }

    else
    {
     if (this.paused)
        this.paused = false;
      this.lane = this.midLane;
      gameActive = true;
      if (this.soundSprite.getFrame() == 1) {
        this.sound.stop(1);
      }
      else {
        this.sound.play(1);
      }

      this.sound.play(1);
    }
  }

  /**
   * Draws the final screen: a full-screen background with the high score and the round's score,
   * shown as doubles such as "120.0" at two thirds of the width. On a 320-tall screen they sit at
   * y = 106 + 10 - 4 = 112 and y = 160 + 20 - 5 = 175, and other heights get small offsets.
   */
  private void drawScore(Graphics g) {
    g.drawImage(this.scoreBackground, 0, 0, 0);
    g.setFont(this.scoreFont);
    g.setColor(255, 255, 255);
    if(this.screenHeight==320){
        g.drawString(new StringBuffer().append(highScore).toString(), 2*this.screenWidth / 3, this.screenHeight/3 +this.screenHeight/32 -4, 17);
        g.drawString(new StringBuffer().append(score).toString(), 2*this.screenWidth / 3,  this.screenHeight/2 +this.screenHeight/16 -5,17);
    }
    else if((this.screenHeight>320)&&(this.screenHeight<=400)){

        g.drawString(new StringBuffer().append(highScore).toString(), 2*this.screenWidth / 3, this.screenHeight/3 +this.screenHeight/32 -2, 17);
        g.drawString(new StringBuffer().append(score).toString(), 2*this.screenWidth / 3,  this.screenHeight/2 +this.screenHeight/16-5,17);
    }
    else if(this.screenHeight>400){

        g.drawString(new StringBuffer().append(highScore).toString(), 2*this.screenWidth / 3, this.screenHeight/3 +this.screenHeight/32 +5, 17);
        g.drawString(new StringBuffer().append(score).toString(), 2*this.screenWidth / 3,  this.screenHeight/2 +this.screenHeight/16-5,17);
    }
    else if(this.screenHeight<320){

        g.drawString(new StringBuffer().append(highScore).toString(), 2*this.screenWidth / 3, this.screenHeight/3 +this.screenHeight/32 -5, 17);
        g.drawString(new StringBuffer().append(score).toString(), 2*this.screenWidth / 3,  this.screenHeight/2 +this.screenHeight/32,17);
    }
  }

  /**
   * A 2 px yellow line marks the selected link bar. The bottom bar hangs below screenHeight -
   * margin (anchor 17) and the top bar sits above margin (anchor 33); drawing errors are ignored.
   */
  private void drawLaneMarkers(Graphics g)
  {
    try {
      if (this.lane == 0) {
        g.setColor(246, 234, 46);
        g.fillRect(0, margin, this.screenWidth, 2);
      }
      if (this.lane == this.midLane + 1)
      {
        g.setColor(246, 234, 46);
        g.fillRect(0, this.screenHeight - 2 - margin, this.screenWidth, 2);
      }

      g.drawImage(Resources.bottomBarImage, this.screenWidth / 2, this.screenHeight - margin, 17);
      g.drawImage(Resources.topBarImage, this.screenWidth / 2, margin, 33);
    }
    catch (Exception ex)
    {
    }
  }

  protected final void pointerPressed(int x, int y)
  {
    // The exit area is the part right of the exit image's left edge within the bottom 50 px; it is
    // checked before the icons.
    if ((x > this.screenWidth - ImageLoader.exitImage.getWidth()) && (y > this.screenHeight - 50)) {
      this.midlet.exitApp();
      this.sound.stop(1);
      this.pauseSprite.setFrame(0);
      this.soundSprite.setFrame(1);
      return;
    }

    // Tapping the pause icon flips its frame: frame 0 pauses, and frame 1 resumes and returns to
    // the game lane.
    if ((x < this.pauseSprite.getWidth() + 5) && (y < this.screenHeight) && (y > this.screenHeight - 50)) {
      this.pauseSprite.nextFrame();
      if (this.pauseSprite.getFrame() == 0) {
        this.paused = true;
        gameActive = false;
      } else {
        this.paused = false;
        gameActive = true;
        this.lane = this.midLane;
      }
    }
    else if ((x > this.soundSprite.getX()) && (x < this.soundSprite.getX() + this.soundSprite.getWidth()) && (y > Resources.topBarImage.getHeight()) && (y < Resources.topBarImage.getHeight() + this.soundSprite.getHeight()))
    {
      // Tapping the sound icon flips its frame; frame 1 mutes and frame 0 plays.
      this.soundSprite.nextFrame();
      if (this.soundSprite.getFrame() == 1)
        this.sound.stop(1);
      else
        this.sound.play(1);
    }
    else if ((gameActive) || (this.paused))
      handlePointer(x, y);
  }

  /**
   * A tap in the bottom margin strip between the pause and exit icons opens the lower link, and a
   * tap above margin opens the upper one. A tap between a quarter of the height and bottomY starts
   * a jump when play is running and the horse shows frame 6 or lower.
   */
  private void handlePointer(int x, int y)
  {
    if ((y >= this.screenHeight - margin) && (x < this.screenWidth - ImageLoader.exitImage.getWidth()) && (x > this.pauseSprite.getWidth())) {
      this.lane = (this.midLane + 1);
      activateSelection();
    } else if (y < margin) {
      this.lane = 0;
      activateSelection();
    }

    if ((x > 0) && (x < this.canvasWidth))
    {
      if ((y > this.screenHeight / 4) && (y < this.bottomY) && (!this.gameOver) && (!this.paused) && (!this.showReady) && (Horse.horseSprite.getFrame() <= 6))
      {
        this.horse.startJump();
        this.jumping = true;
        this.sound.play(2);
      }
    }
  }

  protected final void pointerReleased(int x, int y)
  {
    if (this.orientationOk) {
      if ((state == STATE_GAME) || (state == STATE_INTRO)) {
         // While paused, releasing within one banner height of the vertical centre resumes the
         // game.
         if ((x > 0) && (x < this.screenWidth) && (y > getHeight() / 2 - this.pauseImage.getHeight()) && (y < getHeight() / 2 + this.pauseImage.getHeight()) && (this.paused)) {
          this.paused = false;
          this.lane = this.midLane;
          gameActive = true;
          if (this.soundSprite.getFrame() == 1)
            this.sound.stop(1);
          else {
            this.sound.play(1);
          }
          this.pauseSprite.setFrame(1);
        }
        // The same kind of centre band dismisses the ready overlay early.
        if ((x > 0) && (x < this.screenWidth) && (y > getHeight() / 2 - this.readyImage.getHeight()) && (y < getHeight() / 2 + this.readyImage.getHeight()) && (this.showReady)) {
          this.showReady = false;
          gameActive = true;
          if (this.soundSprite.getFrame() == 1)
            this.sound.stop(1);
          else {
            this.sound.play(1);
          }
        }

        // Releasing over the exit image also exits.
        if ((x > this.screenWidth - ImageLoader.exitImage.getWidth()) && (y >this.screenHeight - ImageLoader.exitImage.getHeight())) {
          gameActive = false;
          this.midlet.exitApp();
        }
      } else {
        this.menu.pointerReleased(x, y);

      }
    }
  }

  /**
   * Drags act like fresh taps while the game runs, so a drag over the play area can also start a
   * jump.
   */
  protected final void pointerDragged(int x, int y) {
    // Drags need gameActive, whereas pointerPressed also passes taps on while paused.
    if ((this.orientationOk) && (state == STATE_GAME) && (gameActive))
      handlePointer(x, y);
  }
  /**
   * The canvas starts in STATE_GAME; margin stays 0 until a constructor sets it.
   */
  static
  {
    margin = 0;
    wrapLanes = new boolean[] { true, true };
    gameActive = true;
    STATE_GAME = 1;
    STATE_INTRO = 2;
    STATE_MENU = 3;
    state = STATE_GAME;

    highScore = 0.0D;
  }

}
