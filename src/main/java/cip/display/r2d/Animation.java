package cip.display.r2d;

import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An icon of one or more frames. The frames stand side by side in one image, each shown for its
 * delay; repeat counts the cycles, 0 cycling until stopped. Each play draws on its own surface and
 * position and is known by the number play returns.
 */
public class Animation
{
	private static int nextRegistration = 1;

	private final String name;
	private final ImageResource image;
	private final int frames;
	private final int[] delays;
	private final int repeat;
	private final int flags;

	/**
	 * Playing instances by registration.
	 */
	private final Hashtable plays = new Hashtable();

	/**
	 * A still icon.
	 */
	public Animation(String name, String path, int repeat, int flags)
	{
		this(name, new ImageResource(path), 1, null, repeat, flags);
	}

	public Animation(String name, String path, int frames, int[] delays, int repeat, int flags)
	{
		this(name, new ImageResource(path), frames, delays, repeat, flags);
	}

	/**
	 * The animation takes the image over and releases it when disposed.
	 */
	public Animation(String name, ImageResource image, int frames, int[] delays, int repeat, int flags)
	{
		this.name = name;
		this.image = image;
		this.frames = frames;
		this.delays = delays;
		this.repeat = repeat;
		this.flags = flags;
	}

	/**
	 * The size of one frame.
	 */
	public Size getSize()
	{
		Size whole = image.getSize();
		return new Size(whole.getWidth() / frames, whole.getHeight());
	}

	/**
	 * Draws the first frame and, for more than one frame, steps through the rest on timers of the
	 * router.
	 */
	public int play(DrawParams params, MessageRouter router)
	{
		Play play = new Play(params, router);
		Integer registration;
		synchronized (Animation.class)
		{
			registration = new Integer(nextRegistration++);
		}
		plays.put(registration, play);
		play.draw();
		play.setRunning(true);
		return registration.intValue();
	}

	public void stop(int registration)
	{
		Play play = (Play) plays.remove(new Integer(registration));
		if (play != null)
		{
			play.stop();
		}
	}

	public void resume(int registration)
	{
		setRunning(registration, true);
	}

	/**
	 * Pauses or goes on stepping, keeping the registration.
	 */
	public void setRunning(int registration, boolean running)
	{
		Play play = (Play) plays.get(new Integer(registration));
		if (play != null)
		{
			play.setRunning(running);
		}
	}

	/**
	 * Stops every play and releases the image.
	 */
	public void dispose()
	{
		for (Enumeration e = plays.elements(); e.hasMoreElements();)
		{
			((Play) e.nextElement()).stop();
		}
		plays.clear();
		image.release();
	}

	private final class Play implements MessageSink2
	{
		private final DrawParams params;
		private final MessageRouter router;
		private TimerProvider.TimerHandle timerHandle;
		private Timer timer;
		private int frame;
		private int cycles;

		Play(DrawParams params, MessageRouter router)
		{
			this.params = params;
			this.router = router;
		}

		/**
		 * Puts back what lies behind the frame, draws it and has its window show it.
		 */
		synchronized void draw()
		{
			if (!params.visible || params.target == null)
			{
				return;
			}
			Point at = params.origin == null ? params.position : new Point(params.position, params.origin);
			Size size = getSize();
			Rect area = new Rect(params.position, size);
			if (params.listener != null)
			{
				params.listener.paintLine(area, params.target, params.position, params.origin == null ? Point.ORIGIN : params.origin, 0);
			}
			image.drawInRect(new Rect(frame * size.getWidth(), 0, size.getWidth(), size.getHeight()), params.target, at, flags);
			if (params.target.element != null)
			{
				params.target.element.moveTo(area, params.origin == null ? Point.ORIGIN : params.origin);
			}
		}

		synchronized void setRunning(boolean running)
		{
			if (!running || frames < 2 || router == null)
			{
				if (timer != null)
				{
					timer.cancel();
				}
			}
			else if (timer == null)
			{
				timerHandle = (TimerProvider.TimerHandle) router.subscribe(this, TimerProvider.FAMILY);
				timer = new Timer(timerHandle, delays[frame], 1, name);
			}
			else if (!timer.isRunning())
			{
				timer.restart(delays[frame], 1);
			}
		}

		synchronized void stop()
		{
			if (timer != null)
			{
				timer.suppressCallback();
				timer.cancel();
				router.unsubscribe(timerHandle);
				timer = null;
			}
		}

		/**
		 * A fired timer steps to the next frame; after the last cycle the last frame stays.
		 */
		public void sinkMessage(SysMessage message)
		{
			synchronized (this)
			{
				if (message.getMessageId() == 1 && timer == TimerMessage.getTimer((TimerMessage) message))
				{
					frame = (frame + 1) % frames;
					if (frame == frames - 1)
					{
						cycles++;
					}
					draw();
					if (repeat == 0 || cycles < repeat)
					{
						timer.restart(delays[frame], 1);
					}
				}
			}
		}
	}
}
