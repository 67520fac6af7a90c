/*
 * Serializes SCCP request messages onto a little-endian output stream, with one public method per
 * message. Each method first calls writeHeader with the message length and id. It then writes the
 * body fields in a fixed order, padding strings to fixed widths with zero bytes, and ends with
 * flush so each message leaves as a unit. The header length counts the message id int plus the
 * body, and writeHeader rejects any length that is not a multiple of 4. Address fields go through
 * writeIntValue, which passes them to ByteSwapper.swapBytes before writing them, unlike plain
 * ints.
 */
package cip.sccp;

import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.io.BufferedOutput;
import cip.io.LittleEndianOutputStream;
import cip.mmgr.AudioCapabilities;
import cip.collections.util.ByteSwapper;

import java.io.IOException;

final class SccpRequestWriter extends LittleEndianOutputStream {
   /**
    * Message id codes for the header's third int; the send methods below pass their ids as literal
    * numbers.
    */
   static final int MSG_RESET = 0;
   static final int MSG_SET_PORT = 9;
   static final int MSG_SET_TIMER = 10;
   static final int MSG_SET_LEVEL = 11;
   static final int MSG_CLOSE = 14;
   static final int MSG_QUERY = 18;
   static final int MSG_SET_MODE = 51;
   static final int MSG_SET_TYPE = 52;
   private static final int MSG_ENABLE = 1;
   private static final int MSG_SET_PRIORITY = 2;
   private static final int MSG_ADD_ROUTE = 3;
   private static final int MSG_HEADER = 4;
   private static final int MSG_REMOVE_ROUTE = 5;
   private static final int MSG_DELETE = 6;
   private static final int MSG_CREATE = 7;
   private static final int MSG_STATUS = 8;
   private static final int MSG_COMPLETE = 12;
   private static final int MSG_STOP = 13;
   private static final int MSG_GET = 15;
   private static final int MSG_LIST = 16;
   private static final int MSG_START = 32;
   private static final int MSG_INIT = 33;
   private static final int MSG_SET_CHANNEL = 34;
   private static final int MSG_SET_NAME = 35;
   private static final int MSG_RESUME = 37;
   private static final int MSG_BIND = 38;
   private static final int MSG_ENABLE_FLAG = 39;
   private static final int MSG_ACTIVATE = 40;
   private static final int MSG_OPEN = 41;
   private static final int MSG_SET_BOOL = 43;
   private static final int MSG_SET_SIZE = 44;
   private static final int MSG_MODIFY = 45;
   private static final int MSG_SEND_TEXT = 46;
   private static final int MSG_SEND_TEXT_ALT = 47;
   private static final int MSG_SET_ALL = 48;
   private static final int MSG_UPDATE = 49;
   private static final int MSG_SET_TABLE = 308;
   private static final int MSG_SET_COUNTERS = 309;
   private static final int MSG_ALERT = 50;
   private static final int MSG_GET_MODE = 51;
   private static final int MSG_SET_ROUTE_TABLE = 53;
   private static final int MSG_CLEAR = 54;
   private static final int MSG_FLUSH = 55;
   private static final int MSG_QUERY_STATE = 57;
   private static final int MSG_SET_LABEL = 64;
   private static final int MSG_UPDATE_EXT = 65;
   private static final int MSG_SEND_EXT = 66;
   private static final int MSG_SET_SRST = 158;
   private static final int MSG_SET_FLAGS = 292;
   private static final int MSG_CONFIG_BLOCK = 48;
   private static final int MSG_LEGACY = 80;

   /**
    * This class adds no fields of its own, so the send methods can be called in any order, and
    * each call produces one complete message.
    */
   public SccpRequestWriter(BufferedOutput output) {
      super(output);
   }

   /**
    * Header-only message: length 4 covers just the message id, here 0, so 12 bytes go out in all.
    */
   public void sendClear() throws IOException {
      this.writeHeader(4, 0);
      this.flush();
   }

   public void sendOpenFlag() throws IOException {
      // Same empty body as sendClear, under message id 256.
      this.writeHeader(4, 256);
      this.flush();
   }

   /**
    * Length 68 = 4 (id) + 24 (name field) + 4 (address) + 24 (six ints) + 12 (version, then zero padding).
    */
   public void sendRegister(String name, int nameId, int address, int value1, int value2, int value3, int value4, int value5, int value6, int version) throws IOException {
      this.writeHeader(68, 1);
      // writeStringField fills 24 bytes here: the name padded to 16, a zero int, then nameId.
      this.writeStringField(name, nameId);
      // The address is byte-swapped by writeIntValue, unlike the six plain values that follow.
      this.writeIntValue(address);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);
      this.writeInt(value4);
      this.writeInt(value5);
      this.writeInt(value6);
      this.writeInt(version);
      this.writeInt(0);
      this.writeInt(0);
      this.flush();
   }

   public void sendEnableFlag() throws IOException {
      this.writeHeader(4, 39);
      this.flush();
   }

   public void sendOpenRoute(String name, int nameId, int address, int value) throws IOException {
      this.writeHeader(36, 41);
      this.writeStringField(name, nameId);
      this.writeIntValue(address);
      this.writeInt(value);
      this.flush();
   }

   public void sendSrstNames(String[] names, int[] values, int[] addresses) throws IOException {
      // 284 = 4 (id) + five 48-byte names + five ints + five addresses. Exactly five slots are
      // always written, so longer arrays are cut and shorter ones are filled.
      this.writeHeader(4 + 240 + 20 + 20, 158);

      int index;
      for(index = 0; index < 5; ++index) {
         if (index < names.length) {
            this.writePaddedString(names[index], 48);
         } else {
            // A missing name becomes a single space padded with zeros, not an all-zero field.
            this.writePaddedString(" ", 48);
         }
      }

      for(index = 0; index < 5; ++index) {
         if (index < values.length) {
            this.writeInt(values[index]);
         } else {
            this.writeInt(0);
         }
      }

      for(index = 0; index < 5; ++index) {
         if (index < addresses.length) {
            this.writeIntValue(addresses[index]);
         } else {
            // Missing values and addresses are sent as zero.
            this.writeIntValue(0);
         }
      }

      this.flush();
   }

   public void sendPriority(int priority) throws IOException {
      // Length 8 = the 4-byte message id + a one-int body.
      this.writeHeader(8, 2);
      this.writeInt(priority);
      this.flush();
   }

   public void sendStartCall(int lineId, String number, int value1, int value2) throws IOException {
      // 96 = 4 (id) + lineId + an 80-byte number + two ints; a number longer than 80 characters is
      // cut with no terminating zero.
      this.writeHeader(96, 32);
      this.writeInt(lineId);
      this.writePaddedString(number, 80);
      this.writeInt(value1);
      this.writeInt(value2);
      this.flush();
   }

   public void sendClose() throws IOException {
      this.writeHeader(4, 14);
      this.flush();
   }

   public void sendSrstProperties(int value1, int value2, int value3, ButtonDefinition[] properties) throws IOException {
      // Each property adds two bytes, so the length is a multiple of 4 only for an even count.
      // Four properties give 24 and pass, while three give 22 and writeHeader throws
      // IllegalArgumentException before anything is written.
      this.writeHeader(16 + 2 * properties.length, 151);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);

      for(int index = 0; index < properties.length; ++index) {
         // buttonId is narrowed to its low byte; buttonType goes to writeByte as is.
         this.writeByte((byte)properties[index].buttonId);
         this.writeByte(properties[index].buttonType);
      }

      this.flush();
   }

   public void sendActivate() throws IOException {
      this.writeHeader(4, 40);
      this.flush();
   }

   public void sendResume() throws IOException {
      this.writeHeader(4, 37);
      this.flush();
   }

   public void sendLevel(int level) throws IOException {
      this.writeHeader(8, 11);
      this.writeInt(level);
      this.flush();
   }

   public void sendDialPlan(int id, String first, String second, String third, int extra) throws IOException {
      // 112 = 4 (id) + the id int + 24 + 40 + 40 bytes of padded strings.
      this.writeHeader(112, 146);
      this.writeInt(id);
      this.writePaddedString(first, 24);
      this.writePaddedString(second, 40);
      this.writePaddedString(third, 40);
      this.flush();
   }

   public void sendTimer(int timer) throws IOException {
      this.writeHeader(8, 10);
      this.writeInt(timer);
      this.flush();
   }

   public void sendMode(int mode) throws IOException {
      // Message id 52; sendSetMode below uses 51 with the same one-int body.
      this.writeHeader(8, 52);
      this.writeInt(mode);
      this.flush();
   }

   public void sendSetMode(int mode) throws IOException {
      this.writeHeader(8, 51);
      this.writeInt(mode);
      this.flush();
   }

   public void sendNamePair(int id, String first, String second) throws IOException {
      // 72 = 4 (id) + the id int + 24 + 40 bytes of padded strings.
      this.writeHeader(72, 145);
      this.writeInt(id);
      this.writePaddedString(first, 24);
      this.writePaddedString(second, 40);
      this.flush();
   }

   public void sendComplete() throws IOException {
      this.writeHeader(4, 12);
      this.flush();
   }

   public void sendCapabilities(AudioCapabilities capabilities) throws IOException {
      // Each codec takes 16 bytes: the mapped payload type, frames per packet, codec mode and a
      // zero int. With 2 codecs the length is 8 + 32 = 40.
      this.writeHeader(8 + 16 * capabilities.getCodecs().length, 16);
      this.writeInt(capabilities.getCodecs().length);

      for(int index = 0; index < capabilities.getCodecs().length; ++index) {
         // The payload type goes through PayloadTypes.toSccpValue rather than being written as the
         // codec object's own value.
         this.writeInt(PayloadTypes.toSccpValue(capabilities.getCodecs()[index].getCodec()));
         this.writeInt(capabilities.getCodecs()[index].getFramesPerPacket());
         this.writeInt(capabilities.getCodecs()[index].getCodecMode());
         this.writeInt(0);
      }

      this.flush();
   }

   public void sendChannelConfig(int channelId, int address, short port, int value1, int value2) throws IOException {
      // 24 = 4 (id) + channelId + the swapped address + a 2-byte port + 2 zero bytes + two ints;
      // the zero short puts the last two ints back on 4-byte boundaries.
      this.writeHeader(24, 34);
      this.writeInt(channelId);
      this.writeIntValue(address);
      this.writeShort(port);
      this.writeShort(0);
      this.writeInt(value1);
      this.writeInt(value2);
      this.flush();
   }

   public void sendInit(int value1, int value2, int value3) throws IOException {
      this.writeHeader(16, 33);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);
      this.flush();
   }

   public void sendUpdateChannel(int channelId, int address, short port, int value1, int value2) throws IOException {
      // Same 24-byte layout as sendChannelConfig, under message id 49.
      this.writeHeader(24, 49);
      this.writeInt(channelId);
      this.writeIntValue(address);
      this.writeShort(port);
      this.writeShort(0);
      this.writeInt(value1);
      this.writeInt(value2);
      this.flush();
   }

   public void sendTableConfig(int value1, int value2, int value3, int value4, int[] table) throws IOException {
      // 56 = 4 (id) + four ints + nine table entries. Entries past the ninth are not sent, and a
      // shorter table throws ArrayIndexOutOfBoundsException after the header is already written.
      this.writeHeader(56, 308);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);
      this.writeInt(value4);

      for(int index = 0; index < 9; ++index) {
         this.writeInt(table[index]);
      }

      this.flush();
   }

   public void sendCounters(int value1, int value2, int value3, int value4) throws IOException {
      // 20 = 4 (id) + four ints.
      this.writeHeader(20, 309);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);
      this.writeInt(value4);
      this.flush();
   }

   public void sendTone(int tone) throws IOException {
      this.writeHeader(8, 9);
      this.writeInt(tone);
      this.flush();
   }

   public void sendStop() throws IOException {
      this.writeHeader(4, 13);
      this.flush();
   }

   public void sendBoolState(boolean enabled) throws IOException {
      this.writeHeader(8, 43);
      // true is sent as 1 and false as 2, not 0.
      this.writeInt(enabled ? 1 : 2);
      this.flush();
   }

   public void sendCallRef(int reference, CallId callId) throws IOException {
      // 16 = 4 (id) + reference + the call id's kind and value ints.
      this.writeHeader(16, 3);
      this.writeInt(reference);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.flush();
   }

   public void sendRouteRemove(int first, int second) throws IOException {
      this.writeHeader(12, 5);
      // Written in reverse of the parameter order: second goes out before first.
      this.writeInt(second);
      this.writeInt(first);
      this.flush();
   }

   public void sendDelete(CallId callId) throws IOException {
      // 12 = 4 (id) + the call id's kind and value; sendCreate below uses the same layout under id
      // 7.
      this.writeHeader(12, 6);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.flush();
   }

   public void sendCreate(CallId callId) throws IOException {
      this.writeHeader(12, 7);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.flush();
   }

   public void sendBind(CallFeature feature, CallId callId) throws IOException {
      this.writeHeader(16, 38);
      // The feature id is cast to Integer and unboxed, so anything other than a non-null Integer
      // throws after the header is already written.
      this.writeInt((Integer)feature.getFeatureId());
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.flush();
   }

   public void sendTextMessage(CallId callId, int lineId, int value, String text) throws IOException {
      // sendTextMessage and sendTextMessageAlt share one layout and differ only in message id, 46
      // or 47.
      this.buildTextMessage(46, callId, lineId, value, text);
   }

   public void sendTextMessageAlt(CallId callId, int lineId, int value, String text) throws IOException {
      this.buildTextMessage(47, callId, lineId, value, text);
   }

   public void sendExtendedMessage(CallId callId, int lineId, int value, int extra1, int extra2, int extra3, int extra4, int extra5, String text) throws IOException {
      this.buildExtendedMessage(66, callId, lineId, value, extra1, extra2, extra3, extra4, extra5, text);
   }

   private void buildTextMessage(int messageId, CallId callId, int lineId, int value, String text) throws IOException {
      // room for the text plus a terminating zero, rounded up to a multiple of 4
      int paddedLength = text.length() + 4 >> 2 << 2;
      // 24 = 4 (id) + five ints. A 5-character text gives paddedLength (5+4)>>2<<2 = 8 and a
      // header length of 32; a 4-character text also gives 8, and an empty text gives 4.
      this.writeHeader(24 + paddedLength, messageId);
      this.writeInt(lineId);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.writeInt(value);
      // The padded width is sent ahead of the text, which is then zero-filled to exactly that
      // width.
      this.writeInt(paddedLength);
      this.writePaddedString(text, paddedLength);
      this.flush();
   }

   private void buildExtendedMessage(int messageId, CallId callId, int lineId, int value, int extra1, int extra2, int extra3, int extra4, int extra5, String text) throws IOException {
      int paddedLength = text.length() + 4 >> 2 << 2;
      // 44 = 4 (id) + ten ints, with the five extras written after paddedLength and before the
      // text.
      this.writeHeader(44 + paddedLength, messageId);
      this.writeInt(lineId);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.writeInt(value);
      this.writeInt(paddedLength);
      this.writeInt(extra1);
      this.writeInt(extra2);
      this.writeInt(extra3);
      this.writeInt(extra4);
      this.writeInt(extra5);
      this.writePaddedString(text, paddedLength);
      this.flush();
   }

   private void writeIntValue(int value) throws IOException {
      // The value passes through ByteSwapper.swapBytes first, so its bytes go out in the order
      // that call produces rather than as a plain int would.
      this.writeInt(ByteSwapper.swapBytes(value));
   }

   private void writePaddedString(String text, int length) throws IOException {
      // Text longer than length is cut to length characters with no terminating zero; shorter text
      // is followed by zero bytes up to the width.
      if (text.length() > length) {
         this.write(text.substring(0, length).getBytes());
      } else {
         this.write(text.getBytes());

         for(int position = text.length(); position < length; ++position) {
            this.write(0);
         }
      }

   }

   private void writeHeader(int length, int messageId) throws IOException {
      // length counts the message id plus the body, but not the length int or the zero after it,
      // so 8 + length bytes go out. sendPriority's 8, for example, yields 16 bytes.
      if (length % 4 != 0) {
         throw new IllegalArgumentException();
      } else {
         this.writeInt(length);
         // A zero int always sits between the length and the message id.
         this.writeInt(0);
         this.writeInt(messageId);
      }
   }

   private void writeStringField(String text, int value) throws IOException {
      // Always 24 bytes: the text padded or cut to 16, a zero int, then value.
      this.writePaddedString(text, 16);
      this.writeInt(0);
      this.writeInt(value);
   }

   public void sendCapabilitiesWithTable(AudioCapabilities capabilities, int[] table) throws IOException {
      // The length is fixed at 1844 whatever the codec count or table size. The bytes written
      // match it only with at most 18 codecs and a 387-entry table: 4 (id) + 4 (count) + 77*4 +
      // 18*16 + 310*4.
      this.writeHeader(24 + 120 + 172 + 288 + 1160 + 80, 48);
      this.writeInt(capabilities.getCodecs().length);

      int index;
      for(index = 0; index < 77; ++index) {
         // The first 77 table entries go before the codec list; the rest follow it.
         this.writeInt(table[index]);
      }

      for(index = 0; index < capabilities.getCodecs().length; ++index) {
         this.writeInt(PayloadTypes.toSccpValue(capabilities.getCodecs()[index].getCodec()));
         this.writeInt(capabilities.getCodecs()[index].getFramesPerPacket());
         this.writeInt(capabilities.getCodecs()[index].getCodecMode());
         this.writeInt(0);
      }

      // index carries on from the codec count, filling empty 16-byte codec slots up to 18; with 18
      // or more codecs, no padding is written.
      while(index < 18) {
         this.writeInt(0);
         this.writeInt(0);
         this.writeInt(0);
         this.writeInt(0);
         ++index;
      }

      // Resumes at table entry 77 and writes every remaining entry.
      for(index = 77; index < table.length; ++index) {
         this.writeInt(table[index]);
      }

      this.flush();
   }

   public void sendLabeledConfig(String label, int value, boolean flag, int value1, int value2, int value3, int value4, int value5, int value6, int value7) throws IOException {
      // 64 = 4 (id) + a 24-byte label + value + flag + seven ints.
      this.writeHeader(64, 35);
      this.writePaddedString(label, 24);
      this.writeInt(value);
      // Unlike sendBoolState, false is sent as 0 here.
      this.writeInt(flag ? 1 : 0);
      this.writeInt(value1);
      this.writeInt(value2);
      this.writeInt(value3);
      this.writeInt(value4);
      this.writeInt(value5);
      this.writeInt(value6);
      this.writeInt(value7);
      this.flush();
   }

   public void sendExtendedCall(int lineId, CallId callId, int value, int extra1, int extra2, int extra3, int extra4, int extra5, String text) throws IOException {
      int paddedLength = text.length() + 4 >> 2 << 2;
      // Same layout as buildExtendedMessage, under message id 65.
      this.writeHeader(44 + paddedLength, 65);
      this.writeInt(lineId);
      this.writeInt(callId.getKind());
      this.writeInt(callId.getValue());
      this.writeInt(value);
      this.writeInt(paddedLength);
      this.writeInt(extra1);
      this.writeInt(extra2);
      this.writeInt(extra3);
      this.writeInt(extra4);
      this.writeInt(extra5);
      this.writePaddedString(text, paddedLength);
      this.flush();
   }

   public void sendRelease(int value) throws IOException {
      // 8 = 4 (id) + one int, under message id 45.
      this.writeHeader(8, 45);
      this.writeInt(value);
      this.flush();
   }
}
