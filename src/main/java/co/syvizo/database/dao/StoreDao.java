/*
 * Downloads the store item list as JSON in the app's current language, falls back to English, and
 * maps it to a BuyableList. The parsed list is kept in a static field, but getBuyableList
 * downloads again on every call. The field changes only after a successful parse. A failed
 * download or parse throws, so callers never receive the older list.
 */
package co.syvizo.database.dao;

import co.syvizo.database.BuyableList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.HttpUtility;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import co.syvizo.m.application.log.LLogImpl;

public final class StoreDao {

  private static final String STORE_URL = "store-data.example/static/items_1-";
  private static final String STORE_URL_POSTFIX = ".json";

  /**
   * Holds the last list that parsed; it is null until the first success.
   */
  private static BuyableList storeItems;

  private static final LLog LOG = LLogImpl.getLogger(StoreDao.class);

  private StoreDao() {

  }

  /**
   * Always downloads and parses before returning. On any failure the exception propagates, and the
   * earlier list is not returned.
   */
  public static BuyableList getBuyableList() throws SyncFailedException, IOException {
    updateStoreContent();
    return storeItems;
  }

  private static void updateStoreContent() throws SyncFailedException, IOException {
    ObjectMapper objectMapper = new ObjectMapper();

    try {
      InputStream dataStream = getInputStreamWithCorrectLanguage();
      // Null here means both the language-specific and the English request returned no stream.
      if (dataStream == null) {
        throw new IOException("Could not load store data");
      }
      BuyableList buyableList = objectMapper.readValue(dataStream, BuyableList.class);
      storeItems = buyableList;
    } catch (JsonMappingException e) {
      ExceptionHandler.logAndSendException(e);
      throw new SyncFailedException("something wrong with the json! Caused by: " + ExceptionHandler.getStackTrace(e));
    } catch (JsonParseException e) {
      ExceptionHandler.logAndSendException(e);
      throw new SyncFailedException("Could not parse Json! Caused by: " + e);
    }

  }

  private static InputStream getInputStreamWithCorrectLanguage() {
    // The prefix, the language suffix and the .json postfix are joined. A suffix of de gives a
    // file name ending in items_1-de.json.
    InputStream dataStream = HttpUtility.getStreamFromUrl(STORE_URL + HttpUtility.getLanguageSuffixForRestRequests() + STORE_URL_POSTFIX);
    if (dataStream == null) {
      LOG.d("could not find store for language " + HttpUtility.getLanguageSuffixForRestRequests() + " getting from en...");
      // Second and last attempt; if it also returns null, the caller throws.
      dataStream = HttpUtility.getStreamFromUrl(STORE_URL + "en" + STORE_URL_POSTFIX);
    }

    return dataStream;
  }
}
