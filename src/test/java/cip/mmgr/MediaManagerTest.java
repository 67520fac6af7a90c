/*
 * Boots a small system once for the class and drives one MediaManagerModel through hook, speaker,
 * headset, mute, stream, volume, power and ringer events, checking its state machine's state and
 * the hookswitch-state property. All tests share the model and its state machine, so each test
 * starts in whatever state the test run before it left, and JUnit fixes no order among test
 * methods.
 */
package cip.mmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.comp.DrawParams;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.xml.XmlFramerParserService;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MediaManagerTest
{
   private static MediaManagerModel model;

   @BeforeClass
   public static void boot() throws Exception
   {
      TestPhone.newStore();
      SystemManager.start(new TimerManager(), "TimerManager", "system");
      SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
      // The parser service is started before the manifests are parsed, and the model is built only
      // after both manifests are read.
      new ManifestParser("system.xml", false);
      new ManifestParser("media.xml", false);
      model = new MediaManagerModel(new DrawParams("", false, 0, null), null);
      model.initState();
   }

   @AfterClass
   public static void shutdown()
   {
      // The model releases its resources before the system services it ran on are shut down.
      model.releaseResources();
      SystemManager.shutdown();
   }

   private static int hookState() throws Exception
   {
      // Looks the property up through the system's property services and reads it as an integer; a
      // property of another type would throw ClassCastException.
      return ((IntegerProperty) SystemManager.getPropertyServices().getProperty(Properties.HOOKSWITCH_STATE)).getValue();
   }

   @Test
   public void hookSpeakerAndHeadsetMoveTheAudioPath() throws Exception
   {
      MediaManagerSM sm = model.getStateMachine();
      sm.notifyEvent(MediaMgrSM.EventOffHookEvent);
      assertEquals(MediaMgrSM.StateHandsetOffHookState, sm.state);
      assertEquals(1, hookState());
      sm.notifyEvent(MediaMgrSM.EventSpeakerEvent);
      assertEquals(MediaMgrSM.StateSpeakerOffHookState, sm.state);
      sm.notifyEvent(MediaMgrSM.EventHeadsetEvent);
      assertEquals(MediaMgrSM.StateHeadsetOffHookState, sm.state);
      assertEquals(2, hookState());
      sm.notifyEvent(MediaMgrSM.EventOffHookEvent);
      assertEquals(MediaMgrSM.StateHandsetOffHookState, sm.state);
      sm.notifyEvent(MediaMgrSM.EventMuteEvent);
      assertTrue(model.isMuted());
      // Going on hook also clears mute and sets the hook state to 0.
      sm.notifyEvent(MediaMgrSM.EventOnHookEvent);
      assertEquals(MediaMgrSM.StateOnHookState, sm.state);
      assertFalse(model.isMuted());
      assertEquals(0, hookState());
      sm.notifyEvent(MediaMgrSM.EventSpeakerEvent);
      assertEquals(MediaMgrSM.StateSpeakerOffHookState, sm.state);
      // A second speaker event from the speaker state goes back on hook.
      sm.notifyEvent(MediaMgrSM.EventSpeakerEvent);
      assertEquals(MediaMgrSM.StateOnHookState, sm.state);
   }

   @Test
   public void aServicesStreamLeavesTheHookButACallOnTheSpeakerKeepsIt() throws Exception
   {
      MediaManagerSM sm = model.getStateMachine();
      sm.notifyEvent(MediaMgrSM.EventServicesRxStartEvent);
      // A services stream moves the path to the speaker but leaves the hook state at 0 until
      // speaker mode is set.
      assertEquals(MediaMgrSM.StateSpeakerOffHookState, sm.state);
      assertEquals(0, hookState());
      model.setSpeakerMode(true);
      assertEquals(3, hookState());
      // With speaker mode on, stopping the stream keeps the speaker state and hook state 3.
      sm.notifyEvent(MediaMgrSM.EventServicesRxStopEvent);
      assertEquals(MediaMgrSM.StateSpeakerOffHookState, sm.state);
      assertEquals(3, hookState());
      model.setSpeakerMode(false);
      assertEquals(0, hookState());
   }

   @Test
   public void volumeKeysStepTheDeviceVolume() throws Exception
   {
      MediaManagerSM sm = model.getStateMachine();
      sm.notifyEvent(MediaMgrSM.EventOffHookEvent);
      int before = model.getVolume(1);
      model.getAuxKeyListener().onFourthAuxKey(cip.input.userio.KeyAction.PRESS);
      assertEquals(before + 1, model.getVolume(1));
      model.getPowerListener().onPowerUp();
      assertEquals(MediaMgrSM.StateOnHookState, sm.state);
   }

   /** Waits until the model's ring thread waits for a ring's end, as it does from its start on. */
   private static void awaitRingWaiter() throws Exception
   {
      // Polls up to 100 times, 50 ms apart, for any thread whose top frame is
      // waitForCompletedRing; after about 5 s it returns without failing.
      for (int i = 0; i < 100; i++)
      {
         for (Iterator it = Thread.getAllStackTraces().values().iterator(); it.hasNext();)
         {
            StackTraceElement[] stack = (StackTraceElement[]) it.next();
            if (stack.length > 0 && stack[0].getMethodName().equals("waitForCompletedRing"))
               return;
         }
         Thread.sleep(50);
      }
   }

   @Test
   public void aStoppedRingCompletesItsRequest() throws Exception
   {
      // A one-slot array the anonymous listener can write to, and the monitor the test waits on
      // for the completion.
      final MediaRingerRequest[] done = new MediaRingerRequest[1];
      MediaRingerRequest first = new MediaRingerRequest(new IMediaRingerRequestListener()
      {
         public void onRingerCompleted(MediaRingerRequest r)
         {
            synchronized (done) { done[0] = r; done.notifyAll(); }
         }
      }, 0, 1, 1, "ring.raw", 8);
      // Reads the model's private ringsByNumber table by reflection to count the rings it holds.
      Field field = MediaManagerModel.class.getDeclaredField("ringsByNumber");
      field.setAccessible(true);
      Hashtable rings = (Hashtable) field.get(model);
      int before = rings.size();
      awaitRingWaiter();
      model.startRinger(first);
      model.startRinger(first);          // restarted: the replaced ring's end is dropped
      // Gives the model up to about 5 s to drop the replaced ring's entry.
      for (int i = 0; i < 100 && rings.size() > before + 1; i++)
         Thread.sleep(50);
      assertEquals(before + 1, rings.size());
      synchronized (done) { assertEquals(null, done[0]); }
      model.stopRinger(first);
      synchronized (done)
      {
         // Waits at most 3 s for the listener's notifyAll, and only if the listener has not
         // already run.
         if (done[0] == null) done.wait(3000);
         assertSame(first, done[0]);
      }
      assertTrue(first.isIdle());
   }
}
