/*
 * Decodes a list of features and passes them, with a set id and flags, to the session listener if
 * one is registered. Each entry is a 16-character label followed by an info word. The low 16 bits
 * of that word select the feature, and bits 16 to 23 give its group. Ids 1 to 21 map to fixed
 * CallFeature values, and any other id gets a dynamic feature, so entries with unknown ids are
 * kept rather than dropped.
 */
package cip.sccp;

import app.Feature;
import cip.callagent.CallFeature;

import java.io.IOException;

final class FeatureSetMessage extends SccpMessageHandler
{
   private static final int messageId = 264;
   /**
    * Mask for the low 16 bits of the info word, which hold the feature id.
    */
   private static final int maxValue = 0xFFFF;
   /**
    * Used twice: as the label length and as the shift that brings the group byte down to the low
    * bits.
    */
   private static final int featureFlags = 16;
   /**
    * Mask that keeps one byte after the shift.
    */
   private static final int featureTypeMask = 0xFF;

   /**
    * Wire ids for the fixed features, where featureLast marks the highest one; any id outside 1 to
    * featureLast gets a dynamic feature.
    */
   private static final int feature1 =1;
   private static final int feature2 =2;
   private static final int feature3 =3;
   private static final int feature4 =4;
   private static final int feature5 =5;
   private static final int feature6 =6;
   private static final int feature7 =7;
   private static final int feature8 =8;
   private static final int feature9 =9;
   private static final int feature10 =10;
   private static final int feature11 =11;
   private static final int feature12 =12;
   private static final int feature13 =13;
   private static final int feature14 =14;
   private static final int feature15 =15;
   private static final int feature16 =16;
   private static final int feature17 =17;
   private static final int feature18 =18;
   private static final int feature19 =19;
   private static final int feature20 =20;
   private static final int feature21 =21;
   private static final int featureLast = feature21;

   private int setId;
   private int featureCount;
   private int flags;
   private Feature[] features;

   FeatureSetMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      setId = sis.readInt();
      featureCount = sis.readInt();
      flags = sis.readInt();

      // featureCount comes straight from the stream and sizes the array; a count of zero gives an
      // empty array and no further reads.
      features = new Feature[featureCount];
      for (int i = 0; i < featureCount; i++ )
      {
         final String name = sis.readString(featureFlags);
         final int info = sis.readInt();
         // Example: info 0x0003000D gives group 3 and id 13, which selects CONFERENCE.
         final int availability = ((info >> featureFlags) & featureTypeMask);
         final int featureId = (info & maxValue);

         CallFeature feature;

         switch (featureId)
         {
         case feature1:
            feature = CallFeature.REDIAL;
            break;
         case feature2:
            feature = CallFeature.NEW_CALL;
            break;
         case feature3:
            feature = CallFeature.HOLD;
            break;
         case feature4:
            feature = CallFeature.TRANSFER;
            break;
         case feature5:
            feature = CallFeature.CALL_FWD_ALL;
            break;
         case feature6:
            feature = CallFeature.CALL_FWD_BUSY;
            break;
         case feature7:
            feature = CallFeature.CALL_FWD_NO_ANS;
            break;
         case feature8:
            feature = CallFeature.BACKSPACE;
            break;
         case feature9:
            feature = CallFeature.END;
            break;
         case feature10:
            feature = CallFeature.RESUME;
            break;
         case feature11:
            feature = CallFeature.ANSWER;
            break;
         case feature12:
            feature = CallFeature.INFO;
            break;
         case feature13:
            feature = CallFeature.CONFERENCE;
            break;
         case feature14:
            feature = CallFeature.PARK;
            break;
         case feature15:
            feature = CallFeature.JOIN;
            break;
         case feature16:
            feature = CallFeature.MEET_ME_CONF;
            break;
         case feature17:
            feature = CallFeature.PICKUP;
            break;
         case feature18:
            feature = CallFeature.GROUP_PICKUP;
            break;
         case feature19:
            feature = CallFeature.REMOVE_LAST_CONF;
            break;
         case feature20:
            feature = CallFeature.CALLBACK;
            break;
         case feature21:
            feature = CallFeature.BARGE;
            break;
         default:
            // Ids outside 1 to 21, including 0, each get a fresh dynamic feature.
            feature = CallFeature.createDynamic();
            break;
         }

         // The whole info word, not just its low 16 bits, is stored as the feature id.
         feature.setFeatureId(info);
         feature.setLabel(name);
         // The group is the byte taken from bits 16 to 23 above.
         feature.setGroup(availability);

         features[i] = feature;
      }
   }

   void execute()
   {
      // Without a session listener the parsed features are discarded.
      if (getSessionListener() != null)
         getSessionListener().handleSubscriberList(setId, flags, features);
   }
}
