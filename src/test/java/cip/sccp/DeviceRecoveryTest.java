package cip.sccp;

import app.sys.SystemManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Device recovery with two servers in the list: the first is down when the phone starts, so it
 * registers with the second; once the first is back and stands by, the registration returns to it
 * and the second's task starts again.
 */
public class DeviceRecoveryTest
{
	private static ServerSocket second;

	private static int firstPort;

	@BeforeClass
	public static void boot() throws Exception
	{
		second = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		second.setSoTimeout(10000);
		ServerSocket first = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		firstPort = first.getLocalPort();
		first.close();
		SccpLinkTest.startLink(new int[] { firstPort, second.getLocalPort() });
	}

	@AfterClass
	public static void stop() throws IOException
	{
		SystemManager.shutdown();
		second.close();
	}

	private static CmgrStateMachine task(int cmgrId)
	{
		return TaskManager.getInstance().getTask(cmgrId);
	}

	/**
	 * Reads what the phone sends up to a message of the id, answering its keepalives (0 by 256)
	 * as a server does, so that the phone keeps the connection.
	 */
	private static void await(Socket phone, int id) throws IOException
	{
		DataInputStream in = new DataInputStream(phone.getInputStream());
		int read;
		while ((read = SccpLinkTest.readFrame(in, new ByteArrayOutputStream())[1]) != id)
		{
			if (read == 0)
				SccpLinkTest.send(phone.getOutputStream(), 256, new byte[0]);
		}
	}

	@Test
	public void theRegistrationReturnsToTheFirstServerOnceItStandsBy() throws Exception
	{
		Socket toSecond = second.accept();
		toSecond.setSoTimeout(25000);
		await(toSecond, 1);
		SccpLinkTest.send(toSecond.getOutputStream(), 129, SccpLinkTest.registerAck());
		SccpLinkTest.awaitState(task(1), CmgrStateMachine.stateRegistered, 5000);

		// the first server is back; its task's timers end its failed attempt and its wait, so it
		// connects and stands by
		ServerSocket first = new ServerSocket();
		first.setReuseAddress(true);
		first.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), firstPort));
		first.setSoTimeout(10000);
		TaskManager.getInstance().post(task(0), CmgrStateMachine.eventTimeout);
		SccpLinkTest.awaitState(task(0), CmgrStateMachine.stateConnectWait, 5000);
		TaskManager.getInstance().post(task(0), CmgrStateMachine.eventTimeout);
		Socket toFirst = first.accept();
		toFirst.setSoTimeout(25000);
		SccpLinkTest.awaitState(task(0), CmgrStateMachine.stateStandby, 5000);

		// the second unregisters; the first is asked for the token and takes the registration
		await(toSecond, 39);
		SccpLinkTest.send(toSecond.getOutputStream(), 280, new byte[4]);
		await(toFirst, 41);
		SccpLinkTest.send(toFirst.getOutputStream(), 282, new byte[0]);
		await(toFirst, 1);
		SccpLinkTest.send(toFirst.getOutputStream(), 129, SccpLinkTest.registerAck());
		SccpLinkTest.awaitState(task(0), CmgrStateMachine.stateRegistered, 5000);
		assertEquals(0, TaskManager.getInstance().getOwner());

		// the second's task, left idle, starts again and waits for its turn
		SccpLinkTest.awaitState(task(1), CmgrStateMachine.stateRetry, 15000);
		toFirst.close();
		toSecond.close();
		first.close();
	}

	/** While the registration moves to the primary, each timer tick looks again. */
	@Test
	public void aTickWhileThePrimaryIsOptimizedIsHandled()
	{
		DeviceRecoverySm sm = new DeviceRecoverySm()
		{
			public void execute() {}
			public void stopWork() {}
			protected int checkPrimary() { return eventDimEvent; }
			protected int checkSecondary() { return eventDimEvent; }
			protected int devRecDone() { return eventDimEvent; }
			protected int findPrimary() { return eventDimEvent; }
			protected int findSecondary() { return eventDimEvent; }
			protected int optimizePrimary() { return eventDimEvent; }
			protected int optimizeSecondary() { return eventDimEvent; }
		};
		sm.state3 = DeviceRecoverySm.statePriOptimize;
		assertTrue(sm.execute4(DeviceRecoverySm.eventDevNotify));
		assertEquals(DeviceRecoverySm.statePriOptimize, sm.state3);
	}
}
