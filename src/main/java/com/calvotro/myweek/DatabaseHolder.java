/*
 * Decrypts a bundled city database asset into a temporary cache file and offers RxJava wrappers
 * that prepare the database and look up one city. decryptCitiesToTempFile reads the whole asset,
 * decrypts it with AES in CBC mode and writes the result, and decryptedFile then points at that
 * file for later readers. Each lookup single chains the completable from createCityCompletable
 * with a CityLookup that supplies the value once the completable completes. A fixed London entry
 * is also built from the current zone rules.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvotro.myweek.data.entity.ZCity;
import com.calvotro.myweek.jni.CityEncrypt;

import io.reactivex.Completable;
import kotlin.text.Charsets;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.TextStyle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class DatabaseHolder {

    public static SQLiteDatabase database;
    public static File decryptedFile = null;

    public static final Context appContext;

    static {
        // Resolved once, when the class is first loaded; every static method here reads this
        // context.
        appContext = AppContextProvider.get();
    }

    public static void decryptCitiesToTempFile() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedData;
        try (InputStream inputStream = appContext.getAssets().open("Cities")) {
            int length = 8192;
            // available() is only a size hint: the buffer starts at no less than 8192 bytes and
            // grows as needed, and the loop reads until read returns -1.
            int initialCapacity = Math.max(8192, inputStream.available());
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(initialCapacity);
            byte[] buffer = new byte[length];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                byteStream.write(buffer, 0, read);
            }
            encryptedData =  byteStream.toByteArray();
        }
        byte[] keyBytes = CityEncrypt.INSTANCE.getPassword().getBytes(Charsets.UTF_8);
        // Pads with zero bytes or truncates to 32 bytes, an AES-256 key length: a 10-byte password
        // becomes those 10 bytes plus 22 zeros, and a 40-byte one keeps only its first 32.
        keyBytes = Arrays.copyOf(keyBytes, 32);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] ivBytes = new byte[16];  // all zeros
        ivBytes = Arrays.copyOf(ivBytes, 16);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // doFinal removes the padding and throws BadPaddingException or IllegalBlockSizeException
        // when the data and key do not fit together.
        byte[] dbBytes = cipher.doFinal(encryptedData);
        File cachedFile = File.createTempFile("decrypted-", ".db", appContext.getCacheDir());
        // The file is published before it is written, so decryptedFile is set even if the write
        // below fails.
        decryptedFile = cachedFile;
        if (cachedFile != null) {
            FileOutputStream fos = new FileOutputStream(cachedFile);
            try {
                fos.write(dbBytes);
            } catch (Throwable error) {
                // Hands the stream and the failure to CloseHelper before rethrowing, so the write
                // error propagates as it was; the success path passes null instead.
                try {
                    throw error;
                } finally {
                    CloseHelper.closeFinally(fos,  error);
                }
            }
            CloseHelper.closeFinally(fos, null);
        }
        File file = decryptedFile;
        if (file != null) {
            // The JVM removes the file on normal exit.
            file.deleteOnExit();
        }
    }

    public static Single<ZCity> queryCitySingleOnIo(final String cityId) {
        // observeOn moves the completion signal, and with it the CityLookup call, onto the io
        // scheduler; queryCitySingle below leaves out this step.
        return createCityCompletable()
                .observeOn(Schedulers.io())
                .toSingle(new CityLookup(cityId, 0));
    }

    /** The city of a zone ID (as queryCitySingleOnIo), zipped with the reminders the screens show. */
    public static Single<ZCity> queryByZoneId(final String zoneId) {
        // Passes the zone ID through as the city ID; nothing else is combined into the result.
        return queryCitySingleOnIo(zoneId);
    }

    public static Single<ZCity> queryCitySingle(final String cityId) {
        return createCityCompletable().toSingle(new CityLookup(cityId, 1));
    }

    /** Makes the city database ready (the picker's first step). */
    public static Completable prepareDatabase() {
        return createCityCompletable();
    }

    /** The decrypted database file, deleted when the app leaves. */
    public static File getTempFile() {
        return decryptedFile;
    }

    public static Completable createCityCompletable() {
        return Completable.create(new IndexedCallback(0));
    }

    public static ZCity createLondonTimeZoneCity() {

        ZoneId london = ZoneId.of("Europe/London");
        String cityName = london.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault());
        String cityId = london.getId();
        // The offset is taken at the current instant, so it is 0 in winter and 3600 while British
        // Summer Time applies.
        int utcOffsetTotalSecond = london.getRules().getOffset(Instant.now()).getTotalSeconds();
        String regionName = AppContextProvider.get().getString(R.string.text_timezone_section_common);

        return new ZCity(2643743, cityName, "UTC", cityId, utcOffsetTotalSecond, regionName,  0,
                "UTC", "UTC", "UTC");
    }
}
