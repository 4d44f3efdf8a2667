package horseJump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu a round falls back to after game over: Play and Exit, with the best score above them.
 * GameCanvas hands it the screen, keys and taps while GameCanvas.state is STATE_MENU.
 */
public final class MenuScreen
{
  // Set by the first refresh. While it is null, game over shows GameCanvas's own score screen.
  static MenuScreen current;

  private static final String[] items = { "Play", "Exit" };
  private final HorseJump midlet;
  private int width;
  private int height;
  private int selected;
  private String bestScore = "";

  MenuScreen(HorseJump horseJump)
  {
    this.midlet = horseJump;
    new Thread(new PollTask(this)).start();
  }

  void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  /**
   * Run by PollTask every 10 s: rereads the best score and makes this menu the current one.
   */
  void update()
  {
    this.bestScore = ScoreStore.load("HighScore");
    current = this;
  }

  void draw(Graphics g)
  {
    g.setColor(25, 25, 25);
    g.fillRect(0, 0, this.width, this.height);
    g.setColor(255, 255, 255);
    g.drawString(new StringBuffer().append("Best ").append(this.bestScore).toString(), this.width / 2, this.height / 4, 17);
    for (int i = 0; i < items.length; i++)
    {
      if (i == this.selected)
      {
        g.setColor(246, 234, 46);
        g.fillRect(0, itemY(i), this.width, rowHeight());
        g.setColor(0, 0, 0);
      }
      else
      {
        g.setColor(255, 255, 255);
      }
      g.drawString(items[i], this.width / 2, itemY(i) + rowHeight() / 4, 17);
    }
  }

  void keyPressed(int keyCode)
  {
    switch (keyCode) {
    case -1:
      this.selected = 0;
      break;
    case -2:
      this.selected = items.length - 1;
      break;
    case -5:
    case Canvas.KEY_NUM5:
      act(this.selected);
      break;
    case -7:
      this.midlet.exitApp();
    }
  }

  void pointerReleased(int x, int y)
  {
    for (int i = 0; i < items.length; i++)
    {
      if ((y >= itemY(i)) && (y < itemY(i) + rowHeight()))
        act(i);
    }
  }

  /**
   * Play starts a fresh round from the ready overlay, Exit quits.
   */
  private void act(int item)
  {
    if (item == 0)
    {
      GameCanvas.state = GameCanvas.STATE_GAME;
      this.midlet.canvas.reset();
    }
    else
    {
      this.midlet.exitApp();
    }
  }

  private int rowHeight()
  {
    return 2 * Font.getDefaultFont().getHeight();
  }

  private int itemY(int item)
  {
    return this.height / 2 + item * rowHeight();
  }
}
