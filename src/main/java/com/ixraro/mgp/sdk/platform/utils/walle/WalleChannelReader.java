/*
 * Locates the APK's central directory through the ZIP end-of-central-directory record and checks
 * that the bytes just before it form an APK Signing Block footer. It then walks the block's
 * length-id-value pairs looking for the channel id. getChannel drives these steps,
 * findCentralDirOffset finds the record, and read returns little-endian buffers over exact file
 * ranges. Any bad size or I/O error ends in null rather than an exception.
 */
package com.ixraro.mgp.sdk.platform.utils.walle;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取 APK 签名块（APK Signing Block）中 Walle 写入的渠道信息（JSON字符串）
 */
public class WalleChannelReader {

    /**
     * Walle 渠道信息在签名块中的ID
     */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    /**
     * Fixed size of an EOCD record with an empty comment. It is also the smallest file that could
     * contain one.
     */
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * @return 渠道信息JSON，没有时为 null
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // The footer needs 24 bytes plus a size field in front of the block, so a smaller
            // offset cannot hold a signing block.
            if (centralDirOffset < 32) {
                return null;
            }
            // 签名块尾部：块大小(8) + 魔数(16)
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            // The footer's size counts everything after the block's leading 8-byte size field, so
            // the block begins at centralDirOffset - blockSize - 8. The bound blockSize <=
            // centralDirOffset - 8 keeps that start inside the file.
            long blockSize = footer.getLong();
            if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // 键值对位于开头的块大小(8)之后、尾部之前
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                // Each pair begins with an 8-byte length that covers the 4-byte id plus the value.
                // A length below 4, or one running past the remaining bytes, marks a corrupt block
                // and stops the search. Passing this check also keeps the int cast below within
                // range.
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, "UTF-8");
                }
            }
        } catch (Exception e) {
            PlatformLog.e("WalleChannelReader:" + e.toString());
        }
        return null;
    }

    /**
     * 从文件尾部的 End of Central Directory 取中央目录偏移
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws Exception {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The EOCD comment can be at most 0xffff bytes, so the record must start within the last
        // 22 + 65535 bytes of the file.
        int scan = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, length - scan, scan);
        // Scans backwards from the last position where a full record fits, so the match nearest
        // the end of the file wins.
        for (int i = scan - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                // Offset 16 of the record holds the central directory offset as an unsigned 32-bit
                // value. The mask keeps values of 2 GB and above from turning negative.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        // ZIP and signing block fields are little-endian, so every buffer is switched to that
        // order before any reads.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
