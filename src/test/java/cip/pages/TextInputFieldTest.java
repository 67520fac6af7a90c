package cip.pages;

import app.MessageBox;
import app.MessageQueue;
import app.MessageQueueService;
import app.comp.DrawParams;
import app.comp.ScreenListener2;
import app.comp.ValueStore;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.display.r2d.DisplayTask;
import cip.l10n.Phrases;
import cip.props.ManifestParser;
import cip.setg.ApplicationProvider;
import cip.xml.XmlFramerParserService;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The text entry row of an XML service's input item: the characters it takes and deletes, and
 * what its input flags make of it.
 */
public class TextInputFieldTest
{
	private MessageQueue queue;
	private int told;

	@Before
	public void boot() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("display.xml", false);
		assertTrue(SystemManager.start(new DisplayTask(), "display", "system"));
		assertTrue(SystemManager.start(new MessageQueueService(), "messagequeue", "system"));
		queue = (MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);
		SystemManager.register(ValueStore.class, new Values());
	}

	@After
	public void stop()
	{
		SystemManager.shutdown();
	}

	/**
	 * A field as an input item builds it: the flags are parsed unless explicit is set.
	 */
	private TextInputField field(String mode, String text, boolean explicit, boolean masked, int maxLength)
	{
		TextInputField field = new TextInputField("PIN", "", ApplicationProvider.INSTANCE,
			new DrawParams("PIN", true, 0, null), "", mode, text, explicit, masked, maxLength);
		field.setGraphics(new NoticeCounter());
		return field;
	}

	/**
	 * Counts the changes the field reports to its listener.
	 */
	private final class NoticeCounter implements ScreenListener2
	{
		public void onValue(Object value)
		{
			told++;
		}

		public void onNotify(boolean isVisible, String label)
		{
		}

		public void onOpenChanged(boolean isOpen)
		{
		}

		public void onHiddenChanged(boolean isShown)
		{
		}

		public void onActiveChanged(boolean needsRefresh)
		{
		}

		public void onFinish()
		{
		}

		public void onTitleChanged(String category)
		{
		}

		public void onChanged()
		{
		}

		public Proxy createSink(MessageFamily family, MessageSink2 sink)
		{
			return null;
		}

		public void releaseSink(Proxy proxy)
		{
		}

		public MessageRouter getState()
		{
			return null;
		}
	}

	private boolean posted(String text)
	{
		MessageBox[] boxes = queue.getBoxes();
		for (int i = 0; i < boxes.length; i++)
		{
			if (boxes[i] != null && boxes[i].getText().equals(text))
				return true;
		}
		return false;
	}

	@Test
	public void charactersAreTakenAndDeletedAsTheFlagsAllow() throws Exception
	{
		TextInputField field = field("A", "", false, false, 3);
		assertEquals("Alpha", field.getText());
		assertFalse(field.isMasked());

		field.typeChar('a');
		field.typeChar('b');
		assertEquals("ab", field.name());
		assertEquals(2, told);

		// A pending character shows, and becomes text when the field clears it.
		field.insert('c');
		assertEquals("abc", field.name());
		field.deleteLastChar();
		assertEquals("ac", field.name());
		field.clear();
		assertEquals("ac", field.name());

		// At the length the character is dropped and the field says it is full.
		field.typeChar('d');
		assertEquals("acd", field.name());
		assertEquals("", queue.getNotify());
		field.typeChar('e');
		assertEquals("acd", field.name());
		assertEquals(Phrases.getPhrase(684), queue.getNotify());

		field.deleteLastChar();
		field.deleteLastChar();
		field.deleteLastChar();
		field.deleteLastChar();
		assertEquals("", field.name());
		assertEquals(9, told);

		// The flags are read left to right without regard to case; a later mode letter wins.
		TextInputField numeric = field("np", "12", false, false, 8);
		assertEquals("Numeric", numeric.getText());
		assertTrue(numeric.isMasked());
		assertEquals("12", numeric.name());

		// A numeric field takes no typed characters; it says so.
		numeric.typeChar('x');
		assertEquals("12", numeric.name());
		assertTrue(posted(Phrases.getPhrase(398)));
		numeric.deleteLastChar();
		assertEquals("1", numeric.name());

		assertEquals("Upper", field("NU", "", false, false, 8).getText());
		assertEquals("Telephone", field("t", "", false, false, 8).getText());
		assertEquals("Lower", field("L", "", false, false, 8).getText());
		assertEquals("Equation", field("E", "", false, false, 8).getText());
		assertFalse(field("E", "", false, true, 8).isMasked());

		// With explicit set the mode and masking are taken as given.
		TextInputField explicit = field("Alpha", "", true, true, 8);
		assertEquals("Alpha", explicit.getText());
		assertTrue(explicit.isMasked());
		explicit.typeChar('z');
		assertEquals("z", explicit.name());
	}
}
