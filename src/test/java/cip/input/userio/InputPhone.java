package cip.input.userio;

import app.KeyPressEvent;
import app.sys.HasInterfaces;
import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.ToneDirection;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;

import java.util.Vector;

/**
 * The HTTP modules of the boot data, then InputManager under its boot name at system state 3,
 * and a media manager stand-in that records the keypad tones. Events go in by the path of the
 * native thread, as the NativeIO library hands them over.
 */
final class InputPhone
{
	/** What the tone stand-in heard, in order. */
	static final Vector tones = new Vector();

	private InputPhone()
	{
	}

	static InputManager boot() throws Exception
	{
		// Without it the NativeIO stand-in reads the test JVM's standard input.
		if (System.getProperty("device.input") == null)
		{
			System.setProperty("device.input", "/dev/null");
		}
		TestPhone.bootHttp();
		new ManifestParser("system.xml", false);
		SystemManager.register(IMediaManagerUserInput.class, new HasInterfaces()
		{
			public SysListener getInterface(Class type)
			{
				return new IMediaManagerUserInput()
				{
					public void startTone(KeyPressEvent key, ToneDirection direction)
					{
						tones.addElement("tone " + key.symbol);
					}

					public void stopTone()
					{
						tones.addElement("stop");
					}

					public void playTone(KeyPressEvent key, ToneDirection direction, int ms)
					{
						tones.addElement("burst " + key.symbol);
					}
				};
			}
		});
		SystemManager.start(new InputManager(), "input", "system");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

	static void stop()
	{
		SystemManager.unregister(IMediaManagerUserInput.class);
		SystemManager.shutdown();
	}

	/** One event, as getEvent returns it. */
	static void send(InputManager input, int kind, int code, int value)
	{
		InputManager.forwardEvent(input, new NativeEvent(kind, code, value, 0, 0));
	}

	/** A key as the NativeIO stand-in sends it: key down (value 2), then the press (value 1). */
	static void press(InputManager input, int kind, int code)
	{
		send(input, kind, code, 2);
		send(input, kind, code, 1);
	}

	static String name(KeyAction action)
	{
		return action == KeyAction.PRESS ? "PRESS" : action == KeyAction.REPEAT ? "REPEAT"
			: action == KeyAction.RELEASE ? "RELEASE" : action == KeyAction.CANCEL ? "CANCEL" : "null";
	}
}
