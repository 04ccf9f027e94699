package com.syderia.idareto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class for helper functions to read files shipped with the app.
 *
 */
public class HelperFile {

    /**
     * Reads a file from the assets folder whole, as UTF-8 text.
     *
     * @param context Android context.
     * @param filePath Path of the file inside assets, e.g. "sql/app_data_v3.sql".
     * @return The content of the file.
     */
    public static String getStringFromFile(Context context, String filePath) throws IOException {
        InputStream inputStream = context.getAssets().open(filePath);
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                content.write(buffer, 0, length);
            }
            return content.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }
}
