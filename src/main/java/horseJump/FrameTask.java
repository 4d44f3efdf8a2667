package horseJump;

import java.util.TimerTask;

/**
 * Scheduled by GameCanvas every 50 ms. Each repaint advances the world by one frame.
 */
final class FrameTask extends TimerTask
{
  private final GameCanvas canvas;

  FrameTask(GameCanvas gameCanvas)
  {
    this.canvas = gameCanvas;
  }

  public final void run()
  {
    this.canvas.repaint();
  }
}
