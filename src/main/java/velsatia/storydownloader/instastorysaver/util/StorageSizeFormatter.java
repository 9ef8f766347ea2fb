/*
 * Builds a used-of-total storage line for a path. It reads block counts with StatFs and formats
 * both sizes with Android's Formatter into the space_used_of string. Any exception or error
 * returns an empty string.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import velsatia.storydownloader.instastorysaver.R;

public class StorageSizeFormatter {

    public static String formatUsage(Context context, String path) {
        try {
            StatFs stat_sd = new StatFs(path);
            long sd_block_size = stat_sd.getBlockSize();
            long sd_total_block = stat_sd.getBlockCount();
            long sd_free_block = stat_sd.getAvailableBlocks();
            // Used space is total blocks minus available blocks, times block size: 1000 blocks of
            // 4096 bytes with 250 available gives 3072000 bytes used of 4096000.
            String sd_usedMemorySize = Formatter.formatFileSize(context, (sd_total_block - sd_free_block) * sd_block_size);
            String sd_ToatalMemorySize = Formatter.formatFileSize(context, sd_block_size * sd_total_block);
            return context.getString(R.string.space_used_of, sd_usedMemorySize, sd_ToatalMemorySize);

        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return "";
    }
}
