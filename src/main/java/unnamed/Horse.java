package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import horseJump.GameCanvas;
import horseJump.ImageLoader;
import horseJump.Resources;

/**
 * The horse. GameCanvas builds horseSprite from horseImage and advances the jump counters itself.
 * The jump's height lives in the strip's frames 7 to 11, not in the sprite's position.
 */
public final class Horse
{
  public static Sprite horseSprite;
  public Image horseImage;
  public int animTick;
  public int poseFrame;
  public int resumeFrame;
  private final GameCanvas canvas;

  public Horse(GameCanvas gameCanvas)
  {
    this.canvas = gameCanvas;
  }

  /**
   * Loads the strip of 13 frames. Each frame is a sixth of the screen wide and half the play area
   * high, so a jump frame clears a hurdle.
   */
  public void init()
  {
    int playHeight = this.canvas.screenHeight - 2 * Resources.topBarImage.getHeight();
    try
    {
      this.horseImage = ImageLoader.scale(Image.createImage("/res/horse.png"), 13 * (this.canvas.screenWidth / 6), playHeight / 2);
    }
    catch (IOException ex)
    {
      System.out.println("Exception loadImage--Horse " + ex);
    }
  }

  /**
   * Puts the horse at its place, left in the play area with its feet on the ground line just above
   * the bottom bar.
   */
  public void reset()
  {
    horseSprite.setFrame(0);
    horseSprite.setPosition(this.canvas.screenWidth / 8, this.canvas.screenHeight - Resources.bottomBarImage.getHeight() - horseSprite.getHeight());
  }

  /**
   * Back to the run cycle without moving the sprite.
   */
  public void land()
  {
    this.poseFrame = 0;
    this.resumeFrame = 0;
    this.animTick = 0;
  }

  public void startJump()
  {
    this.poseFrame = 7;
    this.resumeFrame = 7;
    this.animTick = 0;
    horseSprite.setFrame(7);
  }
}
