/*
 * Loops forever, calling menu.update() and then sleeping ten seconds, and ignores every exception.
 */
package horseJump;

final class PollTask
  implements Runnable
{
  private final MenuScreen menu;

  PollTask(MenuScreen menu)
  {
    this.menu = menu;
  }

  public final void run() {
    while (true)
      try {
        this.menu.update();
        Thread.sleep(10000L);
      }
      catch (Exception ex)
      {
      }
  }
}
