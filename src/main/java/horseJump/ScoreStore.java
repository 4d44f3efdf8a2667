/*
 * Keeps string values by key in the "counter" record store, with each record's text in the form
 * "#key#value". load returns the text after the tag in the last matching record, "" when none
 * matches, or null on a store error. save rewrites every matching record and adds one when none
 * matched, returning "" or the store error's message.
 */
package horseJump;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore
{
  private static String storeName = "counter";
  private static RecordStore store;

  private ScoreStore()
  {
  }

  public static String load(String key)
  {
    String result ="";
    try
    {
      store = RecordStore.openRecordStore(storeName, true);

      // Record IDs are walked from 1 to getNumRecords(), and the store is reopened on each call.
      for (int i = 1; i <= store.getNumRecords(); i++)
      {
        String keyTag="#"+key+"#";
        String record = new String(store.getRecord(i));

        if (record.indexOf(keyTag) >= 0)
        {
          // For example, "#HighScore#120.0" yields "120.0".
          result=record.substring(record.indexOf(keyTag) + keyTag.length());
        }

      }

      store.closeRecordStore();


  }
  catch (RecordStoreException rse)
    {
      return null;
    }
    return result;
  }

  public static String save(String key, String value)
  {
    String result = "";
    try
    {
      store = RecordStore.openRecordStore(storeName, true);
      for (int i = 1; i <= store.getNumRecords(); i++)
      {
        String keyTag = "#" + key + "#";
        String record = new String(store.getRecord(i));
        if (record.indexOf(keyTag) >= 0)
        {
          result = "#" + key + "#" + value;
          store.setRecord(i, result.getBytes(), 0, result.getBytes().length);
        }
      }

      store.closeRecordStore();

      // result is still the initial empty literal only when no record matched, so a new record is
      // added.
      if (result == "")
      {
        return append(key, value);
      }
    }
    catch (RecordStoreException rse)
    {
      return rse.getMessage();
    }
    return "";
  }

  private static String append(String key, String value)
  {
    try
    {
      store = RecordStore.openRecordStore(storeName, true);

      String record = "#" + key + "#" + value;

      store.addRecord(record.getBytes(), 0, record.getBytes().length);

      store.closeRecordStore();
    }
    catch (RecordStoreException rse)
    {
      return rse.getMessage();
    }
    return "";
  }
  
}
